/*
 * Runs a spell-the-word exercise for one English chapter. A clip names a word, the screen shows it
 * with some letters left blank, and the child fills the blanks from on-screen letter keys and then
 * checks the answer. onCreateView reads the chapter's text, code and audio arrays from a bundled
 * JSON asset and loads the chapter's Realm point record, and Initialize_Components starts an intro
 * clip with the keys locked. Every prompt and feedback clip plays on my_mediaPlayer with one
 * shared completion listener, and the mus_status value set around each clip decides what that
 * listener does next. _funNewword builds the letter boxes and plays the word clip on mp.
 * _funCheckword either scores a right answer into Realm or spends one of three tries, and after
 * the last try it shows the whole word.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
 * Handles its own clicks: one onClick switch serves Check, New word, Reply, the remove key and the
 * 26 letter keys.
 */
public class EnglishAcivity2 extends Fragment implements View.OnClickListener {

    private LinearLayout llTopview, llContainer;
    private NestedScrollView scrollContainer;
    private RecyclerView rvList;
    /**
     * tvPoint shows the chapter's stored activity point from Realm, not Star_Score.
     */
    private TextView tvPoint, tvMessage, btnNewword, btnReply;
    /**
     * Declared but never assigned or used in the code shown.
     */
    private Typewriter tvType;
    private ImageView btnCheck, ivRemove, ivFirst, ivSecond, ivThird,
            ivFour, ivFive, ivSix, ivSeven, ivEight, ivNine, ivTen, ivEleven, ivTwelve,
            ivThirtieen, ivFourtieen, ivFiftieen, ivSixtieen, ivSeventieen, ivEightieen
            , ivNintieen, ivTwenty, ivTwentyone, ivTwentytwo, ivTwentythree, ivTwentyfour
            , ivTwentyfive, ivTwentysix;

    /**
     * gifView holds the logo animation shown while a prompt plays, gifView2 the win animation and
     * gifView6 the wrong-answer animation; gifView3 to gifView5 only get an image set.
     */
    private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
    private Random random;
    /**
     * One EditText per letter of the current word, in word order; rebuilt by _funNewword and
     * disp_Str. It stays null until the first word is built, which is why _funSetenglishletter
     * checks for null.
     */
    private EditText[] textviewlayout;
    private LinearLayout[] holder;
    /**
     * mp plays only the spoken word and lives until onDestroy; my_mediaPlayer plays intro,
     * feedback and prompt clips, is replaced for each clip, and is the player that fires
     * completionListener.
     */
    private MediaPlayer mp, my_mediaPlayer;
    /**
     * Set in onPause only when a clip was actually playing, so onResume restarts nothing that had
     * already ended.
     */
    private boolean clipPaused;
    private String newwordaudio;
    private Vibrator vibe;
    private boolean firstoneCompleted, secondoneCompleted, thirdonecompleted;
    private SoundPool soundPool;
    private int button_sound;
    private boolean comm_1;
    private JSONObject maindataObj, chapterObj;
    private int position;
    private String workingPath;
    private SharedPreferences prefs;
    /**
     * Selects what completionListener does when a my_mediaPlayer clip ends: 0 intro, 2 win clip, 3
     * wrong-answer clip, 4 second-miss clip, 5 correction clip, 6 new_word prompt after the answer
     * was shown. It starts at 0, which is why the intro clip needs no explicit value.
     */
    private int mus_status;
    private Realm realm;
    private ChapterPoints chapterPoint;
    /**
     * Drives the round from clip to clip. Keys stay locked while a clip plays and are unlocked
     * here, so any path that starts a clip without setting this listener would leave the screen
     * locked.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer player) {
            // The logo animation is hidden at the end of every clip, whatever the state.
            gifView.setVisibility(View.INVISIBLE);
            if (mus_status==0){
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);

                firstoneCompleted = true;
                if (my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                }

            } else if(mus_status==2){
                gifView2.setVisibility(View.INVISIBLE);
                enableKeys(true);
                // A right answer moves on to the next word without waiting for the New word
                // button; this also resets chance_no and plays the new word clip.
                _funNewword();
                secondoneCompleted = true;
            }
            else if(mus_status==3){
                gifView6.setVisibility(View.INVISIBLE);
                // chance_no starts at 3 and _funCheckword lowers it before this clip. First miss:
                // 2, which reaches the final else; second miss: 1, which plays looser1; third
                // miss: 0, which plays correction1.
                if (chance_no < 1) {
                    gifView.setVisibility(View.VISIBLE);
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    // Keys stay locked here; the correction clip's end, state 5, goes on to
                    // disp_Str.
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.correction1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                    } catch (Exception e) {

                    }
                    // Set after start(), which still works because completion arrives later, on
                    // the main thread.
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
                    } catch (Exception e) {

                    }
                    // State 4 unlocks the keys and replays the word once looser1 ends.
                    mus_status = 4;
                }else{
                    // After the first miss the word clip is played again at once and the child can
                    // retry.
                    if (mp != null) {
                        mp.start();
                    }
                    enableKeys(true);
                }
                thirdonecompleted = true;
            }else if(mus_status==4){
                // Replays the word after the second miss so the child hears it before the last
                // try.
                enableKeys(true);
                if (mp != null) {
                    mp.start();
                }
            }else if(mus_status==5){
                // After the third miss the full answer is drawn, and disp_Str sets state 6 for the
                // next step.
                disp_Str();
            }
            else if(mus_status==6){
                enableKeys(true);
                newWordtext = null; // the shown answer was typed by the screen: Check asks for a new word
            }

        }

    };

    /**
     * Index into the chapter's text, code and audio arrays. It is -1 until _funNewword reads the
     * stored value.
     */
    private int wordposition = -1;
    /**
     * Counts right answers in this fragment only and is passed to MainActivity.setTotalPoint; the
     * Realm point is counted separately.
     */
    private int Star_Score = 0;
    /**
     * Index of the blank box the letter and remove keys write to. It defaults to 0, but nothing is
     * written until a box has been tapped and tagged "1".
     */
    private int selectedPosition = 0;
    /**
     * Tries left on the current word: reset to 3 by _funNewword and _funReply, and lowered by one
     * on each wrong check.
     */
    private int chance_no;
    /**
     * newWordtext is the answer; newWordcode has one character per letter, where "0" marks a blank
     * the child must fill and any other character shows the letter. newWordtext is null both
     * before the first word and after the answer is shown, so Check then asks for a new word.
     */
    private String newWordtext, newWordcode;

