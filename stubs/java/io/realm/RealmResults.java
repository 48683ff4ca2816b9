// Stand-in for the Realm object store (io.realm): live query results. They re-run the query after
// every change to the store; listeners hear of a commit (on the main looper) only when the
// objects or their field values differ from what the listeners were last told.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm mRealm;
    private final RealmQuery<E> mQuery;
    private final String mSortField;
    private final Sort mSort;
    private final List<RealmChangeListener<RealmResults<E>>> mListeners = new ArrayList<>();
    private List<E> mItems = new ArrayList<>();
    private boolean mLoaded;
    private int mVersion = -1;
    /** Snapshot of what the listeners were last told. */
    private Object mSeen;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sort, boolean async) {
        mRealm = realm;
        mQuery = query;
        mSortField = sortField;
        mSort = sort;
        // Async results stay empty until loaded, then report once.
        if (async) {
            realm.post(() -> {
                load();
                notifyListeners();
            });
        } else {
            load();
        }
    }

    private void load() {
        mLoaded = true;
        mSeen = snapshot();
    }

    private List<E> items() {
        if (mLoaded && mVersion != mRealm.mVersion) {
            mItems = mQuery.evaluate(mSortField, mSort);
            mVersion = mRealm.mVersion;
        }
        return mItems;
    }

    private Object snapshot() {
        List<Object> snapshot = new ArrayList<>();
        for (E item : items()) {
            snapshot.add(System.identityHashCode(item));
            snapshot.add(Realm.values(item));
        }
        return snapshot;
    }

    void notifyIfChanged() {
        if (!mLoaded) return;
        Object snapshot = snapshot();
        if (!snapshot.equals(mSeen)) {
            mSeen = snapshot;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(mListeners)) {
            listener.onChange(this);
        }
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        mListeners.add(listener);
        mRealm.mLive.add(this);
    }

    void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) mRealm.mLive.remove(this);
    }

    public void removeAllChangeListeners() {
        mListeners.clear();
        mRealm.mLive.remove(this);
    }

    public boolean deleteAllFromRealm() {
        // Needs no open transaction and returns true even when empty; real Realm throws
        // IllegalStateException outside a transaction and returns false for no objects.
        for (E item : new ArrayList<>(items())) ((RealmObject) item).deleteFromRealm();
        return true;
    }
}
