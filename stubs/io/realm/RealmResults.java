// Stand-in for Realm's RealmResults: a query's objects; deleting removes them from the in-memory store too.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final List<E> mItems;

    RealmResults(List<E> items) {
        // Copied once, so unlike Realm's live results this list never reflects later writes.
        mItems = new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return mItems.get(location);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    public void deleteFromRealm(int location) {
        Realm.remove(mItems.remove(location));
    }

    public boolean deleteFirstFromRealm() {
        if (mItems.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (mItems.isEmpty()) {
            return false;
        }
        deleteFromRealm(mItems.size() - 1);
        return true;
    }

    public boolean deleteAllFromRealm() {
        if (mItems.isEmpty()) {
            return false;
        }
        while (!mItems.isEmpty()) {
            deleteFromRealm(0);
        }
        return true;
    }
}
