// Stand-in for Realm Java (io.realm:realm-android-library is served, but its native core cannot load
// on the JVM under Robolectric): a small in-process object store with the calls the app makes.
package io.realm;

/**
 * Base of stored classes. An object returned by the store (managed) knows its Realm and can
 * delete itself.
 */
public abstract class RealmObject implements RealmModel {

    transient Realm realm;

    public final boolean isManaged() {
        return realm != null;
    }

    /** Removes this managed object from its Realm; needs a write transaction. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.remove(this);
    }
}
