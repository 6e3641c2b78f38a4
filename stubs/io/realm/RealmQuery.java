// Stand-in for Realm's RealmQuery over the in-memory store: field equality filters, then results.
package io.realm;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final List<E> mItems;

    RealmQuery(List<E> items) {
        // These items are a copy taken at where(), so writes made before findAll() are not seen,
        // unlike Realm.
        mItems = items;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        for (Iterator<E> it = mItems.iterator(); it.hasNext(); ) {
            Object v = fieldValue(it.next(), fieldName);
            if (v == null ? value != null : !v.equals(value)) {
                it.remove();
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mItems);
    }

    public E findFirst() {
        return mItems.isEmpty() ? null : mItems.get(0);
    }

    public long count() {
        return mItems.size();
    }

    private static Object fieldValue(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(name, e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }
}
