/*
 * Checks where MainSplashScreen routes on start-up against the StubServer. An unregistered device
 * goes to the intro once its permissions are allowed, and a registered device or a stored name and
 * phone goes to MainActivity. A failed version check still routes to the intro, and a higher
 * server version shows a blocking update dialog. Each test sets up the device id, the granted
 * permissions or the server's app state before launching the splash, then waits for the intent the
 * splash starts. The versioncode entry is removed after each test so a forced version never
 * reaches the next one.
 */
package com.dalnetra.ilakalpacha;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Activity.MainSplashScreen;
import com.dalnetra.ilakalpacha.Activity.SplashActivity;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.Register;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Start-up routing from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Granted up front by the tests that do not answer the permission request themselves.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @After
    public void resetVersion() {
        // Tests that leave versioncode alone are unaffected; removing it restores the server's
        // default answer.
        StubServer.state("app").remove("versioncode");
    }

    @Test
    public void unknownDeviceAsksPermissionsThenGoesToIntro() {
        Host.setDeviceId("startup-unknown");
        MainSplashScreen splash = Robolectric.setupActivity(MainSplashScreen.class);
        Host.allowRequested(splash);
        Host.waitFor("the intro", () -> Host.started(splash) != null);
        assertEquals(SplashActivity.class.getName(), Host.started(splash).getComponent().getClassName());
    }

    @Test
    public void knownDeviceStoresItsProfileAndOpensHome() throws Exception {
        Host.setDeviceId("startup-known");
        // Registers the device through the app's own API client first, so the server knows it and
        // the splash can fetch and save its profile.
        Register user = APIClient.getClient().create(APIinterface.class)
                .registration("", "startup-known", "Anu", "9876543210", "Kollam").execute().body();
        Host.grant(PERMISSIONS);
        MainSplashScreen splash = Robolectric.setupActivity(MainSplashScreen.class);
        Host.waitFor("home", () -> Host.started(splash) != null);
        assertEquals(MainActivity.class.getName(), Host.started(splash).getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Anu", prefs.getString("name", null));
        assertEquals("9876543210", prefs.getString("phone", null));
        assertEquals("Kollam", prefs.getString("district", null));
        // Id and referral code must equal the registration reply, which shows the splash copied
        // them from the server rather than making them up.
        assertEquals(user.getId(), prefs.getString("useridval", null));
        assertEquals(user.getMyRefCode(), prefs.getString("myrefcode", null));
        assertEquals("0", prefs.getString("pointval", null));
        assertNotNull(prefs.getString("lastdate", null));
    }

    @Test
    public void failedVersionCheckStillLooksTheDeviceUp() {
        Host.setDeviceId("startup-offline-version");
        // An empty map where a version string is expected makes the version check fail; routing
        // must still go on to the device lookup.
        StubServer.state("app").put("versioncode", new java.util.HashMap<String, String>());
        Host.grant(PERMISSIONS);
        MainSplashScreen splash = Robolectric.setupActivity(MainSplashScreen.class);
        Host.waitFor("the intro", () -> Host.started(splash) != null);
        assertEquals(SplashActivity.class.getName(), Host.started(splash).getComponent().getClassName());
    }

    @Test
    public void storedUserGoesStraightHome() {
        // A saved name and phone alone are enough to skip the server lookup and go home.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("name", "Anu").putString("phone", "9876543210").apply();
        Host.grant(PERMISSIONS);
        MainSplashScreen splash = Robolectric.setupActivity(MainSplashScreen.class);
        Host.waitFor("home", () -> Host.started(splash) != null);
        assertEquals(MainActivity.class.getName(), Host.started(splash).getComponent().getClassName());
    }

    @Test
    public void newerServerVersionBlocksWithTheUpdateDialog() {
        // The server reports version code 2, which the splash treats as newer than the installed
        // app.
        StubServer.state("app").put("versioncode", "2");
        Host.grant(PERMISSIONS);
        MainSplashScreen splash = Robolectric.setupActivity(MainSplashScreen.class);
        Host.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = (TextView) dialog.findViewById(R.id.tvText);
        assertTrue(text.getText().toString().startsWith("New app version"));
        dialog.findViewById(R.id.tvOk).performClick();
        // Tapping OK starts an intent whose data names the app package, and the splash finishes
        // rather than continuing.
        assertTrue(Host.started(splash).getData().toString().contains("com.dalnetra.ilakalpacha"));
        assertTrue(splash.isFinishing());
    }
}
