/*
 * Exercises the intro slides and then registration in LoginActivity, against the stub server
 * started once for the class. Registration tests fill the district spinner, name and phone through
 * fill, tap register, and use Host.waitFor to run the main looper until the activity starts
 * another screen. The server is then asked through the app's own Retrofit interface whether a
 * device id was recorded. That id comes from the faked TelephonyManager device id or, when reading
 * phone state is refused, from the Android id setting.
 */
package com.dalnetra.ilakalpacha;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnetra.ilakalpacha.Activity.LoginActivity;
import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Activity.SplashActivity;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The intro slides, then registration and the first content download. */
@RunWith(RobolectricTestRunner.class)
public class IntroAndLoginTest {

    @BeforeClass
    public static void server() {
        // One server serves every test, so each test registers under its own device id to keep the
        // records apart.
        Host.startServer();
    }

    @Test
    public void introShowsTheSlidesAndGoesOnToRegistration() {
        SplashActivity intro = Robolectric.setupActivity(SplashActivity.class);
        // The intro pager is expected to hold five slides.
        assertEquals(5, ((ViewPager) intro.findViewById(R.id.pager)).getAdapter().getCount());
        intro.findViewById(R.id.tvNext).performClick();
        // Host.started skips permission-request intents and returns the first real screen started,
        // or null.
        assertEquals(LoginActivity.class.getName(), Host.started(intro).getComponent().getClassName());
    }

    @Test
    public void registrationStoresTheUserDownloadsTheChaptersAndOpensHome() throws Exception {
        // The device id that checkmacid looks up at the end of the test.
        Host.setDeviceId("login-new");
        // Only phone state is granted up front; the remaining permission prompt is answered by
        // allowRequested after the tap.
        Host.grant(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Spinner index 3 is a real district; the test expects its name to be stored in
        // preferences.
        fill(login, 3, "Meera", "9447012345");
        login.findViewById(R.id.txtRegister).performClick();
        Host.allowRequested(login);
        // The network answers arrive on other threads and post back to the main looper, so the
        // looper has to run until home is started, for at most ten seconds.
        Host.waitFor("home", () -> Host.started(login) != null);
        assertEquals(MainActivity.class.getName(), Host.started(login).getComponent().getClassName());
        // Home is expected to open only after the downloaded chapters are unzipped to external
        // storage.
        assertTrue("home opens once the chapters are unzipped",
                new File(Environment.getExternalStorageDirectory(), "mystudypark/chapters.txt").exists());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Meera", prefs.getString("name", null));
        assertEquals("9447012345", prefs.getString("phone", null));
        assertEquals("Kollam", prefs.getString("district", null));
        // The user id is whatever the server returned, so only its presence is checked.
        assertFalse(prefs.getString("useridval", "").isEmpty());
        // The server must now know this device id.
        assertTrue(APIClient.getClient().create(APIinterface.class).checkmacid("login-new").execute().body().getStatus());
    }

    @Test
    public void withoutTheDeviceIdTheAndroidIdAndNotTheSharedMacNamesTheUser() throws Exception {
        Host.grant(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permission is granted, but the shadow refuses the phone-state read, so the device id is
        // not available and the app falls back to the Android id set next.
        Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-7");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, 3, "Meera", "9447012345");
        login.findViewById(R.id.txtRegister).performClick();
        Host.waitFor("home", () -> Host.started(login) != null);
        APIinterface api = APIClient.getClient().create(APIinterface.class);
        assertTrue(api.checkmacid("android-id-7").execute().body().getStatus());
        // The shared MAC value must not have been registered in its place.
        assertFalse(api.checkmacid("02:00:00:00:00:00").execute().body().getStatus());
    }

    @Test
    public void invalidFormsShowTheirMessageAndSendNothing() throws Exception {
        Host.setDeviceId("login-invalid");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Host.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);

        // Index 0 of the district spinner counts as no district selected.
        fill(login, 0, "Meera", "9447012345");
        login.findViewById(R.id.txtRegister).performClick();
        assertEquals("Please select district", ShadowToast.getTextOfLatestToast());

        fill(login, 3, "", "9447012345");
        login.findViewById(R.id.txtRegister).performClick();
        // An empty name is reported as an error on the name field.
        assertEquals("Please enter User name", ((EditText) login.findViewById(R.id.edtName)).getError().toString());

        // A nine-digit phone number is rejected.
        fill(login, 3, "Meera", "944701234");
        login.findViewById(R.id.txtRegister).performClick();
        assertEquals("Please enter valid Phone number", ((EditText) login.findViewById(R.id.edtPhone)).getError().toString());

        // Gives any request that did go out time to reach the server; waitFor with a true
        // condition just runs the main looper once more before the checks.
        Thread.sleep(300);
        Host.waitFor("nothing", () -> true);
        assertNull(Host.started(login));
        assertFalse(APIClient.getClient().create(APIinterface.class).checkmacid("login-invalid").execute().body().getStatus());
    }

    /**
     * Sets all three fields every time, so each invalid case changes exactly one field of an
     * otherwise valid form.
     */
    private static void fill(LoginActivity login, int district, String name, String phone) {
        ((Spinner) login.findViewById(R.id.spDistrict)).setSelection(district);
        ((EditText) login.findViewById(R.id.edtName)).setText(name);
        ((EditText) login.findViewById(R.id.edtPhone)).setText(phone);
    }
}
