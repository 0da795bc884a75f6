/*
 * Stand-in for Realm Java (io.realm), which needs native libraries and its own Gradle plugin and so
 * cannot run on a JVM. An in-memory object store with only the members the app calls; objects live
 * for the life of the process. As in Realm, each getDefaultInstance counts a reference and close
 * drops one; the last close closes the instance, and a closed instance can't be used.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static Realm defaultInstance;
    private static RealmConfiguration defaultConfiguration;

    private static int references;

    static final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private boolean inTransaction;
    private boolean closed;

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init and setDefaultConfiguration first");
        }
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
        references++;
        return defaultInstance;
    }

    public void close() {
        synchronized (Realm.class) {
            // Counts references across all threads; Realm counts them per thread.
            if (!closed && --references == 0) {
                closed = true;
                defaultInstance = null;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (!inTransaction) {
            throw new IllegalStateException("createObject needs a write transaction");
        }
        try {
            E object = clazz.newInstance();
            table(clazz).add(object);
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No transaction is open");
        }
        // Writes land at once; unlike Realm, nothing can be rolled back.
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        if (!inTransaction) {
            throw new IllegalStateException("delete needs a write transaction");
        }
        tables.remove(clazz);
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> table(Class<E> clazz) {
        checkOpen();
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return (List<E>) rows;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }
}
