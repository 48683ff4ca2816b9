package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import javax.inject.Singleton;

@Module
public class RealmModule {

    @Provides
    @Singleton
    Realm providesRealm(Context context) {
        // Realm must be initialised with a context before any configuration is built or instance
        // opened.
        Realm.init(context);

        // Any schema change not handled by Migration drops the whole local database instead of
        // failing, so local content can be lost.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new Migration())
                .deleteRealmIfMigrationNeeded()
                .build();

        // This instance is bound to the calling thread; as a singleton it should only be used on
        // the thread that first requested it.
        return Realm.getInstance(configuration);
    }

    /**
     * Adds the Content fields in order; each step checks hasField, so it is harmless to reach a
     * field that already exists.
     */
    private class Migration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();

            RealmObjectSchema contentSchema = schema.get("Content");

            // The isAllowedForStart field is added only when migrating from version 0; it is
            // boxed, so it may hold null.
            if (oldVersion == 0 && !contentSchema.hasField("isAllowedForStart")) {
                schema
                        .get("Content")
                        .addField("isAllowedForStart", Boolean.class);
                oldVersion++;
            }

            // This and the next step run for any old version, keyed on field presence; the
            // oldVersion increments are not read afterwards.
            if (!contentSchema.hasField("isProcessing")) {
                schema
                        .get("Content")
                        .addField("isProcessing", boolean.class);
                // Makes the primitive field nullable.
                contentSchema.setRequired("isProcessing", false);
                oldVersion++;
            }

            if (!contentSchema.hasField("wasChangedLocally")) {
                schema
                        .get("Content")
                        .addField("wasChangedLocally", boolean.class);
                contentSchema.setRequired("wasChangedLocally", false);
                oldVersion++;
            }
        }
    }
}
