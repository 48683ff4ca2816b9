// Stand-in for the Realm object store (io.realm): the field names found in a stored file, by class.
package io.realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

    /** Built from the stored rows: class name → list of field-name → value maps. */
    RealmSchema(Map<String, List<Map<String, Object>>> data) {
        for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
            RealmObjectSchema schema = get(e.getKey().substring(e.getKey().lastIndexOf('.') + 1));
            for (Map<String, Object> row : e.getValue()) schema.mFields.addAll(row.keySet());
        }
    }

    /** Every model class has a schema, even when the file holds none of its objects. */
    public RealmObjectSchema get(String className) {
        // Unknown names get a new schema; real Realm returns null.
        RealmObjectSchema schema = mClasses.get(className);
        if (schema == null) mClasses.put(className, schema = new RealmObjectSchema());
        return schema;
    }
}
