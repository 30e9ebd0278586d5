// Stand-in for Realm Java (io.realm:realm-android-library is served, but its native core cannot load
// on the JVM under Robolectric): a small in-process object store with the calls the app makes.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One handle on a named store. Objects live in memory for the life of the process, one list per
 * class; writes (insert, copy, delete) must run inside executeTransaction, which undoes the
 * inserts and deletes of a transaction that throws.
 */
public final class Realm {

    private static final Map<String, Map<Class<?>, List<RealmModel>>> STORES = new HashMap<>();
    private static RealmConfiguration sDefaultConfiguration;
    private static boolean sInitialized;

    private final Map<Class<?>, List<RealmModel>> mStore;
    private boolean mInTransaction;
    private boolean mClosed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<Class<?>, List<RealmModel>> store = STORES.get(configuration.name);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(configuration.name, store);
            }
            mStore = store;
        }
    }

    /**
     * Only sets a flag, so getDefaultInstance still throws here until setDefaultConfiguration has
     * run; the library's Realm.init also installs a default configuration, so getDefaultInstance
     * works right after init there.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        sInitialized = true;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        sDefaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!sInitialized || sDefaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Builds a new handle on every call and never checks the thread, whereas the library hands
        // out one reference-counted instance per thread and rejects use from another thread.
        return new Realm(sDefaultConfiguration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (mInTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        Map<Class<?>, List<RealmModel>> snapshot = new HashMap<>();
        synchronized (mStore) {
            for (Map.Entry<Class<?>, List<RealmModel>> entry : mStore.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
        mInTransaction = true;
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            synchronized (mStore) {
                mStore.clear();
                mStore.putAll(snapshot);
            }
            throw e;
        } finally {
            mInTransaction = false;
        }
    }

    public void insert(RealmModel object) {
        store(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        store(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store(object, true);
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store(object, false));
        }
        return stored;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store(object, true));
        }
        return stored;
    }

    public void close() {
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }

    /** Stores a copy of object and returns the stored (managed) copy. */
    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E store(E object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> clazz = object.getClass();
        E copy;
        Field primaryKey = null;
        try {
            copy = (E) clazz.getConstructor().newInstance();
            for (Field field : fields(clazz)) {
                Object value = field.get(object);
                if (value == null && field.isAnnotationPresent(Required.class)) {
                    throw new IllegalArgumentException("Field '" + field.getName() + "' does not support null values");
                }
                // Field values are copied shallowly, so a linked object or list stays shared with
                // the argument and is not added to its own class list; the library's copy stores
                // linked objects too.
                field.set(copy, value);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    primaryKey = field;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + clazz.getName(), e);
        }
        synchronized (mStore) {
            List<RealmModel> objects = listOf(clazz);
            if (primaryKey != null) {
                Object key = get(primaryKey, copy);
                for (int i = 0; i < objects.size(); i++) {
                    if (key.equals(get(primaryKey, objects.get(i)))) {
                        if (!update) {
                            throw new IllegalStateException("Primary key value already exists: " + key);
                        }
                        detach(objects.remove(i));
                        break;
                    }
                }
            }
            objects.add(copy);
        }
        if (copy instanceof RealmObject) {
            ((RealmObject) copy).realm = this;
        }
        // The returned copy is a plain object, so setting its fields outside a transaction does
        // not throw as a managed object of the library does, and the change shows in later
        // queries.
        return copy;
    }

    void remove(RealmModel object) {
        checkInTransaction();
        synchronized (mStore) {
            List<RealmModel> objects = listOf(object.getClass());
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    objects.remove(i);
                    break;
                }
            }
        }
        detach(object);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> objects(Class<E> clazz) {
        checkOpen();
        synchronized (mStore) {
            return new ArrayList<>((List<E>) listOf(clazz));
        }
    }

    private List<RealmModel> listOf(Class<?> clazz) {
        List<RealmModel> objects = mStore.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            mStore.put(clazz, objects);
        }
        return objects;
    }

    private static void detach(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = null;
        }
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!mInTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
