// Stand-in for Realm: one in-memory default store shared by every instance, objects kept per class; an "update"
// replaces an equal (equals()) stored object. Transactions run serialised on the calling thread.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();
    private static Context sContext;
    private boolean mClosed;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        sContext = context;
    }

    public static synchronized Realm getDefaultInstance() {
        if (sContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call returns a new instance over one shared static store, unlike Realm, which
        // caches a reference-counted instance per thread.
        return new Realm();
    }

    @Override
    public void close() {
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void executeTransaction(Transaction transaction) {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        synchronized (STORE) {
            // Changes made before a throw stay in place here, unlike Realm, which cancels the
            // transaction.
            transaction.execute(this);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(all(clazz));
    }

    public void insert(RealmModel object) {
        put(object, false);
    }

    public void insertOrUpdate(RealmModel object) {
        put(object, true);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) {
            put(o, false);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) {
            put(o, true);
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        put(object, false);
        return object;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        put(object, true);
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> list = new ArrayList<>();
        for (E o : objects) {
            list.add(copyToRealm(o));
        }
        return list;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> list = new ArrayList<>();
        for (E o : objects) {
            list.add(copyToRealmOrUpdate(o));
        }
        return list;
    }

    private static void put(RealmModel object, boolean update) {
        synchronized (STORE) {
            List<RealmModel> list = STORE.get(object.getClass());
            if (list == null) {
                list = new ArrayList<>();
                STORE.put(object.getClass(), list);
            }
            // Writes need no open transaction here, unlike Realm, and matching uses equals()
            // instead of a primary key.
            int i = update ? list.indexOf(object) : -1;
            if (i >= 0) {
                list.set(i, object);
            } else {
                list.add(object);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> List<E> all(Class<E> clazz) {
        synchronized (STORE) {
            List<RealmModel> list = STORE.get(clazz);
            return list == null ? new ArrayList<E>() : new ArrayList<>((List<E>) (List<?>) list);
        }
    }

    static void remove(Object object) {
        synchronized (STORE) {
            List<RealmModel> list = STORE.get(object.getClass());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == object) {
                        list.remove(i);
                        return;
                    }
                }
            }
        }
    }
}
