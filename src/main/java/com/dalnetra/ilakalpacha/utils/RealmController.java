/*
 * Hands out one process-wide Realm, opened once on the thread that first asks for it.
 */
package com.dalnetra.ilakalpacha.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import io.realm.Realm;

/**
 * Hands screens the app's default Realm.
 */
public class RealmController {

    /**
     * Created lazily on the first call to with and never replaced.
     */
    private static RealmController instance;
    private final Realm realm;

    private RealmController() {
        // A Realm instance may only be used on the thread that opened it, so every caller relies
        // on the first call being made from that same thread.
        realm = Realm.getDefaultInstance();
    }

    /**
     * The activity argument is ignored, and every caller gets the same shared instance.
     */
    public static RealmController with(Activity activity) {
        return get();
    }

    /**
     * The fragment is ignored too, just like the activity overload.
     */
    public static RealmController with(Fragment fragment) {
        return get();
    }

    /**
     * Synchronization keeps two first callers from each building a controller.
     */
    private static synchronized RealmController get() {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }
}
