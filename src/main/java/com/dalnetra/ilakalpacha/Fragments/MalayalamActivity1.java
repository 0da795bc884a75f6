/*
 * A Fragment runs a listen-and-type spelling drill for one Malayalam chapter. The chapter's
 * parallel "text" and "audio" arrays come from a JSON asset, and the chapter index also picks a
 * Realm score row. Keys stay hidden while the intro clip plays, and its completion unlocks them.
 * "New word" advances a word index saved in SharedPreferences and plays that word's audio; key
 * taps append strings to tvType, where a TextWatcher rejects mismatching letters. The check button
 * compares the whole word and sets mus_status, and completionListener reads mus_status and
 * chance_no when each feedback clip ends to choose the next clip, replay or unlock.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.Realm.ChapterPoints;
import com.dalnetra.ilakalpacha.utils.RealmController;
import com.dalnetra.ilakalpacha.utils.Typewriter;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener for every key and button, so onClick's switch is the
 * single place where a view id becomes an action.
 */
public class MalayalamActivity1 extends Fragment implements View.OnClickListener {

    /**
     * Taken from RealmController in onCreateView and used only to write the score row in
     * _funCheckword.
     */
    private Realm realm;

    /**
     * Row matched on syllabus "malayalam", this chapter index and "activity1"; its activityPoint
     * is shown in tvPoint and goes up by one per correct word.
     */
    private ChapterPoints chapterPoint;

    /**
     * wordposition indexes the chapter's "text" and "audio" arrays and is -1 until the first word
     * is picked. Star_Score counts correct words in this fragment instance only and is what
     * MainActivity.setTotalPoint receives.
     */
    private int wordposition=-1, Star_Score=0;
    private Vibrator vibe;
    /**
     * mp plays the word being spelled and has no completion listener; my_mediaPlayer plays the
     * intro and feedback clips, and its completions drive completionListener.
     */
    private MediaPlayer mp,my_mediaPlayer;
    /**
     * Set by onPause when my_mediaPlayer was playing, and cleared by onResume once it restarts the
     * clip.
     */
    private boolean clipPaused;
    /**
     * chapterObj is the element of "activity1_mal_chapters" at index position, holding the
     * parallel "text" and "audio" arrays.
     */
    private JSONObject maindataObj,chapterObj;
    /**
     * newWordtext is the target word; it stays null until _funNewword runs, and both the check
     * button and the TextWatcher test for that.
     */
    private String newWordtext, newwordaudio;

    private boolean comm_1;

    private TextView tvPoint;

    /**
     * On-screen keys; onClick maps each one's view id to a fixed string that is appended to
     * tvType.
     */
    private ImageView btnCheck,ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix,
            ivSeven, ivEight, ivNine, ivTen, ivElevan, ivTwelve, ivThirteen, ivFourteen,
            ivFifteen, ivSixteen, ivSeventeen, ivEighteen, ivNinteen, ivTwenty,
            ivTwentyOne, ivTwentyTwo, ivTwentyThree, iv24, iv25, iv26, iv27, iv28,
            iv29, iv30, iv31, iv32, iv33, iv34, iv35, iv36, iv37, iv38, iv39, iv40,
    iv41,iv42,iv43,iv44,iv48,iv49, iv45,iv46,iv47,iv61,iv50,iv51,iv52,iv53,iv54,iv55,iv56,iv57,iv58,iv59,iv60,iv62,iv63,iv64,iv65,iv66,iv67,
    iv68,iv69,iv70,iv71,iv72,iv73,iv74,iv75,iv76,iv77,iv78,iv79,iv80,iv81,iv82
            ,iv83,iv84,iv85,iv86,iv87,iv88,iv89,iv90,iv91,iv92,iv93,iv94,iv95;

    /**
     * Deletes one character from the end of tvType.
     */
    private ImageView ivRemove;
    private TextView btnReply;
    private TextView btnNewword;

    /**
     * gifView shows during the intro, looser1 and correction1 clips, gifView2 on a correct answer
     * and gifView6 on a wrong one; the remaining three only receive an image here.
     */
    private GifView gifView,gifView2,gifView3,gifView4,gifView5,gifView6;

    /**
     * Holds the short click sound played on every key press; button_sound is the id returned by
     * load.
     */
    private SoundPool soundPool;
    private int button_sound;
    private Random random;
    private Typewriter tvType;
    private SharedPreferences prefs;

    /**
     * Folder on external storage holding this chapter's word audio files; _funNewword and
     * _funReply rebuild the same path inline, so all three must change together.
     */
    private String workingPath;

    /**
     * chance_no counts attempts left for the current word: 3 after a new word or a replay, minus
     * one per wrong check. mus_status names the clip my_mediaPlayer is playing (0 intro, 2 win, 3
     * wrong, 4 looser1, 5 correction1, 6 the new_word clip after spelling) and selects
     * completionListener's branch.
     */
    private int gif_no, chance_no, mus_status;
    private boolean firstoneCompleted, secondoneCompleted, thirdonecompleted;

    /**
     * Chapter index from the "chapter" argument, 0 without arguments; it selects the JSON chapter,
     * the Realm row, the intro clip and where word audio comes from.
     */
    private int position;
    /**
     * Container of the key area; enableKeys hides it with GONE, so no key can be tapped while it
     * is hidden.
     */
    private NestedScrollView scrollContainer;
    private LinearLayout llTopview;

