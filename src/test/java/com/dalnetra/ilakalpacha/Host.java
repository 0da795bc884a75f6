package com.dalnetra.ilakalpacha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What a phone gives the app and a user does to it, for the tests and the start: the server
 * stand-in, the main thread that network answers come back to, granted permissions.
 */
public final class Host {

    static {
        // Retrofit posts its answers to the main thread only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Holds the first non-permission intent per activity, because getNextStartedActivity() removes
     * each intent it returns. Later calls to started() still see it, and the weak keys let
     * finished activities go.
     */
    private static final Map<Activity, Intent> next = new WeakHashMap<>();

    private Host() {
    }

    public static void startServer() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The phone's decoders: every media source plays for half a second. Call it in each test. */
    public static void mediaPlays() {
        // 500 ms of duration with no preparation delay, for every data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    public static void setDeviceId(String id) {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    public static void grant(String... permissions) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps Allow on the app's last permission request. */
    public static void allowRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission was asked");
        }
        // The permission is granted first, so checkSelfPermission agrees with the result passed to
        // the activity.
        grant(request.requestedPermissions);
        // All zeros, which is PackageManager.PERMISSION_GRANTED for every permission asked.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The screen the given activity went on to (permission prompts left out), or null. */
    public static Intent started(Activity activity) {
        if (!next.containsKey(activity)) {
            for (Intent intent; (intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    next.put(activity, intent);
                    break;
                }
            }
        }
        return next.get(activity);
    }
}
