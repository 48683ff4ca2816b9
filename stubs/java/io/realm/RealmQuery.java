// Stand-in for the Realm object store (io.realm): a query over the stored objects of one class.
// Conditions read the declared fields by name. They are ANDed; or() starts a new group with lower
// precedence; not() negates the next condition only.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm mRealm;
    private final Class<E> mClass;
    /** Alternatives (OR) of condition groups (AND). */
    private final List<List<Predicate<Object>>> mGroups = new ArrayList<>();
    private boolean mNot;

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
        mGroups.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        boolean not = mNot;
        mNot = false;
        // Unknown fields throw at evaluation, where Realm throws when the condition is added.
        mGroups.get(mGroups.size() - 1).add(o -> not != test.test(Realm.getField(o, fieldName)));
        return this;
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, Objects::nonNull);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        // An empty array matches nothing here; real Realm throws IllegalArgumentException.
        return add(fieldName, Arrays.asList(values)::contains);
    }

    public RealmQuery<E> or() {
        mGroups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        mNot = true;
        return this;
    }

    /** Matching objects in store order, or sorted by the field (nulls first when ascending). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    List<E> evaluate(String sortField, Sort sort) {
        List<E> result = new ArrayList<>();
        for (E o : mRealm.objects(mClass)) {
            for (List<Predicate<Object>> group : mGroups) {
                if (group.stream().allMatch(p -> p.test(o))) {
                    result.add(o);
                    break;
                }
            }
        }
        if (sortField != null) {
            Comparator<E> order = (a, b) -> {
                Comparable x = (Comparable) Realm.getField(a, sortField);
                Comparable y = (Comparable) Realm.getField(b, sortField);
                return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            };
            result.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        }
        return result;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, this, null, null, false);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(mRealm, this, null, null, true);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(mRealm, this, fieldName, sortOrder, false);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        return new RealmResults<>(mRealm, this, fieldName, sortOrder, true);
    }

    public E findFirst() {
        List<E> result = evaluate(null, null);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Returns an invalid placeholder at once; on the main looper the lookup runs and the
     * placeholder's change listeners get the match, or the placeholder when nothing matched.
     */
    public E findFirstAsync() {
        E placeholder = Realm.newInstance(mClass);
        RealmObject object = (RealmObject) placeholder;
        object.mInvalid = true;
        mRealm.post(() -> {
            E found = findFirst();
            // The placeholder never becomes valid, unlike in Realm; listeners must use their
            // argument.
            object.resolve(found != null ? found : placeholder);
        });
        return placeholder;
    }
}
