/*
 * Runs a dictation game for one chapter: a recorded word plays, the learner builds it from
 * on-screen letter keys, and the typed text is compared with the expected word. Chapter data comes
 * from a JSON asset chosen by the "chapter" argument, and the chapter's point count is read from
 * and written to a Realm record. Control moves mostly through MediaPlayer completion callbacks.
 * mus_status records which clip is playing, and the shared completion listener uses it to unlock
 * the keys, move to the next word, replay the word or reveal the answer. Word audio plays in mp,
 * while intro and feedback clips play in my_mediaPlayer.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Fragment acts as its own click listener, so every key and button goes through onClick and is
 * told apart by view id.
 */
public class MalayalamGame extends Fragment implements View.OnClickListener {

    /**
     * Letter keys; onClick binds each one to a fixed string that is appended to the typed answer.
     */
    private ImageView ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix, ivSeven, ivEight, ivNine, ivTen, ivElevan;
    private ImageView ivTwelve, ivThirteen, ivFourteen, ivFifteen, ivSixteen, ivSeventeen, ivEighteen, ivNinteen,
            ivTwenty, ivTwentyOne, ivTwentyTwo, ivTwentyThree;
    private ImageView iv24, iv25, iv26, iv27, iv28, iv29, iv30, iv31, iv32, iv33, iv34, iv35, iv36, iv37, iv38,
            iv39, iv40, iv41, iv42, iv43, iv44, iv45, iv46, iv47, iv48, iv49, iv50, iv51, iv52, iv53, iv54, iv55,
            iv56, iv57, iv58, iv59, iv60, iv61, iv62, iv63, iv64, iv65, iv66, iv67, iv68, iv69, iv70, iv71, iv72,
            iv73, iv74, iv75, iv76, iv77, iv78, iv79, iv80, iv81, iv82, iv83, iv84, iv85, iv86, iv87, iv88, iv89,
            iv90, iv91, iv92, iv93, iv94, iv95, ivRemove;
    /**
     * Submits the typed text; this button, btnNewword and btnReply are enabled and disabled
     * together, only through enableKeys.
     */
    private ImageView btnCheck;
    private TextView btnNewword;
    private TextView btnReply;
    /**
     * Holds the letter keys; enableKeys hides it entirely while clips play, so no key can be
     * pressed then.
     */
    private NestedScrollView scrollContainer;
    private TextView tvPoint;
    /**
     * Typed answer, drawn with the typeface from fonts/mal_font2.TTF. _funCheckword compares its
     * text with newWordtext, and disp_Str also uses it to spell out the answer.
     */
    private Typewriter tvType;
    private LinearLayout llTopview;
    /**
     * gifView is shown while the reveal clips play, gifView2 on a correct answer and gifView6 on a
     * wrong one; the other three only get images set.
     */
    private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
    private Vibrator vibe;
    /**
     * mp plays the dictated word and is restarted after a miss. my_mediaPlayer plays intro and
     * feedback clips, and its completion drives the game, so the completion listener can restart
     * mp after feedback.
     */
    private MediaPlayer mp, my_mediaPlayer;
    /**
     * Set by onPause when my_mediaPlayer was playing, so onResume restarts only a clip that was
     * actually interrupted.
     */
    private boolean clipPaused;
    private boolean firstoneCompleted, secondoneCompleted, thirdonecompleted, comm_1;
    /**
     * Tells the completion listener which clip just ended: 0 intro, 2 correct-answer clip, 3
     * wrong-answer clip, 4 last-chance clip, 5 correction clip, 6 the clip after the spelled-out
     * answer. It starts at 0 as an int field default.
     */
    private int mus_status;
    private Random random;