    /**
     * Order matters here: the chapter JSON is read first, then views and the intro clip are set
     * up, then listeners are attached, then the Realm row is fetched and the watcher installed.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_malayalam_activity1, null);


        ((MainActivity) getActivity()).viewTopview();
        ((MainActivity) getActivity()).viewVolumeview();
        ((MainActivity) getActivity()).bottomVisibility(false);
        ((MainActivity) getActivity()).setTitle("IMMEDIATE RESPONSE");

        // External storage root plus "/Ilakalpach/malayalam"; only chapters other than 0 read word
        // audio from here.
        workingPath = Environment.getExternalStorageDirectory() + "/Ilakalpach/" + "malayalam";

        // Without arguments position keeps its default 0, so the first chapter is loaded.
        if (getArguments() != null) {
            position = getArguments().getInt("chapter");
        }

        // If parsing fails with a JSONException the trace is printed and chapterObj stays null.
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            System.out.println("obj....." + obj);
            JSONArray m_jArry = obj.getJSONArray("activity1_mal_chapters");
            // position is used directly as the array index; an index past the end throws
            // JSONException inside JSONArray and lands in the catch below.
            chapterObj = m_jArry.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Initialize_Components must come first: it fills the view fields that Setup_Listeners
        // dereferences, and it starts the intro clip.
        Initialize_Components(view);
        Setup_Listeners();

        //Realm
        realm = RealmController.with(this).getRealm();

        // Chained equalTo filters narrow to one row; findFirst returns the first match, or null
        // when none exists.
        chapterPoint=realm.where(ChapterPoints.class).equalTo("syllabus","malayalam").equalTo("chapterPos",position).equalTo("activityName","activity1").findFirst();

        // Concatenating with "" turns the int point count into text for the label.
        tvPoint.setText(""+chapterPoint.getActivityPoint());


        // Each change to tvType is checked against newWordtext prefix by prefix, so a wrong letter
        // is caught the moment it appears rather than at the check button.
        tvType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // A key press appends, so start is the old length and count is the key's string
            // length. A clear via setText("") leaves length 0 and is skipped.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed letter that differs from the expected word shows the error dialog and is removed
                if (s!=null && s!=""){
                    // The length bound keeps start plus count inside newWordtext, so regionMatches
                    // compares real characters; text already longer than the target is not checked
                    // here.
                    if (s.length()>0 && newWordtext!=null && s.length()<=newWordtext.length()){
                        // All the characters the change put in are compared, so a two-character key
                        // is judged whole; a removal re-checks the text left.
                        if (!newWordtext.regionMatches(start, s.toString(), start, count)){
                            // The 100 ms delay posts the dialog and removal after this callback
                            // returns, so tvType's text is not changed from inside its own
                            // watcher.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomDialog();
                                    _funRemovelastletter();
                                }
                            },100);

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;


    }

    /**
     * Returns the whole asset decoded as UTF-8, or null after printing the trace if opening or
     * reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("malayalamactivity1.json");
            // available() is taken as the full size, and a single read fills the buffer.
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
     * Every key, the remove button, check, replay and new word all route to this fragment's
     * onClick; a view found in Initialize_Components but missed here would never react.
     */
    private void Setup_Listeners() {
        ivFirst.setOnClickListener(this);
        ivSecond.setOnClickListener(this);
        ivThird.setOnClickListener(this);
        ivFour.setOnClickListener(this);
        ivFive.setOnClickListener(this);
        ivSix.setOnClickListener(this);
        ivSeven.setOnClickListener(this);
        ivEight.setOnClickListener(this);
        ivNine.setOnClickListener(this);
        ivTen.setOnClickListener(this);
        ivElevan.setOnClickListener(this);
        ivTwelve.setOnClickListener(this);
        ivThirteen.setOnClickListener(this);
        ivFourteen.setOnClickListener(this);
        ivFifteen.setOnClickListener(this);
        ivSixteen.setOnClickListener(this);
        ivSeventeen.setOnClickListener(this);
        ivEighteen.setOnClickListener(this);
        ivNinteen.setOnClickListener(this);
        ivTwenty.setOnClickListener(this);
        ivTwentyOne.setOnClickListener(this);
        ivTwentyTwo.setOnClickListener(this);
        ivTwentyThree.setOnClickListener(this);
        iv24.setOnClickListener(this);
        iv25.setOnClickListener(this);
        iv26.setOnClickListener(this);
        iv27.setOnClickListener(this);
        iv28.setOnClickListener(this);
        iv29.setOnClickListener(this);
        iv30.setOnClickListener(this);
        iv31.setOnClickListener(this);
        iv32.setOnClickListener(this);
        iv33.setOnClickListener(this);
        iv34.setOnClickListener(this);
        iv35.setOnClickListener(this);
        iv36.setOnClickListener(this);
        iv37.setOnClickListener(this);
        iv38.setOnClickListener(this);
        iv39.setOnClickListener(this);
        iv40.setOnClickListener(this);
        iv41.setOnClickListener(this);
        iv42.setOnClickListener(this);
        iv43.setOnClickListener(this);
        iv44.setOnClickListener(this);
        iv45.setOnClickListener(this);
        iv46.setOnClickListener(this);
        iv47.setOnClickListener(this);
        iv48.setOnClickListener(this);
        iv49.setOnClickListener(this);
        iv50.setOnClickListener(this);
        iv51.setOnClickListener(this);
        iv52.setOnClickListener(this);
        iv53.setOnClickListener(this);
        iv54.setOnClickListener(this);
        iv55.setOnClickListener(this);
        iv56.setOnClickListener(this);
        iv57.setOnClickListener(this);
        iv58.setOnClickListener(this);
        iv59.setOnClickListener(this);
        iv60.setOnClickListener(this);
        iv61.setOnClickListener(this);
        iv62.setOnClickListener(this);
        iv63.setOnClickListener(this);
        iv64.setOnClickListener(this);
        iv65.setOnClickListener(this);
        iv66.setOnClickListener(this);
        iv67.setOnClickListener(this);
        iv68.setOnClickListener(this);
        iv69.setOnClickListener(this);
        iv70.setOnClickListener(this);
        iv71.setOnClickListener(this);
        iv72.setOnClickListener(this);
        iv73.setOnClickListener(this);
        iv74.setOnClickListener(this);
        iv75.setOnClickListener(this);
        iv76.setOnClickListener(this);
        iv77.setOnClickListener(this);
        iv78.setOnClickListener(this);
        iv79.setOnClickListener(this);
        iv80.setOnClickListener(this);
        iv81.setOnClickListener(this);
        iv82.setOnClickListener(this);
        iv83.setOnClickListener(this);
        iv84.setOnClickListener(this);
        iv85.setOnClickListener(this);
        iv86.setOnClickListener(this);
        iv87.setOnClickListener(this);
        iv88.setOnClickListener(this);
        iv89.setOnClickListener(this);
        iv90.setOnClickListener(this);
        iv91.setOnClickListener(this);
        iv92.setOnClickListener(this);
        iv93.setOnClickListener(this);
        iv94.setOnClickListener(this);
        iv95.setOnClickListener(this);
        ivRemove.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        btnNewword.setOnClickListener(this);
    }

