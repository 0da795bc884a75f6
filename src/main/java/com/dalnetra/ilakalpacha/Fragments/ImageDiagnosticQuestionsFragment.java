/*
 * Runs a picture quiz whose questions come from a JSON asset. Each question shows a drawable named
 * by its question text and a grid of numbered choices, and the chosen answer is kept on the
 * in-memory question and in a Realm row keyed by question index. The answer callback,
 * previousImage and nextImage all move through the shared position field, which is also saved to
 * shared preferences so a reopened screen resumes at the last answered question. Past the last
 * question, nextImage turns the count of correct answers and the child's age into a score and
 * posts it, and a successful post clears the saved progress.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Adapter.AnswerImageAdapter;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.ImageQuestion;
import com.dalnetra.ilakalpacha.Pojo.ImageQuestionDetails;
import com.dalnetra.ilakalpacha.Pojo.RealmImageQuestionDetails;
import com.dalnetra.ilakalpacha.Pojo.successPojo;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.ConnectionUtils;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageDiagnosticQuestionsFragment extends Fragment implements View.OnClickListener {
    private ImageView ivImage;
    private RadioGroup rgBtn;
    private RecyclerView rvAnswers;
    /**
     * Question list shared by the callback and both navigation methods; position indexes into it.
     */
    private ImageQuestion Obj;
    private CardView cvprevious, cvnext;
    /**
     * Index of the question on screen, kept between 0 and the list size minus one because the
     * navigation methods undo any step that leaves that range.
     */
    public int position = 0;
    private JSONObject object_data;
    /**
     * Parsed question array; previousImage does nothing while it is null.
     */
    private JSONArray m_jArry;
    private AnswerImageAdapter answerAdapterObj;
    private TextView tvactual;
    private SharedPreferences prefs;
    private Realm mRealm;

    private APIinterface apiInterface;
    private String userId;
    /**
     * Age parts from the fragment arguments, held as strings; the first scoring branch treats an
     * empty one as zero.
     */
    private String year = "";
    private String username;
    private String month = "";
    int answer = 0;
    /**
     * Test code read from preferences and sent with the score; a successful post resets it to
     * empty.
     */
    private String imagetestcode = "";
    private int calculatedpoint = 0;
    private ImageView rgBtn1, rgBtn2, rgBtn3, rgBtn4, rgBtn5, rgBtn6, rgBtn7, rgBtn8;
    private ProgressDialog pDialog;

    public ImageDiagnosticQuestionsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_imagediagnostic, null);
        ((MainActivity) getActivity()).setBack(true);
        ((MainActivity) getActivity()).bottomVisibility(true);
        ((MainActivity) getActivity()).setTitle("ILAKAL PACHA");
        Initialize_Components(v);
        Setup_Listeners();
        // Read before the list is built, so the first image shown is the one last answered, or the
        // first when nothing is saved.
        position = prefs.getInt("lastselectedposition", 0);


        // The adapter calls this with the chosen option. It stores the answer for the current
        // position in memory, shows that question's result, saves the position and writes the
        // Realm row for that index.
        answerdialogObj = new AnswerImageAdapter.answerdialog() {
            @Override
            public void categorybasic(final int answer) {
                Toast.makeText(getActivity(), "answer...clicked" + answer, Toast.LENGTH_SHORT).show();
                ImageDiagnosticQuestionsFragment.this.answer = answer;
                Obj.getQuestions().get(position).setAnswer(answer);
                tvactual.setText("Correct Answer is " + Obj.getQuestions().get(position).getResult());

                prefs.edit().putInt("lastselectedposition", position).commit();

                // Realm's beginTransaction throws while a write is already open, so any open one
                // is committed first.
                if (mRealm.isInTransaction()) {
                    mRealm.commitTransaction();
                }
                mRealm.beginTransaction();
                // Rows are looked up by index, so answering a question again updates its row
                // instead of adding one; answering question 3 twice leaves one row with id 3.
                RealmImageQuestionDetails lastdata = mRealm.where(RealmImageQuestionDetails.class).equalTo("id", position).findFirst();
                if (lastdata != null) {
                    lastdata.setAnswer(Obj.getQuestions().get(position).getAnswer());
                } else {
                    RealmImageQuestionDetails newdata = mRealm.createObject(RealmImageQuestionDetails.class);
                    newdata.setAnswer(Obj.getQuestions().get(position).getAnswer());
                    newdata.setId(position);
                }
                mRealm.commitTransaction();
            }
        };
        // Without arguments year and month stay empty.
        if (getArguments() != null) {
            year = getArguments().getString("year");
            month = getArguments().getString("month");
        }
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            m_jArry = obj.getJSONArray("Questions");
            // The list is filled only when empty, so a view rebuilt for the same fragment instance
            // keeps the answers it holds instead of appending a second copy.
            if (Obj == null) {
                Obj = new ImageQuestion();
            }
            if (Obj.getQuestions().size() == 0) {
                for (int i = 0; i < m_jArry.length(); i++) {
                    ImageQuestionDetails Obj_inner = new ImageQuestionDetails();
                    // The answer stored for a resumed quiz, else the asset's starting value;
                    // nextImage treats -1 as "not yet answered".
                    RealmImageQuestionDetails saved = mRealm.where(RealmImageQuestionDetails.class).equalTo("id", i).findFirst();
                    Obj_inner.setAnswer(saved != null ? saved.getAnswer() : m_jArry.getJSONObject(i).getInt("answer"));
                    Obj_inner.setChoice(m_jArry.getJSONObject(i).getString("choice"));
                    Obj_inner.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                    Obj_inner.setResult(m_jArry.getJSONObject(i).getString("result"));
                    Obj.getQuestions().add(Obj_inner);
                }
            }

            // Each question's text is resolved at run time with getIdentifier as the name of a
            // drawable in the app's package.
            String picname = "@drawable/" + Obj.getQuestions().get(position).getQuestion();
            final int resId_increased = getResources().getIdentifier(picname, null, getActivity().getPackageName());
            ivImage.setImageDrawable(getResources().getDrawable(resId_increased));

            // The choice field is the number of options and sizes the adapter; a value that is not
            // a number lands in the catch below, and then no adapter is set.
            int len = Integer.parseInt(Obj.getQuestions().get(position).getChoice());
            // The last argument here is -1, where previousImage and nextImage pass the stored
            // answer minus one.
            answerAdapterObj = new AnswerImageAdapter(len, position, getActivity(), answerdialogObj, -1);
            rvAnswers.setAdapter(answerAdapterObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private void Setup_Listeners() {
        ivImage.setOnClickListener(this);
        cvprevious.setOnClickListener(this);
        cvnext.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view opens its own Realm in Initialize_Components.
        mRealm.close();
    }

    /**
     * Must run before the rest of onCreateView, since the callback, the list build and navigation
     * all use the Realm and preferences set up here.
     */
    private void Initialize_Components(View view) {
        mRealm = Realm.getDefaultInstance();
        tvactual = (TextView) view.findViewById(R.id.tvactual);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        cvprevious = (CardView) view.findViewById(R.id.cvprevious);
        cvnext = (CardView) view.findViewById(R.id.cvnext);

        apiInterface = APIClient.getClient().create(APIinterface.class);
        rvAnswers = (RecyclerView) view.findViewById(R.id.rvAnswers);
        // Lays the answer choices out in a two-column grid.
        rvAnswers.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("useridval", null);
        imagetestcode = prefs.getString("imagetestcode", "");

        username = prefs.getString("name", "");
    }

    @Override
    public void onClick(View view) {
        // Taps on the question image also arrive here but match no case, so they do nothing.
        switch (view.getId()) {
            case R.id.cvprevious:
                previousImage();
                break;
            case R.id.cvnext:
                // The shown result is cleared before moving on; the callback sets it again when
                // the next question is answered.
                tvactual.setText("");
                nextImage();
                break;
        }
    }

    /**
     * Steps back one question and rereads its stored answer so the adapter gets it; at index 0 the
     * step is undone and nothing changes.
     */
    private void previousImage() {
        if (m_jArry != null) {
            position = position - 1;
            if (position >= 0) {
                try {
                    // Only questions answered through the callback have a row; an index without
                    // one keeps the answer its question holds.
                    RealmImageQuestionDetails object = mRealm.where(RealmImageQuestionDetails.class).equalTo("id", position).findFirst();

                    String filename = Obj.getQuestions().get(position).getQuestion();
                    int  resumeanswer = object != null ? object.getAnswer() : Obj.getQuestions().get(position).getAnswer();
                    Obj.getQuestions().get(position).setAnswer(resumeanswer);
                    String picname = "@drawable/" + filename;
                    final int resId_increased = getResources().getIdentifier(picname, null, getActivity().getPackageName());
                    ivImage.setImageDrawable(getResources().getDrawable(resId_increased));

                    System.out.println("answer......"+resumeanswer);
                    int len = Integer.parseInt(Obj.getQuestions().get(position).getChoice());
                    // Passes the answer minus one, so a stored answer of 2 gives 1 and an
                    // unanswered -1 gives -2.
                    answerAdapterObj = new AnswerImageAdapter(len, position, getActivity(), answerdialogObj, resumeanswer-1);
                    rvAnswers.setAdapter(answerAdapterObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // position was 0, so the decrement is reverted.
                position = position + 1;
            }
        }
    }

    /**
     * Moves forward only when the current question has an answer. From the last question it scores
     * the quiz instead, posts the result and steps position back so that it again names the last
     * question.
     */
    private void nextImage() {
        System.out.println("jjjjjjj");
        try {
            if (Obj == null) {
                System.out.println("nulll.......");
                return;
            }

            // position is normally below the size; when it is not, the else branch further down
            // scores without the answered check.
            if (position < Obj.getQuestions().size()) {
                if (Obj.getQuestions().get(position).getAnswer() != -1) {

                    position = position + 1;

                    if (position < Obj.getQuestions().size()) {
                        String picname = "@drawable/" + Obj.getQuestions().get(position).getQuestion();
                        final int resId_increased = getResources().getIdentifier(picname, null, getActivity().getPackageName());
                        ivImage.setImageDrawable(getResources().getDrawable(resId_increased));
                        // The next question's stored answer minus one goes to the adapter, as in
                        // previousImage.
                        int len = Obj.getQuestions().get(position).getAnswer();
                        len = len - 1;
                        int len_choice = Integer.parseInt(Obj.getQuestions().get(position).getChoice());
                        answerAdapterObj = new AnswerImageAdapter(len_choice, position, getActivity(), answerdialogObj, len);
                        rvAnswers.setAdapter(answerAdapterObj);
                    } else {
                        // Age becomes years plus a fraction, so year "5" and month "6" give 5.5.
                        double year2 = 0;
                        if (year != "" && year.length() > 0) {
                            year2 = Integer.parseInt(year);
                        }

                        double month2 = 0;
                        if (month != "" && month.length() > 0) {
                            month2 = Integer.parseInt(month);
                        }
                        double ageval = year2 + (month2 / 12);
                        System.out.println("ageval...." + ageval);
                        // expected score for the given age
                        double val = (-0.00002 * ageval * ageval * ageval * ageval) + (0.0043 * ageval * ageval * ageval) + (-0.2684 * ageval * ageval) + (6.6289 * ageval) + 2.5832;

                        int mark = 0;
                        // A question counts when its stored answer equals its result parsed as an
                        // integer; a result that is not a number throws into the outer catch, and
                        // nothing is sent.
                        for (int j = 0; j < Obj.getQuestions().size(); j++) {
                            int correctanswer = Integer.parseInt(Obj.getQuestions().get(j).getResult());
                            if (Obj.getQuestions().get(j).getAnswer() == correctanswer) {
                                mark = mark + 1;
                            }
                        }
                        System.out.println("mark" + mark);
                        System.out.println("val" + val);
                        Toast.makeText(getActivity(), "total...mark" + mark, Toast.LENGTH_SHORT).show();
                        // qi is how far the count of correct answers lies from the expected value.
                        // Age 5 gives val of about 29.54, so 30 correct gives qi of about 0.46 and
                        // iq of about 125 + 1.7 × 0.46 ≈ 125.78.
                        double qi = mark - val;
                        System.out.println("qi" + qi);
                        double iq = 125 + (1.7 * qi);
                        System.out.println("iq............" + iq);
                        sendToServer(iq);
                        // Undoes the step past the end so position again names the last question;
                        // another tap then scores and posts again.
                        position = position - 1;
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select answer", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached only when position is not below the list size. It scores the same way
                // but skips the answered check and tests the age strings only against empty.
                double year2 = 0;
                if (year != "") {
                    year2 = Integer.parseInt(year);
                }

                double month2 = 0;
                if (month != "") {
                    month2 = Integer.parseInt(month);
                }
                double ageval = year2 + (month2 / 12);
                System.out.println("ageval...." + ageval);
                double val = (-0.00002 * ageval * ageval * ageval * ageval) + (0.0043 * ageval * ageval * ageval) + (-0.2684 * ageval * ageval) + (6.6289 * ageval) + 2.5832;
                int mark = 0;
                for (int j = 0; j < Obj.getQuestions().size(); j++) {
                    int correctanswer = Integer.parseInt(Obj.getQuestions().get(j).getResult());
                    System.out.println("answer......" + Obj.getQuestions().get(j).getAnswer());
                    System.out.println("correct......" + correctanswer);
                    if (Obj.getQuestions().get(j).getAnswer() == correctanswer) {
                        mark = mark + 1;
                    }
                }
                System.out.println("mark" + mark);
                System.out.println("val" + val);
                Toast.makeText(getActivity(), "total...mark" + mark, Toast.LENGTH_SHORT).show();
                double qi = mark - val;
                System.out.println("qi" + qi);
                double iq = 125 + (1.7 * qi);
                System.out.println("iq............" + iq);
                sendToServer(iq);
                position = position - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset in a single read into a buffer sized by available() and decodes it as
     * UTF-8; returns null when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("Imagediagnosticquestions.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Assigned in onCreateView and handed to each adapter built afterwards, so all of them report
     * choices to the same callback.
     */
    private AnswerImageAdapter.answerdialog answerdialogObj;

    /**
     * Posts the score with the test code, user, device id and an age text; year "5" and month "6"
     * give "5Years,6Months". Without a connection nothing is sent and only a message appears.
     */
    private void sendToServer(double iq) {
        String age = year + "Years," + month + "Months";
        if (ConnectionUtils.isConnectedToInternet(getActivity())) {
            showProgressDialog();
            // The call runs asynchronously, and the non-cancellable dialog stays up until one of
            // the two callbacks dismisses it.
            apiInterface.submitanswer(imagetestcode, userId, username, iq + "", getIMEI(), "0", age).enqueue(new Callback<com.dalnetra.ilakalpacha.Pojo.successPojo>() {
                @Override
                public void onResponse(Call<successPojo> call, Response<successPojo> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // On success the test code, the resume index and the stored answers are
                        // cleared so the next test starts fresh.
                        if (response.body().getStatus()) {

                            prefs.edit().putString("imagetestcode", "").commit();

                            prefs.edit().putInt("lastselectedposition", 0).commit();

                            // The screen's own Realm is closed once its view is gone, so the
                            // answers are cleared through an instance of this callback's own.
                            Realm realm = Realm.getDefaultInstance();
                            if (realm.isInTransaction()) {
                                realm.commitTransaction();
                            }
                            realm.beginTransaction();
                            realm.delete(RealmImageQuestionDetails.class);
                            realm.commitTransaction();
                            realm.close();

                            // The response may arrive after the fragment has left its activity, so
                            // the message and the back-stack pop first check getActivity.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Thank you for taking the test. For results, please click view results", Toast.LENGTH_LONG).show();

                                try {
                                    // Leaves the quiz screen; a failure to pop is ignored.
                                    getFragmentManager().popBackStackImmediate();
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            // A false status shows the server's own message and keeps the saved
                            // progress.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<successPojo> call, Throwable t) {
                    dismissProgressDialog();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "No network. Please connect to internet to upload your points", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "No network. Please connect to internet to upload your points", Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the dialog once and reuses it on later posts.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }
            pDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string when the phone-state permission is missing. Otherwise it returns the
     * device id, or the Wi-Fi MAC when that id is empty, or ANDROID_ID when reading the MAC
     * throws.
     */
    public String getIMEI() {
        String ci = "";
        try {
            TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ci;
            }
            mngr.getDeviceId();
            ci = mngr.getDeviceId();
            if (ci == null || ci.equals("") || ci.length() == 0) {
                try {
                    WifiManager wInfo = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    ci = wInfo.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    ci = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            // When the device id lookup itself throws, the MAC is tried next.
            try {
                WifiManager wInfo = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                ci = wInfo.getConnectionInfo().getMacAddress();
                // From Android 6 every device reports this same MAC, so it names no one device.
                if ("02:00:00:00:00:00".equals(ci)) {
                    ci = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e1) {

                e1.printStackTrace();
                ci = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                Toast.makeText(getActivity(), "MAC Error", Toast.LENGTH_SHORT).show();
            }
        }
        return ci;
    }


}
