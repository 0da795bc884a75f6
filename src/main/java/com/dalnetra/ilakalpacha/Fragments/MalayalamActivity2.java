/*
 * Runs a fill-in-the-letters word exercise for one chapter. Words come from a JSON asset and each
 * one is played aloud. Its boxes show the word's fixed letters, and the blank boxes are filled
 * from on-screen letter keys. The check button joins the box texts and compares them with the
 * stored word: a match adds a point to the chapter's Realm record, and a miss spends one of three
 * tries. Control runs through one shared feedback player and the integer mus_status, which tells
 * the single completion listener which clip just ended, so it can re-enable the keys, load the
 * next word, play another clip or reveal the answer. The keys stay disabled until the opening clip
 * ends, and the word index is kept in default shared preferences between visits.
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
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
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
 * The fragment is its own click listener for every key and button, and one switch in onClick maps
 * each view id to an action. Two MediaPlayer fields split the audio: my_mediaPlayer carries the
 * feedback clips, whose end drives the flow through completionListener. mp plays only the current
 * word and has no completion listener, so its end triggers nothing.
 */
public class MalayalamActivity2 extends Fragment implements View.OnClickListener {
    /**
     * Letter keys of the on-screen keyboard, one image per key. A click on one writes that key's
     * fixed string into the selected box, and a click on ivRemove clears the selected box.
     */
    private ImageView ivFirst,ivSecond,ivThird,ivFour,ivFive,ivSix,ivSeven,ivEight,ivNine,ivTen,ivElevan,ivTwelve,ivThirteen,
            ivFourteen,ivFifteen,ivSixteen,ivSeventeen,ivEighteen,ivNinteen,ivTwenty,
            ivTwentyOne,ivTwentyTwo,ivTwentyThree,iv24,iv25,iv26,iv27,iv28,iv29,iv30,iv31,iv32,iv33,iv34,iv35,iv36,iv37,iv38,iv39,iv40,iv41,iv42,iv43,iv44,
            iv45,iv46,iv47,iv48,iv49,iv50,iv51,iv52,iv53,iv54,iv55,iv56,iv57,iv58,iv59,iv60,iv61,iv62,iv63,iv64,iv65,iv66,iv67,iv68,iv69,iv70,iv71,iv72,iv73,
            iv74,iv75,iv76,iv77,iv78,iv79,iv80,iv81,iv82,iv83,iv84,iv85,iv86,iv87,iv88,iv89,iv90,iv91,iv92,iv93,iv94,iv95,ivRemove;
    private LinearLayout llTopview,llContainer;
    /**
     * gifView is shown while the correction and try-over clips play, gifView2 shows a random win
     * animation, and gifView6 shows a random wrong-answer animation. The completion listener hides
     * each one again when its clip ends.
     */
    private GifView gifView,gifView2,gifView3,gifView4,gifView5,gifView6;
    private ImageView btnCheck;
    private TextView tvMessage;
    private TextView tvPoint;
    /**
     * Player for the current word's pronunciation. It is released and recreated on every new word
     * and every replay, and the completion listener restarts it to repeat the word after a miss.
     */
    private MediaPlayer mp;

    private SoundPool soundPool;
    private Vibrator vibe;
    private Typewriter tvType;
    private TextView btnReply,btnNewword;
    private NestedScrollView scrollContainer;
    private Random random;
    /**
     * Tries left for the current word. A new word or a replay resets it to 3, and each wrong check
     * lowers it by one; the completion listener reads it to choose the next clip.
     */
    private int chance_no;
    /**
     * button_sound holds the SoundPool sample id returned by load, which every letter key passes
     * to play.
     */
    private int gif_no,button_sound;
    private Realm realm;
    /**
     * Chapter index taken from the "chapter" argument, and 0 when no arguments are given. It
     * selects the JSON chapter, the Realm record and the opening clip, and it decides whether word
     * audio comes from files in workingPath or from raw resources.
     */
    private int position;
    /**
     * Realm record holding this chapter's point count for this activity. Its value is shown in
     * tvPoint and raised by one on each correct answer.
     */
    private ChapterPoints chapterPoint;
    /**
     * Folder on external storage holding the word audio files for every chapter except 0.
     * _funNewword also writes its ".mp3" copies here.
     */
    private String workingPath;
    private boolean secondoneCompleted,thirdonecompleted,firstoneCompleted;
    private SharedPreferences prefs;
    /**
     * Index of the current word in the chapter's text, code and audio arrays. It stays -1 until
     * _funNewword loads the saved index and advances it.
     */
    private int wordposition=-1;
    /**
     * Count of correct answers in this fragment instance only. It is passed to MainActivity after
     * each correct answer and is never stored in Realm.
     */
    private int Star_Score=0;
    /**
     * Tells the shared completion listener what the ending clip was: 0 the opening clip, 2 a win
     * clip, 3 a wrong-answer clip, 4 the try-over clip, 5 the correction clip, and 6 the clip
     * after the answer is revealed. The code must set it before starting a clip, because the
     * listener reads it only when the clip ends.
     */
    private int mus_status;
    private MediaPlayer my_mediaPlayer;
    /**
     * Set in onPause when the feedback clip was playing, so that onResume restarts only a clip
     * that was interrupted.
     */
    private boolean clipPaused;
    private boolean comm_1;

