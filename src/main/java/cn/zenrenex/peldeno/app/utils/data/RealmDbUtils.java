package cn.zenrenex.peldeno.app.utils.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one Realm per thread, since a Realm instance may only be used on the thread that opened
 * it. A Realm stays open while its thread lives and is dropped by the watcher after the thread
 * ends.
 */
public class RealmDbUtils {

    private static final HandlerThread sWatcherThread = new HandlerThread("RealmWatcherThread");

    private static Handler sWatcherHandler;

    private static final Runnable sWatcherRunnable = RealmDbUtils::watchRealmInstance;

    private static final HashMap<Thread, Realm> sRealms = new HashMap<>();

    /**
     * Runs every 10 seconds on the watcher thread and reschedules itself, so the sweep never
     * stops.
     */
    private static void watchRealmInstance() {
        autoCloseRealm();
        sWatcherHandler.postDelayed(sWatcherRunnable, 10 * 1000);
    }

    private static void autoCloseRealm() {
        synchronized (sRealms) {
            for (Iterator<Map.Entry<Thread, Realm>> iterator = sRealms.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<Thread, Realm> entry = iterator.next();
                // Only Realms of finished threads are dropped, because a live thread may still hold
                // objects from its Realm.
                if (!entry.getKey().isAlive()) {
                    try {
                        entry.getValue().close();
                    } catch (IllegalStateException e) {
                        // Realm lets only the thread that opened an instance close it; that thread
                        // has ended, so the instance is only dropped.
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 初始化realm
     */
    public static void init(Context context) {
        // Must be called before any query or write. The watcher thread is started by the first
        // call only (an application created again in the same process calls it again).
        Realm.init(context);

        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("app_db.realm")
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);

        if (sWatcherThread.getState() != Thread.State.NEW) {
            return;
        }
        sWatcherThread.start();
        sWatcherHandler = new Handler(sWatcherThread.getLooper());
        // The first sweep runs on the calling thread. Each later sweep runs on the watcher thread.
        sWatcherRunnable.run();
    }


    /**
     * Returns the calling thread's cached Realm, or opens and caches a new one.
     */
    private static Realm realm() {
        synchronized (sRealms) {
            Thread thread = Thread.currentThread();
            if (sRealms.containsKey(thread)) {
                return sRealms.get(thread);
            }
            // Dead threads' Realms are swept before a new one is opened, so the map does not grow
            // between watcher runs.
            autoCloseRealm();
            Realm realm = Realm.getDefaultInstance();
            sRealms.put(thread, realm);
            return realm;
        }
    }

    public static <T extends RealmModel> RealmQuery<T> where(Class<T> clazz) {
        return realm().where(clazz);
    }

    /**
     * The runnable's changes commit together, or are all cancelled if it throws.
     */
    public static void update(Runnable runnable) {
        write(runnable);
    }

    /**
     * 添加单个对象到数据库，如果存在就抛出异常
     */
    public static void insert(final RealmModel object) {
        write1(realm -> realm.insert(object));
    }

    /**
     * 添加单个对象到数据库，如果存在就更新
     */
    public static void insertOrUpdate(final RealmModel object) {
        write1(realm -> realm.insertOrUpdate(object));
    }


    /**
     * 将Collection中的数据全部添加到数据库中。
     */
    public static void insert(final Collection<? extends RealmModel> objects) {
        write1(realm -> realm.insert(objects));
    }

    /**
     * 将Collection中的数据全部添加到数据库中,如果存在就更新
     */
    public static void insertOrUpdate(final Collection<? extends RealmModel> objects) {
        write1(realm -> realm.insertOrUpdate(objects));
    }


    /**
     * The list carries the result out of the lambda. The returned object is managed and bound to
     * the calling thread's Realm.
     */
    public static <T extends RealmModel> T copy(
            T obj) {
        ArrayList<T> list = new ArrayList<>();
        write1(realm -> list.add(realm.copyToRealm(obj)));
        return list.get(0);
    }


    public static <T extends RealmModel> T copyOrUpdate(T obj) {
        ArrayList<T> list = new ArrayList<>();
        write1(realm -> list.add(realm.copyToRealmOrUpdate(obj)));
        return list.get(0);
    }


    public static <T extends RealmModel> List<T> copy(
            Iterable<T> objects) {
        ArrayList<List<T>> list = new ArrayList<>();
        write1(realm -> list.add(realm.copyToRealm(objects)));
        return list.get(0);
    }


    public static <T extends RealmModel> List<T> copyOrUpdate(Iterable<T> objects) {
        ArrayList<List<T>> list = new ArrayList<>();
        write1(realm -> list.add(realm.copyToRealmOrUpdate(objects)));
        return list.get(0);
    }


    /**
     * Deletes an object from the Realm.
     *
     * @param object {@link RealmObject} to remove.
     */
    public static void delete(final RealmObject object) {
        if (object != null) {
            write(object::deleteFromRealm);
        }

    }


    /**
     * Deletes an object from the Realm.
     *
     * @param realmResults RealmResults
     * @param index        int index
     */
    public static void delete(final RealmResults<?> realmResults, int index) {
        if (realmResults != null) {
            write(() -> realmResults.deleteFromRealm(index));
        }
    }


    /**
     * Deletes all objects from the Realm.
     * 删除结果集中的所有元素
     *
     * @param realmResults {@link RealmResults} to remove.
     */
    public static void deleteAll(final RealmResults<?> realmResults) {
        if (realmResults != null) {
            write(realmResults::deleteAllFromRealm);
        }

    }


    /**
     * @param realmResults The RealmResults to look for an element to delete from the database in.
     */
    public static void deleteFirst(final RealmResults<?> realmResults) {
        if (realmResults != null) {
            write(realmResults::deleteFirstFromRealm);
        }

    }

    /**
     * @param realmResults the RealmResults to look for an element to delete from the database in.
     * @see RealmResults#deleteLastFromRealm()
     */
    public static void deleteLast(final RealmResults<?> realmResults) {
        if (realmResults != null) {
            write(realmResults::deleteLastFromRealm);
        }
    }


    /**
     * executeTransaction commits when the transaction returns and cancels the whole write if it
     * throws, then rethrows.
     */
    private static void write1(Realm.Transaction transaction) {
        final Realm realm = realm();
        realm.executeTransaction(transaction);
    }


    private static void write(Runnable runnable) {
        write1(realm -> runnable.run());
    }


}