    /**
     * Besides finding views, this loads fonts and the click sound, starts the intro clip, and
     * leaves keys disabled until that clip completes.
     */
    private void Initialize_Components(View view) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        scrollContainer=(NestedScrollView)view.findViewById(R.id.scrollContainer);

        llTopview=(LinearLayout)view.findViewById(R.id.llTopview);
        // The top bar takes this activity's own colour.
        llTopview.setBackgroundColor(getResources().getColor(R.color.activity1Color));

        tvPoint=(TextView)view.findViewById(R.id.tvPoint);

        ivFirst = (ImageView) view.findViewById(R.id.ivOne);
        ivSecond = (ImageView) view.findViewById(R.id.ivTwo);
        ivThird = (ImageView) view.findViewById(R.id.ivThree);
        ivFour = (ImageView) view.findViewById(R.id.ivFour);
        ivFive = (ImageView) view.findViewById(R.id.ivFive);
        ivSix = (ImageView) view.findViewById(R.id.ivSix);
        ivSeven = (ImageView) view.findViewById(R.id.ivSeven);
        ivEight = (ImageView) view.findViewById(R.id.ivEight);
        ivNine = (ImageView) view.findViewById(R.id.ivNine);
        ivTen = (ImageView) view.findViewById(R.id.ivTen);
        ivElevan = (ImageView) view.findViewById(R.id.ivElevan);
        ivTwelve = (ImageView) view.findViewById(R.id.ivTwelve);
        ivThirteen = (ImageView) view.findViewById(R.id.ivThirteen);
        ivFourteen = (ImageView) view.findViewById(R.id.ivFourteen);
        ivFifteen = (ImageView) view.findViewById(R.id.ivFifteen);
        ivSixteen = (ImageView) view.findViewById(R.id.ivSixteen);
        ivSeventeen = (ImageView) view.findViewById(R.id.ivSeventeen);
        ivEighteen = (ImageView) view.findViewById(R.id.ivEighteen);
        ivNinteen = (ImageView) view.findViewById(R.id.ivNinteen);
        ivTwenty = (ImageView) view.findViewById(R.id.ivTwenty);
        ivTwentyOne = (ImageView) view.findViewById(R.id.ivTwentyOne);
        ivTwentyTwo = (ImageView) view.findViewById(R.id.ivTwentyTwo);
        ivTwentyThree = (ImageView) view.findViewById(R.id.ivTwentyThree);
        iv24 = (ImageView) view.findViewById(R.id.iv24);
        iv25 = (ImageView) view.findViewById(R.id.iv25);
        iv26 = (ImageView) view.findViewById(R.id.iv26);
        iv27 = (ImageView) view.findViewById(R.id.iv27);
        iv28 = (ImageView) view.findViewById(R.id.iv28);
        iv29 = (ImageView) view.findViewById(R.id.iv29);
        iv30 = (ImageView) view.findViewById(R.id.iv30);
        iv31 = (ImageView) view.findViewById(R.id.iv31);
        iv32 = (ImageView) view.findViewById(R.id.iv32);
        iv33 = (ImageView) view.findViewById(R.id.iv33);
        iv34 = (ImageView) view.findViewById(R.id.iv34);
        iv35 = (ImageView) view.findViewById(R.id.iv35);
        iv36 = (ImageView) view.findViewById(R.id.iv36);
        iv37 = (ImageView) view.findViewById(R.id.iv37);
        iv38 = (ImageView) view.findViewById(R.id.iv38);
        iv39 = (ImageView) view.findViewById(R.id.iv39);
        iv40 = (ImageView) view.findViewById(R.id.iv40);
        iv41 = (ImageView) view.findViewById(R.id.iv41);
        iv42 = (ImageView) view.findViewById(R.id.iv42);
        iv43 = (ImageView) view.findViewById(R.id.iv43);
        iv44 = (ImageView) view.findViewById(R.id.iv44);
        iv45 = (ImageView) view.findViewById(R.id.iv45);
        iv46 = (ImageView) view.findViewById(R.id.iv46);
        iv47 = (ImageView) view.findViewById(R.id.iv47);
        iv48 = (ImageView) view.findViewById(R.id.iv48);
        iv49 = (ImageView) view.findViewById(R.id.iv49);
        iv50 = (ImageView) view.findViewById(R.id.iv50);
        iv51 = (ImageView) view.findViewById(R.id.iv51);
        iv52 = (ImageView) view.findViewById(R.id.iv52);
        iv53 = (ImageView) view.findViewById(R.id.iv53);
        iv54 = (ImageView) view.findViewById(R.id.iv54);
        iv55 = (ImageView) view.findViewById(R.id.iv55);
        iv56 = (ImageView) view.findViewById(R.id.iv56);
        iv57 = (ImageView) view.findViewById(R.id.iv57);
        iv58 = (ImageView) view.findViewById(R.id.iv58);
        iv59 = (ImageView) view.findViewById(R.id.iv59);
        iv60 = (ImageView) view.findViewById(R.id.iv60);
        iv61 = (ImageView) view.findViewById(R.id.iv61);
        iv62 = (ImageView) view.findViewById(R.id.iv62);
        iv63 = (ImageView) view.findViewById(R.id.iv63);
        iv64 = (ImageView) view.findViewById(R.id.iv64);
        iv65 = (ImageView) view.findViewById(R.id.iv65);
        iv66 = (ImageView) view.findViewById(R.id.iv66);
        iv67 = (ImageView) view.findViewById(R.id.iv67);
        iv68 = (ImageView) view.findViewById(R.id.iv68);
        iv69 = (ImageView) view.findViewById(R.id.iv69);
        iv70 = (ImageView) view.findViewById(R.id.iv70);
        iv71 = (ImageView) view.findViewById(R.id.iv71);
        iv72 = (ImageView) view.findViewById(R.id.iv72);
        iv73 = (ImageView) view.findViewById(R.id.iv73);
        iv74 = (ImageView) view.findViewById(R.id.iv74);
        iv75 = (ImageView) view.findViewById(R.id.iv75);
        iv76 = (ImageView) view.findViewById(R.id.iv76);
        iv77 = (ImageView) view.findViewById(R.id.iv77);
        iv78 = (ImageView) view.findViewById(R.id.iv78);
        iv79 = (ImageView) view.findViewById(R.id.iv79);
        iv80 = (ImageView) view.findViewById(R.id.iv80);
        iv81 = (ImageView) view.findViewById(R.id.iv81);
        iv82 = (ImageView) view.findViewById(R.id.iv82);
        iv83 = (ImageView) view.findViewById(R.id.iv83);
        iv84 = (ImageView) view.findViewById(R.id.iv84);
        iv85 = (ImageView) view.findViewById(R.id.iv85);
        iv86 = (ImageView) view.findViewById(R.id.iv86);
        iv87 = (ImageView) view.findViewById(R.id.iv87);
        iv88 = (ImageView) view.findViewById(R.id.iv88);
        iv89 = (ImageView) view.findViewById(R.id.iv89);
        iv90 = (ImageView) view.findViewById(R.id.iv90);
        iv91 = (ImageView) view.findViewById(R.id.iv91);
        iv92 = (ImageView) view.findViewById(R.id.iv92);
        iv93 = (ImageView) view.findViewById(R.id.iv93);
        iv94 = (ImageView) view.findViewById(R.id.iv94);
        iv95 = (ImageView) view.findViewById(R.id.iv95);
        //Remove
        ivRemove = (ImageView) view.findViewById(R.id.ivRemove);