    /**
     * Parallel arrays with one entry per character of the current word: textviewlayout holds the
     * letter boxes and holder holds their framed containers. Both are rebuilt whenever a word is
     * loaded or revealed.
     */
    private EditText[] textviewlayout;
    private LinearLayout[] holder;
    /**
     * newWordtext holds the expected word. newWordcode is a mask by position: a '0' at index i
     * makes box i blank and fillable, and any other character shows the word's own letter there.
     * newWordtext is null until a word loads and again after an answer is revealed, and the check
     * button uses that null to ask for a new word.
     */
    private String newWordtext,newwordaudio,newWordcode;
    /**
     * The chapter entry picked from the asset by position. It holds parallel "text", "code" and
     * "audio" arrays indexed by wordposition.
     */
    private JSONObject maindataObj,chapterObj;
    public MalayalamActivity2() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, so its window token can be used to close any soft keyboard open
        // on this window.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout parameters from XML are
        // not applied; the fragment manager attaches the returned view.
        View vv= inflater.inflate(R.layout.fragment_malayalam_activity2, null);
        // The soft keyboard is kept hidden for the whole window, because letters come only from
        // the image keys.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((MainActivity)getActivity()).viewTopview();
        ((MainActivity)getActivity()).viewVolumeview();
        ((MainActivity)getActivity()).setTitle("READ, WRITE, READ .....");
        ((MainActivity)getActivity()).bottomVisibility(false);

