// Stand-in for Realm Java (io.realm:realm-android-library is served, but its native core cannot load
// on the JVM under Robolectric): a small in-process object store with the calls the app makes.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** Objects a query found; the delete calls need a write transaction. */
public final class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public void deleteFromRealm(int location) {
        realm.remove(objects.remove(location));
    }

    public boolean deleteFirstFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        deleteFromRealm(objects.size() - 1);
        return true;
    }

    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        while (!objects.isEmpty()) {
            deleteFromRealm(objects.size() - 1);
        }
        return true;
    }
}
