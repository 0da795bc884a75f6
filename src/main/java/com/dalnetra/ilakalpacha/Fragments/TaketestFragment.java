/*
 * A screen with two buttons whose behaviour depends on the "key" argument kept in keyVal. For
 * "quiz", "take test" opens DiagnosticQuestionsFragment. For "imagequiz", it opens a code sheet,
 * whose check (CodeSubmitListener, then CodeCheckCallback) leads to Bottomdialog, and from there
 * to ImageDiagnosticQuestionsFragment. "View result" asks the server for the user's total. For
 * "quiz", the total picks a playlist video that getList plays; otherwise the total is handed to
 * ViewresultFragment. Initialize_Components must run before any click, because it sets the
 * preferences, the API interface, the user id and both stored codes. One shared progress dialog
 * serves every server call.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.MainYoutube;
import com.dalnetra.ilakalpacha.Pojo.TestresultPojo;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.ConnectionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 */
public class TaketestFragment extends Fragment
{
    /**
     * Launches the text quiz when keyVal is "quiz", and the test-code sheet when it is "imagequiz".
     */
    private ImageView txt_taketest;
    private ImageView txt_viewresult;
    /**
     * Created once on first use and reused, so show and dismiss calls from here and from
     * CodeCheckCallback act on the same dialog.
     */
    private ProgressDialog pDialog;
    private SharedPreferences prefs;
    private APIinterface apiInterface;
    /**
     * Read from preferences under "useridval"; it is null if nothing was stored there, and it is
     * sent as is to usertotal.
     */
    private String userId;
    /**
     * Last accepted quiz code, kept in step with the "testcode" preference. CodeSubmitListener
     * compares image-quiz codes against it.
     */
    private String testcode = "";
    /**
     * Stays "" when no arguments are given; then "take test" does nothing and "view result" asks
     * for type "0".
     */
    String keyVal ="";

    private TextView tvTitle;
    private ImageView ivYoutube;
    private TextView tvChannel;
    /**
     * Last accepted image-quiz code, kept in step with the "imagetestcode" preference.
     * CodeSubmitListener compares quiz codes against it.
     */
    private String imagetestcode = "";
    /**
     * Set by getList's response handler and kept between calls, so a total with no matching branch
     * replays the previously chosen video.
     */
    private String videoId = "";