        // Word audio for chapters other than 0 is read from this folder and copied within it.
        workingPath = Environment.getExternalStorageDirectory() + "/Ilakalpach/malayalam";
        // Without arguments, position keeps its default of 0 and the exercise uses the first
        // chapter and the raw-resource audio path.
        if (getArguments() != null) {
            position = getArguments().getInt("chapter");
        }
        JSONObject obj;
        try {
            // The whole asset is parsed on each creation, and only the chapter at index position
            // of "activity2_mal_chapters" is kept. If a JSONException is thrown, the trace is
            // printed and chapterObj stays null.
            obj = new JSONObject(loadJSONFromAsset());
            System.out.println("obj....."+obj);
            chapterObj=obj.getJSONArray("activity2_mal_chapters").getJSONObject(position);
            System.out.println("position...."+position);
            System.out.println("chapterObj...."+chapterObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Views must be found before listeners are attached, and tvPoint must exist before the
        // point count is written below. Initialize_Components also starts the opening clip.
        Initialize_Components(vv);
        Setup_Listeners();
        realm = RealmController.with(MalayalamActivity2.this).getRealm();
        // Takes the first points record that matches the syllabus, the chapter index and the
        // activity name. The record is expected to exist already, because its count is shown at
        // once and later raised in place.
        chapterPoint = realm.where(ChapterPoints.class)
                .equalTo("syllabus", "malayalam")
                .equalTo("chapterPos", position)
                .equalTo("activityName", "activity2")
                .findFirst();
        tvPoint.setText(chapterPoint.getActivityPoint()+"");
        return vv;

    }
    /**
     * Registers this fragment as the click listener of all 95 letter keys and of the remove,
     * check, replay and new-word buttons. Every field must already have been filled by
     * Initialize_Components.
     */
    private void Setup_Listeners() {
        ivFirst.setOnClickListener(MalayalamActivity2.this);
        ivSecond.setOnClickListener(MalayalamActivity2.this);
        ivThird.setOnClickListener(MalayalamActivity2.this);
        ivFour.setOnClickListener(MalayalamActivity2.this);
        ivFive.setOnClickListener(MalayalamActivity2.this);
        ivSix.setOnClickListener(MalayalamActivity2.this);
        ivSeven.setOnClickListener(MalayalamActivity2.this);
        ivEight.setOnClickListener(MalayalamActivity2.this);
        ivNine.setOnClickListener(MalayalamActivity2.this);
        ivTen.setOnClickListener(MalayalamActivity2.this);
        ivElevan.setOnClickListener(MalayalamActivity2.this);
        ivTwelve.setOnClickListener(MalayalamActivity2.this);
        ivThirteen.setOnClickListener(MalayalamActivity2.this);
        ivFourteen.setOnClickListener(MalayalamActivity2.this);
        ivFifteen.setOnClickListener(MalayalamActivity2.this);
        ivSixteen.setOnClickListener(MalayalamActivity2.this);
        ivSeventeen.setOnClickListener(MalayalamActivity2.this);
        ivEighteen.setOnClickListener(MalayalamActivity2.this);
        ivNinteen.setOnClickListener(MalayalamActivity2.this);
        ivTwenty.setOnClickListener(MalayalamActivity2.this);
        ivTwentyOne.setOnClickListener(MalayalamActivity2.this);
        ivTwentyTwo.setOnClickListener(MalayalamActivity2.this);
        ivTwentyThree.setOnClickListener(MalayalamActivity2.this);
        iv24.setOnClickListener(MalayalamActivity2.this);
        iv25.setOnClickListener(MalayalamActivity2.this);
        iv26.setOnClickListener(MalayalamActivity2.this);
        iv27.setOnClickListener(MalayalamActivity2.this);
        iv28.setOnClickListener(MalayalamActivity2.this);
        iv29.setOnClickListener(MalayalamActivity2.this);
        iv30.setOnClickListener(MalayalamActivity2.this);
        iv31.setOnClickListener(MalayalamActivity2.this);
        iv32.setOnClickListener(MalayalamActivity2.this);
        iv33.setOnClickListener(MalayalamActivity2.this);
        iv34.setOnClickListener(MalayalamActivity2.this);
        iv35.setOnClickListener(MalayalamActivity2.this);
        iv36.setOnClickListener(MalayalamActivity2.this);
        iv37.setOnClickListener(MalayalamActivity2.this);
        iv38.setOnClickListener(MalayalamActivity2.this);
        iv39.setOnClickListener(MalayalamActivity2.this);
        iv40.setOnClickListener(MalayalamActivity2.this);
        iv41.setOnClickListener(MalayalamActivity2.this);
        iv42.setOnClickListener(MalayalamActivity2.this);
        iv43.setOnClickListener(MalayalamActivity2.this);
        iv44.setOnClickListener(MalayalamActivity2.this);
        iv45.setOnClickListener(MalayalamActivity2.this);
        iv46.setOnClickListener(MalayalamActivity2.this);
        iv47.setOnClickListener(MalayalamActivity2.this);
        iv48.setOnClickListener(MalayalamActivity2.this);
        iv49.setOnClickListener(MalayalamActivity2.this);
        iv50.setOnClickListener(MalayalamActivity2.this);
        iv51.setOnClickListener(MalayalamActivity2.this);
        iv52.setOnClickListener(MalayalamActivity2.this);
        iv53.setOnClickListener(MalayalamActivity2.this);
        iv54.setOnClickListener(MalayalamActivity2.this);
        iv55.setOnClickListener(MalayalamActivity2.this);
        iv56.setOnClickListener(MalayalamActivity2.this);
        iv57.setOnClickListener(MalayalamActivity2.this);
        iv58.setOnClickListener(MalayalamActivity2.this);
        iv59.setOnClickListener(MalayalamActivity2.this);
        iv60.setOnClickListener(MalayalamActivity2.this);
        iv61.setOnClickListener(MalayalamActivity2.this);
        iv62.setOnClickListener(MalayalamActivity2.this);
        iv63.setOnClickListener(MalayalamActivity2.this);
        iv64.setOnClickListener(MalayalamActivity2.this);
        iv65.setOnClickListener(MalayalamActivity2.this);
        iv66.setOnClickListener(MalayalamActivity2.this);
        iv67.setOnClickListener(MalayalamActivity2.this);
        iv68.setOnClickListener(MalayalamActivity2.this);
        iv69.setOnClickListener(MalayalamActivity2.this);
        iv70.setOnClickListener(MalayalamActivity2.this);
        iv71.setOnClickListener(MalayalamActivity2.this);
        iv72.setOnClickListener(MalayalamActivity2.this);
        iv73.setOnClickListener(MalayalamActivity2.this);
        iv74.setOnClickListener(MalayalamActivity2.this);
        iv75.setOnClickListener(MalayalamActivity2.this);
        iv76.setOnClickListener(MalayalamActivity2.this);
        iv77.setOnClickListener(MalayalamActivity2.this);
        iv78.setOnClickListener(MalayalamActivity2.this);
        iv79.setOnClickListener(MalayalamActivity2.this);
        iv80.setOnClickListener(MalayalamActivity2.this);
        iv81.setOnClickListener(MalayalamActivity2.this);
        iv82.setOnClickListener(MalayalamActivity2.this);
        iv83.setOnClickListener(MalayalamActivity2.this);
        iv84.setOnClickListener(MalayalamActivity2.this);
        iv85.setOnClickListener(MalayalamActivity2.this);
        iv86.setOnClickListener(MalayalamActivity2.this);
        iv87.setOnClickListener(MalayalamActivity2.this);
        iv88.setOnClickListener(MalayalamActivity2.this);
        iv89.setOnClickListener(MalayalamActivity2.this);
        iv90.setOnClickListener(MalayalamActivity2.this);
        iv91.setOnClickListener(MalayalamActivity2.this);
        iv92.setOnClickListener(MalayalamActivity2.this);
        iv93.setOnClickListener(MalayalamActivity2.this);
        iv94.setOnClickListener(MalayalamActivity2.this);
        iv95.setOnClickListener(MalayalamActivity2.this);

        ivRemove.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        btnNewword.setOnClickListener(this);

    }
    private void Initialize_Components(View vv) {
        // Default shared preferences hold the saved word index under "malactivity2" and the user
        // ids written into the Realm record.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        scrollContainer=(NestedScrollView)vv.findViewById(R.id.scrollContainer);
        llContainer=(LinearLayout)vv.findViewById(R.id.llContainer);

        llTopview = (LinearLayout)vv.findViewById(R.id.llTopview);
        llTopview.setBackgroundColor(getResources().getColor(R.color.activity2Color));
        tvMessage = (TextView)vv.findViewById(R.id.tvMessage);
        tvPoint = (TextView)vv.findViewById(R.id.tvPoint);

        ivFirst = (ImageView)vv.findViewById(R.id.ivOne);
        ivSecond = (ImageView)vv.findViewById(R.id.ivTwo);
        ivThird = (ImageView)vv.findViewById(R.id.ivThree);
        ivFour = (ImageView)vv.findViewById(R.id.ivFour);
        ivFive = (ImageView)vv.findViewById(R.id.ivFive);
        ivSix = (ImageView)vv.findViewById(R.id.ivSix);
        ivSeven = (ImageView)vv.findViewById(R.id.ivSeven);
        ivEight = (ImageView)vv.findViewById(R.id.ivEight);
        ivNine = (ImageView)vv.findViewById(R.id.ivNine);
        ivTen = (ImageView)vv.findViewById(R.id.ivTen);
        ivElevan = (ImageView)vv.findViewById(R.id.ivElevan);
        ivTwelve = (ImageView)vv.findViewById(R.id.ivTwelve);
        ivThirteen = (ImageView)vv.findViewById(R.id.ivThirteen);
        ivFourteen = (ImageView)vv.findViewById(R.id.ivFourteen);
        ivFifteen = (ImageView)vv.findViewById(R.id.ivFifteen);
        ivSixteen = (ImageView)vv.findViewById(R.id.ivSixteen);
        ivSeventeen = (ImageView)vv.findViewById(R.id.ivSeventeen);
        ivEighteen = (ImageView)vv.findViewById(R.id.ivEighteen);
        ivNinteen = (ImageView)vv.findViewById(R.id.ivNinteen);
        ivTwenty = (ImageView)vv.findViewById(R.id.ivTwenty);
        ivTwentyOne = (ImageView)vv.findViewById(R.id.ivTwentyOne);
        ivTwentyTwo = (ImageView)vv.findViewById(R.id.ivTwentyTwo);
        ivTwentyThree = (ImageView)vv.findViewById(R.id.ivTwentyThree);

        iv24 = (ImageView)vv.findViewById(R.id.iv24);
        iv25= (ImageView)vv.findViewById(R.id.iv25);
        iv26 = (ImageView)vv.findViewById(R.id.iv26);
        iv27 = (ImageView)vv.findViewById(R.id.iv27);
        iv28 = (ImageView)vv.findViewById(R.id.iv28);
        iv29 = (ImageView)vv.findViewById(R.id.iv29);
        iv30 = (ImageView)vv.findViewById(R.id.iv30);
        iv31 = (ImageView)vv.findViewById(R.id.iv31);
        iv32 = (ImageView)vv.findViewById(R.id.iv32);
        iv33 = (ImageView)vv.findViewById(R.id.iv33);
        iv34 = (ImageView)vv.findViewById(R.id.iv34);
        iv35 = (ImageView)vv.findViewById(R.id.iv35);
        iv36 = (ImageView)vv.findViewById(R.id.iv36);
        iv37 = (ImageView)vv.findViewById(R.id.iv37);
        iv38 = (ImageView)vv.findViewById(R.id.iv38);
        iv39 = (ImageView)vv.findViewById(R.id.iv39);
        iv40 = (ImageView)vv.findViewById(R.id.iv40);
        iv41 = (ImageView)vv.findViewById(R.id.iv41);
        iv42 = (ImageView)vv.findViewById(R.id.iv42);
        iv43 = (ImageView)vv.findViewById(R.id.iv43);
        iv44 = (ImageView)vv.findViewById(R.id.iv44);
        iv45 = (ImageView)vv.findViewById(R.id.iv45);
        iv46 = (ImageView)vv.findViewById(R.id.iv46);
        iv47 = (ImageView)vv.findViewById(R.id.iv47);
        iv48 = (ImageView)vv.findViewById(R.id.iv48);
        iv49 = (ImageView)vv.findViewById(R.id.iv49);
        iv50 = (ImageView)vv.findViewById(R.id.iv50);
        iv51 = (ImageView)vv.findViewById(R.id.iv51);
        iv52 = (ImageView)vv.findViewById(R.id.iv52);
        iv53= (ImageView)vv.findViewById(R.id.iv53);
        iv54 = (ImageView)vv.findViewById(R.id.iv54);
        iv55 = (ImageView)vv.findViewById(R.id.iv55);
        iv56 = (ImageView)vv.findViewById(R.id.iv56);
        iv57 = (ImageView)vv.findViewById(R.id.iv57);
        iv58 = (ImageView)vv.findViewById(R.id.iv58);
        iv59 = (ImageView)vv.findViewById(R.id.iv59);
        iv60 = (ImageView)vv.findViewById(R.id.iv60);
        iv61 = (ImageView)vv.findViewById(R.id.iv61);
        iv62 = (ImageView)vv.findViewById(R.id.iv62);
        iv63 = (ImageView)vv.findViewById(R.id.iv63);
        iv64 = (ImageView)vv.findViewById(R.id.iv64);
        iv65 = (ImageView)vv.findViewById(R.id.iv65);
        iv66 = (ImageView)vv.findViewById(R.id.iv66);
        iv67 = (ImageView)vv.findViewById(R.id.iv67);
        iv68 = (ImageView)vv.findViewById(R.id.iv68);
        iv69 = (ImageView)vv.findViewById(R.id.iv69);
        iv70 = (ImageView)vv.findViewById(R.id.iv70);
        iv71 = (ImageView)vv.findViewById(R.id.iv71);
        iv72 = (ImageView)vv.findViewById(R.id.iv72);
        iv73 = (ImageView)vv.findViewById(R.id.iv73);
        iv74 = (ImageView)vv.findViewById(R.id.iv74);
        iv75 = (ImageView)vv.findViewById(R.id.iv75);
        iv76 = (ImageView)vv.findViewById(R.id.iv76);
        iv77 = (ImageView)vv.findViewById(R.id.iv77);
        iv78 = (ImageView)vv.findViewById(R.id.iv78);
        iv79 = (ImageView)vv.findViewById(R.id.iv79);
        iv80 = (ImageView)vv.findViewById(R.id.iv80);
        iv81 = (ImageView)vv.findViewById(R.id.iv81);
        iv82 = (ImageView)vv.findViewById(R.id.iv82);
        iv83 = (ImageView)vv.findViewById(R.id.iv83);
        iv84 = (ImageView)vv.findViewById(R.id.iv84);
        iv85 = (ImageView)vv.findViewById(R.id.iv85);
        iv86 = (ImageView)vv.findViewById(R.id.iv86);
        iv87 = (ImageView)vv.findViewById(R.id.iv87);
        iv88 = (ImageView)vv.findViewById(R.id.iv88);
        iv89 = (ImageView)vv.findViewById(R.id.iv89);
        iv90 = (ImageView)vv.findViewById(R.id.iv90);
        iv91 = (ImageView)vv.findViewById(R.id.iv91);
        iv92 = (ImageView)vv.findViewById(R.id.iv92);
        iv93 = (ImageView)vv.findViewById(R.id.iv93);
        iv94 = (ImageView)vv.findViewById(R.id.iv94);
        iv95 = (ImageView)vv.findViewById(R.id.iv95);
        ivRemove = (ImageView) vv.findViewById(R.id.ivRemove);
        btnCheck = (ImageView) vv.findViewById(R.id.btnCheck);

        btnReply = (TextView) vv.findViewById(R.id.btnReply);
        btnNewword = (TextView) vv.findViewById(R.id.btnNewword);

        gifView = (GifView) vv.findViewById(R.id.gif_view);
        gifView2 = (GifView) vv.findViewById(R.id.gif_view2);
        gifView3 = (GifView) vv.findViewById(R.id.gif_view3);
        gifView4 = (GifView) vv.findViewById(R.id.gif_view4);
        gifView5 = (GifView) vv.findViewById(R.id.gif_view5);
        gifView6 = (GifView) vv.findViewById(R.id.gif_view6);
        // Every animation view gets a resource up front. The win and wrong views are given a
        // random pick again at each check.
        gifView.setImageResource(R.raw.logo);
        gifView2.setImageResource(R.raw.win_img1);
        gifView3.setImageResource(R.raw.win_img2);
        gifView4.setImageResource(R.raw.win_img3);
        gifView5.setImageResource(R.raw.win_img4);
        gifView6.setImageResource(R.raw.wrong_img1);

        // The loaded font is applied only to the two text buttons and the point label. The letter
        // boxes get a separate font where they are built.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/aardc.ttf");

        btnNewword.setTypeface(type);
        btnReply.setTypeface(type);
        tvPoint.setTypeface(type);

        vibe = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        // The SoundPool uses up to five streams on the music stream and carries only the key
        // click. load works asynchronously, so a key pressed before loading finishes plays no
        // sound.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);
        // Chapter 1 gets its own opening clip and all other chapters share one. mus_status is
        // still 0 here, so the completion listener enables the keys when the clip ends.
        if(position ==1) {
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.audio_1_chpter);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }
        else{
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }
        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);

