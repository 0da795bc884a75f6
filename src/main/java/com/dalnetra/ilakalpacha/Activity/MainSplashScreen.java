/*
 * Picks the first screen the app shows. When the device is online it asks the server for the
 * latest version code. A newer version shows a blocking dialog that leads to the store page. Any
 * other server reply runs the shared routing: on Android 6 and later a permission check, then
 * MainActivity when a name and phone are stored, or else a device lookup in checkuserStatus. The
 * lookup sends the identifier from getIMEI; a match stores the profile in default shared
 * preferences and opens MainActivity, and anything else opens SplashActivity. Offline, the stored
 * name and phone alone choose between MainActivity and SplashActivity.
 */
package com.dalnetra.ilakalpacha.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.MacIdcheck;
import com.dalnetra.ilakalpacha.Pojo.Version;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSplashScreen extends AppCompatActivity {
    /**
     * Spinner shown while the version request is in flight; on a failed request before Android 6
     * it is shown again for the lookup and never hidden before this activity finishes.
     */
    private ProgressBar dialog;
    /**
     * Read once in onCreate and not refreshed later; when both are non-null the device counts as
     * registered and the lookup is skipped.
     */
    private String username, phonenumber;
    private SharedPreferences prefs, prefsId;
    private static final long SPLASH_TIME_OUT = 2000;
    private APIinterface apiInterface;
    private String version;
    /**
     * Installed build's version code, compared with the server's code; a value of 0 skips the
     * comparison entirely.
     */
    private int verCode;
    private APIinterface apiClient;
    /**
     * Matched in onRequestPermissionsResult so only answers to checkAndRequestPermissions resume
     * the routing.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1240;
    private String userType, userId;
    /**
     * Requested together by checkAndRequestPermissions; getIMEI returns an empty identifier unless
     * READ_PHONE_STATE is among those granted.
     */
    String[] appPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Created on first use by showProgressDialog and reused after that, so repeated lookups show
     * the same dialog instance.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splash);
        // The same preferences receive the "name" and "phone" keys that checkuserStatus writes
        // after a successful lookup.
        prefs = PreferenceManager.getDefaultSharedPreferences(MainSplashScreen.this);
        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        // One Retrofit service serves both the version request and the device lookup.
        apiInterface = APIClient.getClient().create(APIinterface.class);
        dialog = (ProgressBar) findViewById(R.id.dialog);
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pinfo.versionName;
        verCode = pinfo.versionCode;
        // Offline, neither the server check nor the permission request happens; the stored
        // credentials alone pick the next screen.
        if (NetworkUtil.isOnline(MainSplashScreen.this)) {
            getAppversion();

        } else {
            if (username != null && phonenumber != null) {
                Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(MainSplashScreen.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows the spinner and fetches the server version asynchronously, so the routing happens
     * later in the callback. The same permission-then-route block repeats in four branches: a
     * server code not above the installed one, an installed code of 0, a reply with a false
     * status, and an unsuccessful HTTP reply.
     */
    private void getAppversion() {
        dialog.setVisibility(View.VISIBLE);
        Call<Version> call = apiInterface.appversion();
        call.enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                // Hidden before any branch, so the spinner never stays visible over the update
                // dialog or the permission prompt.
                dialog.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A false status skips the comparison and routes as if the app were current.
                    if (response.body().getStatus()) {
                        if (verCode != 0) {
                            // The server sends the code as a string, so it is parsed first. For
                            // example, installed 5 against server "6" gives 5 < 6 and shows the
                            // update dialog, while server "5" falls through to routing.
                            if (verCode < Integer.parseInt(response.body().getVersioncode())) {
                                try {
                                    LayoutInflater inflater = LayoutInflater.from(MainSplashScreen.this);
                                    View subView = inflater.inflate(R.layout.dialog_layout, null);
                                    TextView text = (TextView) subView.findViewById(R.id.tvText);
                                    TextView ok = (TextView) subView.findViewById(R.id.tvOk);
                                    text.setText("New app version is updated in Playstore.Please Update");

                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainSplashScreen.this);
                                    builder.setView(subView);
                                    builder.setTitle("");
                                    // This local AlertDialog hides the ProgressBar field of the
                                    // same name for the rest of this block.
                                    AlertDialog dialog = builder.show();
                                    builder.setCancelable(false);
                                    // Made non-cancelable so Back and outside touches cannot close
                                    // it; the OK text is the only way on, and this path never
                                    // reaches MainActivity.
                                    dialog.setCancelable(false);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Opens the app's store listing with ACTION_VIEW and
                                            // finishes the splash, so returning to the app
                                            // restarts this check.
                                            Intent rateapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetra.ilakalpacha"));
                                            startActivity(rateapp);
                                            finish();
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                // On Android 6 and later, routing waits for permissions. When any
                                // are missing, checkAndRequestPermissions asks for them and
                                // returns false, and onRequestPermissionsResult then repeats this
                                // routing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (checkAndRequestPermissions()) {
                                        if (username != null && phonenumber != null) {
                                            Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            checkuserStatus();

                                        }
                                    }
                                } else {
                                    if (username != null && phonenumber != null) {
                                        Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        checkuserStatus();

                                    }
                                }

                            }
                        } else {
                            // An installed code of 0 skips the version comparison and goes
                            // straight to routing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkAndRequestPermissions()) {
                                    if (username != null && phonenumber != null) {
                                        Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        checkuserStatus();

                                    }
                                }
                            } else {
                                if (username != null && phonenumber != null) {
                                    Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    checkuserStatus();

                                }
                            }

                        }
                    } else {
                        // A reply whose status is false is handled like an up-to-date app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkAndRequestPermissions()) {
                                if (username != null && phonenumber != null) {
                                    Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    checkuserStatus();

                                }
                            }
                        } else {
                            if (username != null && phonenumber != null) {
                                Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                checkuserStatus();

                            }
                        }


                    }

                } else {
                    // An unsuccessful HTTP reply routes the same way, so a server error never
                    // blocks start-up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkAndRequestPermissions()) {
                            if (username != null && phonenumber != null) {
                                Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                checkuserStatus();

                            }
                        }
                    } else {
                        if (username != null && phonenumber != null) {
                            Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            checkuserStatus();

                        }
                    }
                }

            }

            // On a network failure a registered user goes straight to MainActivity without any
            // permission check; everyone else needs the permissions before the lookup.
            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                dialog.setVisibility(View.GONE);
                if (username != null && phonenumber != null) {
                    Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When every permission is already granted the user check runs here;
                        // otherwise onRequestPermissionsResult continues once they are answered.
                        if (checkAndRequestPermissions()) {
                            checkuserStatus();
                        }
                    } else {
                        dialog.setVisibility(View.VISIBLE);
                        checkuserStatus();

                    }

                }
            }
        });
    }

    /**
     * Collects each entry of appPermissions that is not yet granted and requests only those. For
     * example, with only CALL_PHONE missing, it requests that one permission and returns false. It
     * returns true only when all three are already granted, which lets the caller continue at
     * once; after a false return the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request code is what lets onRequestPermissionsResult recognise this prompt's
            // answer.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Dismisses the loading dialog only if it exists and is showing; any exception is swallowed so
     * the navigation after it still runs.
     */
    private void dismissProgressDialog() {

        try {
            if (pDialog != null && pDialog.isShowing()) {


                pDialog.dismiss();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Builds the dialog once as non-cancelable, so the user cannot dismiss it while the lookup
     * runs; exceptions are swallowed like in dismissProgressDialog.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Loading");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }


            pDialog.show();
        } catch (Exception exception) {
        }
    }

    /**
     * Sends the device identifier to the server to find an existing account. A true status caches
     * the profile fields plus the current time and opens MainActivity. A false status, an HTTP
     * error or a network failure opens SplashActivity. Every path dismisses the loading dialog and
     * finishes this activity.
     */
    private void checkuserStatus() {
        // Can be empty when READ_PHONE_STATE is not granted; the empty string is still sent.
        String imeiNumber = getIMEI();
        showProgressDialog();
        Call<MacIdcheck> call = apiInterface.checkmacid(imeiNumber);
        call.enqueue(new Callback<MacIdcheck>() {
            @Override
            public void onResponse(Call<MacIdcheck> call, Response<MacIdcheck> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        // Each value goes through its own editor with apply, so each is written
                        // asynchronously and separately rather than in one commit.
                        prefs.edit().putString("name", response.body().getName()).apply();
                        prefs.edit().putString("phone", response.body().getMobile()).apply();
                        prefs.edit().putString("district", response.body().getDistrict()).apply();
                        prefs.edit().putString("useridval", response.body().getUserid()).apply();
                        prefs.edit().putString("myrefcode", response.body().getRefCode()).apply();
                        prefs.edit().putString("pointval", response.body().getPoint()).apply();
                        System.out.println("response.body().getUserid()" + response.body().getUserid());
                        // Joda-Time LocalDateTime, set up in MyApplication by
                        // JodaTimeAndroid.init; it is stored in its ISO-8601 toString form under
                        // "lastdate".
                        LocalDateTime todaydate = LocalDateTime.now();
                        System.out.println("todaydate.toString()" + todaydate.toString());
                        prefs.edit().putString("lastdate", todaydate.toString()).apply();
                        dismissProgressDialog();
                        Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        dismissProgressDialog();
                        Intent intent = new Intent(MainSplashScreen.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    dismissProgressDialog();
                    Intent intent = new Intent(MainSplashScreen.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<MacIdcheck> call, Throwable t) {
                dismissProgressDialog();
                Intent intent = new Intent(MainSplashScreen.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Returns the telephony device ID, or an empty string when READ_PHONE_STATE is not granted. A
     * null or empty device ID is replaced by Settings.Secure.ANDROID_ID. If anything in the main
     * block throws, the Wi-Fi MAC address is tried, and ANDROID_ID is used when that also throws
     * or returns the fixed placeholder MAC.
     */
    public String getIMEI() {
        String imeiNumber = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Without this permission the device ID cannot be read, so the empty string goes to
            // checkuserStatus as the identifier.
            if (ActivityCompat.checkSelfPermission(MainSplashScreen.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return "";
            }
            telephonyManager.getDeviceId();
            imeiNumber = telephonyManager.getDeviceId();
            System.out.println("imei...." + imeiNumber);
            // Without a device ID the Android ID is used instead
            if (imeiNumber == null || imeiNumber == "" || imeiNumber.length() == 0) {
                imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                System.out.println("imei...." + imeiNumber);
            } else if (imeiNumber == null || imeiNumber.equals("") || imeiNumber.length() == 0) {
                System.out.println("no imei...." + imeiNumber);
                try {
                    WifiManager wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                    imeiNumber = wifiManager.getConnectionInfo().getMacAddress();
                } catch (Exception ex) {

                    imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }

            }
        } catch (Exception ex) {

            // Reached when any step of the main lookup throws; the Wi-Fi MAC is the second source
            // tried.
            try {
                ex.printStackTrace();
                System.out.println("imei exception...." + imeiNumber);
                imeiNumber = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                // From Android 6 every device reports this same MAC, so it names no one device.
                if ("02:00:00:00:00:00".equals(imeiNumber)) {
                    imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The last fallback; ANDROID_ID is read from secure settings without any runtime
                // permission.
                imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return imeiNumber;
    }

    /**
     * Resumes start-up after the prompt from checkAndRequestPermissions. With no denials it routes
     * the same way getAppversion does. Otherwise each denied permission gets its own dialog, so
     * two denials stack two dialogs. When the platform still allows a rationale, OK asks again and
     * cancel closes the activity; when it does not, for example after the user chose not to be
     * asked again, the dialog offers app settings or exit.
     */
    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSIONS_REQUEST_CODE) {

            // Holds only the denied permissions; the granted ones need no dialog.
            HashMap<String, Integer> preDinedmissionResults = new HashMap<>();
            int deniedCount = 0;

            // An empty grantResults, as when the prompt is interrupted, counts as zero denials and
            // goes on to routing.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    preDinedmissionResults.put(permissions[i], grantResults[i]);
                    deniedCount++;
                }
            }

            if (deniedCount == 0) {
                if (username != null && phonenumber != null) {
                    Intent intent = new Intent(MainSplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    checkuserStatus();

                }

            } else {
                for (Map.Entry<String, Integer> entry : preDinedmissionResults.entrySet()) {
                    String permName = entry.getKey();
                    int permResult = entry.getValue();
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainSplashScreen.this, permName)) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainSplashScreen.this);
                        builder.setTitle("This app needs Storage and Phone permissions to work without any problems ");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Asks again only for permissions still missing, and the new
                                // answer comes back to this method.
                                checkAndRequestPermissions();
                            }
                        });
                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                        builder.show();

                    } else {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainSplashScreen.this);
                        builder.setTitle("You have denied some permissions.Allow all permissions at[Setting] > [Permissions]");
                        builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Opens this app's details page in system settings. The splash
                                // then finishes, so the user has to relaunch after granting.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.setNegativeButton("No, Exit app", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    }
                }

            }
        }
    }

}
