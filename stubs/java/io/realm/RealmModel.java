// Stand-in for the Realm object store (io.realm): marker for classes the store keeps.
package io.realm;

public interface RealmModel {
}
