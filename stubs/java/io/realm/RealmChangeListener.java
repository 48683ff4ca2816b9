// Stand-in for the Realm object store (io.realm): callback for live results and async objects.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
