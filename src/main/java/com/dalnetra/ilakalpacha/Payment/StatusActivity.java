/*
 * Confirms a purchased access code with the server after payment and stores the validity period it
 * grants for one syllabus in Realm. onCreate reads the caller's extras and makes sure a
 * ValidityRealm row exists for the lower-cased syllabus. It then calls senCodeData, which the
 * refresh view can run again. On a true status, the user id and current time go to default
 * SharedPreferences, the row gets the day count, start text and end date, and after a delay
 * MainActivity opens and this screen finishes. A false status shows the server's message, and a
 * network failure shows a generic toast.
 */
package com.dalnetra.ilakalpacha.Payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.CodeValidation;
import com.dalnetra.ilakalpacha.Pojo.ValidityRealm;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.RealmController;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between a stored validation and leaving for MainActivity.
     */
    private static final long SPLASH_TIME_OUT = 2000;
    private TextView ivRefresh;
    private String syllabusVal;
    private String code, chaptername;
    private ImageView ivStatus;
    private TextView tvmessage;
    private String phonenumber;
    private String message;
    private String imei, username, district, class_val2;
    private String currentdate;
    private APIinterface apiInterface;
    private ProgressDialog dialog;
    private ValidityRealm class_validity;
    private Realm realm;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        System.out.println("working...........");
        ivRefresh = (TextView) findViewById(R.id.ivRefresh);
        tvmessage = (TextView) findViewById(R.id.tvmessage);
        Intent mainIntent = getIntent();
        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        phonenumber = mainIntent.getStringExtra("phonenumber");
        message = mainIntent.getStringExtra("Message");
        imei = mainIntent.getStringExtra("imei");
        username = mainIntent.getStringExtra("username");
        // The "syllabusVal" extra must be present, because toLowerCase on a null extra throws;
        // lower-casing gives the Realm lookup and the server call the same form of the value.
        syllabusVal = mainIntent.getStringExtra("syllabusVal").toLowerCase();
        district = mainIntent.getStringExtra("district");
        code = mainIntent.getStringExtra("code");
        chaptername = mainIntent.getStringExtra("chaptername");
        apiInterface = APIClient.getClient().create(APIinterface.class);
        realm = RealmController.with(this).getRealm();
        class_validity = realm.where(ValidityRealm.class).equalTo("syllabus", syllabusVal).findFirst();
        // No row for this syllabus yet: a placeholder with empty dates is created so the success
        // path always has a row to update.
        if (class_validity == null) {
            // create an empty validity record for this syllabus
            if (realm.isInTransaction()) {
                realm.commitTransaction();
            }
            realm.beginTransaction();
            ValidityRealm blogContent = realm.createObject(ValidityRealm.class);
            blogContent.setEnddate("");
            blogContent.setStartdate("");
            blogContent.setNodays("");
            blogContent.setSyllabus(syllabusVal);
            realm.commitTransaction();
        }
        // Queried again so class_validity points at the managed row, whether it was found or just
        // created.
        class_validity = realm.where(ValidityRealm.class).equalTo("syllabus", syllabusVal).findFirst();
        // Validation runs once on entry; tapping ivRefresh repeats it with the same code and imei,
        // for example after a server error.
        senCodeData(code, imei);
        System.out.println("mainIntent.getStringExtra(\"transStatus\")" + mainIntent.getStringExtra("transStatus"));
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senCodeData(code, imei);
            }
        });
    }

    /**
     * Records the current time as text for the start date, shows a progress dialog, and enqueues
     * codeValidation; Retrofit delivers the callbacks below on the main thread, so they can touch
     * views and Realm.
     */
    private void senCodeData(String code, String imei) {

        // Year/month/day, then the time in 24-hour HH form, then an AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss aa", Locale.ENGLISH);
        final Calendar cal = Calendar.getInstance();
        currentdate = dateFormat.format(cal.getTime());
        try {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading");
            dialog.show();
        } catch (Exception e) {
        }
        Call<CodeValidation> call = apiInterface.codeValidation(phonenumber, username, code, imei, syllabusVal, district);

        call.enqueue(new Callback<CodeValidation>() {
            @Override
            public void onResponse(Call<CodeValidation> call, Response<CodeValidation> response) {
                dialog.dismiss();

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        try {
                            prefs.edit().putString("userid", response.body().getUserid()).apply();
                            // TotalDays must be an integer string; any other value jumps to the
                            // catch, and nothing is saved and no navigation happens.
                            int h = Integer.parseInt(response.body().getTotalDays());
                            LocalDateTime localDate = LocalDateTime.now();
                            LocalDateTime newDate = localDate.plusDays(h);
                            LocalDateTime startdateNew = new LocalDateTime(localDate);
                            LocalDateTime enddateNew = new LocalDateTime(newDate);

                            // Counting the days from now to now plus h returns h itself, e.g. a
                            // TotalDays of "30" gives an end 30 days ahead and a days value of 30.
                            org.joda.time.Days d = Days.daysBetween(startdateNew, enddateNew);
                            Integer days = d.getDays();
                            // Stores the current LocalDateTime in its ISO toString form.
                            prefs.edit().putString("lastdate", String.valueOf(localDate)).apply();
                            if (realm.isInTransaction()) {
                                realm.commitTransaction();
                            }
                            realm.beginTransaction();
                            class_validity.setNodays(days.toString());
                            // The start date uses the SimpleDateFormat text from senCodeData,
                            // while the end date uses LocalDateTime's ISO text, so the two fields
                            // differ in format.
                            class_validity.setStartdate(currentdate);
                            class_validity.setEnddate(String.valueOf(newDate));
                            class_validity.setSyllabus(syllabusVal);
                            realm.commitTransaction();
                            // Reached only when parsing and the Realm writes succeeded, since an
                            // exception skips straight to the catch.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(homeIntent);
                                    finish();
                                }
                            }, SPLASH_TIME_OUT);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The server rejected the code: its message is shown and the user stays
                        // here to retry.
                        Toast.makeText(StatusActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx reply is only logged; the dialog is already gone and the refresh
                    // view can try again.
                    System.out.println("not successfull");
                }


            }

            @Override
            public void onFailure(Call<CodeValidation> call, Throwable t) {
                // Network or conversion failure: the dialog is closed so the screen stays usable
                // for a retry.
                dialog.dismiss();
                Toast.makeText(StatusActivity.this, "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                t.printStackTrace();

            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }
}
