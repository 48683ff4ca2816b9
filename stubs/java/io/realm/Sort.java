// Stand-in for the Realm object store (io.realm): sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
