/*
 * Shows the chapter list for one syllabus language and decides, on each chapter tap, whether the
 * user may open it, must enter or buy a serial key, or must first download the audio content. A
 * tap is checked against a Realm ValidityRealm record (end date and remaining-day count) and
 * against a last-saved timestamp in SharedPreferences that must not be later than the device
 * clock. A pass opens Sectionlist or starts downloadZipFile; a failure goes through codeenter to
 * the key sheet in sendData or, for an unregistered device, through checkuserStatus and
 * _Registration. A successful key check in senCodeData writes the validity record, then getPoint
 * merges server scores into ChapterPoints and repeats the open-or-download step. The fields type,
 * position, languageVal, zipname, class_validity and the shared ProgressDialog carry state from
 * the tap into these asynchronous callbacks.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Adapter.ChapterAdapter;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Payment.PayamoutFragment;
import com.dalnetra.ilakalpacha.Pojo.AppDetails;
import com.dalnetra.ilakalpacha.Pojo.CodeValidation;
import com.dalnetra.ilakalpacha.Pojo.ForgotCode;
import com.dalnetra.ilakalpacha.Pojo.MacIdcheck;
import com.dalnetra.ilakalpacha.Pojo.Register;
import com.dalnetra.ilakalpacha.Pojo.ValidityRealm;
import com.dalnetra.ilakalpacha.Pojo.pointData;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.Realm.ChapterPoints;
import com.dalnetra.ilakalpacha.utils.ConnectionUtils;
import com.dalnetra.ilakalpacha.utils.NetworkUtil;
import com.dalnetra.ilakalpacha.utils.RealmController;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Keeps its state in fields, not in saved instance state, so values set by a tap (position, type)
 * are only valid while this instance lives; downloadZipFile replaces it with a fresh instance
 * built from the "type" argument alone.
 */
public class Chapterslist extends Fragment {

    /**
     * Request code passed to requestPermissions in codeenter; onRequestPermissionsResult matches
     * results on this value.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * Opened in Initilaize_Components and shared by every query and write below; write blocks
     * commit any open transaction before beginning a new one, because Realm does not allow a
     * second transaction on the same thread.
     */
    private Realm realm;
    private RecyclerView rvChapters;
    /**
     * Handed to ChapterAdapter, which calls it with the tapped row's language and position.
     */
    private ChapterAdapter.chapterClick chapterClickObj;
    private APIinterface apiInterface;
    /**
     * dialog is reassigned by tvLink, checkuserStatus, _Registration and downloadZipFile, so each
     * callback dismisses whatever dialog was created last; dialogaval belongs to getPoint only.
     */
    private ProgressDialog dialog, dialogaval;
    /**
     * type starts as the "type" argument and is overwritten by each tap with the adapter's
     * languageType; the values ending in refercode and promocode are cached from preferences once,
     * in Initilaize_Components.
     */
    private String type,username, phonenumber, useridval,refercode,promocode;
    private SharedPreferences prefs;
    /**
     * lastdate is the Joda LocalDateTime text saved when the device was checked or a key was
     * accepted; currentdate is captured when the key sheet opens and becomes the record's start
     * date on success.
     */
    private String lastdate, currentdate;
    /**
     * Looked up once in onCreateView and edited in place inside Realm transactions; null when no
     * matching record exists, in which case every tap leads to codeenter.
     */
    private ValidityRealm class_validity;
    private String district;
    /**
     * Position of the last tapped chapter, kept so that getPoint and the payment arguments, which
     * run after asynchronous calls, still know which chapter was requested.
     */
    private int position;
    private ImageView ivCloud;
    /**
     * languageVal names the per-language content folder and the base of the download URL, zipname
     * the archive to fetch; both stay empty unless type is English or Malayalam.
     */
    private String languageVal="",zipname="",userId="";
    /**
     * Horizontal progress dialog owned by the download task; created in onPreExecute and fed
     * percentages by onProgressUpdate.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the last assessment record read by previouschapterPoint.
     */
    private ChapterPoints assessment;
    private String section;
    private String myrefcode,pointval;