        btnCheck = (ImageView) view.findViewById(R.id.btnCheck);

        btnReply = (TextView) view.findViewById(R.id.btnReply);
        btnNewword = (TextView) view.findViewById(R.id.btnNewword);

        gifView = (GifView) view.findViewById(R.id.gif_view);
        gifView2 = (GifView) view.findViewById(R.id.gif_view2);
        gifView3 = (GifView) view.findViewById(R.id.gif_view3);
        gifView4 = (GifView) view.findViewById(R.id.gif_view4);
        gifView5 = (GifView) view.findViewById(R.id.gif_view5);
        gifView6 = (GifView) view.findViewById(R.id.gif_view6);

        gifView.setImageResource(R.raw.logo);
        gifView2.setImageResource(R.raw.win_img1);
        gifView3.setImageResource(R.raw.win_img2);
        gifView4.setImageResource(R.raw.win_img3);
        gifView5.setImageResource(R.raw.win_img4);
        gifView6.setImageResource(R.raw.wrong_img1);

        tvType = (Typewriter) view.findViewById(R.id.tvType);
        // tvType draws every string appended by onClick in this font asset, and newWordtext from
        // the JSON is compared with that text character by character, so keys and word list must
        // use the same encoding.
        Typeface text = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mal_font2.TTF");
        tvType.setTypeface(text);

        // A second font asset for the two text buttons and the point label.
        Typeface new_word = Typeface.createFromAsset(getActivity().getAssets(), "fonts/aardc.ttf");
        btnNewword.setTypeface(new_word);
        btnReply.setTypeface(new_word);

        tvPoint.setTypeface(new_word);

        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Up to 5 simultaneous streams on the music stream; load is asynchronous, and a play
        // issued before loading finishes produces no sound.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);