    public EnglishAcivity2() {
        // Required empty public constructor
    }

    /**
     * Pauses the intro, feedback or prompt clip when the fragment pauses, and onResume plays it
     * on, so its completion still unlocks the keys. The word clip held in mp is not touched here.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            clipPaused = my_mediaPlayer != null && my_mediaPlayer.isPlaying();
            if (clipPaused) {
                my_mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clipPaused) {
            clipPaused = false;
            // Resumes the same clip so its completion still reaches completionListener and unlocks
            // the keys.
            my_mediaPlayer.start();
        }
    }

    /**
     * Stops and frees the prompt player and the key sounds made with this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The SoundPool is created with the view in Initialize_Components, so it is freed with
            // the view rather than in onDestroy.
            soundPool.release();
            if (my_mediaPlayer != null) {
                my_mediaPlayer.stop();
                my_mediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Frees the word player once the screen is gone for good.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_english_activity2, null);
        // The letter boxes are EditTexts, so the system keyboard is kept hidden; letters come only
        // from the on-screen keys.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((MainActivity)getActivity()).viewTopview();
        ((MainActivity)getActivity()).viewVolumeview();
        ((MainActivity)getActivity()).bottomVisibility(false);
        ((MainActivity) getActivity()).setTitle("READ, WRITE, READ .....");

        // Folder on external storage holding downloaded word audio for chapters other than 0.
        // _funNewword copies files here and plays the copies.
        workingPath = Environment.getExternalStorageDirectory() + "/Ilakalpach/english";
        if (getArguments() != null) {
            // Index into the activity2_eng_chapters array. The same number also picks the Realm
            // record and the intro clip, and 0 switches word audio to bundled raw clips.
            position = getArguments().getInt("chapter");
        }
        try {
            // If parsing fails, chapterObj stays null; the later getJSONArray calls in _funNewword
            // and _funReply are then outside their JSONException handlers.
            chapterObj = new JSONObject(loadJSONFromAsset()).getJSONArray("activity2_eng_chapters").getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Initialize_Components starts the intro clip and locks the keys, and the listeners are
        // attached after it, so no key works before the clip ends.
        Initialize_Components(view);
        Settup_Listeners();
        realm = RealmController.with(this).getRealm();
        // Looks up the single point record for this syllabus, chapter and activity; its stored
        // point is shown at once in tvPoint.
        chapterPoint = realm.where(ChapterPoints.class).equalTo("syllabus", "english").equalTo("chapterPos", position).equalTo("activityName", "activity2").findFirst();
        tvPoint.setText(chapterPoint.getActivityPoint() + "");
        return view;
    }

    private void Settup_Listeners() {

        btnCheck.setOnClickListener(this);
        btnNewword.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        ivRemove.setOnClickListener(this);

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
        ivEleven.setOnClickListener(this);
        ivTwelve.setOnClickListener(this);
        ivThirtieen.setOnClickListener(this);
        ivFourtieen.setOnClickListener(this);
        ivFiftieen.setOnClickListener(this);
        ivSixtieen.setOnClickListener(this);
        ivSeventieen.setOnClickListener(this);
        ivEightieen.setOnClickListener(this);
        ivNintieen.setOnClickListener(this);
        ivTwenty.setOnClickListener(this);
        ivTwentyone.setOnClickListener(this);
        ivTwentytwo.setOnClickListener(this);
        ivTwentythree.setOnClickListener(this);
        ivTwentyfour.setOnClickListener(this);
        ivTwentyfive.setOnClickListener(this);
        ivTwentysix.setOnClickListener(this);
    }

    private void Initialize_Components(View view) {

        rvList = (RecyclerView)view.findViewById(R.id.rvList);
        scrollContainer = (NestedScrollView)view.findViewById(R.id.scrollContainer);
        llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        llTopview = (LinearLayout) view.findViewById(R.id.llTopview);
        // The top bar takes this activity's colour.
        llTopview.setBackgroundColor(getResources().getColor(R.color.activity2Color));
        tvPoint = (TextView) view.findViewById(R.id.tvPoint);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        btnCheck = (ImageView) view.findViewById(R.id.btnCheck);
        btnNewword = (TextView) view.findViewById(R.id.btnNewword);
        btnReply = (TextView) view.findViewById(R.id.btnReply);
        ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
        ivFirst = (ImageView) view.findViewById(R.id.ivFirst);
        ivSecond = (ImageView) view.findViewById(R.id.ivSecond);
        ivThird = (ImageView) view.findViewById(R.id.ivThird);
        ivFour = (ImageView) view.findViewById(R.id.ivFour);
        ivFive = (ImageView) view.findViewById(R.id.ivFive);
        ivSix = (ImageView) view.findViewById(R.id.ivSix);
        ivSeven = (ImageView) view.findViewById(R.id.ivSeven);
        ivEight = (ImageView) view.findViewById(R.id.ivEight);
        ivNine = (ImageView) view.findViewById(R.id.ivNine);
        ivTen = (ImageView) view.findViewById(R.id.ivTen);
        ivEleven = (ImageView) view.findViewById(R.id.ivEleven);
        ivTwelve = (ImageView) view.findViewById(R.id.ivTwelve);
        ivThirtieen = (ImageView) view.findViewById(R.id.ivThirtieen);
        ivFourtieen = (ImageView) view.findViewById(R.id.ivFourtieen);
        ivFiftieen = (ImageView) view.findViewById(R.id.ivFiftieen);
        ivSixtieen = (ImageView) view.findViewById(R.id.ivSixtieen);
        ivSeventieen = (ImageView) view.findViewById(R.id.ivSeventieen);
        ivEightieen = (ImageView) view.findViewById(R.id.ivEightieen);
        ivNintieen = (ImageView) view.findViewById(R.id.ivNintieen);
        ivTwenty = (ImageView) view.findViewById(R.id.ivTwenty);
        ivTwentyone = (ImageView) view.findViewById(R.id.ivTwentyone);
        ivTwentytwo = (ImageView) view.findViewById(R.id.ivTwentytwo);
        ivTwentythree = (ImageView) view.findViewById(R.id.ivTwentythree);
        ivTwentyfour = (ImageView) view.findViewById(R.id.ivTwentyfour);
        ivTwentyfive = (ImageView) view.findViewById(R.id.ivTwentyfive);
        ivTwentysix = (ImageView) view.findViewById(R.id.ivTwentysix);
        //-------------------------------GIF VIEW--------------------------------------//

        gifView = (GifView) view.findViewById(R.id.gif_view);
        gifView2 = (GifView) view.findViewById(R.id.gif_view2);
        gifView3 = (GifView) view.findViewById(R.id.gif_view3);
        gifView4 = (GifView) view.findViewById(R.id.gif_view4);
        gifView5 = (GifView) view.findViewById(R.id.gif_view5);
        gifView6 = (GifView) view.findViewById(R.id.gif_view6);
        int gifResource = R.raw.logo;
        int gifResource2 = R.raw.win_img1;
        int gifResource3 = R.raw.win_img2;
        int gifResource4 = R.raw.win_img3;
        int gifResource5 = R.raw.win_img4;
        int gifResource6 = R.raw.wrong_img1;
        // Every animation view gets a starting image here; gifView2 and gifView6 are later
        // switched to a randomly chosen win or wrong image.
        gifView.setImageResource(gifResource);
        gifView2.setImageResource(gifResource2);
        gifView3.setImageResource(gifResource3);
        gifView4.setImageResource(gifResource4);
        gifView5.setImageResource(gifResource5);
        gifView6.setImageResource(gifResource6);
        //--------------------------------------------------------------------------//

        /*TypeFace*/

