// Stand-in for Realm Java (io.realm:realm-android-library is served, but its native core cannot load
// on the JVM under Robolectric): a small in-process object store with the calls the app makes.
package io.realm;

/** A class whose objects can be stored in a Realm. */
public interface RealmModel {
}
