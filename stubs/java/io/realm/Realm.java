// Stand-in for the Realm object store (io.realm): one in-memory store per app, written after every
// commit to <filesDir>/default.realm (Java serialization of field name → value maps, by class)
// and read back when the app opens it again. Objects are the plain model instances; fields are
// read and written by reflection. Everything runs on the main thread; callbacks and change
// notifications are posted to the main looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final Map<Class<?>, Map<String, Field>> sFields = new HashMap<>();
    private static Context sContext;
    private static Realm sInstance;

    private final Context mContext;
    private final File mFile;
    private final long mSchemaVersion;
    private final Map<Class<?>, List<RealmModel>> mObjects = new LinkedHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Results with change listeners, told of each commit. */
    final Set<RealmResults<?>> mLive = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Counts changes, so live results know when to re-run their query. */
    int mVersion;
    private List<RealmModel> mCreated = new ArrayList<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The one store of the app given to init; a new app (a restart) reads it back from its file. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (sInstance == null || sInstance.mContext != sContext) sInstance = new Realm(sContext, configuration);
        return sInstance;
    }

    private Realm(Context context, RealmConfiguration configuration) {
        mContext = context;
        mFile = new File(context.getFilesDir(), "default.realm");
        mSchemaVersion = configuration.schemaVersion;
        if (mFile.exists()) load(configuration);
    }

    @SuppressWarnings("unchecked")
    private void load(RealmConfiguration configuration) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile))) {
            long version = in.readLong();
            Map<String, List<Map<String, Object>>> data = (Map<String, List<Map<String, Object>>>) in.readObject();
            // A migration runs only for a file of an older version; without one, the file is dropped.
            if (version < mSchemaVersion && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(new RealmSchema(data)), version, mSchemaVersion);
            } else if (version != mSchemaVersion && configuration.deleteRealmIfMigrationNeeded) {
                return;
            }
            // Any other version mismatch loads the rows as is, where real Realm throws instead.
            for (Map.Entry<String, List<Map<String, Object>>> entry : data.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey(), true, Realm.class.getClassLoader());
                for (Map<String, Object> row : entry.getValue()) {
                    RealmModel object = (RealmModel) newInstance(clazz);
                    for (Map.Entry<String, Object> value : row.entrySet()) {
                        Field field = fields(clazz).get(value.getKey());
                        if (field != null) field.set(object, value.getValue());
                    }
                    add(object);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            Timber.e(e, "Cannot read %s", mFile);
        }
    }

    private void save() {
        Map<String, List<Map<String, Object>>> data = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : mObjects.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (RealmModel object : entry.getValue()) rows.add(values(object));
            data.put(entry.getKey().getName(), rows);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
            out.writeLong(mSchemaVersion);
            out.writeObject(data);
        } catch (IOException e) {
            Timber.e(e, "Cannot write %s", mFile);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Makes the object through its no-argument constructor, sets its @PrimaryKey field and stores it. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // Needs no open transaction and accepts a duplicate primary key; real Realm throws in both
        // cases.
        E object = newInstance(clazz);
        try {
            for (Field field : fields(clazz).values()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) field.set(object, primaryKeyValue);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        add(object);
        mCreated.add(object);
        return object;
    }

    public void beginTransaction() {
        mCreated = new ArrayList<>();
    }

    public void commitTransaction() {
        // Works with no open transaction, where real Realm throws IllegalStateException.
        mVersion++;
        save();
        for (RealmResults<?> results : new ArrayList<>(mLive)) post(results::notifyIfChanged);
    }

    /**
     * Runs the transaction at once and commits it, then posts onSuccess. On an exception the
     * objects it created are dropped (field changes stay in memory) and onError is posted.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            for (RealmModel object : mCreated) ((RealmObject) object).deleteFromRealm();
            post(() -> onError.onError(e));
            return;
        }
        commitTransaction();
        post(onSuccess::onSuccess);
    }

    private void add(RealmModel object) {
        List<RealmModel> list = mObjects.get(object.getClass());
        if (list == null) mObjects.put(object.getClass(), list = new ArrayList<>());
        list.add(object);
        ((RealmObject) object).mRealm = this;
        mVersion++;
    }

    void remove(RealmModel object) {
        List<RealmModel> list = mObjects.get(object.getClass());
        // By identity: models may define equals on their values.
        if (list != null && list.removeIf(o -> o == object)) mVersion++;
        ((RealmObject) object).mRealm = null;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> objects(Class<E> clazz) {
        List<RealmModel> list = mObjects.get(clazz);
        return list == null ? new ArrayList<>() : new ArrayList<>((List<E>) list);
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    //===| Reflection on model fields |=================================================== //

    static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No no-argument constructor in " + clazz, e);
        }
    }

    /** The stored fields: non-static, non-transient, declared by the model and its superclasses below RealmObject. */
    static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = sFields.get(clazz);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            sFields.put(clazz, fields);
        }
        return fields;
    }

    static Object getField(Object object, String name) {
        Field field = fields(object.getClass()).get(name);
        if (field == null) throw new IllegalArgumentException("No field " + name + " in " + object.getClass());
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Field name → value of one object, as written to the file. */
    static HashMap<String, Object> values(Object object) {
        HashMap<String, Object> values = new HashMap<>();
        for (String name : fields(object.getClass()).keySet()) values.put(name, getField(object, name));
        return values;
    }
}
