// Stand-in for Realm's RealmObject: an object that can remove itself from the in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