    /**
     * Folder on external storage that holds the audio files for chapters other than 0.
     */
    private String workingPath;
    /**
     * Expected answer, taken from the chapter's text array; it stays null until the first new
     * word, which is how onClick knows no word has been chosen.
     */
    private String newWordtext;
    private int gif_no;
    private JSONObject chapterObj, maindataObj;
    /**
     * Chapter index from the fragment arguments, 0 when none are given; it selects the JSON
     * chapter, the Realm record and the opening clip.
     */
    private int position;
    private int button_sound;
    /**
     * Tries left on the current word; _funNewword and _funReply set it to 3, and each miss
     * decrements it.
     */
    private int chance_no;
    private SoundPool soundPool;
    /**
     * Index into the chapter's text and audio arrays; -1 until _funNewword loads the saved index
     * and advances it.
     */
    private int wordposition = -1;
    /**
     * Default preferences: they hold the saved word index under malgame and the user ids stored on
     * each correct answer.
     */
    private SharedPreferences prefs;
    private String newwordaudio;
    private Realm realm;
    /**
     * Stored point record for this chapter's game; tvPoint shows its count, and each correct
     * answer raises it by one.
     */
    private ChapterPoints chapterPoint;
    /**
     * Correct answers during this view only, reported to the activity; unlike chapterPoint it
     * starts from zero each time.
     */
    private int Star_Score =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and configures the host activity's bars; the casts assume the
        // host is MainActivity and throw ClassCastException otherwise.
        View rootView = inflater.inflate(R.layout.fragment_malayalam_assessment, null);
        ((MainActivity) getActivity()).viewTopview();
        ((MainActivity) getActivity()).viewVolumeview();
        ((MainActivity) getActivity()).setTitle("DICTATION");
        ((MainActivity) getActivity()).bottomVisibility(false);
        // Without arguments, position keeps its default of 0.
        if (getArguments() != null)
        {
            position = getArguments().getInt("chapter");
        }


        // Views must be bound before listeners are attached. Both steps run after position is
        // read, because Initialize_Components picks the opening clip by chapter.
        Initialize_Components(rootView);
        Setup_Listeners();

        realm = RealmController.with(this).getRealm();

        // Takes the first record whose syllabus, chapter position and activity name match exactly.
        chapterPoint = realm.where(ChapterPoints.class)
                .equalTo("syllabus", "malayalam")
                .equalTo("chapterPos", position)
                .equalTo("activityName", "game")
                .findFirst();

        tvPoint.setText(""+chapterPoint.getActivityPoint());



