/*
 * Collects a name, a phone number and a district, registers them with the server, then downloads
 * and unpacks a content archive before opening MainActivity. A tap on txtRegister goes to
 * checkdownloadPermission, which on Android M and later first makes sure external storage is
 * writable, asking the user if needed and resuming in onRequestPermissionsResult; each route then
 * runs _funValidate and a network check before Registration2. Registration2 sends the form through
 * Retrofit and, depending on the outcome, stores or clears account values and may call
 * downloadZipFile. downloadZipFile streams the archive through saveToDisk on a background task,
 * then stores the form values and the current time and starts MainActivity. One shared progress
 * dialog is shown in Registration2 and dismissed by whichever callback ends the flow.
 */
package com.dalnetra.ilakalpacha.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.Register;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.ConnectionUtils;
import com.dalnetra.ilakalpacha.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText _etUsername, _etPhonenumber;
    private String username, phonenumber;
    private Spinner _etspinner;
    private TextView txtRegister;
    /**
     * Default shared preferences: this screen reads refervalue and writes myrefcode, useridval,
     * pointval, name, phone, district and lastdate.
     */
    private SharedPreferences prefs;
    private SimpleDateFormat dateFormat;
    /**
     * District choices for the spinner, in display order; entry 0 is a placeholder that
     * _funValidate treats as no selection.
     */
    List<String> city = new ArrayList<String>();
    /**
     * Created in Initialize_Components, shown in Registration2 and dismissed from the Retrofit
     * callbacks and from onPostExecute, so it may be dismissed more than once in a single run.
     */
    private ProgressDialog dialog;
    private APIinterface apiInterface;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the storage request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 123;
    /**
     * Set in Initialize_Components from the refervalue preference; getString returns null when
     * that key was never stored.
     */
    private String referCode = "";
    private ConnectionUtils _connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);

        //list of places in kerala spinner
        city.add("Select District");
        city.add("Out of Kerala");
        city.add("Thiruvananthapuram");
        city.add("Kollam");
        city.add("Alappuzha");
        city.add("Pathanamthitta");
        city.add("Kottayam");
        city.add("Idukki");
        city.add("Ernakulam");
        city.add("Thrissur");
        city.add("Palakkad");
        city.add("Malappuram");
        city.add("Kozhikode");
        city.add("Wayanad");
        city.add("Kannur");
        city.add("Kasargod");

        // Must run before the adapter is attached below, because it assigns _etspinner; reversing
        // the order would dereference a null field.
        Initialize_Components();
        SetclickListener();

        //adapter for spinner list
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, city);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _etspinner.setAdapter(cityAdapter);


    }

    private void SetclickListener() {
        txtRegister.setOnClickListener(this);
    }

    /**
     * Binds the form views and builds the API client, date format, preferences and dialog that the
     * rest of the class uses.
     */
    private void Initialize_Components() {
        apiInterface = APIClient.getClient().create(APIinterface.class);
        _etUsername = (EditText) findViewById(R.id.edtName);
        _etPhonenumber = (EditText) findViewById(R.id.edtPhone);
        txtRegister = (TextView) findViewById(R.id.txtRegister);
        _etspinner = (Spinner) findViewById(R.id.spDistrict);
        _connection = new ConnectionUtils();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        referCode = prefs.getString("refervalue", null);
        try {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading");
        } catch (Exception e) {
        }
        // The custom font is applied to the phone field only; the asset must exist in the fonts
        // folder or createFromAsset fails during onCreate.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/aardc.ttf");
        _etPhonenumber.setTypeface(font);
    }

    @Override
    public void onClick(View view) {
        // Only txtRegister is given this listener in SetclickListener, so its id is the only case
        // handled.
        switch (view.getId()) {
            case R.id.txtRegister:
                System.out.println("works.................");
                // The boolean result is ignored; if a permission prompt is shown, the flow
                // continues later from onRequestPermissionsResult.
                checkdownloadPermission();
                break;
        }
    }

    /**
     * Reads the form and device id, sends them in one registration call and handles three
     * outcomes: accepted, rejected by the server, or not completed.
     */
    private void Registration2() {
        System.out.println("reg2 works.....");
        //here no use of code
        String referCode = "";
        // Can be an empty string when READ_PHONE_STATE is not granted, since getIMEI returns early
        // in that case.
        String imei=getIMEI();
        String username=_etUsername.getText().toString();
        String phone_no=_etPhonenumber.getText().toString();
        String district=_etspinner.getSelectedItem().toString();
        String promoCode=""+referCode;
        System.out.println("refercode"+""+referCode);
        System.out.println("imei"+""+imei);
        System.out.println("username"+""+username);
        System.out.println("phone_no"+""+phone_no);
        System.out.println("district"+""+district);
        System.out.println("promoCode"+""+promoCode);
        
        try {
            dialog.show();
        }
        catch (Exception e){

        }
        System.out.println("second api");

        // enqueue sends the request asynchronously; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, which lets them touch views and show toasts.
        Call<Register> call1  = apiInterface.registration(promoCode, imei, username,phone_no, district);
        call1.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {

                // isSuccessful is true only for HTTP 2xx codes; the status inside the body then
                // decides between the accepted and rejected branches.
                if (response.isSuccessful()) {
                    try {
                        dialog.dismiss();
                    }
                    catch (Exception e){

                    }
                    System.out.println(" success .....working");
                    Boolean suc = response.body().getStatus();
                    if (suc == true) {
                        System.out.println(" status true .....working");
                        Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Three separate edits, each written with apply, which saves
                        // asynchronously and does not report errors.
                        prefs.edit().putString("myrefcode", response.body().getMyRefCode()).apply();
                        prefs.edit().putString("useridval", response.body().getId()).apply();
                        prefs.edit().putString("pointval", response.body().getPoint()).apply();
                        System.out.println("id..........kkk"+response.body().getId());
                        System.out.println("ref..........kkk"+response.body().getMyRefCode());
                        System.out.println("point..........kkk"+response.body().getPoint());
                        // Storage permission is a runtime grant only from Android M; on older
                        // versions it comes with installation, so the download starts directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                downloadZipFile();
                            } else {
                                // The dialog is already dismissed, so the user stays on this
                                // screen with only this message.
                                Toast.makeText(LoginActivity.this, "Writing Permission disabled", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            downloadZipFile();
                        }

                    } else if (suc == false) {
                        try {
                            dialog.dismiss();
                        }
                        catch (Exception e){

                        }
                        // A status of false shows the server's message and stores nothing; no
                        // download starts, so the user can correct the form and try again.
                        System.out.println(" status false .....working");
                        Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        dialog.dismiss();
                    }
                    catch (Exception e){

                    }
                    // A non-2xx reply clears the stored reference code and user id but still goes
                    // on to the download, so a failed registration can still reach MainActivity.
                    System.out.println(" response false .....working");
                    prefs.edit().putString("myrefcode", "").apply();
                    prefs.edit().putString("useridval", "").apply();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            downloadZipFile();
                        } else {
                            Toast.makeText(LoginActivity.this, "Writing Permission disabled", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        downloadZipFile();
                    }
                }
            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                try {
                    dialog.dismiss();
                }
                catch (Exception e){

                }
                prefs.edit().putString("myrefcode", "").apply();
                prefs.edit().putString("useridval", "").apply();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        downloadZipFile();
                    } else {
                        Toast.makeText(LoginActivity.this, "Writing Permission disabled", Toast.LENGTH_LONG).show();
                    }
                } else {
                    downloadZipFile();
                }
            }
        });


    }

    /**
     * Returns a device identifier: the telephony device id when it can be read, otherwise the
     * secure ANDROID_ID or the Wi-Fi MAC address as fallbacks.
     */
    public String getIMEI() {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            telephonyManager.getDeviceId();
            imei = telephonyManager.getDeviceId();
            System.out.println("imei...." + imei);
            // A null or empty device id, as on devices without telephony, falls back to
            // ANDROID_ID.
            if(imei == null || imei == "" || imei.length() == 0){
                imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                System.out.println("imei...." + imei);
            } else {
                if(imei == null || imei.equals("") ||imei.length() == 0) {
                    try {
                        imei = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                    } catch (Exception exx) {
                        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
                System.out.println("imei exception...." + imei);
                imei = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                // From Android 6 every device reports this same MAC, so it names no one device.
                if ("02:00:00:00:00:00".equals(imei)) {
                    imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception exx) {
                exx.printStackTrace();
                imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return imei;
    }

    /**
     * Builds a separate Retrofit instance with its own base URL and fetches chapters.zip as a raw
     * ResponseBody, which Retrofit returns without any converter.
     */
    public void downloadZipFile() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Retrofit retrofit2 = new Retrofit.Builder()
                .baseUrl("https://s3.ap-south-1.amazonaws.com/ilakalpacha/myStudyparkVideos/")
                .client(httpClient.build())
                .build();

        //get retrofit instance
        APIinterface service = retrofit2.create(APIinterface.class);

        String fileName="chapters.zip";

        Call<ResponseBody> call = service.downloadFileByUrl(fileName);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d("TAG", "Got the body for the file");
                    // The body is streamed on a background thread because disk and network reads
                    // are not allowed on the main thread. The user details and lastdate are
                    // stored, and MainActivity starts, only once the zip is written and unpacked.
                    // A failed download leaves them unset, so registration can be repeated.
                    new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {

                            // saveToDisk catches its own exceptions and returns nothing, so
                            // onPostExecute runs whether or not the file was written and unpacked.
                            saveToDisk(response.body());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            prefs.edit().putString("name", _etUsername.getText().toString()).apply();
                            prefs.edit().putString("phone", _etPhonenumber.getText().toString()).apply();
                            prefs.edit().putString("district", _etspinner.getSelectedItem().toString()).apply();
                            // LocalDateTime.toString yields ISO-8601 text with date and time and
                            // no zone, and that text is stored as lastdate.
                            LocalDateTime local = LocalDateTime.now();
                            prefs.edit().putString("lastdate", local.toString()).apply();
                            Intent i = new Intent(LoginActivity.this, MainActivity.class);

                            startActivity(i);
                            // finish removes this screen from the back stack, so Back from
                            // MainActivity does not return to the form.
                            finish();
                            dialog.dismiss();
                        }
                    }.execute();
                } else {
                    // A non-2xx download only closes the dialog, with no message; the form stays
                    // open and the user can tap Register again.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Nothing is stored on failure, so the next tap repeats the whole registration and
                // download.
                Toast.makeText(LoginActivity.this, "Network problem.Please try again", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the body to chapters.zip in the mystudypark folder on external storage, checks every
     * entry path, and only then unpacks the archive into that folder.
     */
    public void saveToDisk(ResponseBody body) {
        try {

            String path = Environment.getExternalStorageDirectory() + "/mystudypark";

            File dir = new File(path);

            if(!dir.exists()){
                dir.mkdir();
            }

            InputStream is = null;
            OutputStream os = null;
            try {
                Log.d("TAG", "File Size=" + body.contentLength());
                is = body.byteStream();
                os = new FileOutputStream(new File(dir,"chapters.zip"));

                // The read returns the number of bytes filled, or -1 at end of stream; only count
                // bytes are written, because the last read usually fills the buffer only partly.
                byte data[] = new byte[4096];
                int count;
                int progress = 0;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    // For example, 8192 bytes of 16384 logs 0.5; contentLength is -1 when the
                    // server sends no length, and the fraction is then negative, which affects
                    // only the log.
                    Log.d("TAG", "Progress: " + progress + "/" + body.contentLength() + " >>>> " + (float) progress / body.contentLength());
                }
                // Pushes the written bytes to the file before the archive is reopened below by
                // path; the stream itself stays open until the finally block.
                os.flush();
                Log.d("TAG", "File saved successfully!");
                try {
                    String zipPath = path + "/chapters.zip";
                    ZipFile zipFile = new ZipFile(zipPath);

                    // Canonical paths resolve ".." and symbolic links, so the test compares real
                    // locations: an entry "../x" resolves to a sibling of mystudypark and is
                    // rejected.
                    File base = dir.getCanonicalFile();
                    for (Object o : zipFile.getFileHeaders()) {
                        String entryName = ((FileHeader) o).getFileName();
                        File target = new File(base, entryName).getCanonicalFile();
                        // Appending the separator stops a sibling such as mystudypark2 from
                        // passing the prefix test; an entry that resolves to the folder itself is
                        // allowed.
                        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
                            // Caught by the catch just below, so one bad entry skips extraction of
                            // the whole archive while the downloaded file stays on disk.
                            throw new IOException("Zip entry outside target folder: " + entryName);
                        }
                    }

                    // Reached only after every header has passed the check, so no file is unpacked
                    // from an archive containing a rejected entry.
                    zipFile.extractAll(path);
                } catch(Exception e){
                    e.printStackTrace();
                }




            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAG", "Failed to save the file!");
                return;
            } finally {
                // close can itself throw IOException; the outer catch takes it, so a failing close
                // is logged instead of crashing the background task.
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("TAG", "Failed to save the file!");
            return;
        }
    }


    /**
     * Returns true when the flow proceeds now (validation, network check, registration) and false
     * when it waits for the user's answer to a permission prompt.
     */
    public boolean checkdownloadPermission() {
        // Below Android M, no runtime request is possible or needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (_funValidate()) {
                if (NetworkUtil.isOnline(this)) {
                    Registration2();
                }else{
                    Toast.makeText(this, "Check network connection", Toast.LENGTH_SHORT).show();
                }
            }
            // true means only that no prompt was needed; validation or the network check may still
            // have stopped the flow with a message.
            return true;
        }
        System.out.println("download works........");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // This is true when the user has denied the permission before without blocking further
            // prompts, so an explanation is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Permission is necessary to write data into SD Card!!!");
                // Only the positive button asks again; cancelling the dialog leaves the form as it
                // is, and the next tap on Register repeats this check.
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(LoginActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();


            } else {
                System.out.println("download works else........");
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE);
            }
            // The request is asynchronous; registration resumes in onRequestPermissionsResult once
            // the user answers.
            return false;
        } else {
            if (_funValidate()) {
                if (NetworkUtil.isOnline(this)) {
                    Registration2();
                }else{
                    Toast.makeText(this, "Check network connection", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, the same validate-then-network-check sequence runs as on the
                    // direct path in checkdownloadPermission.
                    if (_funValidate()) {
                        if (NetworkUtil.isOnline(this)) {
                            Registration2();
                        }else{
                            Toast.makeText(this, "Check network connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // permission denied: close the screen
                    if (grantResults.length > 0) {
                        // Only an explicit denial closes the screen; an interrupted request with
                        // empty results leaves the form open.
                        finish();
                    }
                }
                return;
            }
        }
    }

    /**
     * Checks the district, then the name, then the phone; the first failure shows its own message
     * and stops, so at most one error is shown per tap.
     */
    private boolean _funValidate() {

        if (_etspinner.getSelectedItem().toString().equalsIgnoreCase("Select District")) {
            Toast.makeText(this, "Please select district", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The name is not trimmed, so a name made only of spaces passes this check.
        if (_etUsername.getText().length() == 0) {
            _etUsername.setError("Please enter User name");
            return false;
        }
        // The trimmed phone must be 10 to 12 characters long: ten characters pass, five or
        // thirteen fail; the characters themselves are not checked here.
        if (_etPhonenumber.getText().toString().trim().length() == 0 || _etPhonenumber.getText().toString().trim().length() > 12 || _etPhonenumber.getText().toString().trim().length() < 10) {
            _etPhonenumber.setError("Please enter valid Phone number");
            return false;
        }
        return true;
    }
}