    /**
     * Requests the user's stored position data and reduces the gap between its two dates to a sign
     * (-1, 0 or 1); a request error or an unparsable date only prints a stack trace, and no
     * request is made when offline.
     */
    private void getPosition() {

        if (ConnectionUtils.isConnectedToInternet(getActivity())) {
            apiInterface.view_video_position(userId, type).enqueue(new Callback<pointData>() {
                @Override
                public void onResponse(Call<pointData> call, Response<pointData> response) {
                    if (response.isSuccessful()) {

                        try {

                            // Both server dates use this month-day-year, 12-hour pattern; parsing
                            // and re-formatting normalises them before the time of day is dropped
                            // below.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
                            Date d1 = simpleDateFormat.parse(response.body().getAddeddate());

                            Calendar c2 = Calendar.getInstance();
                            c2.setTime(d1);

                            String frst_sat = simpleDateFormat.format(c2.getTime());
                            System.out.println("firstsaturday"+frst_sat);



                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
                            // Parsed with the first formatter, which shares the same pattern, so
                            // either instance gives the same result.
                            Date d2 = simpleDateFormat.parse(response.body().getDate());

                            c2.setTime(d2);
                            String last = simpleDateFormat1.format(c2.getTime());


                            // DateFormat.parse(String) stops at the end of the pattern and ignores
                            // the remaining text, so reading the full strings with this date-only
                            // pattern keeps just the calendar day and sets both to midnight.
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

                            Date startDate = sdf.parse(last);
                            Date endDate = sdf.parse(frst_sat);
                            long diff = startDate.getTime() - endDate.getTime();
                            // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms; integer division
                            // truncates, so a date two calendar days after the added date gives
                            // sub = 2.
                            long sub = diff / (24 * 60 * 60 * 1000);
                            System.out.println("days difference"+sub);

                            // Collapses the day count to its sign: sub = 2 gives 1, the same day
                            // gives 0, an earlier date gives -1.
                            int i = sub < 0 ? -1 : sub == 0 ? 0 : 1;





                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }

                @Override
                public void onFailure(Call<pointData> call, Throwable t) {

                }
            });

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied; the
        // host must be MainActivity because of the casts that follow.
        View view = inflater.inflate(R.layout.fragment_chapter,null);
        ((MainActivity)getActivity()).hideVolumeview();

        ((MainActivity)getActivity()).bottomVisibility(true);
        ((MainActivity)getActivity()).setTitle("Chapters");
        // Only "English" and "Malayalam", compared ignoring case, set the folder and archive
        // names; any other value leaves languageVal and zipname empty.
        if (getArguments() != null) {
            type = getArguments().getString("type");

            if (type.equalsIgnoreCase("English")){
                languageVal ="English";
                zipname="english.zip";

            } else if (type.equalsIgnoreCase("Malayalam")) {
                languageVal ="Malayalam";
                zipname="malayalam.zip";

            }
        }
        // Must run before the Realm query below, because this call is what assigns realm and the
        // cached preference values.
        Initilaize_Components(view) ;

        // A record for the combined syllabus takes precedence; only when none exists is a record
        // for this fragment's own type used. senCodeData stores the syllabus in lower case, which
        // is why the combined key is written in lower case here.
        class_validity=realm.where(ValidityRealm.class).equalTo("syllabus","english and malayalam").findFirst();
        System.out.println("class_validity11111...."+class_validity);
        if (class_validity==null){
            class_validity=realm.where(ValidityRealm.class).equalTo("syllabus",type).findFirst();
        }

        System.out.println("class_validity...."+class_validity);
        // Decision tree for a tap: no record, an empty end date or an empty start date leads to
        // codeenter; an expired end date leads to codeenter inside checkExpiryCurrentdate;
        // otherwise the remaining days are recomputed and checked, and a pass opens or downloads
        // the chapter while a failure asks for a key and clears the record.
        chapterClickObj = new ChapterAdapter.chapterClick() {
            @Override
            public void onClick(String languageType, int pos) {

                System.out.println("possss.........."+pos);

                // Stored in fields because later asynchronous steps (payment arguments, getPoint)
                // read them after this handler has returned.
                position=pos;

                type=languageType;

                if(class_validity!=null) {

                    System.out.println("class_validity.getEnddate()"+class_validity.getEnddate());
                    System.out.println("class_validity.getStartdate()"+class_validity.getStartdate());

                    // The != comparison tests references, not contents, so the length check is
                    // what actually rejects an empty end date.
                    if (class_validity.getEnddate()!="" && class_validity.getEnddate().length()!=0 ) {

                        // false means either expired (checkExpiryCurrentdate has already opened
                        // the key flow) or unparsable (it has shown a toast), so the else branch
                        // below only logs.
                        if (checkExpiryCurrentdate(class_validity.getEnddate())) {

                            if (class_validity.getStartdate() != null && class_validity.getStartdate() != "" && class_validity.getStartdate().length() != 0) {

                                String currentTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss aa", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                                try {


                                    // Ends any transaction left open elsewhere before starting
                                    // this one, since beginTransaction on a thread already in a
                                    // transaction throws.
                                    if (realm.isInTransaction()) {
                                        realm.commitTransaction();
                                    }
                                    realm.beginTransaction();

                                    // elapsedDays is the whole number of days from now until the
                                    // stored end date; Days.daysBetween truncates, so an end date
                                    // 10 days and 5 hours away gives 10.
                                    LocalDateTime last = LocalDateTime.now();

                                    LocalDateTime last1 = LocalDateTime.parse(class_validity.getEnddate());

                                    Days d = Days.daysBetween(new LocalDateTime(last), new LocalDateTime(last1));
                                    Integer elapsedDays = d.getDays();

                                    // The stored remaining-day count; an empty or non-numeric
                                    // value throws here and lands in the catch below with nothing
                                    // changed on screen.
                                    int currentDays=Integer.parseInt(class_validity.getNodays());

                                    // The timestamp saved by checkuserStatus or senCodeData; the
                                    // check below refuses to continue if the clock now reads
                                    // earlier than it.
                                    LocalDateTime lastsaved = LocalDateTime.parse(lastdate);

                                    System.out.println("currentDays" +currentDays);
                                    System.out.println("elapsedDays" +elapsedDays);


                                    // Remaining days must not grow and the clock must not be behind the last saved date
                                    if ( currentDays >= elapsedDays && (!last.isBefore(lastsaved))){
                                    // Example: a stored count of 10 and a recomputed 9 passes (10
                                    // >= 9) and saves 9; if the clock is moved forward the count
                                    // only shrinks, and if it is moved back past lastdate the
                                    // isBefore test fails.
                                    class_validity.setNodays(elapsedDays.toString());
                                    class_validity.setStartdate(last.toString());
                                    class_validity.setEnddate(last1.toString());

                                    // Committed before any file work or navigation so the
                                    // shortened count is saved even if a later step throws.
                                    realm.commitTransaction();

                                    // The existence of this per-language folder is what marks the
                                    // content as downloaded; when it is missing the chapter is not
                                    // opened and the download starts instead.
                                    String dir_name = android.os.Environment.getExternalStorageDirectory() + "/Ilakalpach/" + languageVal + "/";

                                    File file = new File(dir_name);

                                    if (!file.exists()) {


                                        // From API 23 storage access is a runtime permission; when
                                        // it is missing only a toast is shown, and no permission
                                        // request is made here.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    == PackageManager.PERMISSION_GRANTED) {

                                                downloadZipFile();

                                            } else {
                                                Toast.makeText(getActivity(), "Writing Permission disabled", Toast.LENGTH_LONG).show();

                                            }
                                        } else {
                                            downloadZipFile();

                                        }


                                    } else {


                                        // Positions 0 and 1 open directly; any later position also
                                        // needs previouschapterPoint, which shows its own alert
                                        // when it refuses.
                                        if (position > 1) {

                                            if (previouschapterPoint(type, position)) {
                                                Sectionlist sectionlist = new Sectionlist();
                                                Bundle b = new Bundle();
                                                b.putString("type", type);
                                                b.putInt("chapter", pos);
                                                sectionlist.setArguments(b);
                                                // Added to the back stack so Back returns to this
                                                // chapter list.
                                                getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist)
                                                        .addToBackStack("").commit();

                                            }


                                        } else {

                                            Sectionlist sectionlist = new Sectionlist();
                                            Bundle b = new Bundle();
                                            b.putString("type", type);
                                            b.putInt("chapter", pos);
                                            sectionlist.setArguments(b);
                                            getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist)
                                                    .addToBackStack("").commit();
                                        }
                                    }
                                }else {
                                        // A failed check (remaining days grew, or the clock is
                                        // behind lastdate) opens the key flow and blanks the
                                        // record inside the transaction begun above, so the next
                                        // tap goes straight to codeenter.
                                        codeenter();
                                        class_validity.setNodays("");
                                        class_validity.setStartdate("");
                                        class_validity.setEnddate("");
                                        realm.commitTransaction();

                                    }
                                }catch (Exception e){
                                    // Parse errors for the end date, the day count or lastdate end
                                    // here; the chapter is not opened and no message is shown.
                                    e.printStackTrace();
                                }

                            } else {


                                // A record with an end date but no start date is treated like no
                                // validity at all.
                                codeenter();
                            }

                        } else {
                            // Reached when checkExpiryCurrentdate returned false; it has already
                            // started codeenter or shown an error toast.
                            System.out.println("nulll222222222222222222222222222222");
                        }

                    }else {
                        // No usable end date on the record, so a serial key is requested.
                        codeenter();
                        System.out.println("nullllllllllllllllllll333333333333333333333333");
                    }

                    }else {
                    // No validity record was found in onCreateView, so a serial key is requested.
                    codeenter();
                }




            }

        };

        // The adapter is attached only for the two known languages; for any other type the list
        // stays empty.
        if (type.equalsIgnoreCase("malayalam")) {
            ChapterAdapter chapterAdapter = new ChapterAdapter(realm,type,getActivity(),getFragmentManager());
            chapterAdapter.setchapterClickMethod(chapterClickObj);
            rvChapters.setAdapter(chapterAdapter);

        }else if (type.equalsIgnoreCase("english")) {
            ChapterAdapter chapterAdapter = new ChapterAdapter(realm,type,getActivity(), getFragmentManager());
            chapterAdapter.setchapterClickMethod(chapterClickObj);
            rvChapters.setAdapter(chapterAdapter);

        }

        return view;
    }

    /**
     * Looks up the previous chapter's records (pos - 1) for this syllabus; only the assessment
     * record decides. Example: pos 3 checks chapterPos 2, where 29 points refuses with an alert
     * and 30 or more allows. A missing assessment record also refuses.
     */
    private boolean previouschapterPoint(String type, int pos) {
        int newpos = pos-1;
        System.out.println("position...."+newpos);
        System.out.println("syllabus...."+type);
        ChapterPoints c1 = realm.where(ChapterPoints.class).equalTo("syllabus",type).equalTo("chapterPos",newpos).equalTo("activityName","activity1").findFirst();

        ChapterPoints c2 = realm.where(ChapterPoints.class).equalTo("syllabus",type).equalTo("chapterPos",newpos).equalTo("activityName","activity2").findFirst();

         // Realm string matching here is case-sensitive, so type must match the stored syllabus
         // text exactly as getPoint saved it from the server.
         assessment = realm.where(ChapterPoints.class).equalTo("syllabus",type).equalTo("chapterPos",newpos).equalTo("activityName","assessment").findFirst();

        ChapterPoints c4 = realm.where(ChapterPoints.class).equalTo("syllabus",type).equalTo("chapterPos",newpos).equalTo("activityName","game").findFirst();

        if (assessment != null && assessment.getActivityPoint() >= 30) {
 return true;
        }  else {

           AlertBoxMessage("Assessment");
           return false;



        }

    }

    /**
     * Shows the fixed 30-point rule message with an OK button that just closes it; the text does
     * not change with the argument.
     */
    private void AlertBoxMessage(String s) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("Message");
        alertDialog.setMessage("Open each chapter only if the points in Assessment section in the previous chapter is higher than 30.");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();


    }

    /**
     * Binds the list, opens Realm and reads the cached user data once; preference values written
     * later by callbacks (such as useridval in _Registration) do not reach these fields until the
     * fragment is created again.
     */
    private void Initilaize_Components(View view) {
        rvChapters = (RecyclerView) view.findViewById(R.id.rvChapters);
        rvChapters.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Realm is obtained through RealmController for this fragment; every query in the class
        // uses this instance.
        realm = RealmController.with(this).getRealm();
        ivCloud = (ImageView) view.findViewById(R.id.ivCloud);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        username = prefs.getString("name", null);
        phonenumber = prefs.getString("phone", null);
        lastdate = prefs.getString("lastdate", null);
        useridval = prefs.getString("useridval", null);
        district = prefs.getString("district", null);
        refercode = prefs.getString("enterdrefer", null);
        myrefcode = prefs.getString("myrefcode", null);
        pointval = prefs.getString("pointval", null);
        promocode = prefs.getString("promocode", null);
        // Unlike the other values this one defaults to "", and getPosition sends it as the user
        // id.
        userId = prefs.getString("userid", "");

        // Shared Retrofit service for all calls except the archive download, which builds its own
        // client with a per-language base URL.
        apiInterface = APIClient.getClient().create(APIinterface.class);

    }

    /**
     * Returns true only when enddate is non-null, parses as a Joda LocalDateTime and is not before
     * now; an end date equal to now still counts as valid. Expiry starts codeenter and returns
     * false; a parse failure shows "Time Error" and returns false; null returns false silently.
     */
    private boolean checkExpiryCurrentdate(String enddate) {
        if (enddate!=null) {
            try {
                LocalDateTime currentDate = LocalDateTime.now();
                LocalDateTime endDate = LocalDateTime.parse(enddate);

                if (endDate.isBefore(currentDate)) {
                    codeenter();
                    return false;
                }
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Time Error", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return false;
    }

    /**
     * Entry point of the key flow. On API 23 and above a missing phone-state permission is
     * requested and nothing else happens; onRequestPermissionsResult only reads the result, so the
     * chapter must be tapped again after granting. A known user id opens the key sheet, otherwise
     * the device is checked first.
     */
    public void codeenter() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (getActivity().checkSelfPermission( Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);

            } else {

                // useridval is the value cached in Initilaize_Components; a null or empty value
                // means this device has not been matched to a registered user yet.
                if (useridval != null && useridval.length() > 0) {

                    sendData(type);


                } else {

                    checkuserStatus();

                }
            }

        } else {

            if (useridval != null && useridval.length() > 0) {

                sendData(type);


            } else {
                checkuserStatus();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // Reads the first result only; no follow-up action is taken on either outcome.
                int result = grantResults[0];

            }
        }
    }

    /**
     * Lets the user pick which syllabus the key is for; the label passed to sendData is later sent
     * to the server and selects which userid_* preference senCodeData writes.
     */
    public void dialogSylllabus() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View syllabusView = li.inflate(R.layout.dialog_syllabus, null);
        AlertDialog.Builder alertSylllabus = new AlertDialog.Builder(getActivity());
        alertSylllabus.setView(syllabusView);
        TextView tvMalayalam = (TextView) syllabusView.findViewById(R.id.tvMalayalam);
        TextView tvEnglish = (TextView) syllabusView.findViewById(R.id.tvEnglish);
        TextView tvBoth = (TextView) syllabusView.findViewById(R.id.tvBoth);
        final AlertDialog alertDialog = alertSylllabus.create();
        alertDialog.show();
        tvMalayalam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData("Malayalam");
                alertDialog.dismiss();
            }
        });

        tvEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData("English");
                alertDialog.dismiss();
            }
        });
        tvBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData("English and Malayalam");
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Builds the serial-key bottom sheet; the device id is read once and reused by all three
     * buttons. The link button leads to payment, the forgot button asks the server for the
     * device's key and validates it at once, and submit validates the typed key.
     */
    public void sendData(final String syllabusType) {
        final String imei = getIMEI();
        LayoutInflater li = LayoutInflater.from(getActivity());

        final BottomSheetDialog typeDialog = new BottomSheetDialog(getActivity());
                   View codeView = getActivity().getLayoutInflater().inflate( R.layout.fragment_code_validation, null );
        typeDialog.setContentView( codeView );
        final EditText etcode = (EditText) codeView.findViewById(R.id.etcode);
        Button btnSubmit = (Button) codeView.findViewById(R.id.btnSubmit);
        Button btnForgot = (Button) codeView.findViewById(R.id.btnForgot);
        Button tvLink = (Button) codeView.findViewById(R.id.tvLink);
        // The message text is passed through Html.fromHtml, so any markup in it would be rendered
        // rather than shown literally.
        TextView couponmsg = (TextView) codeView.findViewById(R.id.couponmsg);

        couponmsg.setText(Html.fromHtml("Only the first chapter is free. To access other chapters, a serial key is required, which you can buy online. Huge discounts available now. This offer is valid only for limited perod."));

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/kartika.TTF");
        // Captured when the sheet opens; senCodeData stores it as the record's start date, in this
        // slash format rather than the ISO form used for the end date, which the tap handler only
        // checks for being non-empty.
        currentdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss aa", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NetworkUtil.isOnline(getActivity())){

                    try {
                        // Uses the shared dialog field, and the failure callback below leaves it
                        // open.
                        dialog = new ProgressDialog(getActivity());
                        dialog.setMessage("Loading..");
                        dialog.show();
                    } catch (Exception e){

                    }
                    apiInterface.appdetails().enqueue(new Callback<AppDetails>() {
                        @Override
                        public void onResponse(Call<AppDetails> call, Response<AppDetails> response) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e){

                            }
                            if(response.isSuccessful()){

                                // When the server flags details, they are shown as HTML and the
                                // payment screen opens on OK; otherwise the payment screen opens
                                // directly. A non-success response only closes the progress
                                // dialog.
                                if(response.body().getStatus() == true){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(Html.fromHtml(response.body().getAppdetails()));
                                    builder.setCancelable( true );
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            PayamoutFragment mPayamountFragment = new PayamoutFragment();
                                            // Both "type" and "syllabusVal" carry the field type
                                            // from the last tap, not the syllabusType passed to
                                            // sendData; chapterPosition is sent as text.
                                            Bundle bu = new Bundle();
                                            bu.putString("type", type);
                                            bu.putString("phonenumber", phonenumber);
                                            bu.putString("username",username);
                                            bu.putString("imei",imei);
                                            bu.putString("syllabusVal",type);
                                            bu.putString("district",district);
                                            bu.putString("chapterPosition",String.valueOf( position ));

                                            mPayamountFragment.setArguments(bu);
                                            getFragmentManager().beginTransaction().replace(R.id.fl_container,mPayamountFragment).addToBackStack("").commit();

                                            // Here dialog is the alert's own DialogInterface
                                            // parameter, which hides the ProgressDialog field of
                                            // the same name.
                                            dialog.cancel();

                                        }
                                    });


                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                } else {

                                    PayamoutFragment mPayamountFragment = new PayamoutFragment();
                                    Bundle bu = new Bundle();
                                    bu.putString("type", type);
                                    bu.putString("phonenumber", phonenumber);
                                    bu.putString("username",username);
                                    bu.putString("imei",imei);
                                    bu.putString("syllabusVal",type);
                                    bu.putString("district",district);
                                    bu.putString("chapterPosition",String.valueOf( position ));
                                    mPayamountFragment.setArguments(bu);
                                    getFragmentManager().beginTransaction().replace(R.id.fl_container,mPayamountFragment).addToBackStack("").commit();

                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<AppDetails> call, Throwable t) {

                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                }
                // The sheet is closed as soon as the request is sent, or after the offline toast,
                // so the user has to reopen it to enter a key.
                typeDialog.dismiss();


            }
        });



        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkUtil.isOnline(getActivity())) {


                    // A local dialog, separate from the shared field, so other flows reassigning
                    // the field cannot leave this one showing.
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Loading");
                    dialog.show();
                    apiInterface.forgotCode(imei, syllabusType).enqueue(new Callback<ForgotCode>() {
                        @Override
                        public void onResponse(Call<ForgotCode> call, Response<ForgotCode> response) {
                            dialog.dismiss();
                            if (response.isSuccessful()) {

                                if (response.body().getStatus()) {

                                    // The key the server returns is validated straight away with
                                    // the same device id and syllabus, as if the user had typed
                                    // it.
                                    senCodeData(response.body().getCode(), imei, syllabusType);

                                // The sheet closes only when a key was returned, so after an error
                                // message the user can still type a key.
                                typeDialog.dismiss();
                                } else {

                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<ForgotCode> call, Throwable t) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();

                        }
                    });

                } else {
                    Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                }


            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the soft keyboard before any validation so the error or the next dialog is
                // not covered.
                View view1 = getActivity().getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // An empty entry only sets a field error; no request is sent and the sheet stays
                // open.
                if (etcode.getText().toString().length() == 0) {
                    etcode.setError("Please enter key");
                } else {

                    if (NetworkUtil.isOnline(getActivity())) {

                        senCodeData(etcode.getText().toString(), imei, syllabusType);
                        // The sheet is closed before the result arrives; a rejected key shows a
                        // toast and the sheet must be opened again.
                        typeDialog.dismiss();

                    } else {

                        Toast.makeText(getActivity(), "Check network connection", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });


        typeDialog.show();

    }

    /**
     * Asks the server whether this device id is already registered. If known, the profile and the
     * current time are cached in preferences; then a missing content folder starts the download,
     * while an existing one opens the key sheet. An unknown device or a non-success response goes
     * to _Registration.
     */
    private void checkuserStatus() {
        final String imei = getIMEI();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        apiInterface.checkmacid(imei).enqueue(new Callback<MacIdcheck>() {
            @Override
            public void onResponse(Call<MacIdcheck> call, Response<MacIdcheck> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        dialog.dismiss();

                        // Same folder check as in the tap handler; here it decides between
                        // downloading and asking for a key.
                        String dir_name = android.os.Environment.getExternalStorageDirectory() + "/Ilakalpach/" + languageVal + "/";
                        File file = new File(dir_name);
                        if (!file.exists()) {


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) {

                                    downloadZipFile();

                                } else {
                                    Toast.makeText(getActivity(), "Writing Permission disabled", Toast.LENGTH_LONG).show();

                                }
                            } else {
                                downloadZipFile();

                            }


                            // These preferences are read by Initilaize_Components on the next
                            // creation of this fragment; the fields of this instance keep their
                            // old values.
                            prefs.edit().putString("name", response.body().getName()).apply();
                            prefs.edit().putString("phone", response.body().getMobile()).apply();
                            prefs.edit().putString("district", response.body().getDistrict()).apply();
                            prefs.edit().putString("useridval", response.body().getUserid()).apply();
                            prefs.edit().putString("myrefcode",response.body().getRefCode()).apply();


                            // Saved as lastdate; from now on the tap handler refuses to continue
                            // if the device clock reads earlier than this moment.
                            LocalDateTime last = LocalDateTime.now();
                            prefs.edit().putString("lastdate",last.toString()).apply();
                        }  else {
                            prefs.edit().putString("name", response.body().getName()).apply();
                            prefs.edit().putString("phone", response.body().getMobile()).apply();
                            prefs.edit().putString("district", response.body().getDistrict()).apply();
                            prefs.edit().putString("useridval", response.body().getUserid()).apply();
                            prefs.edit().putString("myrefcode",response.body().getRefCode()).apply();


                            LocalDateTime last = LocalDateTime.now();
                            prefs.edit().putString("lastdate",last.toString()).apply();
                            // The key sheet is opened for the fragment's current type, not for a
                            // syllabus chosen in dialogSylllabus.
                            sendData(type);
                        }
                    } else {
                        dialog.dismiss();
                        _Registration();
                    }
                } else {
                    dialog.dismiss();
                    _Registration();

                }
            }

            @Override
            public void onFailure(Call<MacIdcheck> call, Throwable t) {
                dialog.dismiss();

                if (getActivity() != null) {
                    // Checked because the fragment may have been detached while the request was
                    // running.
                    Toast.makeText(getActivity(), "There is some problem.Please try later", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * Registers this device with the cached profile; a null referral code is sent as "" and the
     * promo variant is used only when a non-empty promo code is stored. On success the returned
     * referral code and user id are saved and the key sheet opens; a status of false only closes
     * the dialog.
     */
    private void _Registration() {

        dialog=new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        // The id may be "" if phone-state permission is missing, in which case registration is
        // sent with an empty device id.
        String imei = getIMEI();
        if (refercode==null){
            refercode="";


    }
        System.out.println("refercode"+refercode);
        System.out.println("imei"+imei);
        System.out.println("username"+username);
        System.out.println("district"+district);

        retrofit2.Call<Register> registerCall =null;

        if(promocode !=null && promocode.trim() !="" && promocode.length() > 0) {

            // The promo endpoint takes the same arguments plus the promo code.
            registerCall = apiInterface.registration_promo(refercode,imei,username,phonenumber,district,promocode);
        }else {
            registerCall = apiInterface.registration(refercode,imei,username,phonenumber,district);
        }
            registerCall.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {
                        System.out.println("sucess........");

                        prefs.edit().putString("myrefcode", response.body().getMyRefCode()).apply();


                        // Stored for future instances only; this instance's useridval field is not
                        // updated, so a later codeenter here still goes through checkuserStatus.
                        prefs.edit().putString("useridval", response.body().getId()).apply();

                        // Both API levels take the same path.
                        if (Build.VERSION.SDK_INT >= 23) {

                            sendData(type);

                        } else {

                            sendData(type);

                        }
                    }
                }  else{
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {

                dialog.dismiss();

                if (getActivity() != null) {

                    // Checked because the fragment may have been detached while the request was
                    // running.
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();


                }


            }
        });

    }

    /**
     * Returns "" when phone-state permission is missing; otherwise the telephony device id,
     * falling back to ANDROID_ID when that id is null or empty. If reading it throws, the Wi-Fi
     * MAC is tried, then ANDROID_ID, with a "MAC Error" toast when the MAC lookup also fails.
     */
    public String getIMEI() {
        String imei="";
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // The permission is checked before reading the device id; without it the method
            // returns "" and callers send that value on.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            tm.getDeviceId();
            imei = tm.getDeviceId();

            // The == "" test compares references; the length check is what catches an empty id.
            if (imei == null || imei == "" || imei.length() == 0) {

                imei = Settings.Secure.getString(getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                System.out.println("imei...." + imei);
            }

            else if (imei == null || imei.equals("") || imei.length() == 0) {
                try {
                    WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = manager.getConnectionInfo();
                    // Only reached through the condition above, which repeats the first test.
                    imei = info.getMacAddress();

                } catch (Exception e) {
                    imei = Settings.Secure.getString(getActivity().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }

            }

        } catch (Exception e) {
            try {


                e.printStackTrace();
                // getDeviceId can throw on newer Android versions even when the permission is
                // granted, which lands here.
                WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                imei = info.getMacAddress();
                // From Android 6 every device reports this same MAC, so it names no one device.
                if ("02:00:00:00:00:00".equals(imei)) {
                    imei = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                imei = Settings.Secure.getString(getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Toast.makeText(getActivity(), "MAC Error", Toast.LENGTH_SHORT).show();

            }
        }
        return imei;

    }
    /**
     * Sends the key to the server for this syllabus and device. On success it saves the user id
     * under a per-syllabus key and under "userid", stores the current time as lastdate, writes a
     * new validity window to the record, and calls getPoint. A rejected key shows the server
     * message; a non-success response is only logged.
     */
    private void senCodeData(String code, String macid, final String type) {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();


        apiInterface.codeValidation(phonenumber,username, code,macid,type,district).enqueue(new Callback<CodeValidation>() {
            @Override
            public void onResponse(Call<CodeValidation> call, Response<CodeValidation> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                        try {


                            // Only these three labels, compared ignoring case, get a per-syllabus
                            // user id; the generic "userid" below is written for every accepted
                            // key.
                            if(type.equalsIgnoreCase("English and Malayalam")){

                                prefs.edit().putString("userid_both",response.body().getUserid()).apply();

                            }else if(type.equalsIgnoreCase("English")){

                                prefs.edit().putString("userid_eng",response.body().getUserid()).apply();

                            } else if(type.equalsIgnoreCase("Malayalam")){

                                prefs.edit().putString("userid_mal",response.body().getUserid()).apply();

                            }

                            prefs.edit().putString("userid",response.body().getUserid()).apply();

                            // TotalDays must be numeric; a NumberFormatException is caught below,
                            // leaving the record unchanged and getPoint not called.
                            int totaldays=Integer.parseInt(response.body().getTotalDays());


                            LocalDateTime last = LocalDateTime.now();

                            // The end date is now plus the granted days; Days.daysBetween over
                            // that span gives back the same number, so a grant of 30 stores "30"
                            // and an end date 30 days ahead.
                            LocalDateTime last1 = last.plusDays(totaldays);

                            Days d = Days.daysBetween(new LocalDateTime(last), new LocalDateTime(last1));
                            Integer totalDays = d.getDays();

                            // Written before the record so the tap handler's clock check compares
                            // against this validation moment.
                            prefs.edit().putString("lastdate",last.toString()).apply();
                            if (realm.isInTransaction()) {
                                realm.commitTransaction();
                            }
                            realm.beginTransaction();
                            // If no validity record was found in onCreateView, class_validity is
                            // null, this throws into the catch below, and getPoint is not called.
                            class_validity.setNodays(totalDays.toString());
                            class_validity.setStartdate(currentdate);
                            class_validity.setEnddate(last1.toString());
                            // Stored in lower case so that a key for the combined syllabus matches
                            // the "english and malayalam" lookup in onCreateView.
                            class_validity.setSyllabus(type.toLowerCase());
                            realm.commitTransaction();


                            // Continues into the points sync, which then opens or downloads the
                            // chapter the user tapped.
                            getPoint();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        Toast.makeText(getActivity(),response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }  else{
                    System.out.println("not successfull");
                }

            }

            @Override
            public void onFailure(Call<CodeValidation> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "There is some problem.Please try later", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Downloads the user's scores and merges them into ChapterPoints, then opens or downloads the
     * tapped chapter exactly as the tap handler does. The open-or-download step runs whether the
     * server reports scores or not, but only for a successful response; offline nothing happens.
     */
    private void getPoint() {
        if (ConnectionUtils.isConnectedToInternet(getActivity())) {

            try {
                dialogaval = new ProgressDialog(getActivity());
                dialogaval.setMessage("Loading");
                dialogaval.show();
            } catch (Exception ex){

            }

            // Reads "userid" from preferences rather than the userId field, because senCodeData
            // has just written a new value there.
            apiInterface.viewpoint(prefs.getString("userid", "")).enqueue(new Callback<pointData>() {
                @Override
                public void onResponse(Call<pointData> call, Response<pointData> response) {
                    try {
                        dialogaval.dismiss();
                    } catch (Exception ex){

                    }
                    if (response.isSuccessful()) {


                        if (response.body().getStatus()) {

                            // A transaction left open elsewhere is committed first so the merge
                            // can start its own.
                            if (realm.isInTransaction()) {
                                realm.commitTransaction();
                            }

                            realm.beginTransaction();

                            // One transaction covers the whole list, so all merged scores become
                            // visible together at the commit below.
                            for (int i = 0; i < response.body().getData().size(); i++) {

                                // Records are matched on syllabus, chapter name and activity name,
                                // all as the server sends them; case differences make a new record
                                // rather than a match.
                                ChapterPoints c = realm.where(ChapterPoints.class).equalTo("syllabus",
                                        response.body().getData().get(i).getSyllabus()).
                                        equalTo("chapterName", response.body().getData().get(i).getChapter()).
                                        equalTo("activityName",response.body().getData().get(i).getActivity()).findFirst();

                                if (c!=null){

                                    // Sync keeps the higher score: a local 20 and a server 35
                                    // becomes 35, while a server 10 leaves 20. Scores are never
                                    // lowered here.
                                    int newPoint=Integer.parseInt(response.body().getData().get(i).getPoint());

                                    if (newPoint>c.getActivityPoint()){
                                        c.setActivityPoint(newPoint);
                                    }

                                    // The owning user id is refreshed even when the score does not
                                    // change.
                                    c.setSyllabusId(prefs.getString("userid",""));


                                } else {

                                    int point=Integer.parseInt(response.body().getData().get(i).getPoint());

                                    // The position is taken from the chapter name by removing
                                    // "chapter" and trimming, so "chapter 3" becomes 3; any other
                                    // text in the name makes parseInt throw.
                                    int chpterPos=Integer.parseInt(response.body().getData().get(i).getChapter().replace("chapter","").trim());
                                    System.out.println("chpterPos....."+chpterPos);

                                    if (c==null) {


                                        ChapterPoints chapterPoints = realm.createObject(ChapterPoints.class);

                                        chapterPoints.setSyllabus(response.body().getData().get(i).getSyllabus());
                                        chapterPoints.setChapterPos(chpterPos);
                                        chapterPoints.setChapterName(response.body().getData().get(i).getChapter());
                                        chapterPoints.setActivityName(response.body().getData().get(i).getActivity());
                                        chapterPoints.setSyllabusId(prefs.getString("userid",""));
                                        chapterPoints.setActivityPoint(point);
                                    }
                                }
                            }
                            // Committed before navigation so previouschapterPoint below sees the
                            // merged assessment scores.
                            realm.commitTransaction();

                            String dir_name = android.os.Environment.getExternalStorageDirectory() + "/Ilakalpach/" + languageVal + "/";
                            File file = new File(dir_name);

                            if (!file.exists()) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED) {

                                        downloadZipFile();

                                    } else {
                                        Toast.makeText(getActivity(), "Writing Permission disabled", Toast.LENGTH_LONG).show();

                                    }
                                } else {
                                    downloadZipFile();

                                }

                            } else {


                                // Same gate as the tap handler: positions above 1 need 30
                                // assessment points in the previous chapter.
                                if (position > 1) {

                                    if (previouschapterPoint(type,position)) {


                                        Sectionlist sectionlist = new Sectionlist();
                                        Bundle b = new Bundle();
                                        b.putString("type", type);
                                        b.putInt("chapter", position);
                                        sectionlist.setArguments(b);
                                        getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist)
                                                .addToBackStack("").commit();
                                    }

                                } else {
                                    Sectionlist sectionlist = new Sectionlist();
                                    Bundle b = new Bundle();
                                    b.putString("type", type);
                                    b.putInt("chapter", position);
                                    sectionlist.setArguments(b);
                                    getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist)
                                            .addToBackStack("").commit();
                                }

                            }

                        } else {
                            // No scores were returned; the chapter is still opened or downloaded,
                            // using whatever scores were already stored locally.
                            String dir_name = android.os.Environment.getExternalStorageDirectory() + "/Ilakalpach/" + languageVal + "/";
                            File file = new File(dir_name);

                            if (!file.exists()) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED) {

                                        downloadZipFile();

                                    } else {
                                        Toast.makeText(getActivity(), "Writing Permission disabled", Toast.LENGTH_LONG).show();

                                    }
                                } else {
                                    downloadZipFile();

                                }

                            } else {


                                if (position > 1) {

                                    if (previouschapterPoint(type,position)) {


                                        Sectionlist sectionlist = new Sectionlist();
                                        Bundle b = new Bundle();
                                        b.putString("type", type);
                                        b.putInt("chapter", position);
                                        sectionlist.setArguments(b);
                                        getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist)
                                                .addToBackStack("").commit();
                                    }

                                } else {
                                    Sectionlist sectionlist = new Sectionlist();
                                    Bundle b = new Bundle();
                                    b.putString("type", type);
                                    b.putInt("chapter", position);
                                    sectionlist.setArguments(b);
                                    getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist)
                                            .addToBackStack("").commit();
                                }

                            }









                        }

                    }


                }


                @Override
                public void onFailure(Call<pointData> call, Throwable t) {
                    try {
                        dialogaval.dismiss();
                    } catch (Exception ex){

                    }
                }
            });

        }
    }

    /**
     * Fetches the language archive with its own Retrofit client, writes it into the Ilakalpach
     * folder on external storage in a background task, extracts it there, and then replaces this
     * fragment with a fresh chapter list for the same language. A failed request or a failed write
     * shows a "try again" alert.
     */
    public void downloadZipFile(){
        try {
            dialog=new ProgressDialog(getActivity());
            dialog.setMessage("Loading");
            dialog.show();
        }catch (Exception e){

        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();


        // The base URL ends with the language folder and a slash, so the archive name passed below
        // resolves inside that folder.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://media.example/audios/"+ languageVal + "/")
                .client(builder.build())
                .build();
        APIinterface mAPIinterface = retrofit.create(APIinterface.class);
        Call<ResponseBody> call = mAPIinterface.downloadFileByUrl(zipname);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    Log.d("TAG", "Got the body for the file");
                    try {
                        // The "Loading" dialog is closed before the task shows its own horizontal
                        // progress dialog in onPreExecute.
                        dialog.dismiss();
                    } catch (Exception e){

                    }

                    // Runs the file copy off the main thread; the response body is read here,
                    // after onResponse has returned.
                    new AsyncTask<Void, String, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {

                            InputStream input = null;
                            OutputStream output = null;
                            try

                            {
                                String dir_path = android.os.Environment.getExternalStorageDirectory() + "/Ilakalpach/";
                                File fileOut = new File(dir_path);

                                if (!fileOut.exists()) {
                                    // mkdir creates only this last folder, which is enough because
                                    // the external storage root already exists.
                                    fileOut.mkdir();

                                    System.out.println("file creted.................");

                                }

                                Log.d("TAG", "File Size=" + response.body().contentLength());

                                input = response.body().byteStream();

                                output = new FileOutputStream(new File(fileOut, zipname));

                                // Copies in 4 KB chunks; total tracks the bytes written so far for
                                // the progress figure.
                                byte data[] = new byte[4096];


                                int count;
                                long total = 0;

                                while ((count = input.read(data)) != -1) {

                                    output.write(data, 0, count);

                                    total += count;

                                    float progress = total;
                                    // Percentage of the declared length, truncated: 250,000 of
                                    // 1,000,000 bytes gives 25. The value travels as text and is
                                    // parsed back in onProgressUpdate.
                                    publishProgress("" + (int) (progress / response.body().contentLength() * 100.0F));

                                    System.out.println("progress value..." + (int) (progress / response.body().contentLength() * 100.0F));

                                    Log.d("TAG", "Progress: " + total + "/" + response.body().contentLength() + " >>>> " + progress / response.body().contentLength());
                                }

                                // Bytes written through FileOutputStream are already in the file,
                                // so extraction can read it before the stream is closed in the
                                // finally block.
                                output.flush();


                                Log.d("TAG", "File saved successfully!");
                                String decompressedpath = dir_path + "/" + zipname;
                                String zipFile = decompressedpath;
                                String unzipPath = dir_path;

                                try {
                                    // Extracts into the same folder that holds the archive;
                                    // extraction errors are only logged, and onPostExecute still
                                    // reloads the list.
                                    ZipFile zFile = new ZipFile(zipFile);
                                    zFile.extractAll(unzipPath);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } // unzip the structure

                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                Log.d("TAG", "Failed to save the file!");
                                try {
                                    // doInBackground runs on a worker thread, so the alert is
                                    // posted to the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialogwithOkButton("Download failed..Please try again");
                                        }
                                    });
                                } catch (Exception ex) {

                                }

                            }
                            finally

                            {
                                // Both streams are closed whether the copy succeeded or not; a
                                // failure while closing also shows the retry alert.
                                try
                                {
                                    if (input != null)
                                    {

                                        input.close();

                                    }

                                    if (output != null)
                                    {
                                        output.close();
                                    }
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                    Log.d("TAG", "Failed to save the file!");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialogwithOkButton("Download failed..Please try again");
                                        }
                                    });
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            try {
                                if (mProgressDialog != null) {
                                    mProgressDialog.setProgress(Integer.parseInt(values[0]));
                                }
                            } catch (Exception e){

                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            try {
                                if (getActivity()!=null){
                                    mProgressDialog = new ProgressDialog(getActivity());
                                    mProgressDialog.setTitle("chapter " + languageVal);
                                    mProgressDialog.setMessage("Downloading, Please Wait!");
                                    mProgressDialog.setIndeterminate(false);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.setMax(100);
                                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    mProgressDialog.show();
                                }
                            }catch (Exception ex){

                            }

                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            try {
                                if (mProgressDialog != null) {

                                    mProgressDialog.dismiss();
                                }
                            }catch (Exception ex){

                            }
                            Bundle b= new Bundle();

                            if(languageVal.equalsIgnoreCase("malayalam")){

                                b.putString("type","malayalam");
                            } else if(languageVal.equalsIgnoreCase("english")){

                                b.putString("type","english");
                            }


                            Chapterslist mChapterslist=new Chapterslist();
                            mChapterslist.setArguments(b);

                            try {

                                // commitAllowingStateLoss keeps the replace from throwing if the
                                // activity saved its state during the download; any other
                                // exception is ignored.
                                getFragmentManager().beginTransaction().replace(R.id.fl_container,mChapterslist).addToBackStack("").commitAllowingStateLoss();

                            }catch (Exception e){

                            }
                        }
                    }.execute();

                } else {
                    // A non-success HTTP status closes the loading dialog and asks the user to try
                    // again.
                    dialog.dismiss();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            AlertDialogwithOkButton("Connection failed.Please try again");
                        }
                    });

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                dialog.dismiss();
                // The alert is shown only while this fragment is visible; otherwise the failure
                // just closes the dialog.
                if(isVisible()) {

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            AlertDialogwithOkButton("Connection failed.Please try again");
                        }
                    });
                }
            }

        });

    }
    /**
     * Shows a message with the title "Confirm" and an OK button that only closes it; this uses the
     * framework AlertDialog rather than the support one used elsewhere in this class.
     */
    public void AlertDialogwithOkButton(String msg){
        android.app.AlertDialog.Builder dialog1 = new android.app.AlertDialog.Builder(getActivity());

        dialog1.setTitle("Confirm");
        dialog1.setMessage(msg);
        dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert11 = dialog1.create();
        alert11.show();
    }

}