    public TaketestFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_taketest, null);
        ((MainActivity) getActivity()).setBack(true);
        ((MainActivity) getActivity()).bottomVisibility(true);
        ((MainActivity) getActivity()).setTitle("ILAKAL PACHA");
        // Must come before the listeners are set below, because they use the views and state that
        // this call assigns.
        Initialize_Components(rootView);

        if (getArguments() != null)
        {

            keyVal = getArguments().getString("key");

        }

        txt_taketest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (keyVal.equals("quiz"))
                {
                    // This path goes to R.id.fl_container, while the accepted-code path in
                    // CodeCheckCallback replaces R.id.forever.
                    getFragmentManager().beginTransaction().replace(R.id.fl_container, new DiagnosticQuestionsFragment()).addToBackStack("").commit();
                }
                else if (keyVal.equals("imagequiz"))
                {
                    BottomSheetDialog codeSheet = new BottomSheetDialog(getActivity());
                    View sheetView = getActivity().getLayoutInflater().inflate(R.layout.test_code_sheet, null);
                    codeSheet.setContentView(sheetView);
                    // The sheet's submit button receives a listener holding this fragment, the
                    // code field and the sheet, so the later network callback can close the sheet.
                    sheetView.findViewById(R.id.test_btnSubmit).setOnClickListener(new CodeSubmitListener(TaketestFragment.this, (EditText) sheetView.findViewById(R.id.test_etCode), codeSheet));
                    codeSheet.show();
                }

            }
        });

        txt_viewresult.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (keyVal.equals("quiz"))
                {
                    // "1" asks usertotal for the quiz result, and "0" for every other keyVal,
                    // including "".
                    getResult("1");

                }
                else
                {
                    getResult("0");
                }

            }
        });
        return rootView;
    }

   /**
    * Shows a sheet for the child's age in years and months, and opens
    * ImageDiagnosticQuestionsFragment once the values pass the checks; it is called after an
    * image-quiz code is accepted.
    */
   public void Bottomdialog()
    {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.student_age_dialog, null);
        mBottomSheetDialog.setContentView(sheetView);
        final EditText etAge=(EditText)sheetView.findViewById(R.id.etAge);
        final EditText etMonth=(EditText)sheetView.findViewById(R.id.etMonth);
        Button btnStart=(Button)sheetView.findViewById(R.id.btnStart);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {


                // An empty field leaves its value at 0, so a blank month counts as month 0 and
                // passes.
                int age=0;
                int month=0;

                try
                {
                    if (etAge.getText().toString().length()!=0)
                    {
                        age=Integer.parseInt(etAge.getText().toString());

                    }
                    if (etMonth.getText().toString().length()!=0)
                    {

                        // A month that fails to parse also sets age to 100 in the catch below, so
                        // the "valid year and month" toast appears rather than the quiz.
                        month=Integer.parseInt(etMonth.getText().toString());
                    }
                }
                catch (NumberFormatException e)
                {
                    // A number beyond the int range is as out of range as an age of 100.
                    age=100;
                }


                // Example: age "7" and month "" give age 7 and month 0, so the quiz opens. Age "7"
                // with month "14" fails here and falls to the last branch. One of the three
                // branches always runs, because failing this test with non-empty age text means
                // age >= 100 or month >= 12.
                if (etAge.getText().length()!=0&&age<100&&month<12)
                {

                    ImageDiagnosticQuestionsFragment fragment = new ImageDiagnosticQuestionsFragment();
                    Bundle bundle=new Bundle();
                    // The bundle carries the raw field text rather than the parsed ints, so a
                    // blank month is passed as an empty string.
                    bundle.putString("year", etAge.getText().toString());
                    bundle.putString("month", etMonth.getText().toString());
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.fl_container,fragment).addToBackStack("").commit();
                    mBottomSheetDialog.dismiss();


                }
                else  if(etAge.getText().toString().length()==0)
                {
                    Toast.makeText(getActivity(),"Please enter age",Toast.LENGTH_LONG).show();

                }
                else if (age>=100||month>=12)
                {
                    Toast.makeText(getActivity(),"Please enter valid year and month",Toast.LENGTH_LONG).show();
                }


            }
        });
        mBottomSheetDialog.show();
    }



    /**
     * Fetches the user's total for test type str ("1" or "0"). For "quiz" it plays the matching
     * video; otherwise it opens ViewresultFragment with the total as a string.
     */
    private void getResult(String str)
    {
        if (ConnectionUtils.isConnectedToInternet(getActivity()))
        {
            showProgressDialog();
            // apiInterface and userId come from Initialize_Components; the shared progress dialog
            // stays up until one of the two callbacks below runs.
            Call<TestresultPojo> call = apiInterface.usertotal(userId,str);
            call.enqueue(new Callback<TestresultPojo>()
            {
                @Override
                public void onResponse(Call<TestresultPojo> call, Response<TestresultPojo> responses)
                {
                    dismissProgressDialog();
                    if (responses.isSuccessful())
                    {
                        boolean result = responses.body().getStatus();

                        // A false status means the server has no result yet, so the user is told
                        // to take the test first.
                        if (result)
                        {
                            if (getActivity() != null)
                            {
                                // Any exception while handling the result is caught and ignored,
                                // so nothing further is shown.
                                try
                                {
                                    if (keyVal.equals("quiz"))
                                    {
                                        // The total is passed on as a string and selects which
                                        // playlist item getList plays.
                                        getList(responses.body().getTotal());
                                    }
                                    else
                                    {
                                        // The image quiz's total is an IQ score, shown as text.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("result", responses.body().getTotal());
                                        bundle.putString("keyVal", keyVal);
                                        ViewresultFragment fragment = new ViewresultFragment();
                                        fragment.setArguments(bundle);
                                        // The result screen also receives keyVal, so it can tell
                                        // which kind of test the total came from.
                                        getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                                    }
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        else
                        {
                            if (getActivity() != null)
                            {
                                Toast.makeText(getActivity(),"Please take the test to view results", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TestresultPojo> call, Throwable t)
                {
                    // Only closes the dialog; a failed call shows no message.
                    dismissProgressDialog();

                }
            });

        }
        else
        {
            // Offline, no dialog is shown and no request is made.
            Toast.makeText(getActivity(),"No network. Please connect to internet to upload your points", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads a fixed playlist through a Retrofit instance built for this call against
     * googleapis.com. It then opens the item whose index equals the quiz total, in the standalone
     * YouTube player.
     */
    private void getList(final String result)
    {

        // A local dialog, separate from pDialog, so the shared dialog's state is not affected;
        // both callbacks dismiss it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        Retrofit retrofit =new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Call<MainYoutube> call = retrofit.create(APIinterface.class).getYoutubeDetails("snippet","YOUR_YOUTUBE_API_KEY","50","PLZQdaVlzvI5jVX9xM1aldcVt64brhG2e2","UCqLjKNcFoWn0SQ7bW7pVtvl");
        call.enqueue(new Callback<MainYoutube>()
        {

            @Override
            public void onResponse(Call<MainYoutube> call, Response<MainYoutube> response)
            {
                dialog.dismiss();
                if (response.isSuccessful())
                {
                    // Only emptiness is checked; each branch below reads the item at the index
                    // equal to the total, for example total "3" reads get(3), the fourth item.
                    if(response.body().getItems().size()>0)
                    {
                        if (result!=null&&result!="" && result.length()>0)
                        {
                            if (getActivity() != null)
                            {
                                    final String thumbnailUrl;
                                    final String title;
                                    final String channelTitle;
                                    // Totals "0" to "7" each choose one item. For any other total
                                    // no branch runs, and videoId keeps whatever value it already
                                    // had, "" at first.
                                    if (result.equals("0"))
                                    {
                                         thumbnailUrl = response.body().getItems().get(0).getSnippet().getThumbnails().getHigh().getUrl();
                                         title = response.body().getItems().get(0).getSnippet().getTitle();
                                         channelTitle = response.body().getItems().get(0).getSnippet().getChannelTitle();
                                         videoId = response.body().getItems().get(0).getSnippet().getResourceId().getVideoId();
                                    }
                                    else if (result.equals("1"))
                                    {
                                        thumbnailUrl = response.body().getItems().get(1).getSnippet().getThumbnails().getHigh().getUrl();
                                        title = response.body().getItems().get(1).getSnippet().getTitle();
                                        channelTitle = response.body().getItems().get(1).getSnippet().getChannelTitle();
                                        videoId = response.body().getItems().get(1).getSnippet().getResourceId().getVideoId();
                                    }

                                    else if (result.equals("2"))
                                    {
                                        thumbnailUrl = response.body().getItems().get(2).getSnippet().getThumbnails().getHigh().getUrl();
                                        title = response.body().getItems().get(2).getSnippet().getTitle();
                                        channelTitle = response.body().getItems().get(2).getSnippet().getChannelTitle();
                                        videoId = response.body().getItems().get(2).getSnippet().getResourceId().getVideoId();
                                    }

                                    else if (result.equals("3"))
                                    {
                                        thumbnailUrl = response.body().getItems().get(3).getSnippet().getThumbnails().getHigh().getUrl();
                                        title = response.body().getItems().get(3).getSnippet().getTitle();
                                        channelTitle = response.body().getItems().get(3).getSnippet().getChannelTitle();
                                        videoId = response.body().getItems().get(3).getSnippet().getResourceId().getVideoId();
                                    }

                                    else if (result.equals("4"))
                                    {
                                        thumbnailUrl = response.body().getItems().get(4).getSnippet().getThumbnails().getHigh().getUrl();
                                        title = response.body().getItems().get(4).getSnippet().getTitle();
                                        channelTitle = response.body().getItems().get(4).getSnippet().getChannelTitle();
                                        videoId = response.body().getItems().get(4).getSnippet().getResourceId().getVideoId();
                                    }

                                    else if (result.equals("5"))
                                    {
                                        thumbnailUrl = response.body().getItems().get(5).getSnippet().getThumbnails().getHigh().getUrl();
                                        title = response.body().getItems().get(5).getSnippet().getTitle();
                                        channelTitle = response.body().getItems().get(5).getSnippet().getChannelTitle();
                                        videoId = response.body().getItems().get(5).getSnippet().getResourceId().getVideoId();
                                    }

                                else if (result.equals("6"))
                                    {
                                        thumbnailUrl = response.body().getItems().get(6).getSnippet().getThumbnails().getHigh().getUrl();
                                        title = response.body().getItems().get(6).getSnippet().getTitle();
                                        channelTitle = response.body().getItems().get(6).getSnippet().getChannelTitle();
                                        videoId = response.body().getItems().get(6).getSnippet().getResourceId().getVideoId();
                                    }

                                    else if (result.equals("7"))
                                {
                                    thumbnailUrl = response.body().getItems().get(7).getSnippet().getThumbnails().getHigh().getUrl();
                                    title = response.body().getItems().get(7).getSnippet().getTitle();
                                    channelTitle = response.body().getItems().get(7).getSnippet().getChannelTitle();
                                    videoId = response.body().getItems().get(7).getSnippet().getResourceId().getVideoId();
                                }
                                try
                                {
                                    System.out.println("videoId"+videoId);
                                    // createVideoIntent starts at 0 ms with autoplay on and
                                    // lightbox mode off; any exception from building or starting
                                    // the intent is printed and swallowed.
                                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", videoId, 0,true, false);
                                    getActivity().startActivity(intent);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            System.out.println("no datassssssss");
                        }
                    }
                    else
                    {
                        System.out.println("no dataaaaaaa");
                    }
                }
                else
                {
                    System.out.println("no data");
                }
            }

            @Override
            public void onFailure(Call<MainYoutube> call, Throwable t)
            {
                // Unlike getResult, a failed video request does tell the user.
                t.printStackTrace();
                dialog.dismiss();
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), "Unable to load the video", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }





    /**
     * Reads the preferences only here, so codes accepted later reach this fragment only through
     * setTestcode and setImagetestcode.
     */
    private void Initialize_Components(View rootView)
    {
        txt_taketest = (ImageView) rootView.findViewById(R.id.txt_taketest);
        txt_viewresult = (ImageView) rootView.findViewById(R.id.txt_viewresult);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Built once per view and shared with CodeSubmitListener through getApiInterface for the
        // code check.
        apiInterface = APIClient.getClient().create(APIinterface.class);
        userId = prefs.getString("useridval", null);
        testcode = prefs.getString("testcode", "");
        // Both codes default to "", which never matches a typed code, because empty input is
        // rejected before the comparison.
        imagetestcode=prefs.getString("imagetestcode","");
    }

    SharedPreferences getPrefs()
    {
        return prefs;
    }

    APIinterface getApiInterface()
    {
        return apiInterface;
    }

    String getTestcode()
    {
        return testcode;
    }

    void setTestcode(String testcode)
    {
        this.testcode = testcode;
    }

    String getImagetestcode()
    {
        return imagetestcode;
    }

    void setImagetestcode(String imagetestcode)
    {
        this.imagetestcode = imagetestcode;
    }

    /**
     * Dismiss the progress dialog
     */
    void dismissProgressDialog()
    {
        try
        {
            // Checking isShowing avoids dismissing a dialog that is already closed; exceptions,
            // such as a dialog whose window is gone, are ignored.
            if (pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * show progress dialog
     */
    void showProgressDialog()
    {
        try
        {
            // Built lazily and reused afterwards. It is not cancelable, so it stays until
            // dismissProgressDialog is called by a response or failure handler.
            if (pDialog == null)
            {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }
            pDialog.show();
        }
        catch (Exception e)
        {

        }
    }
}