        // Must be set before any new word is chosen, since _funNewword builds its audio paths from
        // it.
        workingPath=Environment.getExternalStorageDirectory()+"/Ilakalpach/malayalam";
        try {
            // The whole asset is parsed each time the view is made. The chapter is the element at
            // index position of game_mal_chapters, so chapter numbers and array order must match.
            JSONObject maindataObj = new JSONObject(loadJSONFromAsset());
            System.out.println("obj....."+maindataObj);
            chapterObj = maindataObj.getJSONArray("game_mal_chapters").getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Routes every letter key, the remove key and the three buttons to onClick.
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
     * Binds views, fonts, sounds and the opening clip, then locks the keys; they unlock only when
     * that clip ends while mus_status is still 0.
     */
    private void Initialize_Components(View rootView) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        scrollContainer = (NestedScrollView) rootView.findViewById(R.id.scrollContainer);
        llTopview= (LinearLayout) rootView.findViewById(R.id.llTopview);
        llTopview.setBackgroundColor(getResources().getColor(R.color.gameColor));
        tvPoint = (TextView) rootView.findViewById(R.id.tvPoint);
        ivFirst = (ImageView) rootView.findViewById(R.id.ivOne);
        ivSecond = (ImageView) rootView.findViewById(R.id.ivTwo);
        ivThird = (ImageView) rootView.findViewById(R.id.ivThree);
        ivFour = (ImageView) rootView.findViewById(R.id.ivFour);
        ivFive = (ImageView) rootView.findViewById(R.id.ivFive);
        ivSix = (ImageView) rootView.findViewById(R.id.ivSix);
        ivSeven = (ImageView) rootView.findViewById(R.id.ivSeven);
        ivEight = (ImageView) rootView.findViewById(R.id.ivEight);
        ivNine = (ImageView) rootView.findViewById(R.id.ivNine);
        ivTen = (ImageView) rootView.findViewById(R.id.ivTen);
        ivElevan = (ImageView) rootView.findViewById(R.id.ivElevan);
        ivTwelve = (ImageView) rootView.findViewById(R.id.ivTwelve);
        ivThirteen = (ImageView) rootView.findViewById(R.id.ivThirteen);
        ivFourteen = (ImageView) rootView.findViewById(R.id.ivFourteen);
        ivFifteen = (ImageView) rootView.findViewById(R.id.ivFifteen);
        ivSixteen = (ImageView) rootView.findViewById(R.id.ivSixteen);
        ivSeventeen = (ImageView) rootView.findViewById(R.id.ivSeventeen);
        ivEighteen = (ImageView) rootView.findViewById(R.id.ivEighteen);
        ivNinteen = (ImageView) rootView.findViewById(R.id.ivNinteen);
        ivTwenty = (ImageView) rootView.findViewById(R.id.ivTwenty);
        ivTwentyOne = (ImageView) rootView.findViewById(R.id.ivTwentyOne);
        ivTwentyTwo = (ImageView) rootView.findViewById(R.id.ivTwentyTwo);
        ivTwentyThree = (ImageView) rootView.findViewById(R.id.ivTwentyThree);
        iv24 = (ImageView) rootView.findViewById(R.id.iv24);
        iv25 = (ImageView) rootView.findViewById(R.id.iv25);
        iv26 = (ImageView) rootView.findViewById(R.id.iv26);
        iv27 = (ImageView) rootView.findViewById(R.id.iv27);
        iv28 = (ImageView) rootView.findViewById(R.id.iv28);
        iv29 = (ImageView) rootView.findViewById(R.id.iv29);
        iv30 = (ImageView) rootView.findViewById(R.id.iv30);
        iv31 = (ImageView) rootView.findViewById(R.id.iv31);
        iv32 = (ImageView) rootView.findViewById(R.id.iv32);
        iv33 = (ImageView) rootView.findViewById(R.id.iv33);
        iv34 = (ImageView) rootView.findViewById(R.id.iv34);
        iv35 = (ImageView) rootView.findViewById(R.id.iv35);
        iv36 = (ImageView) rootView.findViewById(R.id.iv36);
        iv37 = (ImageView) rootView.findViewById(R.id.iv37);
        iv38 = (ImageView) rootView.findViewById(R.id.iv38);
        iv39 = (ImageView) rootView.findViewById(R.id.iv39);
        iv40 = (ImageView) rootView.findViewById(R.id.iv40);
        iv41 = (ImageView) rootView.findViewById(R.id.iv41);
        iv42 = (ImageView) rootView.findViewById(R.id.iv42);
        iv43 = (ImageView) rootView.findViewById(R.id.iv43);
        iv44 = (ImageView) rootView.findViewById(R.id.iv44);
        iv45 = (ImageView) rootView.findViewById(R.id.iv45);
        iv46 = (ImageView) rootView.findViewById(R.id.iv46);
        iv47 = (ImageView) rootView.findViewById(R.id.iv47);
        iv48 = (ImageView) rootView.findViewById(R.id.iv48);
        iv49 = (ImageView) rootView.findViewById(R.id.iv49);
        iv50 = (ImageView) rootView.findViewById(R.id.iv50);
        iv51 = (ImageView) rootView.findViewById(R.id.iv51);
        iv52 = (ImageView) rootView.findViewById(R.id.iv52);
        iv53 = (ImageView) rootView.findViewById(R.id.iv53);
        iv54 = (ImageView) rootView.findViewById(R.id.iv54);
        iv55 = (ImageView) rootView.findViewById(R.id.iv55);
        iv56 = (ImageView) rootView.findViewById(R.id.iv56);
        iv57 = (ImageView) rootView.findViewById(R.id.iv57);
        iv58 = (ImageView) rootView.findViewById(R.id.iv58);
        iv59 = (ImageView) rootView.findViewById(R.id.iv59);
        iv60 = (ImageView) rootView.findViewById(R.id.iv60);
        iv61 = (ImageView) rootView.findViewById(R.id.iv61);
        iv62 = (ImageView) rootView.findViewById(R.id.iv62);
        iv63 = (ImageView) rootView.findViewById(R.id.iv63);
        iv64 = (ImageView) rootView.findViewById(R.id.iv64);
        iv65 = (ImageView) rootView.findViewById(R.id.iv65);
        iv66 = (ImageView) rootView.findViewById(R.id.iv66);
        iv67 = (ImageView) rootView.findViewById(R.id.iv67);
        iv68 = (ImageView) rootView.findViewById(R.id.iv68);
        iv69 = (ImageView) rootView.findViewById(R.id.iv69);
        iv70 = (ImageView) rootView.findViewById(R.id.iv70);
        iv71 = (ImageView) rootView.findViewById(R.id.iv71);
        iv72 = (ImageView) rootView.findViewById(R.id.iv72);
        iv73 = (ImageView) rootView.findViewById(R.id.iv73);
        iv74 = (ImageView) rootView.findViewById(R.id.iv74);
        iv75 = (ImageView) rootView.findViewById(R.id.iv75);
        iv76 = (ImageView) rootView.findViewById(R.id.iv76);
        iv77 = (ImageView) rootView.findViewById(R.id.iv77);
        iv78 = (ImageView) rootView.findViewById(R.id.iv78);
        iv79 = (ImageView) rootView.findViewById(R.id.iv79);
        iv80 = (ImageView) rootView.findViewById(R.id.iv80);
        iv81 = (ImageView) rootView.findViewById(R.id.iv81);
        iv82 = (ImageView) rootView.findViewById(R.id.iv82);
        iv83 = (ImageView) rootView.findViewById(R.id.iv83);
        iv84 = (ImageView) rootView.findViewById(R.id.iv84);
        iv85 = (ImageView) rootView.findViewById(R.id.iv85);
        iv86 = (ImageView) rootView.findViewById(R.id.iv86);
        iv87 = (ImageView) rootView.findViewById(R.id.iv87);
        iv88 = (ImageView) rootView.findViewById(R.id.iv88);
        iv89 = (ImageView) rootView.findViewById(R.id.iv89);
        iv90 = (ImageView) rootView.findViewById(R.id.iv90);
        iv91 = (ImageView) rootView.findViewById(R.id.iv91);
        iv92 = (ImageView) rootView.findViewById(R.id.iv92);
        iv93 = (ImageView) rootView.findViewById(R.id.iv93);
        iv94 = (ImageView) rootView.findViewById(R.id.iv94);
        iv95 = (ImageView) rootView.findViewById(R.id.iv95);
        ivRemove = (ImageView) rootView.findViewById(R.id.ivRemove);
        btnCheck = (ImageView) rootView.findViewById(R.id.btnCheck);
        btnReply = (TextView) rootView.findViewById(R.id.btnReply);
        btnNewword = (TextView) rootView.findViewById(R.id.btnNewword);
        gifView = (GifView) rootView.findViewById(R.id.gif_view);
        gifView2 = (GifView) rootView.findViewById(R.id.gif_view2);
        gifView3 = (GifView) rootView.findViewById(R.id.gif_view3);
        gifView4 = (GifView) rootView.findViewById(R.id.gif_view4);
        gifView5 = (GifView) rootView.findViewById(R.id.gif_view5);
        gifView6 = (GifView) rootView.findViewById(R.id.gif_view6);
        gifView.setImageResource(R.raw.logo);
        gifView2.setImageResource(R.raw.win_img1);
        gifView3.setImageResource(R.raw.win_img2);
        gifView4.setImageResource(R.raw.win_img3);
        gifView5.setImageResource(R.raw.win_img4);
        gifView6.setImageResource(R.raw.wrong_img1);
        tvType = (Typewriter) rootView.findViewById(R.id.tvType);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/mal_font2.TTF");
        tvType.setTypeface(font);
        Typeface sanfont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/aardc.ttf");
        btnNewword.setTypeface(sanfont);
        btnReply.setTypeface(sanfont);
        tvPoint.setTypeface(sanfont);
        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Up to five click sounds may overlap; the click is loaded once and played by its id on
        // each key press.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);
        // Chapter 1 has its own opening clip; every other chapter uses intro1.
        if (position == 1) {
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.audio_1_chpter);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        } else {
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }
        ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
        random = new Random();
        // Keys stay hidden and buttons disabled until the opening clip finishes.
        enableKeys(false);
    }

    @Override
    public void onClick(View v) {
        // Each letter key appends its fixed string, which tvType draws with its custom font. Some
        // keys append two characters, which matters for _funRemovelastletter.
        switch(v.getId()) {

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
            // Checking needs a chosen word, set by _funNewword, and at least one typed character;
            // otherwise a toast says which one is missing.
            case R.id.btnCheck:
                if (newWordtext != null) {
                    if (tvType.getText().toString().length() != 0)

                    {
                        _funCheckword();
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
        }

    }

    /**
     * Compares the typed text with the expected word, plays a feedback clip and sets mus_status.
     * The completion listener takes the next step.
     */
    private void _funCheckword() {
        String attemptedanswer = tvType.getText().toString();
        random.nextInt(4);
        // The previous clip player is released before the feedback clip replaces it.
        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }
        // Uses String.equals, so the typed sequence must match the stored word character for
        // character, including the keys that append two characters.
        if (newWordtext.equals(attemptedanswer)) {
            mus_status = 2;
            Star_Score++;
            Random number_rand=new Random();
            // Picks a number from 1 to 13. For example, 7 loads the raw resources win7 and
            // win7_audio by name, so every number needs both resources.
            int new_ran_number=number_rand.nextInt(13)+1;
            String gif_name="win"+new_ran_number;
            String mp3_name="win"+new_ran_number+"_audio";
            gifView2.setVisibility(View.VISIBLE);
            gifView2.setImageResource(getResources().getIdentifier(
                    gif_name, "raw", getActivity().getPackageName()));

            try {
                // When this clip completes with mus_status 2, the keys unlock and the next word
                // loads.
                my_mediaPlayer = MediaPlayer.create(getActivity(),getResources().getIdentifier(
                        mp3_name, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception e) {
            }
            if(chapterPoint != null){
                int newPoint = chapterPoint.getActivityPoint() + 1;
                // Realm does not allow a nested beginTransaction, so any open transaction is
                // committed first.
                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                chapterPoint.setActivityPoint(newPoint);
                // Tags the record with the combined-syllabus user id, or with the Malayalam-only
                // id when that one is empty.
                String userId_both=prefs.getString("userid_both","");
                if (userId_both==null || userId_both=="" || userId_both.length()==0){
                    userId_both=prefs.getString("userid_mal","");
                }
                chapterPoint.setSyllabusId(userId_both);
                realm.commitTransaction();
            }
            // Shows the stored count rather than Star_Score, so the number shown carries across
            // sessions while the activity gets the session count.
            tvPoint.setText("" + chapterPoint.getActivityPoint());
            ((MainActivity) getActivity()).setTotalPoint(Star_Score);
            // Keys stay locked while the win clip plays.
            enableKeys(false);

        } else {
            // Wrong answer: the typed text is cleared and one try is used up before the
            // wrong-answer clip plays with mus_status 3.
            tvType.setText("");
            mus_status = 3;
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
            Random num_rand = new Random();
            // Picks one of wrong_img1 to wrong_img4 by name.
            int gif6_number = num_rand.nextInt(4) + 1;
            gifView6.setImageResource(getResources().getIdentifier(
                    "wrong_img" + gif6_number , "raw", getActivity().getPackageName()));

            // Keys lock in all three cases; the completion listener decides what follows from the
            // tries left once this clip ends.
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
     * One listener serves every clip player and branches on mus_status, which is set before each
     * clip starts. A clip started without updating mus_status therefore repeats the previous
     * branch.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            // Hides the logo animation whichever clip ended; the reveal branches show it again.
            gifView.setVisibility(View.INVISIBLE);
            // Opening clip ended: the keys unlock and its player is freed.
            if (mus_status == 0) {
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);
                firstoneCompleted = true;
                if (my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                    ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                }
            }
            else if (mus_status == 2) {
                // Win clip ended: the next word loads straight away, with the keys already
                // unlocked for it.
                gifView2.setVisibility(View.INVISIBLE);
                enableKeys(true);
                _funNewword();
                secondoneCompleted = true;
                if (my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                    try {
                        ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                    } catch (Exception e) {
                    }
                }
            }
            else if (mus_status == 3) {
                // Wrong-answer clip ended; the branch depends on the tries left after the
                // decrement.
                gifView6.setVisibility(View.INVISIBLE);
                my_mediaPlayer.release();
                // No tries left: the correction clip plays, then mus_status 5 reveals the answer.
                // Any later miss while the count is still below 1 lands here again.
                if (chance_no < 1) {
                    gifView.setVisibility(View.VISIBLE);
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.correction1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                        ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                    } catch (Exception e) {
                    }
                    mus_status = 5;
                } else if (chance_no == 1) {
                    // One try left: the last-chance clip plays, then mus_status 4 unlocks the keys
                    // and replays the word.
                    gifView.setVisibility(View.VISIBLE);
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.looser1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                        ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                    } catch (Exception e) {
                    }
                    mus_status = 4;
                } else {
                    // Two tries left: the dictated word replays at once and the keys unlock. From
                    // 3 tries, the first miss leaves 2 and lands here, the second leaves 1 and
                    // goes through the last-chance clip, and the third leaves 0 and reveals the
                    // answer.
                    mp.start();
                    enableKeys(true);
                }
                thirdonecompleted = true;
            }
            else if (mus_status == 4) {
                // After the last-chance clip the learner retypes from an empty field while the
                // word plays again.
                enableKeys(true);
                tvType.setText("");
                mp.start();
            }
            else if (mus_status == 5) {
                // Correction clip ended: the answer is spelled out.
                disp_Str();
            }
            else if (mus_status == 6) {
                // Clip after the spelled-out answer ended: the keys unlock with an empty field,
                // and chance_no is not reset here.
                enableKeys(true);
                tvType.setText("");
            }

        }
    };


    /**
     * Spells the expected word out one character per second, then plays the new_word clip one
     * second after the last character.
     */
    public void disp_Str() {
        System.out.println("newWordtext"+newWordtext);
        tvType.setText("");
        tvType.setCharacterDelay(1000);
        tvType.animateText(newWordtext);
        // Set before the delayed clip starts, so its completion takes the mus_status 6 branch.
        mus_status = 6;
        // Releases the correction clip's player; the delayed runnable creates a new one.
        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }
        // Delay is one second per character plus one second, so a 5-character word gives 6000 ms.
        Integer time = 1000 + 1000 * newWordtext.length();
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.new_word);
                            my_mediaPlayer.setOnCompletionListener(completionListener);
                            my_mediaPlayer.start();
                        } catch (Exception e) {
                        }
                    }
                }, time);
        comm_1 = true;
    }
