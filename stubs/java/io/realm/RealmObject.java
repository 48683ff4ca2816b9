// Stand-in for the Realm object store (io.realm): base of the model classes. Stored objects are
// the plain model instances themselves; nothing is proxied.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object; null while unmanaged. */
    transient Realm mRealm;
    /** Set on deleted objects and on unresolved findFirstAsync placeholders. */
    transient boolean mInvalid;
    @SuppressWarnings("rawtypes")
    private transient List<RealmChangeListener> mListeners;

    /** False once deleted, and for a findFirstAsync placeholder; true for stored or unmanaged objects. */
    public final boolean isValid() {
        return !mInvalid;
    }

    public final void deleteFromRealm() {
        // Unmanaged objects are only marked invalid here; real Realm throws
        // IllegalArgumentException.
        if (mRealm != null) mRealm.remove(this);
        mInvalid = true;
    }

    /**
     * Only findFirstAsync placeholders report: once, with the matching stored object, or with the
     * (invalid) placeholder itself when nothing matched.
     */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (mListeners == null) mListeners = new ArrayList<>();
        mListeners.add(listener);
    }

    public final void removeAllChangeListeners() {
        if (mListeners != null) mListeners.clear();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void resolve(RealmModel found) {
        if (mListeners == null) return;
        for (RealmChangeListener listener : new ArrayList<>(mListeners)) listener.onChange(found);
    }
}