        Typeface engfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
        btnNewword.setTypeface(engfont);
        btnReply.setTypeface(engfont);
        tvPoint.setTypeface(engfont);

        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Up to 5 overlapping click sounds on the music stream; button_sound is played by every
        // letter key.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);

        // Chapter 1 starts with its own clip; every other chapter starts with the shared intro.
        // Either way state 0 applies, so its end unlocks the keys and the child must press New
        // word to begin.
        if (position == 1) {

            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.audio_1_chpter);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        } else {
            // Intro audio
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }
        ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
        random = new Random();
        // Locks Check, New word and Reply and hides the letter keyboard until the intro clip ends.
        enableKeys(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnCheck:

                /* Read the entered word from the letter boxes */
                int childCount = llContainer.getChildCount();
                String newstring = "";
                for (int i1 = 0; i1 < childCount; i1++) {
                    LinearLayout childAt = (LinearLayout) llContainer.getChildAt(i1);
                    EditText childAt1 = (EditText) childAt.getChildAt(0);
                    newstring += childAt1.getText().toString();
                }
                // A null newWordtext means no word has been chosen, or the last word was already
                // shown as the answer.
                if (newWordtext != null) {
                    if (!newstring.equals("")) {


                        _funCheckword(newstring);

                    } else {

                        Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();

                    }
                } else {

                    Toast.makeText(getActivity(), "Please select new word", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnNewword:

                _funNewword();

                break;

            case R.id.btnReply:

                _funReply();
                break;

            case R.id.ivRemove:
                _funRemovelastletter();
                break;
            // Each letter key is named after the letter's place in the alphabet, for example
            // ivEight for "h" and ivTwentysix for "z", and passes that lowercase letter on.
            case R.id.ivEight:
                String eight = "h";
                _funSetenglishletter(eight);
                break;
            case R.id.ivEleven:
                String eleven = "k";
                _funSetenglishletter(eleven);
                break;
            case R.id.ivFiftieen:
                String fiftieen = "o";
                _funSetenglishletter(fiftieen);
                break;
            case R.id.ivFirst:
                String first = "a";
                _funSetenglishletter(first);
                break;
            case R.id.ivFive:
                String five = "e";
                _funSetenglishletter(five);
                break;
            case R.id.ivFour:
                String four = "d";
                _funSetenglishletter(four);
                break;
            case R.id.ivFourtieen:
                String fourtieen = "n";
                _funSetenglishletter(fourtieen);
                break;
            case R.id.ivNine:
                String nine = "i";
                _funSetenglishletter(nine);
                break;
            case R.id.ivNintieen:
                String nintieen = "s";
                _funSetenglishletter(nintieen);
                break;
            case R.id.ivSecond:
                String second = "b";
                _funSetenglishletter(second);
                break;
            case R.id.ivSeven:
                String seven = "g";
                _funSetenglishletter(seven);
                break;
            case R.id.ivSeventieen:
                String seventieen = "q";
                _funSetenglishletter(seventieen);
                break;
            case R.id.ivSix:
                String six = "f";
                _funSetenglishletter(six);
                break;
            case R.id.ivSixtieen:
                String sixtieen = "p";
                _funSetenglishletter(sixtieen);
                break;
            case R.id.ivTen:
                String ten = "j";
                _funSetenglishletter(ten);
                break;
            case R.id.ivThird:
                String third = "c";
                _funSetenglishletter(third);
                break;
            case R.id.ivThirtieen:
                String thirtieen = "m";
                _funSetenglishletter(thirtieen);
                break;
            case R.id.ivTwelve:
                String twelve = "l";
                _funSetenglishletter(twelve);
                break;
            case R.id.ivTwenty:
                String twenty = "t";
                _funSetenglishletter(twenty);
                break;
            case R.id.ivTwentyfive:
                String twentyfive = "y";
                _funSetenglishletter(twentyfive);
                break;
            case R.id.ivTwentyfour:
                String twentyfour = "x";
                _funSetenglishletter(twentyfour);
                break;
            case R.id.ivTwentyone:
                String twentyone = "u";
                _funSetenglishletter(twentyone);
                break;
            case R.id.ivTwentysix:
                String twentysix = "z";
                _funSetenglishletter(twentysix);
                break;
            case R.id.ivTwentythree:
                String twentythree = "w";
                _funSetenglishletter(twentythree);
                break;
            case R.id.ivTwentytwo:
                String twentytwo = "v";
                _funSetenglishletter(twentytwo);
                break;
            case R.id.ivEightieen:
                String eightieen = "r";
                _funSetenglishletter(eightieen);
                break;

        }
    }

    /**
     * Scores one attempt against newWordtext using a case-sensitive, exact comparison. Both
     * branches lock the keys and start a clip whose end, handled by completionListener, decides
     * the next step.
     */
    private void _funCheckword(String newstring) {

        random.nextInt(4);

        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }
        // Letter keys only enter lowercase letters, so a word stored with capitals in the JSON
        // could never match.
        if (newWordtext.equals(newstring)){

            mus_status=2;
            Star_Score++;

            Random r = new Random();
            // nextInt(13) + 1 gives 1 to 13, so one of the win1 to win13 raw animations is chosen,
            // with its matching winN_audio clip.
            int display_no = r.nextInt(14 - 1) + 1;
            String resource_Data = "win" + display_no;
            String audio_Data = "win" + display_no + "_audio";

            gifView2.setVisibility(View.VISIBLE);
            // getIdentifier returns 0 if no raw resource has that name.
            int id = getResources().getIdentifier(resource_Data, "raw", getActivity().getPackageName());
            gifView2.setImageResource(id);
            try {
                my_mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(audio_Data, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception e) {

            }
            // The record is fetched again instead of reusing the field, so the increment works on
            // the current Realm object.
            realm = RealmController.with(this).getRealm();
            chapterPoint = realm.where(ChapterPoints.class).equalTo("syllabus", "english").equalTo("chapterPos", position).equalTo("activityName", "activity2").findFirst();
            if (chapterPoint != null){
                int pointIncremented = chapterPoint.getActivityPoint();
                pointIncremented++;
                // Realm does not allow nested transactions, so any open one is committed before
                // this write begins.
                if (realm.isInTransaction()) realm.commitTransaction();
                realm.beginTransaction();
                chapterPoint.setActivityPoint(pointIncremented);
                // The user id stored with the point comes from userid_both, or from userid_eng
                // when that is empty.
                String userid = prefs.getString("userid_both", "");
                if (userid == null || userid=="" || userid.length()== 0){
                    userid = prefs.getString("userid_eng", "");
                }
                chapterPoint.setSyllabusId(userid);
                realm.commitTransaction();
            }
            tvPoint.setText(chapterPoint.getActivityPoint() + "");
            ((MainActivity) getActivity()).setTotalPoint(Star_Score);
            enableKeys(false);
        }else{
            mus_status=3;
            // A wrong answer spends one try before the clip starts; completionListener reads the
            // new count to choose the next step.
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

            // nextInt(4) + 1 gives 1 to 4, so one of wrong_img1 to wrong_img4 is shown.
            int display_no = new Random().nextInt(5 - 1) + 1;

            String resource_Data = "wrong_img" + display_no;
            int id = getResources().getIdentifier(resource_Data, "raw", getActivity().getPackageName());
            gifView6.setImageResource(id);

            // All three branches lock the keys; they unlock only after the feedback clip, and
            // after the third miss only after the whole answer has been shown and the prompt has
            // played.
            if (chance_no < 1) {
                enableKeys(false);
            } else if (chance_no == 1) {
                enableKeys(false);
            } else {
                tvPoint.setText("");
                enableKeys(false);
            }
        }
    }

    /**
     * Moves to the next word of the chapter, builds one box per letter with the blanks empty, and
     * plays the word. The index is stored in shared preferences under one key that does not
     * include the chapter, so the list resumes where it stopped, and each chapter picks up the
     * same stored index.
     */
    private void _funNewword() {

        try {
                /*Dummy text box clears*/

            wordposition = prefs.getInt("engactivity2", -1);
            JSONArray assessmentaudio_file = chapterObj.getJSONArray("audio");
            JSONArray assessment_text = chapterObj.getJSONArray("text");
            JSONArray assessment_code = chapterObj.getJSONArray("code");
            System.out.println("assessment_text" + assessment_text);

            //Vibrate Phone
            vibe.vibrate(50);
            // Every new word gets three fresh tries.
            chance_no = 3;

            System.out.println("wordposition...." + wordposition);

            // Wraps around the list. With 8 words, a stored -1 (first run) becomes 0, a stored 3
            // becomes 4, and a stored 7, the last index, becomes 0. A stored value beyond the list
            // also falls to 0.
            if (wordposition >= assessment_text.length() - 1) {

                wordposition = 0;
                newWordtext = assessment_text.get(wordposition).toString();
                newWordcode = assessment_code.get(wordposition).toString();

            } else {

                wordposition++;
                newWordtext = assessment_text.get(wordposition).toString();
                newWordcode = assessment_code.get(wordposition).toString();
            }

            // Saved before the boxes are built, so the word counts as seen even if building or
            // playback fails.
            prefs.edit().putInt("engactivity2", wordposition).apply();

            llContainer.removeAllViews();
            llContainer.setGravity(Gravity.CENTER);
            // A word and its code must be the same length; charAt on the code would throw for a
            // shorter code.
            textviewlayout = new EditText[newWordtext.length()];
            holder = new LinearLayout[newWordtext.length()];

            for (int tv = 0; tv < newWordtext.length(); tv++) {


                holder[tv] = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setMargins(10, 10, 10, 10);
                holder[tv].setGravity(Gravity.CENTER);
                holder[tv].setBackgroundResource(R.drawable.letteredittextbackground);
                holder[tv].setLayoutParams(params1);


                textviewlayout[tv] = new EditText(getActivity());
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(120, 125);
                params3.setMargins(1, 0, 1, 0);
                textviewlayout[tv].setBackgroundResource(R.drawable.letteredittextbackground);
                Typeface engfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
                textviewlayout[tv].setTypeface(engfont);
                // The boxes are not focusable and have no input type, so the system keyboard never
                // opens. The on-screen letter buttons are the only way to enter text.
                textviewlayout[tv].setFocusable(false);
                // Tag "0" means not selected and "1" means selected; the letter and remove keys
                // act only on the selected box.
                textviewlayout[tv].setTag("0");
                textviewlayout[tv].setGravity(Gravity.CENTER);
                textviewlayout[tv].setLayoutParams(params3);

                // Read through a final local so the click listener below can use it.
                final String text = String.valueOf(newWordtext.charAt(tv));
                final String code_value = String.valueOf(newWordcode.charAt(tv));

                final int index = tv;

                // Tapping a box selects it only if it is a blank. The loop marks the tapped blank
                // gray with tag "1" and resets every other blank; a prefilled box keeps tag "0",
                // so typing into it does nothing.
                textviewlayout[tv].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        for (int i = 0; i < newWordtext.length(); i++) {
                            String value = String.valueOf(newWordcode.charAt(i));
                            if (value.equals("0")) {

                                tvMessage.setVisibility(View.GONE);

                                if (i == index) {

                                    textviewlayout[i].setTag("1");
                                    textviewlayout[i].setBackgroundResource(R.drawable.edittextbackgroundwithgray);

                                } else {

                                    textviewlayout[i].setTag("0");
                                    textviewlayout[i].setBackgroundResource(R.drawable.letteredittextbackground);
                                }

                            }
                        }

                        // Set even when the tapped box is prefilled, but that box's tag stays "0",
                        // so no key can change it.
                        selectedPosition = index;

                    }
                });

                // Example: word "van" with code "101" shows v, an empty box, and n; only the
                // middle box can be filled.
                if (code_value.equals("0")) {
                    textviewlayout[tv].setText("");
                } else {

                    textviewlayout[tv].setText(text);
                }
// Disable Virtual Keyboard on put focus
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(textviewlayout[tv].getWindowToken(), 0);
                // With no input type the EditText accepts no keyboard input; its text is set only
                // by code.
                textviewlayout[tv].setInputType(InputType.TYPE_NULL);


                holder[tv].addView(textviewlayout[tv]);
                llContainer.addView(holder[tv]);
            }
            // Chapter 0 plays word clips bundled as raw resources, chosen by word index, and only
            // indexes 0 to 7 have a clip. Any other index leaves the name empty, and getIdentifier
            // then returns 0.
            if (position == 0){
                String path = "";
                if(wordposition == 0){
                    path = "plan";
                }else if (wordposition == 1) {
                    path = "van";
                } else if (wordposition == 2) {
                    path = "wax";
                } else if (wordposition == 3) {
                    path = "glad";
                } else if (wordposition == 4) {
                    path = "wall";
                } else if (wordposition == 5) {
                    path = "far";
                } else if (wordposition == 6) {
                    path = "cash";
                } else if (wordposition == 7) {
                    path = "jam";
                }
            if (mp != null) {
                mp.release();
            }
            mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(path, "raw", getActivity().getPackageName()));
            mp.start();
            }else{
                try {
                    // Other chapters keep each word's audio on external storage under the name
                    // from the audio array. It is copied to the same name plus ".mp3" each time
                    // the word comes up, overwriting the old copy, and the copy is played.
                    File fileSource = new File(workingPath, assessmentaudio_file.get(wordposition) + "");

                    File fileTarget = new File(workingPath, assessmentaudio_file.get(wordposition) + ".mp3");
                    try (InputStream in = new FileInputStream(fileSource);
                         OutputStream out = new FileOutputStream(fileTarget)) {

                        byte[] buffer = new byte[1024];
                        int read;
                        // Copies in 1 KB blocks until read returns -1 at the end of the file; the
                        // try-with-resources closes both streams even if a write fails.
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }

                    if (mp != null) {
                        mp.release();
                    }
                    // This path resolves to the same file as fileTarget, since workingPath is
                    // built from the same storage directory.
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + assessmentaudio_file.get(wordposition) + ".mp3"));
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
     * Replays the current word clip. It also resets chance_no to 3, so pressing Reply restores the
     * three tries on the current word.
     */
    private void _funReply() {

        try {

            JSONArray assessmentaudio_file = chapterObj.getJSONArray("audio");
            JSONArray assessment_text = chapterObj.getJSONArray("text");
            JSONArray assessment_code = chapterObj.getJSONArray("code");

            //Vibrate Phone
            vibe.vibrate(50);
            chance_no = 3;

            try {

                if (mp != null) {
                    mp.release();
                }

                // Plays the .mp3 copy made by _funNewword, so it only works once a word has been
                // chosen. Before that, wordposition is -1, the lookup fails, and the inner catch
                // ignores it.
                if (position != 0){
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + assessmentaudio_file.get(wordposition) + ".mp3"));
                    mp.start();
                }else{
                    String path = "";
                    // Same index-to-name table as in _funNewword, so the two must be changed
                    // together.
                    if(wordposition == 0){
                        path = "plan";
                    }else if (wordposition == 1) {
                        path = "van";
                    } else if (wordposition == 2) {
                        path = "wax";
                    } else if (wordposition == 3) {
                        path = "glad";
                    } else if (wordposition == 4) {
                        path = "wall";
                    } else if (wordposition == 5) {
                        path = "far";
                    } else if (wordposition == 6) {
                        path = "cash";
                    } else if (wordposition == 7) {
                        path = "jam";
                    }
                    mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(path, "raw", getActivity().getPackageName()));
                    mp.start();
                }

            } catch (Exception e) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the text of the selected blank box only. Despite the name, it does not look for the
     * last letter, and it does nothing until a blank has been tapped.
     */
    private void _funRemovelastletter() {

        try {
            vibe.vibrate(75);
            int childCount = llContainer.getChildCount();

            // Guards against a selection left over from a longer previous word. Any exception,
            // such as textviewlayout still being null, is swallowed, so the key then only
            // vibrates.
            if (selectedPosition < textviewlayout.length) {

                String value = String.valueOf(newWordcode.charAt(selectedPosition));
                if (value.equals("0")) {

                    if (textviewlayout[selectedPosition].getTag().equals("1")) {
                        textviewlayout[selectedPosition].setText("");
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the tapped letter into the selected blank, replacing what it held. The box stays
     * selected, so pressing another key overwrites the same box rather than moving on.
     */
    void _funSetenglishletter(String value) {

        soundPool.play(button_sound, 1, 1, 0, 0, 1f);
        vibe.vibrate(50);
        int childCount = llContainer.getChildCount();

        // Before the first word there are no boxes, so the key only clicks and vibrates.
        if (textviewlayout != null) {

            if (selectedPosition < textviewlayout.length) {

                String value1 = String.valueOf(newWordcode.charAt(selectedPosition));
                if (value1.equals("0")) {

                    System.out.println("textviewlayout[selectedPosition].getBackground()" + textviewlayout[selectedPosition].getBackground());

                    if (textviewlayout[selectedPosition].getTag().equals("1")) {

                        textviewlayout[selectedPosition].setText(value);
                    }
                }
            }
        }


    }

    /**
     * Shown after the third miss. It rebuilds the boxes with every letter of newWordtext filled
     * in, on a transparent background and with no click listeners, so nothing can be selected or
     * typed.
     */
    public void disp_Str() {
        llContainer.removeAllViews();
        llContainer.setGravity(Gravity.CENTER);
        textviewlayout = new EditText[newWordtext.length()];
        holder = new LinearLayout[newWordtext.length()];


        for (int q = 0; q < newWordtext.length(); q++) {

            holder[q] = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(10, 10, 10, 10);
            holder[q].setGravity(Gravity.CENTER);
            holder[q].setBackgroundResource(R.drawable.letteredittextbackground);
            holder[q].setLayoutParams(params1);

            textviewlayout[q] = new EditText(getActivity());
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(120, 125);
            params3.setMargins(1, 0, 1, 0);
            textviewlayout[q].setBackgroundResource(R.drawable.transparentbackground);

            Typeface engfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
            textviewlayout[q].setTypeface(engfont);
            textviewlayout[q].setFocusable(false);
            textviewlayout[q].setTag("0");
            textviewlayout[q].setGravity(Gravity.CENTER);
            textviewlayout[q].setLayoutParams(params3);

            String text = String.valueOf(newWordtext.charAt(q));
            String code_value = String.valueOf(newWordcode.charAt(q));
            textviewlayout[q].setText(text);

            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(textviewlayout[q].getWindowToken(), 0);
            textviewlayout[q].setInputType(InputType.TYPE_NULL);

            holder[q].addView(textviewlayout[q]);


            llContainer.addView(holder[q]);
        }
        // State 6 makes the end of the new_word prompt unlock the keys and clear newWordtext.
        mus_status=6;
        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }

        // The prompt waits one second per letter plus one second. A 4-letter word gives 4000 +
        // 1000 = 5000 ms before new_word plays, so the shown answer can be read.
        Integer data = newWordtext.length() * 1000;
        Integer ddd = data + 1000;

        // The Handler is created on the main thread, so the Runnable runs there and the new player
        // is made on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                try {

                    my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.new_word);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();

                } catch (Exception e) {

                }


            }
        }, ddd);
        comm_1 = true;
    }

    /**
     * Turns the three action buttons on or off together. The letter keyboard container is hidden,
     * not just disabled, while keys are locked.
     */
    private void enableKeys(boolean b) {

        btnNewword.setEnabled(b);
        btnReply.setEnabled(b);
        btnCheck.setEnabled(b);

        if (b) {

            scrollContainer.setVisibility(View.VISIBLE);

        } else {
            scrollContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Reads the whole bundled englishactivity2.json into one string. It returns null if the asset
     * cannot be read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("englishactivity2.json");

            // available() is used as the full file size and a single read() fills the buffer,
            // which assumes the asset stream returns all its bytes in one call.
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
}