/**
 * Locks or unlocks input as one unit: the enabled state of the three buttons and the visibility of
 * the whole key area. GONE also removes the keys from the layout.
 */
private void enableKeys(boolean b)
{
    btnNewword.setEnabled(b);
    btnReply.setEnabled(b);
    btnCheck.setEnabled(b);
    if(b)
    {
        scrollContainer.setVisibility(View.VISIBLE);

    }
    else{
        scrollContainer.setVisibility(View.GONE);
    }

}

    /**
     * Advances to the next word, saves its index, resets the tries to 3 and plays the word's audio
     * through mp.
     */
    private void _funNewword() {
        tvType.setText("");
        // Resumes from the index saved under malgame, or -1 when none is saved; the same key is
        // read whatever the chapter.
        wordposition = prefs.getInt("malgame", -1);
        try {
            JSONArray audioarray = chapterObj.getJSONArray("audio");
            JSONArray textarray = chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            chance_no = 3;
            System.out.println("wordposition......"+wordposition);
            System.out.println("total length......"+textarray.length());
            // Wraps to the first word after the last one. With 8 words, a saved 7 gives 0, a saved
            // 3 gives 4, and the default -1 gives 0.
            if (wordposition >= textarray.length() - 1) {
                wordposition = 0;
                newWordtext = textarray.get(wordposition).toString();
            } else {
                wordposition = wordposition + 1;
                newWordtext = textarray.get(wordposition).toString();
            }
            // Saved at once, so the next call or session continues from here; apply writes to disk
            // in the background.
            prefs.edit().putInt("malgame", wordposition).apply();

            // Chapter 0 uses audio bundled as raw resources, looked up by name from a fixed table
            // over indices 0 to 7. Other chapters use files on external storage.
            if(position==0)
            {

                String audioFile = "";
                if(wordposition==0)
                {
                    audioFile = "b_27";
                }else if(wordposition==1)
                {
                    audioFile = "b_21";

                }else if(wordposition==2)
                {
                    audioFile = "b_2";

                }else if(wordposition==3)
                {
                    audioFile = "b_29";

                }else if(wordposition==4)
                {
                    audioFile = "b_24";

                }else if(wordposition==5)
                {
                    audioFile = "b_3";

                }else if(wordposition==6)
                {
                    audioFile = "b_28";

                }else if(wordposition==7)
                {
                    audioFile = "b_25";

                }
                // The previous mp is released before being replaced, as in the branch below.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(
                        audioFile, "raw", getActivity().getPackageName()));
                mp.start();
            }
            else
            {
                try{
                    // Source is the name from the chapter's audio array under workingPath; the
                    // copy gets the same name plus .mp3.
                    String SourceFilename = workingPath+"/"+audioarray.get(wordposition).toString();
                    String DestinationFilename = workingPath+"/"+audioarray.get(wordposition).toString()+".mp3";
                    File InputFile = new File(SourceFilename);
                    // copy the stored audio to a file with an .mp3 extension so MediaPlayer can open it
                    try (InputStream in = new FileInputStream(InputFile);
                         OutputStream out = new FileOutputStream(DestinationFilename)) {
                        // Copies in 1 KB chunks until read returns no more bytes;
                        // try-with-resources closes both streams, even on failure.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0)
                        {
                            out.write(buf, 0, len);
                        }
                    }
                    if (mp != null) {
                        mp.release();
                    }
                    // Plays the copy just written; the path is rebuilt from the external storage
                    // root, with the same folder as workingPath.
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/Ilakalpach/malayalam/"+
                            audioarray.get(wordposition).toString()+".mp3"));
                    mp.start();
                }
                catch(Exception e)
                {
                    // File and playback failures are only logged, and newWordtext is already set,
                    // so checking still works without audio.
                    e.printStackTrace();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the current word and resets the tries to 3. It relies on _funNewword having set
     * wordposition and, for chapters other than 0, having written the .mp3 copy.
     */
    private void _funReply() {

        try {
            JSONArray audioarray = chapterObj.getJSONArray("audio");
            chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            chance_no = 3;
            try {
                if (mp != null) {
                    mp.release();
                }
                // Chapters other than 0 replay the .mp3 copy, not the original file.
                if(position!=0) {
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/malayalam/" +
                            audioarray.get(wordposition).toString() + ".mp3"));
                    mp.start();
                }else {
                    // Same index-to-resource table as in _funNewword; a change must be made in
                    // both places.
                    String audioFile = "";
                    if(wordposition==0)
                    {
                        audioFile = "b_27";
                    }else if(wordposition==1)
                    {
                        audioFile = "b_21";

                    }else if(wordposition==2)
                    {
                        audioFile = "b_2";

                    }else if(wordposition==3)
                    {
                        audioFile = "b_29";

                    }else if(wordposition==4)
                    {
                        audioFile = "b_24";

                    }else if(wordposition==5)
                    {
                        audioFile = "b_3";

                    }else if(wordposition==6)
                    {
                        audioFile = "b_28";

                    }else if(wordposition==7)
                    {
                        audioFile = "b_25";

                    }

                    mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(
                            audioFile, "raw", getActivity().getPackageName()));
                    mp.start();
                }
            } catch (Exception e) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one character, not one key press, so a key that appended two characters needs two
     * removals. Does nothing when the field is empty.
     */
    private void _funRemovelastletter() {
        vibe.vibrate(75);
        String str = tvType.getText().toString();
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
            tvType.setText(str);
        }
    }