        // Chapter index 1 has its own intro clip and every other chapter uses intro1; both
        // complete with mus_status still at its default 0, which unlocks the keys.
        if(position==1){
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.audio_1_chpter);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }
        else {
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }

        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);

        // Picks the win image and audio pair and the wrong image in _funCheckword.
        random = new Random();

        // Keys stay hidden and the three buttons disabled until the intro clip's completion calls
        // enableKeys(true).
        enableKeys(false);
    }

    /**
     * Maps a view id to an action: key ids append their fixed string, the rest call remove,
     * replay, check or new word.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivOne:

                _funSetmalayalmletter("D");

                break;
            case R.id.ivTwo:

                _funSetmalayalmletter("E");

                break;
            case R.id.ivThree:

                _funSetmalayalmletter("d");

                break;
            case R.id.ivFour:

                _funSetmalayalmletter("e");

                break;
            case R.id.ivFive:

                _funSetmalayalmletter("s");

                break;
            case R.id.ivSix:

                _funSetmalayalmletter("ù");

                break;
            case R.id.ivSeven:

                _funSetmalayalmletter("F");

                break;
            case R.id.ivEight:

                _funSetmalayalmletter("G");

                break;
            case R.id.ivNine:

                _funSetmalayalmletter("f");

                break;
            case R.id.ivTen:

                _funSetmalayalmletter("r");

                break;
            case R.id.ivElevan:

                _funSetmalayalmletter("g");

                break;
            case R.id.ivTwelve:

                _funSetmalayalmletter("X");

                break;
            case R.id.ivThirteen:

                _funSetmalayalmletter("ï");

                break;
            case R.id.ivFourteen:

                _funSetmalayalmletter("S");

                break;
            case R.id.ivFifteen:

                _funSetmalayalmletter("t");

                break;
            case R.id.ivSixteen:

                _funSetmalayalmletter("a");

                break;
            case R.id.ivSeventeen:

                _funSetmalayalmletter("ô");

                break;
            case R.id.ivEighteen:

                _funSetmalayalmletter("õ");

                break;
            case R.id.ivNinteen:

                _funSetmalayalmletter("A");

                break;
            case R.id.ivTwenty:

                _funSetmalayalmletter("Z");

                break;
            case R.id.ivTwentyOne:

                _funSetmalayalmletter("V");

                break;
            case R.id.ivTwentyTwo:

                _funSetmalayalmletter("â");

                break;
            case R.id.ivTwentyThree:

                _funSetmalayalmletter("x");

                break;
            case R.id.iv24:

                _funSetmalayalmletter("k");

                break;
            case R.id.iv25:

                _funSetmalayalmletter("K");

                break;
            case R.id.iv26:

                _funSetmalayalmletter("i");

                break;
            case R.id.iv27:

                _funSetmalayalmletter("I");

                break;
            case R.id.iv28:

                _funSetmalayalmletter("U");

                break;
            case R.id.iv29:

                _funSetmalayalmletter("ò");

                break;
            case R.id.iv30:

                _funSetmalayalmletter("ñ");

                break;
            case R.id.iv31:

                _funSetmalayalmletter("p");

                break;
            case R.id.iv32:

                _funSetmalayalmletter("P");

                break;
            case R.id.iv33:

                _funSetmalayalmletter("Â");

                break;
            case R.id.iv34:

                _funSetmalayalmletter("ë");

                break;
            case R.id.iv35:

                _funSetmalayalmletter("æ");

                break;
            case R.id.iv36:

                _funSetmalayalmletter("ø");

                break;
            case R.id.iv37:

                _funSetmalayalmletter("ü");

                break;
            case R.id.iv38:

                _funSetmalayalmletter("C");

                break;
            case R.id.iv39:

                _funSetmalayalmletter("l");

                break;
            case R.id.iv40:

                _funSetmalayalmletter("L");

                break;
            case R.id.iv41:

                _funSetmalayalmletter("o");

                break;
            case R.id.iv42:

                _funSetmalayalmletter("O");

                break;
            case R.id.iv43:

                _funSetmalayalmletter("v");

                break;
            case R.id.iv44:

                _funSetmalayalmletter("h");

                break;
            case R.id.iv45:

                _funSetmalayalmletter("H");

                break;
            case R.id.iv46:

                _funSetmalayalmletter("y");

                break;
            case R.id.iv47:

                _funSetmalayalmletter("Y");

                break;
            case R.id.iv48:

                _funSetmalayalmletter("c");

                break;
            case R.id.iv49:

                _funSetmalayalmletter("ã");

                break;
            case R.id.iv50:

                _funSetmalayalmletter("j");

                break;
            case R.id.iv51:

                _funSetmalayalmletter("n");

                break;
            case R.id.iv52:

                _funSetmalayalmletter("b");

                break;
            case R.id.iv53:

                _funSetmalayalmletter("M");

                break;
            case R.id.iv54:

                _funSetmalayalmletter("ó");

                break;
            case R.id.iv55:

                _funSetmalayalmletter("m");

                break;
            case R.id.iv56:

                _funSetmalayalmletter("u");

                break;
            case R.id.iv57:

                _funSetmalayalmletter("ä");

                break;
            case R.id.iv58:

                _funSetmalayalmletter("B");

                break;
            case R.id.iv59:

                _funSetmalayalmletter("J");

                break;
            case R.id.iv60:

                _funSetmalayalmletter("T");

                break;
            // This key appends two characters in one call, so the watcher compares both at once; a
            // single remove press deletes only the last of the two.
            case R.id.iv61:
                _funSetmalayalmletter("i®");

                break;
            case R.id.iv62:
                _funSetmalayalmletter("~");

                break;
            case R.id.iv63:
                _funSetmalayalmletter("òª");

                break;
            case R.id.iv64:
                _funSetmalayalmletter("Ã");

                break;
            case R.id.iv65:
                _funSetmalayalmletter("å");

                break;
            case R.id.iv66:
                _funSetmalayalmletter("ö");

                break;
            case R.id.iv67:
                _funSetmalayalmletter("CÛ");

                break;
            case R.id.iv68:
                _funSetmalayalmletter("è");

                break;
            case R.id.iv69:
                _funSetmalayalmletter("Ñ");

                break;
            case R.id.iv70:

                _funSetmalayalmletter("ÿ");

                break;
            case R.id.iv71:

                _funSetmalayalmletter("h¥");

                break;
            case R.id.iv72:

                _funSetmalayalmletter("î");

                break;
            case R.id.iv73:

                _funSetmalayalmletter("ì");

                break;
            case R.id.iv74:

                _funSetmalayalmletter("á");

                break;
            case R.id.iv75:

                _funSetmalayalmletter("é");

                break;
            case R.id.iv76:

                _funSetmalayalmletter("ç");

                break;
            case R.id.iv77:

                _funSetmalayalmletter("Ì");

                break;
            case R.id.iv78:

                _funSetmalayalmletter("Ö");

                break;
            case R.id.iv79:

                _funSetmalayalmletter("bª");

                break;
            case R.id.iv80:

                _funSetmalayalmletter("m¢");

                break;
            case R.id.iv81:

                _funSetmalayalmletter("ú");

                break;
            case R.id.iv82:

                _funSetmalayalmletter("»");

                break;
            case R.id.iv83:

                _funSetmalayalmletter("R");

                break;
            case R.id.iv84:

                _funSetmalayalmletter("ê");

                break;
            case R.id.iv85:

                _funSetmalayalmletter("Î");

                break;
            case R.id.iv86:

                _funSetmalayalmletter("í");

                break;
            case R.id.iv87:

                _funSetmalayalmletter("|");

                break;
            case R.id.iv88:

                _funSetmalayalmletter("À");

                break;
            case R.id.iv89:

                _funSetmalayalmletter("Æ");

                break;
            case R.id.iv90:

                _funSetmalayalmletter("zÜ");

                break;
            case R.id.iv91:

                _funSetmalayalmletter("z");

                break;
            case R.id.iv92:

                _funSetmalayalmletter("Q");

                break;
            case R.id.iv93:

                _funSetmalayalmletter("W");

                break;
            case R.id.iv94:

                _funSetmalayalmletter("q");

                break;
            case R.id.iv95:

                _funSetmalayalmletter("w");

                break;
            case R.id.ivRemove:

                _funRemovelastletter();

                break;
            case R.id.btnReply:

                _funReply();

                break;
            // Checking needs both a picked word and some typed text; otherwise a toast asks for
            // the missing one and nothing else changes.
            case R.id.btnCheck:

                if (newWordtext!=null){
                    if (tvType.getText().toString().length()==0){
                        Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();
                    }else{
                        _funCheckword();
                    }
                }else{
                    Toast.makeText(getActivity(), "Please select new word", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btnNewword:

                _funNewword();

                break;

            default:
                break;
        }

    }

    /**
     * Compares the typed text with newWordtext as a whole, then plays a win or wrong clip. It
     * stores the score on success or uses up one chance on failure, and leaves the next step to
     * completionListener.
     */
    private void _funCheckword() {
        String im_wrd = tvType.getText().toString();

        int gif_no = random.nextInt(4);
        // The clip player is released before it is replaced by the feedback clip.
        if (my_mediaPlayer!=null){
            my_mediaPlayer.release();
        }
        // Exact String equality, so the typed character codes must match the JSON word one for
        // one.
        if (newWordtext.equals(im_wrd)) {
            mus_status = 2;
            Star_Score++;
            Random randomGenerator = new Random();
            // nextInt(13) + 1 gives 1 to 13; for example 7 yields resource names "win7" and
            // "win7_audio", looked up by name in res/raw at run time, so each of the 13 pairs must
            // exist.
            int randomNumber = randomGenerator.nextInt(13) + 1;

            String imageDynamic;
            String audioDynamic;

            imageDynamic = "win" + randomNumber;
            audioDynamic = "win" + randomNumber + "_audio";

            gifView2.setVisibility(View.VISIBLE);
            gifView2.setImageResource(getResources().getIdentifier(imageDynamic, "raw", getActivity().getPackageName()));

            try {
                // Any exception from creating or starting the clip is swallowed; the completion
                // listener is attached only if creation succeeds.
                my_mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(audioDynamic, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception e) {
            }

            // The increment is written inside a Realm write transaction; any transaction already
            // open is committed first because Realm does not allow nested beginTransaction calls.
            if (chapterPoint!=null){
                int activityPoint=chapterPoint.getActivityPoint();
                int newPoint=activityPoint+1;
                if (realm.isInTransaction()){
                    realm.commitTransaction();
                }

                realm.beginTransaction();
                chapterPoint.setActivityPoint(newPoint);
                // The user id comes from "userid_both", falling back to "userid_mal" when that is
                // empty, and is stored on the row with the new point.
                String temp = prefs.getString("userid_both", "");
                if (temp==null || temp==""|| temp.length()==0){
                    temp=prefs.getString("userid_mal", "");
                }

                chapterPoint.setSyllabusId(temp);
                realm.commitTransaction();
            }


            tvPoint.setText(""+chapterPoint.getActivityPoint());

            ((MainActivity) getActivity()).setTotalPoint(Star_Score);

            // Keys stay locked until the win clip completes; the mus_status 2 branch then unlocks
            // them and loads the next word.
            enableKeys(false);
        } else {
            // Clearing the text gives the watcher a zero-length string, which it skips.
            tvType.setText("");
            mus_status = 3;

            // Example with a fresh word (chance_no 3): first wrong check leaves 2, second 1, third
            // 0, and completionListener picks a different follow-up for each.
            chance_no--;

            if (my_mediaPlayer != null) {

                my_mediaPlayer.release();

            }

            try {
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.wrong_ans);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();

            } catch (Exception e) {
            }

            gifView6.setVisibility(View.VISIBLE);
            // nextInt(4) + 1 gives 1 to 4, so one of "wrong_img1" to "wrong_img4" is looked up by
            // name in res/raw.
            int ran = new Random().nextInt(4) + 1;
            String s = "wrong_img" + ran;
            gifView6.setImageResource(getResources().getIdentifier(s, "raw", getActivity().getPackageName()));

            // Each branch only locks the keys; unlocking, replaying or spelling the word happens
            // in completionListener once the wrong clip ends.
            if (chance_no < 1) {

                enableKeys(false);

            } else if (chance_no == 1) {

                enableKeys(false);

            } else {
                enableKeys(false);
            }
        }
    }

    /**
     * Spells the answer after the attempts run out: tvType animates newWordtext, and once the
     * animation should be over the new_word clip plays with mus_status 6, whose completion clears
     * the text and unlocks the keys.
     */
    public void disp_Str(){

        System.out.println("textttttttttt"+newWordtext);
        tvType.setText("");
        // The total delay below assumes this delay is one second per character.
        tvType.setCharacterDelay(1000);
        tvType.animateText(newWordtext);
        mus_status=6;
        if (my_mediaPlayer!=null){
            my_mediaPlayer.release();
        }

        Integer length = newWordtext.length();
        // Example: a 4-character word gives 1000 * 4 + 1000 = 5000 ms, so the clip starts one
        // second after the last character is expected to appear.
        Integer totalDelayTime =(1000*length)+1000;

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.new_word);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();
                } catch (Exception e) {
                }
            }
        }, totalDelayTime);

        comm_1=true;
    }

    /**
     * Toggles the three buttons and shows or hides the key area together, so typing, checking,
     * replaying and picking a word are locked and unlocked as one.
     */
    private void enableKeys(boolean enable) {

        btnNewword.setEnabled(enable);
        btnReply.setEnabled(enable);
        btnCheck.setEnabled(enable);

        if(enable){
            scrollContainer.setVisibility(View.VISIBLE);
        } else {
            scrollContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Advances to the next word, saves its index, resets chances to 3 and plays the word's audio
     * through mp.
     */
    private void _funNewword() {

        tvType.setText("");

        // The saved index outlives this fragment; the key "malactivity1" is the same for every
        // chapter, so opening another chapter continues from the saved number.
        wordposition  = prefs.getInt("malactivity1", -1);

        try {
            JSONArray audio_w = chapterObj.getJSONArray("audio");
            JSONArray text_w = chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            chance_no = 3;

            // Wraps to 0 when the index is at or past the last entry; for example with 8 words,
            // index 7 becomes 0, and -1 becomes 0 on the first call.
            if (wordposition >= text_w.length()-1) {
                wordposition = 0;
                newWordtext = text_w.get(wordposition).toString();
            } else {
                wordposition++;
                newWordtext = text_w.get(wordposition).toString();
            }

            // apply writes the index asynchronously, so this method does not wait for the disk.
            prefs.edit().putInt("malactivity1", wordposition).apply();


            // Chapter 0 plays bundled res/raw clips chosen by index; only indexes 0 to 7 have a
            // name, and any other index leaves dynaMicStr empty.
            if (position==0) {
                String dynaMicStr = "";
                if (wordposition == 0) {
                    dynaMicStr = "b_27";
                } else if (wordposition == 1) {
                    dynaMicStr = "b_21";
                } else if (wordposition == 2) {
                    dynaMicStr = "b_2";
                } else if (wordposition == 3) {
                    dynaMicStr = "b_29";
                } else if (wordposition == 4) {
                    dynaMicStr = "b_24";
                } else if (wordposition == 5) {
                    dynaMicStr = "b_3";
                } else if (wordposition == 6) {
                    dynaMicStr = "b_28";
                } else if (wordposition == 7) {
                    dynaMicStr = "b_25";
                }

                // The previous mp is released before being replaced.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(
                        dynaMicStr, "raw", getActivity().getPackageName()));
                mp.start();
            }
            else {

                try {
                    // Copies the stored audio to a ".mp3" file so the player can open it
                    File f = new File(workingPath, audio_w.get(wordposition).toString());
                    // The copy is named after the original with ".mp3" added and is written again
                    // each time the word is picked, replacing the previous copy.
                    File b=new File(workingPath, audio_w.get(wordposition).toString()+".mp3");

                    InputStream in = new FileInputStream(f);
                    try {
                        OutputStream out= new FileOutputStream(b);

                        // The loop copies 1024 bytes at a time and stops when read returns -1; the
                        // nested finally blocks close both streams even if a write throws.
                        byte[] buf=new byte[1024];
                        int len;

                        try{
                            while ((len=in.read(buf))>0){
                                out.write(buf, 0, len);
                            }
                        }finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }

                    if (mp != null) {
                        mp.release();
                    }

                    // The path is rebuilt inline and must match workingPath, or the player opens a
                    // file other than the one just copied.
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/" + "Ilakalpach" + "/" + "malayalam" + "/" + audio_w.get(wordposition).toString() + ".mp3"));
                    mp.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replays the current word without advancing it and also resets chance_no to 3.
     */
    private void _funReply() {

        try {
            JSONArray audio_w = chapterObj.getJSONArray("audio");
            JSONArray text_w = chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            chance_no = 3;

            try {

                // The previous mp is released before being replaced.
                if (mp != null) {
                    mp.release();
                }

                // Chapter 0 uses the same index-to-clip table as _funNewword, and the two must
                // stay in step.
                if (position==0) {
                    String dynaMicStr = "";
                    if (wordposition == 0) {
                        dynaMicStr = "b_27";
                    } else if (wordposition == 1) {
                        dynaMicStr = "b_21";
                    } else if (wordposition == 2) {
                        dynaMicStr = "b_2";
                    } else if (wordposition == 3) {
                        dynaMicStr = "b_29";
                    } else if (wordposition == 4) {
                        dynaMicStr = "b_24";
                    } else if (wordposition == 5) {
                        dynaMicStr = "b_3";
                    } else if (wordposition == 6) {
                        dynaMicStr = "b_28";
                    } else if (wordposition == 7) {
                        dynaMicStr = "b_25";
                    }

                    mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(
                            dynaMicStr, "raw", getActivity().getPackageName()));
                    mp.start();
                }
                else{

                    // Plays the ".mp3" copy that _funNewword wrote, so it works only after a word
                    // has been picked. With wordposition still -1, audio_w.get throws and the
                    // empty catch below ends the replay silently.
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/" + "Ilakalpach" + "/" + "malayalam" + "/" + audio_w.get(wordposition).toString() + ".mp3"));
                    mp.start();

                }

            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops one character from the end; the setText call reaches the watcher with start 0 and
     * count equal to the new length, so the remaining text is compared with the target again.
     */
    private void _funRemovelastletter() {

        vibe.vibrate(75);

        String im_wrd = tvType.getText().toString();

        if (im_wrd.length() > 0) {
            im_wrd = im_wrd.substring(0, im_wrd.length() - 1);
            tvType.setText(im_wrd);
        }
    }

    /**
     * Plays the click at full left and right volume with priority 0, no loop and normal rate,
     * vibrates for 50 ms, then appends, which triggers the watcher.
     */
    void _funSetmalayalmletter(String typetheletter) {

        soundPool.play(button_sound, 1f, 1f, 0, 0, 1f);
        vibe.vibrate(50);
        tvType.append(typetheletter);
    }

    /**
     * Shared by every clip played through my_mediaPlayer; mus_status must be set before or just
     * after such a clip starts so that this listener takes the intended branch.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

            gifView.setVisibility(View.INVISIBLE);
            // End of the intro: unlock the keys and release the finished player.
            if (mus_status == 0) {
                enableKeys(true);

                gifView.setVisibility(View.INVISIBLE);
                firstoneCompleted = true;
                if (my_mediaPlayer != null) {

                    my_mediaPlayer.release();

                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);

                }

            }
            else if (mus_status == 2) {
                // End of the win clip: the win image hides, the keys unlock and the next word is
                // picked and played at once.
                gifView2.setVisibility(View.INVISIBLE);
                enableKeys(true);
                _funNewword();
                secondoneCompleted = true;
                if (my_mediaPlayer != null) {

                    my_mediaPlayer.release();
                    if (getActivity() != null) {

                        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                    }

                }
            }
            else if (mus_status == 3) {
                // End of the wrong clip; chance_no decides between spelling the answer, a looser1
                // clip followed by a replay, or an immediate replay.
                gifView6.setVisibility(View.INVISIBLE);
                if (my_mediaPlayer != null) {

                    my_mediaPlayer.release();
                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);

                }

                // Out of chances: correction1 plays, and its completion (mus_status 5) spells the
                // word through disp_Str.
                if (chance_no < 1) {

                    gifView.setVisibility(View.VISIBLE);
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.correction1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                    } catch (Exception e) {
                    }
                    mus_status = 5;
                } else if (chance_no == 1) {

                    gifView.setVisibility(View.VISIBLE);
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }

                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.looser1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                    } catch (Exception e) {
                    }
                    mus_status = 4;

                } else {
                    // start on a player that has finished restarts the word from the beginning, so
                    // the learner hears it again before retrying.
                    mp.start();
                    enableKeys(true);

                }

                thirdonecompleted = true;

            } else if (mus_status == 4) {
                // After looser1 the text is cleared, the keys unlock and the word replays.
                enableKeys(true);

                tvType.setText("");
                mp.start();
            }else if (mus_status == 5) {

                disp_Str();

            }else if (mus_status == 6) {

                // After the spelled answer and new_word clip the keys unlock for another try;
                // chance_no is then 0 or less, so the next wrong check again leads to correction1.
                enableKeys(true);
                tvType.setText("");

            }


        }

    };

    /**
     * A clip paused in onPause plays on, so its completion still unlocks the keys.
     */
    public void onResume() {
        super.onResume();
        if (clipPaused) {
            clipPaused = false;
            // Only my_mediaPlayer resumes; the word player mp is paused by nothing here and is not
            // restarted either.
            my_mediaPlayer.start();
        }
    }

    public void onPause() {
        super.onPause();
        try {
            // isPlaying throws IllegalStateException on a released player, and my_mediaPlayer is
            // often released after completion, so the call is wrapped.
            clipPaused = my_mediaPlayer != null && my_mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        if (my_mediaPlayer != null) {
            pause(my_mediaPlayer);
        }


    }

    /**
     * The click sounds and the clip player are made with the view, so they are released with it.
     */
    public void onDestroyView() {
        super.onDestroyView();
        soundPool.release();
        try {
            // Stopping or releasing a player that completionListener already released throws, and
            // the empty catch absorbs it.
            my_mediaPlayer.stop();
            my_mediaPlayer.release();
        } catch (Exception e) {
        }
    }

    /**
     * Releases the word player; the Realm is the app's shared instance and stays open.
     */
    public void onDestroy() {
        super.onDestroy();
        // mp is released here rather than in onDestroyView, so the word audio can outlive the view
        // until the fragment itself is destroyed.
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Pauses only a player that is currently playing; null input does nothing and an exception
     * from a released player is ignored.
     */
    public static void pause(MediaPlayer mp) {
        try {
            if (mp != null && mp.isPlaying()) {
                mp.pause();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds and shows a new error dialog on each call with the wrong_img1 animation; its OK
     * button dismisses only that dialog, and earlier ones are not closed here.
     */
    private void showCustomDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View subView = inflater.inflate(R.layout.error_success_dialog, null, false);
        // The transparent drawable keeps the layout's own rounded or shaped background visible
        // inside the dialog.
        subView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GifView gifViewDialog=(GifView)subView.findViewById(R.id.gif_view_dialog);
        gifViewDialog.setImageResource(R.raw.wrong_img1);

        Button btnOk=(Button)subView.findViewById(R.id.btnOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(subView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
