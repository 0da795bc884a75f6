/*
 * Runs a three-page questionnaire read from the bundled asset diagnosticquestions.json, one page
 * per JSON array (Questions, Questions1, Questions2), shown in a RecyclerView through
 * DiagnosticQuestionsAdapter. The field position, from 0 to 2, picks the page. Next and Previous
 * fill or reuse that page's list in the shared questmain and hand it to a new adapter. Next sums
 * the marks chosen on the page being left into preferences, and won't advance while a question is
 * unanswered. On the last page it turns the three stored totals into a code from 0 to 7 and
 * submits it through Retrofit.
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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Adapter.DiagnosticQuestionsAdapter;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.Question;
import com.dalnetra.ilakalpacha.Pojo.Questiondetails;
import com.dalnetra.ilakalpacha.Pojo.successPojo;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.ConnectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiagnosticQuestionsFragment extends Fragment {

    private TextView tvText;
    private RecyclerView rvQuestions;
    private DiagnosticQuestionsAdapter adapter;
    private TextView tvPrevious,tvNext,tvSet;
    /**
     * Resource arrays read once in onCreateView and passed unchanged to every adapter built here;
     * together with mark_array they are only ever used by the adapter.
     */
    private String[] set_array,ans_array1,ans_array2;
    private int [] mark_array;
    /**
     * Holds the three page lists. A list is built from JSON only while it is null or empty, so
     * later visits reuse the same Questiondetails objects and whatever selection state they carry,
     * which Next then reads to score the page.
     */
    private Question questmain;
    /**
     * Index of the page on screen. Next and Previous keep it between 0 and 2; Next raises it and
     * lowers it straight back when the page being left still has an unanswered question.
     */
    private int position;
    private NestedScrollView scroll;
    /**
     * Default shared preferences: read for the user id, test code and name, and written with the
     * per-page totals under set1, set2 and set3.
     */
    private SharedPreferences prefs;

    private APIinterface apiInterface;
    /**
     * The empty-string defaults are overwritten from preferences in Initialize_Component; userId
     * becomes null when no user id was ever stored.
     */
    private String userId,testcode = "",username = "";
    /**
     * Created on first use by showProgressDialog and reused for every later submission.
     */
    private ProgressDialog pDialog;
    private JSONObject question1;
    private JSONArray set1;

    public DiagnosticQuestionsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questions,null);
        ((MainActivity)getActivity()).setBack(true);
        ((MainActivity)getActivity()).bottomVisibility(true);
        ((MainActivity)getActivity()).setTitle("ILAKAL PACHA");
        // Must run before the JSON load and before any button can be pressed, because it binds the
        // scroll view, the list and its layout manager, and the preferences that those paths use.
        Initialize_Component(view);
        // Each newly created view starts on page 0; the page reached in an earlier view is not
        // restored.
        position = 0;

        tvSet.setText("Questions");
        set_array = getActivity().getResources().getStringArray(R.array.set1);
        ans_array1 = getActivity().getResources().getStringArray(R.array.answer11);
        ans_array2 = getActivity().getResources().getStringArray(R.array.answer12);
        mark_array = getActivity().getResources().getIntArray(R.array.points1);

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Next();
            }
        });



        tvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Previous();
            }
        });

        // Always true at this point, since position was reset just above, so page 0 is loaded on
        // every view creation.
        if(position == 0) {
            JSONObject obj = null;
            try {
                // The whole asset is parsed again on each page change, and only the array for the
                // page being shown is used.
                obj = new JSONObject(loadJSONFromAsset());
                System.out.println("obj....." + obj);
                JSONArray m_jArry = obj.getJSONArray("Questions");
                // A fresh Question replaces any earlier one, so selections held by a previous view
                // are not carried over into this one.
                questmain = new Question();


                // Reuse rule shared by every page load: an existing non-empty list is handed to
                // the adapter as is, keeping its objects and their state.
                if (questmain != null && questmain.getQuestions() != null && questmain.getQuestions().size() > 0) {

                    adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                    rvQuestions.setAdapter(adapter);
                } else {
                    ArrayList<Questiondetails> arrayList = new ArrayList<>();

                    // Each array element must carry question, choice1, choice2 and mark; getString
                    // throws JSONException on a missing key, which jumps to the catch below, so no
                    // list is stored and no adapter is set.
                    for (int i = 0; i < m_jArry.length(); i++) {
                        Questiondetails gets = new Questiondetails();
                        gets.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                        gets.setChoice1(m_jArry.getJSONObject(i).getString("choice1"));
                        gets.setChoice2(m_jArry.getJSONObject(i).getString("choice2"));
                        gets.setMark(m_jArry.getJSONObject(i).getString("mark"));


                        arrayList.add(gets);

                    }

                    questmain.setQuestions(arrayList);

                    adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                    rvQuestions.setAdapter(adapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Reads the whole asset with one read into a buffer sized by available(), then decodes it as
     * UTF-8. Returns null when the asset can't be opened or read, and callers pass that result
     * straight to new JSONObject.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("diagnosticquestions.json");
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

    private void Initialize_Component(View view) {
        this.tvText = (TextView) view.findViewById(R.id.tvText);
        this.rvQuestions = (RecyclerView) view.findViewById(R.id.rvQuestions);
        // A RecyclerView lays out nothing without a layout manager, so this is set before any
        // adapter is attached.
        this.rvQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.tvPrevious = (TextView) view.findViewById(R.id.tvPrevious);
        this.tvNext = (TextView) view.findViewById(R.id.tvNext);
        this.tvSet = (TextView) view.findViewById(R.id.tvSet);


        this.scroll = (NestedScrollView) view.findViewById(R.id.scroll);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The API client is used only by sendToServer.
        apiInterface = APIClient.getClient().create(APIinterface.class);
        userId = prefs.getString("useridval", null);
        testcode = prefs.getString("testcode", "");
        username = prefs.getString("name", "");
    }

    /**
     * Steps back one page and rebuilds its adapter. It never rescores, so the stored total of the
     * page being left keeps whatever Next last wrote. On page 0 it only scrolls to the top.
     */
    public void Previous() {
        scroll.scrollTo(0, 0);

        if (position > 0) {
            position = position - 1;
            if (position == 0) {
                // Pages 0 and 1 label the forward button Next; only page 2 labels it Done.
                tvNext.setText("Next");


                JSONObject obj = null;
                try {
                    obj = new JSONObject(loadJSONFromAsset());
                    System.out.println("obj....." + obj);
                    JSONArray m_jArry = obj.getJSONArray("Questions");


                    // Page 0 reuses questmain's first list when already built, so earlier
                    // selections show again.
                    if (questmain != null && questmain.getQuestions() != null && questmain.getQuestions().size() > 0) {

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);
                    } else {

                        ArrayList<Questiondetails> arrayList = new ArrayList<>();

                        for (int i = 0; i < m_jArry.length(); i++) {
                            Questiondetails gets = new Questiondetails();
                            gets.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                            gets.setChoice1(m_jArry.getJSONObject(i).getString("choice1"));
                            gets.setChoice2(m_jArry.getJSONObject(i).getString("choice2"));
                            gets.setMark(m_jArry.getJSONObject(i).getString("mark"));


                            arrayList.add(gets);

                        }

                        questmain.setQuestions(arrayList);

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (position == 1) {
                tvNext.setText("Next");

                JSONObject obj = null;
                try {
                    obj = new JSONObject(loadJSONFromAsset());
                    System.out.println("obj....." + obj);
                    JSONArray m_jArry = obj.getJSONArray("Questions1");
                    System.out.println("m_jArry" + m_jArry);
                    // Page 1 reads the Questions1 array and questmain's second list, with the same
                    // reuse rule as page 0.
                    if (questmain != null && questmain.getQuestions1() != null && questmain.getQuestions1().size() > 0) {

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);
                    } else {
                        ArrayList<Questiondetails> arrayList = new ArrayList<>();

                        for (int i = 0; i < m_jArry.length(); i++) {
                            Questiondetails gets = new Questiondetails();
                            gets.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                            gets.setChoice1(m_jArry.getJSONObject(i).getString("choice1"));
                            gets.setChoice2(m_jArry.getJSONObject(i).getString("choice2"));
                            gets.setMark(m_jArry.getJSONObject(i).getString("mark"));


                            arrayList.add(gets);

                        }

                        questmain.setQuestions1(arrayList);

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (position == 2) {
                tvNext.setText("Done");

                JSONObject obj = null;
                try {
                    obj = new JSONObject(loadJSONFromAsset());
                    System.out.println("obj....." + obj);
                    JSONArray m_jArry = obj.getJSONArray("Questions2");
                    if (questmain != null && questmain.getQuestions2() != null && questmain.getQuestions2().size() > 0) {

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);
                    } else {
                        ArrayList<Questiondetails> arrayList = new ArrayList<>();

                        for (int i = 0; i < m_jArry.length(); i++) {
                            Questiondetails gets = new Questiondetails();
                            gets.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                            gets.setChoice1(m_jArry.getJSONObject(i).getString("choice1"));
                            gets.setChoice2(m_jArry.getJSONObject(i).getString("choice2"));
                            gets.setMark(m_jArry.getJSONObject(i).getString("mark"));


                            arrayList.add(gets);

                        }

                        questmain.setQuestions2(arrayList);

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Scores the current page before any navigation. The stored total is written even when
     * unanswered questions then block the move, so the preference always reflects the latest
     * selections. set1Answered, set2Answered and set3Answered record whether every question on
     * page 0, 1 or 2 has an answer.
     */
    public void Next() {
        // Scrolling to the top first means each page, or the unchanged page after a refused move,
        // is shown from its first question.
        scroll.scrollTo(0, 0);
        // The flags start true, so an empty page, or a null questmain that skips scoring, counts
        // as fully answered.
        boolean set1Answered = true;
        boolean set2Answered = true;
        boolean set3Answered = true;

        if (questmain != null) {
            if (position == 0) {
                int set1 = 0;
                // Adds each question's selected mark and treats a radio value of -1 as no choice;
                // for example selected marks 2, 3, 0 and 2 give a page total of 7.
                for (int i = 0; i < questmain.getQuestions().size(); i++) {
                    System.out.println("mark....." + questmain.getQuestions().get(i).getSelectedMark());
                    set1 = set1 + questmain.getQuestions().get(i).getSelectedMark();
                    if (questmain.getQuestions().get(i).getRadioChecked() == -1) {
                        set1Answered = false;
                    }
                }
                // commit writes synchronously, so the total is stored before a later Done on the
                // last page reads it back.
                prefs.edit().putInt("set1", set1).commit();


            } else if (position == 1){
                int set2 = 0;
                for (int i = 0; i < questmain.getQuestions1().size(); i++) {
                    System.out.println("mark....." + questmain.getQuestions1().get(i).getSelectedMark());
                    set2 = set2 + questmain.getQuestions1().get(i).getSelectedMark();
                    if (questmain.getQuestions1().get(i).getRadioChecked() == -1) {
                        set2Answered = false;
                    }
                }
                prefs.edit().putInt("set2", set2).commit();

            } else if (position == 2){
                int set3 = 0;
                for (int i = 0; i < questmain.getQuestions2().size(); i++) {
                    System.out.println("mark....." + questmain.getQuestions2().get(i).getSelectedMark());
                    set3 = set3 + questmain.getQuestions2().get(i).getSelectedMark();
                    if (questmain.getQuestions2().get(i).getRadioChecked() == -1) {
                        set3Answered = false;
                    }
                }
                prefs.edit().putInt("set3", set3).commit();
            }
        }
        // Pages 0 and 1 advance; on page 2 the branch below submits instead of moving.
        if (position < 2) {
            position = position + 1;
            if (position == 0) {

                JSONObject obj = null;
                try {
                    obj = new JSONObject(loadJSONFromAsset());
                    System.out.println("obj....." + obj);
                    JSONArray m_jArry = obj.getJSONArray("Questions");


                    if (questmain != null && questmain.getQuestions() != null && questmain.getQuestions().size() > 0) {

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);
                    } else {

                        ArrayList<Questiondetails> arrayList = new ArrayList<>();

                        for (int i = 0; i < m_jArry.length(); i++) {
                            Questiondetails gets = new Questiondetails();
                            gets.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                            gets.setChoice1(m_jArry.getJSONObject(i).getString("choice1"));
                            gets.setChoice2(m_jArry.getJSONObject(i).getString("choice2"));
                            gets.setMark(m_jArry.getJSONObject(i).getString("mark"));

                            arrayList.add(gets);

                        }

                        questmain.setQuestions(arrayList);

                        adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                        rvQuestions.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (position == 1) {

                // set1Answered refers to page 0, the page being left, not the page about to be
                // shown.
                if (set1Answered) {


                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(loadJSONFromAsset());
                        System.out.println("obj....." + obj);
                        JSONArray m_jArry = obj.getJSONArray("Questions1");
                        System.out.println("m_jArry" + m_jArry);
                        if (questmain != null && questmain.getQuestions1() != null && questmain.getQuestions1().size() > 0) {

                            adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                            rvQuestions.setAdapter(adapter);
                        } else {
                            ArrayList<Questiondetails> arrayList = new ArrayList<>();

                            for (int i = 0; i < m_jArry.length(); i++) {
                                Questiondetails gets = new Questiondetails();
                                gets.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                                gets.setChoice1(m_jArry.getJSONObject(i).getString("choice1"));
                                gets.setChoice2(m_jArry.getJSONObject(i).getString("choice2"));
                                gets.setMark(m_jArry.getJSONObject(i).getString("mark"));


                                arrayList.add(gets);

                            }

                            questmain.setQuestions1(arrayList);

                            adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                            rvQuestions.setAdapter(adapter);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                  } else {
                    // Lowering position back leaves the current page and its adapter in place, so
                    // nothing is reloaded and the user's selections stay visible.
                    position = position - 1;
                    Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_LONG).show();
                }

            } else if(position == 2){

                // set2Answered covers page 1, the page being left, just as set1Answered does for
                // page 0.
                if (set2Answered) {
                    // The label changes only when the move to the last page succeeds.
                    tvNext.setText("Done");

                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(loadJSONFromAsset());
                        System.out.println("obj....." + obj);
                        JSONArray m_jArry = obj.getJSONArray("Questions2");
                        if (questmain != null && questmain.getQuestions2() != null && questmain.getQuestions2().size() > 0) {

                            adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                            rvQuestions.setAdapter(adapter);
                        } else {
                            ArrayList<Questiondetails> arrayList = new ArrayList<>();

                            for (int i = 0; i < m_jArry.length(); i++) {
                                Questiondetails gets = new Questiondetails();
                                gets.setQuestion(m_jArry.getJSONObject(i).getString("question"));
                                gets.setChoice1(m_jArry.getJSONObject(i).getString("choice1"));
                                gets.setChoice2(m_jArry.getJSONObject(i).getString("choice2"));
                                gets.setMark(m_jArry.getJSONObject(i).getString("mark"));


                                arrayList.add(gets);

                            }

                            questmain.setQuestions2(arrayList);
                            adapter = new DiagnosticQuestionsAdapter(getActivity(), set_array, ans_array1, ans_array2, mark_array, questmain, position);
                            rvQuestions.setAdapter(adapter);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    position = position - 1;
                    Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_LONG).show();
                }

            }

        } else if(position == 2) {

            // Only the last page's completeness is checked here. The set1 and set2 totals come
            // from preferences, written when Next last left those pages, and read as 0 when
            // absent.
            if(set3Answered){

                int set1 = prefs.getInt("set1", 0);
                int set2 = prefs.getInt("set2",0);
                int set3 = prefs.getInt("set3",0);
                boolean set1Passed,set2Passed,set3Passed;

                // A page passes with a total of 7 or more; a total of 6 fails.
                if(set1 >= 7){
                    set1Passed = true;
                }
                else{
                    set1Passed = false;
                }

                if(set2 >= 7){
                    set2Passed = true;
                }
                else{
                    set2Passed = false;
                }

                if(set3 >= 7) {
                    set3Passed = true;
                }
                else{
                    set3Passed = false;
                }

                // each set scoring 7 or more contributes one bit of the submitted result code
                if (set1Passed == false && set2Passed == false && set3Passed == false){
                    sendToServer(0);
                    System.out.println("first");
                }
                else if (set1Passed == false && set2Passed == false && set3Passed == true){
                    sendToServer(1);
                    System.out.println("second");
                }
                else if (set1Passed == false && set2Passed == true && set3Passed == false){
                    sendToServer(2);
                    System.out.println("third");
                }
                else if (set1Passed == false && set2Passed == true && set3Passed == true){
                    sendToServer(3);
                    System.out.println("fourth");
                }
                else if (set1Passed == true && set2Passed == false && set3Passed == false){
                    sendToServer(4);
                    System.out.println("fifth");
                }
                else if (set1Passed == true && set2Passed == false && set3Passed == true){
                    // For example totals 8, 5 and 7 give passed, failed, passed, which selects
                    // code 5 (4 plus 1).
                    sendToServer(5);
                    System.out.println("sixth");
                }
                else if (set1Passed == true && set2Passed == true && set3Passed == false){
                    sendToServer(6);
                    System.out.println("seventh");
                }
                else if (set1Passed == true && set2Passed == true && set3Passed == true){
                    sendToServer(7);
                    System.out.println("eighth");
                }

            }
            else{
                // Position stays at 2, so the last page remains on screen until every question on
                // it is answered.
                Toast.makeText(getActivity(), "Please answer all questions", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Submits code i as a decimal string with the stored test code, user id, name and device id,
     * plus two fixed trailing arguments. With no connection it shows a message only, leaving the
     * stored totals so that pressing Done again retries.
     */
    private void sendToServer(final int i) {
        if (ConnectionUtils.isConnectedToInternet(getActivity())) {
            // The dialog can't be cancelled by the user; both the response and the failure
            // callbacks dismiss it.
            showProgressDialog();
            // enqueue returns at once; Retrofit on Android runs these callbacks on the main
            // thread, so the toasts and preference edits below run on the UI thread.
            apiInterface.submitanswer(testcode,userId,username,i+"",getIMEI(),"1","").enqueue(new Callback<successPojo>() {
                @Override
                public void onResponse(Call<successPojo> call, Response<successPojo> response) {
                    dismissProgressDialog();
                    if(response.isSuccessful()){
                        if(response.body().getStatus()){
                            // Clears the test code and the three totals so a later test starts
                            // from 0; each edit is committed separately.
                            prefs.edit().putString("testcode","").commit();
                            prefs.edit().putInt("set1", 0).commit();
                            prefs.edit().putInt("set2", 0).commit();
                            prefs.edit().putInt("set3", 0).commit();
                            // The fragment may have been detached while the request ran; then
                            // getActivity is null and no message or navigation follows, though the
                            // preferences above are still cleared.
                            if(getActivity() != null){
                                Toast.makeText(getActivity(),"Thank you for taking the test. For results, please click view results",Toast.LENGTH_LONG).show();
                                try {
                                    // Returns to the previous back-stack entry; any exception it
                                    // throws is ignored, and the screen then stays as it is.
                                    getFragmentManager().popBackStackImmediate();
                                }catch(Exception e){}
                            }
                        }else{
                            if(getActivity() != null){
                                // A response whose status is false shows the server's message and
                                // keeps the stored totals for another try.
                                Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }else if(getActivity() != null){
                        // A non-2xx HTTP response shows a generic message, and the stored totals
                        // are left unchanged.
                        Toast.makeText(getActivity(),"There is some problem.Please try again",Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<successPojo> call, Throwable t) {
                    // On network failure the dialog is dismissed and the user told. Stored scores
                    // stay as they are.
                    dismissProgressDialog();
                    if(getActivity() != null){
                        Toast.makeText(getActivity(), "No network. Please connect to internet to upload your points", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "No network. Please connect to internet to upload your points", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Dismisses only a dialog that exists and is showing; any exception, such as one from a
     * detached window, is swallowed.
     */
    private void dismissProgressDialog(){
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }catch(Exception e){}
    }

    /**
     * Builds the dialog once on first use and shows the same instance on every later call;
     * exceptions are swallowed, so a submission proceeds even if the dialog can't appear.
     */
    private void showProgressDialog(){
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }
            pDialog.show();
        }catch(Exception e){}
    }

    /**
     * Produces the device identifier sent with the submission. Without READ_PHONE_STATE it returns
     * an empty string. Otherwise it uses the telephony device id, falling back to the Wi-Fi MAC
     * address and then ANDROID_ID when that id is empty or a lookup throws.
     */
    public String getIMEI() {
        String imei="";
        try {
            TelephonyManager systemService = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without the permission no fallback is tried, so an empty identifier is
                // submitted.
                return imei;
            }
            systemService.getDeviceId();
            imei = systemService.getDeviceId();
            // A null or empty device id falls through to the Wi-Fi MAC, and only an exception from
            // that lookup leads to ANDROID_ID.
            if(imei == null || imei.equals("") || imei.length() == 0){
                try
                {
                    imei = ((WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                }
                catch (Exception e)
                {
                    imei = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        }catch (Exception e){
            try
            {
                e.printStackTrace();
                imei = ((WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                // From Android 6 every device reports this same MAC, so it names no one device.
                if ("02:00:00:00:00:00".equals(imei)) {
                    imei = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                imei = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                // ANDROID_ID is still returned here; the toast only reports that the MAC lookup
                // failed.
                Toast.makeText(getActivity(), "MAC Error", Toast.LENGTH_SHORT).show();
            }
        }
        return imei;
    }
}