void _funSetmalayalmletter(String s)
{
    // Plays the click at full left and right volume, priority 0, no loop and normal rate.
    soundPool.play(button_sound, 1, 1, 0, 0, 1);
    vibe.vibrate(50);
    tvType.append(s);
}

    /**
     * A clip paused in onPause plays on, so its completion still unlocks the keys.
     */
    @Override
    public void onResume() {
        // Only the clip player is resumed; the word player is not paused in onPause and is not
        // restarted here.
        super.onResume();
        if (clipPaused) {
            clipPaused = false;
            my_mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // isPlaying throws IllegalStateException on a released player; the catch absorbs it
            // and leaves the flag unchanged.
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the pool is released, no key sound can play after the view is gone.
        soundPool.release();
        try {
            // A completion branch may already have released the clip player, so stop and release
            // sit inside a catch.
            my_mediaPlayer.stop();
            my_mediaPlayer.release();
        } catch (Exception e) {
        }
    }

    /**
     * Releases the word player; the Realm is the app's shared instance and stays open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The word player lives until the fragment itself is destroyed, not just its view.
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Pauses only a player that is playing; null and invalid states are ignored.
     */
    public static void pause(MediaPlayer mediaPlayer) {

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            // do nothing here
        }
    }


    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8, and returns
     * null if opening or reading fails.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("malayalamgame.json");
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
