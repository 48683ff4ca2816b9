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

        // A file of an older schema version is brought up to date by Migration, so local content
        // is kept.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new Migration())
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

            // The isAllowedForStart field is added only when migrating from version 0; like the
            // model's field it is a primitive boolean, so it is required.
            if (oldVersion == 0 && !contentSchema.hasField("isAllowedForStart")) {
                schema
                        .get("Content")
                        .addField("isAllowedForStart", boolean.class);
                oldVersion++;
            }

            // This and the next step run for any old version, keyed on field presence; the
            // oldVersion increments are not read afterwards.
            if (!contentSchema.hasField("isProcessing")) {
                schema
                        .get("Content")
                        .addField("isProcessing", boolean.class);
                oldVersion++;
            }

            if (!contentSchema.hasField("wasChangedLocally")) {
                schema
                        .get("Content")
                        .addField("wasChangedLocally", boolean.class);
                oldVersion++;
            }
        }
    }
}
