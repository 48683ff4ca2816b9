// Stand-in for the Realm object store (io.realm): one class of a stored file. Fields are read by
// name, so a field added here needs no further work: objects keep the model's default for it.
package io.realm;

import java.util.HashSet;
import java.util.Set;

public class RealmObjectSchema {
    final Set<String> mFields = new HashSet<>();

    public boolean hasField(String fieldName) {
        return mFields.contains(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // Duplicates pass; Realm throws IllegalArgumentException.
        mFields.add(fieldName);
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        return this;
    }
}