        random = new Random();
        // Keeps the buttons disabled and the scroll container removed until the opening clip
        // completes.
        enableKeys(false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNewword:
                _funNewword();
                break;

            case R.id.btnReply:
                _funReply();
                break;
            case R.id.btnCheck:
                // Builds the answer by joining the text of the first child of every holder in box
                // order, so fixed letters count as well as filled blanks. For example, boxes
                // showing X, nothing and Z give "XZ", which cannot match a three-character word.
                // Without a loaded word it asks for a new one, and with an empty answer it asks
                // for input.
                String str = "";
                int childCount = llContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    LinearLayout holder = (LinearLayout) llContainer.getChildAt(i);
                    EditText tv = (EditText) holder.getChildAt(0);
                    str += tv.getText().toString();
                }
                    if (newWordtext!= null) {
                        if (str.length() != 0){
                        _funCheckword(str);
                        }else{
                            Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Please select new word", Toast.LENGTH_SHORT).show();
                    }
                break;

            // Each letter key passes a fixed string, written unchanged into the selected box and
            // drawn in the boxes' font; some keys pass two characters. The check compares the
            // joined box text with newWordtext by equals, so the key strings and the asset's word
            // strings must use the same characters.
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

            // Clears only the selected box, whatever its position in the word.
            case R.id.ivRemove:
                _funRemovelastletter();
                break;
        }
    }

    /**
     * Compares the joined answer with newWordtext using equals, which is exact and case-sensitive.
     * Each branch releases the current feedback player, sets mus_status and starts a new clip
     * before disabling the keys, so the completion listener carries the flow on when that clip
     * ends.
     */
    private void _funCheckword(String str) {
        random.nextInt(4);
        if (my_mediaPlayer != null)
            my_mediaPlayer.release();
        if (newWordtext.equals(str)) {
            mus_status=2;
            Star_Score++;
            Random random = new Random();
            String win;
            // Picks a number from 1 to 13 and looks up both the animation and its clip by name
            // among raw resources. For example, nextInt(13) returning 4 gives "win5" and
            // "win5_audio". A failure to create or start the clip is caught and skipped.
            int gif_no = random.nextInt(13) + 1;
            win = "win" + gif_no;
            String Path = "win"+gif_no+"_audio";
            gifView2.setVisibility(View.VISIBLE);
            gifView2.setImageResource(getResources().getIdentifier(win, "raw", getActivity().getPackageName()));
            try {
                my_mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(Path, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception e) {

            }
            // Realm rejects beginTransaction while a transaction is open, so any open one is
            // committed first. The incremented count and the user id are then written in a single
            // transaction.
            if(chapterPoint !=null){
                int ACTIVITY_POINTS = chapterPoint.getActivityPoint();
                ACTIVITY_POINTS++;
                if (realm.isInTransaction())
                    realm.commitTransaction();
                realm.beginTransaction();
                chapterPoint.setActivityPoint(ACTIVITY_POINTS);

                // Uses the "userid_both" preference unless it is empty, and then falls back to
                // "userid_mal". Both default to the empty string.
                String userId_both = prefs.getString("userid_both","");
                if(userId_both == null || userId_both == "" || userId_both.length() == 0){
                    userId_both = prefs.getString("userid_mal","");
                }
                chapterPoint.setSyllabusId(userId_both);
                realm.commitTransaction();
            }
            tvPoint.setText(chapterPoint.getActivityPoint()+"");
            ((MainActivity)getActivity()).setTotalPoint(Star_Score);
            enableKeys(false);
        } else {
            // Trace with three tries: the first miss leaves 2, and the completion only replays the
            // word. The second leaves 1, and the try-over clip plays before the replay. The third
            // leaves 0, and the correction clip plays, after which disp_Str reveals the word.
            mus_status=3;
            chance_no--;
            if (my_mediaPlayer != null)
                my_mediaPlayer.release();
            try {
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.wrong_ans);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception e) {

            }

            gifView6.setVisibility(View.VISIBLE);
            Random random2 = new Random();
            // Picks wrong_img1 to wrong_img4 at random, looked up by name among raw resources.
            int gif_no = (random2.nextInt(4)) + 1;
            String wrong = "wrong_img" + gif_no;
            gifView6.setImageResource(getResources().getIdentifier(wrong, "raw", getActivity().getPackageName()));

            // All three branches disable the keys. The choice between replay, try-over clip and
            // correction happens in the completion listener once the wrong-answer clip ends.
            if (chance_no < 1) {
                enableKeys(false);
            } else if (chance_no == 1) {
                enableKeys(false);
            }else{
                enableKeys(false);
            }
        }
    }


    /**
     * Shows the whole word with every letter filled in, as the answer after all tries are used.
     * Check then asks for a new word, so the shown answer earns no point.
     */
    public void disp_Str()
    {
                // Replaces the current boxes with fresh ones that all hold the word's letters. The
                // reveal ignores the mask, so fixed and blank positions look the same.
                llContainer.removeAllViews();
                llContainer.setGravity(Gravity.CENTER);
                // Arrays are sized to the word length. newWordcode is read at every index as well,
                // so it must be at least as long as newWordtext or charAt throws.
                textviewlayout = new EditText[newWordtext.length()];
                holder = new LinearLayout[newWordtext.length()];
        for (int i = 0; i < newWordtext.length(); i++) {
            holder[i] = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10,10,10,10);
            holder[i].setGravity(Gravity.CENTER);
            holder[i].setBackgroundResource(R.drawable.letteredittextbackground);
            holder[i].setLayoutParams(layoutParams);
            textviewlayout[i] = new EditText(getActivity());
            // Box size is given in raw pixels, so it does not scale with screen density.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(120,125);
            layoutParams1.setMargins(1,0,1,0);
            textviewlayout[i].setBackgroundResource(R.drawable.transparentbackground);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/mal_font2.TTF");
            textviewlayout[i].setTypeface(tf);
            // The boxes are not focusable and have no input type, so the soft keyboard never opens.
            // Letters come only from the on-screen keys.
            textviewlayout[i].setFocusable(false);
            textviewlayout[i].setTag(i+"");
            textviewlayout[i].setGravity(Gravity.CENTER);
            textviewlayout[i].setLayoutParams(layoutParams1);
            String enterdCharSet = String.valueOf(newWordtext.charAt(i));
            String enterdCharEmp = String.valueOf(newWordcode.charAt(i));
            textviewlayout[i].setText(enterdCharSet);
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textviewlayout[i].getWindowToken(), 0);
            textviewlayout[i].setInputType(InputType.TYPE_NULL);
            holder[i].addView(textviewlayout[i]);
            llContainer.addView(holder[i]);
        }

        // Status 6 makes the delayed clip's completion enable the keys and clear newWordtext. The
        // revealed boxes stay on screen until the next word is loaded.
        mus_status=6;
        if (my_mediaPlayer != null)
            my_mediaPlayer.release();

        // The delay grows with word length: one second per character plus one second. A
        // five-character word waits 5 × 1000 + 1000 = 6000 ms before the clip starts.
        int seconds = newWordtext.length();
        int playTime = (seconds * 1000)+1000;
        // A Handler made here posts to the main thread. The Runnable's try also swallows a failure
        // to create or start the clip, for example after the fragment has been detached.
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.new_word);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();
                } catch (Exception e) {

                }
            }
        };
            handler.postDelayed(run, playTime);
        comm_1 = true;


    }
    /**
     * Single completion handler for every feedback clip, branching on mus_status as set by
     * whichever code started the clip. Branches 0, 2 and 3 release the finished player first.
     * Branches that start another clip set a new mus_status so that the next completion takes the
     * right branch.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // gifView is hidden whatever the status. The chance_no branches below show it again
            // while their clip plays.
            gifView.setVisibility(View.INVISIBLE);
            // End of the opening clip: the buttons and scroll container become usable for the
            // first time.
            if (mus_status == 0) {
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);
                firstoneCompleted=true;
                if(my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                    ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                }


            } else if (mus_status == 2) {
                // After a win clip, the win animation is hidden, the keys are enabled and the next
                // word is loaded at once.
                gifView2.setVisibility(View.INVISIBLE);

                enableKeys(true);
                _funNewword();
                secondoneCompleted=true;
                if(my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                    ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                }
            } else if (mus_status == 3){
                // After the wrong-answer clip, the tries left decide what follows: correction and
                // reveal at 0, the try-over clip at 1, and otherwise an immediate replay of the
                // word.
                gifView6.setVisibility(View.INVISIBLE);
                if(my_mediaPlayer != null) {
                my_mediaPlayer.release();
                    ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                }
                // No tries remain: gifView is shown with the correction clip, and status 5 makes
                // its completion reveal the answer.
                if (chance_no < 1) {
                    gifView.setVisibility(View.VISIBLE);
                    if(my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.correction1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                        ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                    } catch (Exception e) {

                    }
                    mus_status=5;
                }else if (chance_no == 1) {
                    // One try remains: gifView is shown with the try-over clip, and status 4 makes
                    // its completion enable the keys and replay the word.
                    gifView.setVisibility(View.VISIBLE);
                    if(my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.looser1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                        ((MainActivity)getActivity()).setMediaplayerObj(my_mediaPlayer);
                    } catch (Exception e) {

                    }
                    mus_status=4;
                }else{
                    // Two tries remain: the word replays at once and the keys come back without
                    // any further clip.
                    try {
                        mp.start();
                    }catch (Exception e){

                    }

                    enableKeys(true);
                }
                thirdonecompleted=true;
            }else if (mus_status == 4){
                // After the try-over clip, the keys are enabled and the word plays once more for
                // the last try.
                enableKeys(true);
                mp.start();
            }else if (mus_status == 5){
                // After the correction clip, the full word is shown in the boxes.
                disp_Str();
            }else if (mus_status == 6){
                // Clearing newWordtext makes the next check ask for a new word, so the revealed
                // answer cannot be submitted.
                enableKeys(true);
                newWordtext = null;
            }

        }


    };

    /**
     * Switches the new-word, replay and check buttons together and shows or removes the scroll
     * container. GONE also takes the container out of the layout, not just out of sight.
     */
    private void enableKeys(boolean yes) {
        btnNewword.setEnabled(yes);
        btnReply.setEnabled(yes);
        btnCheck.setEnabled(yes);
        if(yes){
            scrollContainer.setVisibility(View.VISIBLE);

        }else{
            scrollContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Index of the box chosen by the last tap, and letter keys and removal act only on it. It
     * starts at 0 and is not reset when a new word loads, so an index past the new word's length
     * is simply ignored by the range checks.
     */
    private int selectedPosition = 0;
    /**
     * Advances to the next word, rebuilds the boxes from its mask and plays its audio. Tries are
     * reset to 3 and the new index is saved. The keys are not enabled here; the caller's flow
     * decides that.
     */
    private void _funNewword() {
        JSONArray assessment_audio;
        try {
            // The saved index advances by one and wraps to 0 after the last word. With four words,
            // a saved -1 gives 0, a saved 1 gives 2, and a saved 3 or more gives 0. The preference
            // key does not include the chapter, so an index saved in another chapter carries over,
            // but the wrap keeps it in range.
            wordposition = prefs.getInt("malactivity2",-1);
            assessment_audio = chapterObj.getJSONArray("audio");
            JSONArray assessment_text = chapterObj.getJSONArray("text");
            JSONArray assessment_code = chapterObj.getJSONArray("code");
            System.out.println("assessment_text"+assessment_text);
            System.out.println("wordposition"+wordposition);
            System.out.println("assessment_text.length() - 1"+assessment_text.length());
            vibe.vibrate(50);
            chance_no = 3;

                if (wordposition >= assessment_text.length() - 1) {
                    wordposition=0;
                    newWordtext = assessment_text.get(wordposition).toString();
                    newWordcode = assessment_code.get(wordposition).toString();
                } else {
                    wordposition++;
                    newWordtext = assessment_text.get(wordposition).toString();
                    newWordcode = assessment_code.get(wordposition).toString();
                }

            System.out.println("newWordcode"+newWordcode);
            System.out.println("newWordtext"+newWordtext);
            // apply writes the index in the background, so a later read in this process already
            // sees the new value.
            prefs.edit().putInt("malactivity2", wordposition).apply();

                // The old boxes are removed before the new ones are added, so llContainer always
                // holds exactly one holder per character.
                llContainer.removeAllViews();
                llContainer.setGravity(Gravity.CENTER);
                textviewlayout = new EditText[newWordtext.length()];
                holder = new LinearLayout[newWordtext.length()];
                for (int i = 0; i < newWordtext.length(); i++) {
                    // Each box is built only while the fragment is attached to an activity.
                    if(getActivity() != null) {
                        holder[i] = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder[i].setGravity(Gravity.CENTER);
                        holder[i].setBackgroundResource(R.drawable.letteredittextbackground);
                        holder[i].setLayoutParams(layoutParams);
                        textviewlayout[i] = new EditText(getActivity());
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(120, 125);
                        layoutParams1.setMargins(1, 0, 1, 0);
                        textviewlayout[i].setBackgroundResource(R.drawable.transparentbackground);
                        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mal_font2.TTF");
                        textviewlayout[i].setTypeface(tf);
                        textviewlayout[i].setFocusable(false);
                        textviewlayout[i].setTag(i + "");
                        textviewlayout[i].requestFocusFromTouch();
                        textviewlayout[i].setGravity(Gravity.CENTER);
                        textviewlayout[i].setLayoutParams(layoutParams1);
                        String enterdCharText = String.valueOf(newWordtext.charAt(i));
                        String enterdCharCode = String.valueOf(newWordcode.charAt(i));

                        // The loop index is copied into a final local so the click listener can
                        // capture the box's position.
                        final int index = i;
                        // Tapping a blank letter box highlights it and makes it the target for the next letter key
                        textviewlayout[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Only blank slots are repainted: the tapped one gets the gray
                                // background that the letter keys and removal look for, and the
                                // others get the letter background. A tap on a fixed letter still
                                // moves selectedPosition but highlights nothing, so keys then
                                // write nothing.
                                for (int j = 0; j < newWordtext.length(); j++) {

                                    String enterdCharEmp = String.valueOf(newWordcode.charAt(j));
                                    if (enterdCharEmp.equals("0")) {
                                        tvMessage.setVisibility(View.GONE);
                                        if (j == index) {
                                            textviewlayout[j].setBackgroundResource(R.drawable.edittextbackgroundwithgray);
                                        } else {
                                            textviewlayout[j].setBackgroundResource(R.drawable.letteredittextbackground);
                                        }
                                    }
                                }
                                System.out.println("selectedPosition..." + selectedPosition);
                                selectedPosition = index;
                            }
                        });


                        // A '0' in the mask leaves the box empty for the user to fill; any other
                        // mask character shows the word's letter at that position.
                        if (enterdCharCode.equals("0")) {
                            textviewlayout[i].setText("");
                        } else {
                            textviewlayout[i].setText(enterdCharText);
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textviewlayout[i].getWindowToken(), 0);
                        // With TYPE_NULL and focus disabled, the box text changes only through
                        // setText calls from the letter keys and removal.
                        textviewlayout[i].setInputType(InputType.TYPE_NULL);
                        holder[i].addView(textviewlayout[i]);
                        llContainer.addView(holder[i]);
                    }
                }

                // For chapters other than 0, the file named by the word's audio entry is copied to
                // the same name plus ".mp3", and that copy is played. For example, an entry "w3"
                // is read from "w3" and written to "w3.mp3". Any failure prints a trace and the
                // word plays no sound.
                if(position != 0) {
                    try {
                        File fileSource = new File(workingPath,assessment_audio.get(wordposition).toString());
                        File fileTarget = new File(workingPath,assessment_audio.get(wordposition).toString() + ".mp3");
                        System.out.println("assessment_audio.get(wordposition).toString()" + assessment_audio.get(wordposition).toString());

                        InputStream in = new FileInputStream(fileSource);
                        try {
                            OutputStream out = new FileOutputStream(fileTarget);
                            try {
                                byte[] buf = new byte[1024];
                                int len;
                                // Copies in 1024-byte chunks until read reports the end of the
                                // stream. The finally blocks close both streams even when a read
                                // or write throws.
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }

                        // The previous word player is released before it is replaced.
                        if (mp != null) {
                            mp.release();
                        }
                        // The Uri points at the same folder as workingPath, joined to the copy's
                        // file name.
                        mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/malayalam/" + assessment_audio.get(wordposition).toString() + ".mp3"));
                        mp.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // Chapter 0 plays a raw resource chosen by word index. The mapping covers
                    // indexes 0 to 7 only.
                    String audioFile = "";
                    if(wordposition == 0){
                        audioFile = "b_27";
                    }else  if(wordposition == 1){
                        audioFile = "b_21";
                    }else  if(wordposition == 2){
                        audioFile = "b_2";
                    }else  if(wordposition == 3){
                        audioFile = "b_29";
                    }else  if(wordposition == 4){
                        audioFile = "b_24";
                    }else  if(wordposition == 5){
                        audioFile = "b_3";
                    }else  if(wordposition == 6){
                        audioFile = "b_28";
                    }else  if(wordposition == 7){
                        audioFile = "b_25";
                    }

                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(getActivity(),getResources().getIdentifier(audioFile, "raw", getActivity().getPackageName()));
                    mp.start();
                }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replays the current word's audio and also resets the tries to 3, so a replay gives a fresh
     * set of attempts. For chapters other than 0, it reuses the ".mp3" copy made by _funNewword
     * rather than copying again. Every audio failure is swallowed.
     */
    private void _funReply() {
        JSONArray assessment_audio,assessment_text,assessment_code;
        try {
            assessment_audio = chapterObj.getJSONArray("audio");
            assessment_text = chapterObj.getJSONArray("text");
            assessment_code = chapterObj.getJSONArray("code");

            vibe.vibrate(50);
            chance_no = 3;

            try {
                if (mp != null) {
                    mp.release();
                }
                if(position != 0) {
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/malayalam/" + assessment_audio.get(wordposition).toString() + ".mp3"));
                    mp.start();
                }else{
                    String audioFile = "";
                    if(wordposition == 0){
                        audioFile = "b_27";
                    }else  if(wordposition == 1){
                        audioFile = "b_21";
                    }else  if(wordposition == 2){
                        audioFile = "b_2";
                    }else  if(wordposition == 3){
                        audioFile = "b_29";
                    }else  if(wordposition == 4){
                        audioFile = "b_24";
                    }else  if(wordposition == 5){
                        audioFile = "b_3";
                    }else  if(wordposition == 6){
                        audioFile = "b_28";
                    }else  if(wordposition == 7){
                        audioFile = "b_25";
                    }

                    mp = MediaPlayer.create(getActivity(),getResources().getIdentifier(audioFile, "raw", getActivity().getPackageName()));
                    mp.start();
                }
            }catch (Exception e){

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the selected box, but only when it is a blank slot and still carries the gray
     * highlight. Drawables loaded from the same resource share a ConstantState, so comparing them
     * tests whether the box's background came from the highlight resource. The try swallows
     * failures such as a press before any word has loaded.
     */
    private void _funRemovelastletter() {
        try {
            vibe.vibrate(75);
            int childCount = llContainer.getChildCount();
            if (selectedPosition<textviewlayout.length && String.valueOf(newWordcode.charAt(selectedPosition)).equals("0")) {
                if (textviewlayout[selectedPosition].getBackground().getConstantState() == getResources().getDrawable(R.drawable.edittextbackgroundwithgray).getConstantState()) {
                    textviewlayout[selectedPosition].setText("");
                }
            }
        }catch (Exception e){

        }
    }

/**
 * Plays the click and vibrates on every press, even when nothing is written. The letter goes in
 * only when a word has loaded, the selected index is within the boxes, the slot is blank in the
 * mask and the box is highlighted. setText replaces the box's contents, so a second key press
 * overwrites the first instead of appending.
 */
void _funSetmalayalmletter(String letter){
    soundPool.play(button_sound, 1, 1, 0, 0, 1);
    vibe.vibrate(50);
    int childCount = llContainer.getChildCount();
    if(textviewlayout != null) {
        if (selectedPosition < textviewlayout.length) {
            String emptycharacter = String.valueOf(newWordcode.charAt(selectedPosition));
            System.out.println("emptycharacter" + emptycharacter);
            if (emptycharacter.equals("0")) {
                if (textviewlayout[selectedPosition].getBackground().getConstantState() == getResources().getDrawable(R.drawable.edittextbackgroundwithgray).getConstantState()) {
                    textviewlayout[selectedPosition].setText(letter);
                }
            }
        }
    }
}
    /**
     * A clip paused in onPause plays on, so its completion still enables the controls.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (clipPaused) {
            clipPaused = false;
            play(my_mediaPlayer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Records whether a clip was playing so that onResume restarts only an interrupted
            // clip. A released player makes isPlaying throw, and the flag then keeps its previous
            // value.
            clipPaused = my_mediaPlayer != null && my_mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        if(my_mediaPlayer != null) {
            pause(my_mediaPlayer);
        }

    }

    /**
     * The click sounds and the clip player are made with the view, so they are released with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        soundPool.release();
        try {
            // The try covers a player that a completion handler has already released, where stop
            // throws.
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
        // The word player outlives the view and is released only here, when the fragment itself is
        // destroyed.
        if (mp != null) {
            mp.release();
        }
    }
    /**
     * Pauses only a player that is currently playing. Exceptions from a released or uninitialised
     * player are swallowed.
     */
    public static void pause(MediaPlayer my_mediaPlayer) {
        try {
            if (my_mediaPlayer != null && my_mediaPlayer.isPlaying()) {
                my_mediaPlayer.pause();
            }
        }catch (Exception r){

        }
    }
    /**
     * Starts only a player that is not playing; on a paused player, start resumes from the paused
     * position. Exceptions from a released player are swallowed.
     */
    public static void play(MediaPlayer my_mediaPlayer) {
        try {
            if (my_mediaPlayer != null && !my_mediaPlayer.isPlaying()) {
                my_mediaPlayer.start();
            }
        }catch (Exception r){

        }
    }
    /**
     * Closes the soft keyboard for the window that owns the given token.
     */
    public static void hideKeyboard(Context context, IBinder iBinder) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * Reads the whole asset into a buffer sized by available() in a single read and decodes it as
     * UTF-8. It returns null when opening or reading throws an IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("malayalamactivity2.json");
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
