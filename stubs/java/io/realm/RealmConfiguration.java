// Stand-in for the Realm object store (io.realm): schema version and migration of the one store.
package io.realm;

public class RealmConfiguration {
    long schemaVersion;
    RealmMigration migration;
    boolean deleteRealmIfMigrationNeeded;

    public static class Builder {
        private final RealmConfiguration mConfiguration = new RealmConfiguration();

        public Builder schemaVersion(long schemaVersion) {
            mConfiguration.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mConfiguration.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            mConfiguration.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            // Returns the builder's own, still-changing instance; Realm's build makes a new
            // configuration.
            return mConfiguration;
        }
    }
}
