/*
 * Runs a spelling assessment for one chapter. It loads the chapter's word list from a bundled JSON
 * asset and plays a word's audio. The learner rebuilds the word by tapping keys, each of which
 * appends a fixed string to a typewriter text view. Check compares the typed text with the current
 * word: a match adds one point to the chapter's Realm record and plays a random win animation and
 * clip, and a mismatch plays a wrong-answer clip and animation. The field mus_status records which
 * feedback clip is playing, so that the single completion listener knows what to do when that clip
 * ends, such as unlocking the keys or loading the next word. The keyboard stays hidden and its
 * buttons disabled from creation until the intro clip completes.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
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
 * Acts as the one click listener for every key and button. onClick dispatches on the view id, so a
 * new key needs a case there as well as a line in Initialize_Components and Setup_Listeners.
 */
public class MalayalamAssessment extends Fragment implements View.OnClickListener {

    /**
     * Wraps the on-screen keyboard; enableKeys shows or removes it as the keys are unlocked or
     * locked.
     */
    private NestedScrollView scrollContainer;
    /**
     * gifView holds the logo and is hidden on every clip completion; gifView2 shows a win
     * animation and gifView6 a wrong-answer animation, each picked at random per check; gifView3
     * to gifView5 only get an image set in Initialize_Components.
     */
    private GifView gifView,gifView2,gifView3,gifView4,gifView5,gifView6;
    /**
     * newWordtext is the word the learner must type; it stays null until _funNewword first runs,
     * and onClick refuses Check until then. workingPath is the external-storage folder holding the
     * chapter audio files that _funNewword copies.
     */
    private String newwordaudio,newWordtext,workingPath;
    /**
     * tvPoint shows the chapter's stored activity point; btnNewword and btnReply are the new-word
     * and replay buttons.
     */
    private TextView tvPoint,btnNewword,btnReply;
    private Vibrator vibe;
    private boolean comm_1,firstoneCompleted,secondoneCompleted,thirdonecompleted;
    /**
     * The letter keys, plus ivRemove (remove last character) and btnCheck; each letter key maps to
     * one fixed string in onClick.
     */
    private ImageView btnCheck,ivFirst,ivSecond,ivThird,ivFour,ivFive,ivSix,ivSeven,ivEight,
            ivNine,ivTen,ivElevan,ivTwelve,ivThirteen,ivFourteen,ivFifteen,ivSixteen,ivSeventeen,ivEighteen
            ,ivNinteen,ivTwenty,ivTwentyOne,ivTwentyTwo,ivTwentyThree,iv24, iv25, iv26,iv27,iv28,iv29,
            iv30,iv31,iv32,iv33, iv34,iv35, iv36, iv37, iv38,iv39,iv40,iv41,iv42,iv43,iv44,iv45, iv46,iv47,iv48,iv49,
            iv50,iv51,iv52,iv53,iv54,iv55, iv56,iv57,iv58,iv59,iv60,iv61,iv62,iv63,iv64,iv65,iv66, iv67,iv68,
            iv69,iv70,iv71,iv72,iv73,iv74,iv75,iv76,iv77, iv78,iv79,iv80,iv81,iv82,iv83,iv84,iv85,iv86, iv87, iv88,
            iv89,iv90,iv91,iv92,iv93,iv94,iv95, ivRemove;
    private Random random;
    private SoundPool soundPool;
    private LinearLayout llTopview;
    /**
     * position is the chapter index from the arguments, used both as the index into the JSON
     * chapter array and the Realm query key. mus_status selects the completion branch: 0 for the
     * intro (its default), 2 after a correct answer, 3 after a wrong one, 6 after disp_Str.
     * button_sound is the SoundPool id of the click sound.
     */
    private int position,mus_status,button_sound,chance_no;
    private Typewriter tvType;
    /**
     * mp plays the current word's audio and has no completion listener of its own; my_mediaPlayer
     * plays the intro and feedback clips and always gets completionListener, which is what unlocks
     * the keys.
     */
    private MediaPlayer mp,my_mediaPlayer;
    /**
     * Set in onPause only when my_mediaPlayer was playing, and cleared in onResume once that clip
     * has restarted.
     */
    private boolean clipPaused;
    private SharedPreferences prefs;
    private JSONObject chapterObj,maindataObj;
    /**
     * The Realm row holding this chapter's assessment points, found in onCreateView and updated in
     * place on each correct answer.
     */
    private ChapterPoints chapterPoint;
    private Realm realm;
    /**
     * Index of the current word in the chapter's "text" and "audio" arrays; -1 until _funNewword
     * reads the saved index from prefs.
     */
    private int wordposition = -1;
    /**
     * Count of correct answers in this fragment instance only, passed to MainActivity after each
     * one; it is not loaded from storage, so it restarts at 0 each time the fragment is created.
     */
    private int Star_Score = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        View view = inflater.inflate(R.layout.fragment_malayalam_assessment, null);
        ((MainActivity) getActivity()).viewTopview();
        ((MainActivity) getActivity()).viewVolumeview();
        ((MainActivity) getActivity()).setTitle("ASSESSMENT");
        ((MainActivity) getActivity()).bottomVisibility(true);
        // Without arguments, position stays 0 and the fragment runs chapter 0, which plays bundled
        // raw audio instead of files from storage.
        if(getArguments() != null){
            position=getArguments().getInt("chapter");
        }
        // Initialize_Components must run before Setup_Listeners, because the listeners are
        // attached to the views that it looks up.
        Initialize_Components(view);
        Setup_Listeners();
        // The query needs a matching row for the malayalam syllabus, this chapter and the
        // "assessment" activity, since its point is shown on the next line.
        realm = RealmController.with(this).getRealm();
        chapterPoint=realm.where(ChapterPoints.class).equalTo("syllabus","malayalam").equalTo("chapterPos",position).equalTo("activityName","assessment").findFirst();
        tvPoint.setText(""+chapterPoint.getActivityPoint());
        // Same folder that _funNewword and _funReply build their .mp3 paths from.
        workingPath = Environment.getExternalStorageDirectory()+"/Ilakalpach/"+"malayalam";
        try {
            // Parses the whole asset and keeps only this chapter's object; on a JSONException
            // chapterObj stays null and only the stack trace is printed.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            System.out.println("obj....."+obj);
            // position indexes this array directly, so chapter 1 reads its second entry.
            JSONArray m_jArry = obj.getJSONArray("assessment_mal_chapters");
            chapterObj = m_jArry.getJSONObject(position);
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        return view;
    }


    /**
     * Registers this fragment on all 95 letter keys, the remove key, Check, Replay and New word.
     * All of them funnel into onClick.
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
     * Looks up every view, sets fonts and the sound sources, and starts the intro clip. The
     * keyboard is locked at the end and unlocks only when that clip's completion reaches the
     * mus_status 0 branch.
     */
    private void Initialize_Components(View view) {
        // Default preferences hold the saved word index and the user ids copied into the Realm
        // row.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        scrollContainer=(NestedScrollView)view.findViewById(R.id.scrollContainer);
        llTopview=(LinearLayout)view.findViewById(R.id.llTopview);
        llTopview.setBackgroundColor(getResources().getColor(R.color.assessmentColor));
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
        iv28 = (ImageView)view.findViewById(R.id.iv28);
        iv29 = (ImageView)view.findViewById(R.id.iv29);
        iv30 = (ImageView)view.findViewById(R.id.iv30);
        iv31 = (ImageView)view.findViewById(R.id.iv31);
        iv32 = (ImageView) view.findViewById(R.id.iv32);
        iv33 = (ImageView) view.findViewById(R.id.iv33);
        iv34 = (ImageView) view.findViewById(R.id.iv34);
        iv35 = (ImageView) view.findViewById(R.id.iv35);
        iv36 = (ImageView) view.findViewById(R.id.iv36);
        iv37 = (ImageView) view.findViewById(R.id.iv37);
        iv38 = (ImageView)view.findViewById(R.id.iv38);
        iv39 = (ImageView)view.findViewById(R.id.iv39);
        iv40 = (ImageView)view.findViewById(R.id.iv40);
        iv41 = (ImageView)view.findViewById(R.id.iv41);
        iv42 = (ImageView) view.findViewById(R.id.iv42);
        iv43 = (ImageView) view.findViewById(R.id.iv43);
        iv44 = (ImageView) view.findViewById(R.id.iv44);
        iv45 = (ImageView) view.findViewById(R.id.iv45);
        iv46 = (ImageView) view.findViewById(R.id.iv46);
        iv47 = (ImageView) view.findViewById(R.id.iv47);
        iv48 = (ImageView)view.findViewById(R.id.iv48);
        iv49 = (ImageView)view.findViewById(R.id.iv49);
        iv50 = (ImageView)view.findViewById(R.id.iv50);
        iv51 = (ImageView)view.findViewById(R.id.iv51);
        iv52 = (ImageView) view.findViewById(R.id.iv52);
        iv53 = (ImageView) view.findViewById(R.id.iv53);
        iv54 = (ImageView) view.findViewById(R.id.iv54);
        iv55 = (ImageView) view.findViewById(R.id.iv55);
        iv56 = (ImageView) view.findViewById(R.id.iv56);
        iv57 = (ImageView) view.findViewById(R.id.iv57);
        iv58 = (ImageView)view.findViewById(R.id.iv58);
        iv59 = (ImageView)view.findViewById(R.id.iv59);
        iv60 = (ImageView)view.findViewById(R.id.iv60);
        iv61 = (ImageView)view.findViewById(R.id.iv61);
        iv62 = (ImageView) view.findViewById(R.id.iv62);
        iv63 = (ImageView) view.findViewById(R.id.iv63);
        iv64 = (ImageView) view.findViewById(R.id.iv64);
        iv65 = (ImageView) view.findViewById(R.id.iv65);
        iv66 = (ImageView) view.findViewById(R.id.iv66);
        iv67 = (ImageView) view.findViewById(R.id.iv67);
        iv68 = (ImageView)view.findViewById(R.id.iv68);
        iv69 = (ImageView)view.findViewById(R.id.iv69);
        iv70 = (ImageView)view.findViewById(R.id.iv70);
        iv71 = (ImageView)view.findViewById(R.id.iv71);
        iv72 = (ImageView) view.findViewById(R.id.iv72);
        iv73 = (ImageView) view.findViewById(R.id.iv73);
        iv74 = (ImageView) view.findViewById(R.id.iv74);
        iv75 = (ImageView) view.findViewById(R.id.iv75);
        iv76 = (ImageView) view.findViewById(R.id.iv76);
        iv77 = (ImageView) view.findViewById(R.id.iv77);
        iv78 = (ImageView)view.findViewById(R.id.iv78);
        iv79 = (ImageView)view.findViewById(R.id.iv79);
        iv80 = (ImageView)view.findViewById(R.id.iv80);
        iv81 = (ImageView)view.findViewById(R.id.iv81);
        iv82 = (ImageView) view.findViewById(R.id.iv82);
        iv83 = (ImageView) view.findViewById(R.id.iv83);
        iv84 = (ImageView) view.findViewById(R.id.iv84);
        iv85 = (ImageView) view.findViewById(R.id.iv85);
        iv86 = (ImageView) view.findViewById(R.id.iv86);
        iv87 = (ImageView) view.findViewById(R.id.iv87);
        iv88 = (ImageView)view.findViewById(R.id.iv88);
        iv89 = (ImageView)view.findViewById(R.id.iv89);
        iv90 = (ImageView)view.findViewById(R.id.iv90);
        iv91 = (ImageView)view.findViewById(R.id.iv91);
        iv92 = (ImageView) view.findViewById(R.id.iv92);
        iv93 = (ImageView) view.findViewById(R.id.iv93);
        iv94 = (ImageView) view.findViewById(R.id.iv94);
        iv95 = (ImageView) view.findViewById(R.id.iv95);
        ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
        btnCheck = (ImageView) view.findViewById(R.id.btnCheck);
        btnReply =(TextView)view.findViewById(R.id.btnReply);
        btnNewword = (TextView) view.findViewById(R.id.btnNewword);
        gifView = (GifView) view.findViewById(R.id.gif_view);
        gifView2 = (GifView) view.findViewById(R.id.gif_view2);
        gifView3 = (GifView) view.findViewById(R.id.gif_view3);
        gifView4 = (GifView) view.findViewById(R.id.gif_view4);
        gifView5 = (GifView) view.findViewById(R.id.gif_view5);
        gifView6 = (GifView) view.findViewById(R.id.gif_view6);
        // gifView2 and gifView6 get their real images per answer in _funCheckword; these are only
        // the first images set on them.
        gifView.setImageResource(R.raw.logo);
        gifView2.setImageResource(R.raw.win_img1);
        gifView3.setImageResource(R.raw.win_img2);
        gifView4.setImageResource(R.raw.win_img3);
        gifView5.setImageResource(R.raw.win_img4);
        gifView6.setImageResource(R.raw.wrong_img1);
        tvType = (Typewriter)view.findViewById(R.id.tvType);
        // The typed text is drawn in this asset font, and the key strings in onClick are matched
        // character for character against the JSON words, so keys, words and font must agree.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/mal_font2.TTF");
        tvType.setTypeface(tf);
        Typeface tf1=Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/aardc.ttf");
        btnNewword.setTypeface(tf1);
        btnReply.setTypeface(tf1);
        tvPoint.setTypeface(tf1);
        // Used for the short haptic tap on key presses and button actions.
        vibe = (Vibrator)getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        // Up to 5 simultaneous streams on the music stream; only the click sound is loaded.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);
        // Chapter 1 gets its own intro clip and every other chapter gets intro1. mus_status is
        // still 0, so either clip's completion unlocks the keys without loading a word.
        if(position==1) {
            my_mediaPlayer= MediaPlayer.create(getActivity(),R.raw.audio_1_chpter);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();

        } else {
            my_mediaPlayer= MediaPlayer.create(getActivity(),R.raw.intro1);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }
        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
        random = new Random();
        // Locks the keyboard until the intro finishes.
        enableKeys(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any id without a case is ignored.
        switch(v.getId()) {
            case R.id.btnReply:
                _funReply();
                break;
            case R.id.btnCheck:
                // Check needs both a current word and at least one typed character; otherwise it
                // only shows a toast and nothing is compared.
                if(newWordtext!=null) {
                    if(tvType.getText().toString().length()!=0) {
                        _funCheckword();
                    } else
                        Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getActivity(), "Please select new word", Toast.LENGTH_SHORT).show();
                break;
            // Each key appends its fixed string to the typed text. Seven keys (iv61, iv63, iv67,
            // iv71, iv79, iv80 and iv90) append two characters, so after one of them a single
            // press of ivRemove takes away only the second character.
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
            // Loads and plays the next word; the typed text is cleared there too.
            case R.id.btnNewword:
                _funNewword();
                break;
            case R.id.ivRemove:
                _funRemovelastletter();
                break;
        }
    }

    /**
     * Compares the typed text with the current word and plays feedback on my_mediaPlayer. Both
     * outcomes lock the keys, and completionListener later unlocks them and loads the next word,
     * so every check moves on whether it was right or wrong.
     */
    private void _funCheckword() {
        String enteredword=tvType.getText().toString();
        random.nextInt(4);

        // The previous clip player is released before either branch creates a new one.
        if(my_mediaPlayer!=null)
            my_mediaPlayer.release();

        // Plain String equality: case, spacing and every appended character must match exactly.
        if(newWordtext.equals(enteredword)) {
            // Branch 2 of the completion listener hides the win animation and loads the next word.
            mus_status=2;
            Star_Score=Star_Score+1;
            Random random1 = new Random();
            // Picks 1 to 13, so a draw of 7 loads the raw resources "win7" and "win7_audio" by
            // name.
            int winNumber = random1.nextInt(13) + 1;
            String originalImageName= ("win" +winNumber);
            String audioName="win"+winNumber+"_audio";
            gifView2.setVisibility(View.VISIBLE);
            gifView2.setImageResource(getResources().getIdentifier(originalImageName, "raw", getActivity().getPackageName()));
            // Any failure creating or starting the win clip is swallowed, and the point update
            // below still runs.
            try {

                my_mediaPlayer = MediaPlayer.create(getActivity(),getResources().getIdentifier(audioName, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();

            } catch (Exception e) {

            }

            // Adds one point to the stored chapter total, e.g. 12 becomes 13, and records which
            // user id it belongs to.
            if(chapterPoint!=null){
                int point= chapterPoint.getActivityPoint();
                point+=1;
                // Realm transactions cannot nest, so a transaction left open is committed before a
                // new one begins.
                if(realm.isInTransaction()){
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                chapterPoint.setActivityPoint(point);
                // Prefers the "userid_both" id and falls back to "userid_mal" when it is empty.
                String syllabus=prefs.getString("userid_both","");
                if(syllabus==null||syllabus==""||syllabus.length()==0){
                    syllabus=prefs.getString("userid_mal","");
                }
                chapterPoint.setSyllabusId(syllabus);
                realm.commitTransaction();

                // Fires on every correct answer once the stored total passes 30: going from 30 to
                // 31 shows the dialog, and 31 to 32 shows it again. Chapter 0 never shows it.
                if(point>30 && position!=0){
                    successMessage();
                }
            }

            // Shows the updated point, and MainActivity gets this session's correct-answer count.
            tvPoint.setText(""+chapterPoint.getActivityPoint());
            ((MainActivity) getActivity()).setTotalPoint(Star_Score);
            // Keys stay locked until the win clip completes.
            enableKeys(false);
        } else {
            // Wrong answer: the typed text is cleared and branch 3 of the completion listener will
            // move to the next word.
            tvType.setText("");
            mus_status=3;
            chance_no=0;
            if(my_mediaPlayer!=null)
                my_mediaPlayer.release();
            try {

                // A failure here is swallowed, and the wrong animation is still shown below.
                my_mediaPlayer= MediaPlayer.create(getActivity(),R.raw.wrong_ans);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();

            } catch (Exception e) {

            }
            gifView6.setVisibility(View.VISIBLE);
            Random random1 = new Random();
            // Picks 1 to 4, naming the raw resources "wrong_img1" to "wrong_img4".
            int wrongNumber = random1.nextInt(4) + 1;
            String originalImageName= ("wrong_img" +wrongNumber);
            gifView6.setImageResource(getResources().getIdentifier(originalImageName, "raw", getActivity().getPackageName()));
            // chance_no was set to 0 just above, so the first branch runs; every branch locks the
            // keys.
            if(chance_no<1) {
                enableKeys(false);
            } else if(chance_no==1) {
                enableKeys(false);
            } else {
                tvPoint.setText("");
                enableKeys(false);
            }
        }
    }

    /**
     * Shared by every clip started on my_mediaPlayer. mus_status must be set before a clip starts,
     * because it decides what happens when that clip ends.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer player) {
            // The logo animation is hidden whatever clip ended.
            gifView.setVisibility(View.INVISIBLE);

            // Intro finished: the keys unlock but no word is loaded, so the learner must press New
            // word before Check will compare anything. The released player is still handed to
            // MainActivity.
            if(mus_status==0) {
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);
                firstoneCompleted=true;
                if(my_mediaPlayer!=null) {
                    my_mediaPlayer.release();
                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                }
            } else if(mus_status==2) {
                // Correct-answer clip finished: unlock and load the next word automatically.
                gifView2.setVisibility(View.INVISIBLE);
                enableKeys(true);
                _funNewword();
                secondoneCompleted=true;
                if(my_mediaPlayer!=null) {
                    my_mediaPlayer.release();
                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                }

            } else if(mus_status==3) {    //completed wrong word
                // Wrong-answer clip finished: both animations are removed from the layout and the
                // next word is loaded, so a missed word is not retried.
                gifView6.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                enableKeys(true);
                _funNewword();
                thirdonecompleted=true;

            } else if(mus_status==4) {
                // Restarts the current word's audio on mp.
                enableKeys(true);
                tvType.setText("");
                mp.start();

            } else if(mus_status==5) {
                // Hands over to disp_Str, which types the word out and then sets mus_status to 6.
                disp_Str();
            } else if(mus_status==6) {
                // End of the clip that disp_Str schedules: unlock and clear the typed text.
                enableKeys(true);
                tvType.setText("");
            }
        }
    };

    /**
     * Shows a modal dialog that only the OK button closes; pressing it dismisses the dialog and
     * changes no state.
     */
    private void successMessage() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("CONGRATS!!!! You have scored well in this chapter. The next chapter is open for you.")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.setTitle("");
        alert.show();
    }

    /**
     * Types the current word out one character per second and, once that should be done, plays the
     * new_word clip. That clip's completion runs branch 6, which unlocks the keys and clears the
     * text.
     */
    public void disp_Str() {
        tvType.setText("");
        tvType.setCharacterDelay(1000);
        tvType.animateText(newWordtext);
        mus_status=6;
        if(my_mediaPlayer!=null)
            my_mediaPlayer.release();
        // Waits one second per character plus one: a 4-character word waits 4×1000+1000 = 5000 ms.
        Integer time = newWordtext.length()*1000+1000;
        // The Handler takes the calling thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    my_mediaPlayer=MediaPlayer.create(getActivity(),R.raw.new_word);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();
                } catch (Exception e) {
                }
            }
        }, time);
        comm_1=true;
    }

    /**
     * Only the three action buttons are disabled; the letter keys are not touched here, and only
     * the scroll container's visibility changes.
     */
    private void enableKeys(boolean enabl) {
        btnNewword.setEnabled(enabl);
        btnReply.setEnabled(enabl);
        btnCheck.setEnabled(enabl);
        if(enabl) {
            scrollContainer.setVisibility(View.VISIBLE);
        } else {
            scrollContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Moves to the next word in the chapter's "text" array and plays its audio. The index persists
     * in prefs under "malassessment" and wraps to 0 after the last entry; with 5 words, stored
     * index 4 becomes 0 and -1 (none stored) becomes 0. That key is shared across chapters, so the
     * saved index is not per chapter.
     */
    private void _funNewword() {
        // Clears the typed text before the next word is chosen.
        tvType.setText("");

        try {
            // Read from prefs on every call rather than trusting the field, so the index carries
            // across fragment instances.
            wordposition=prefs.getInt("malassessment",-1);
            // The "audio" and "text" arrays are read at the same index, so their entries must line
            // up one to one.
            JSONArray jsonarray = chapterObj.getJSONArray("audio");
            final JSONArray mainjsonarray=chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            // Resets chance_no to 3.
            chance_no=3;
            // Wraps to the first word after the last one, otherwise steps forward by one.
            if(wordposition>=mainjsonarray.length()-1){
                wordposition=0;
                newWordtext=mainjsonarray.get(wordposition).toString();
            }
            else {
                wordposition=wordposition+1;
                newWordtext=mainjsonarray.get(wordposition).toString();
            }
            // apply() writes asynchronously, but the value is in the in-memory prefs at once for
            // the next read.
            prefs.edit().putInt("malassessment",wordposition).apply();
            // Chapter 0 plays a bundled raw clip chosen by index. Only indexes 0 to 7 have a name;
            // other indexes leave audioFile empty.
            if(position==0) {
                String audioFile="";
                if(wordposition==0)
                    audioFile="b_27";
                else if(wordposition==1)
                    audioFile="b_21";
                else if(wordposition==2)
                    audioFile="b_2";
                else if(wordposition==3)
                    audioFile="b_29";
                else if(wordposition==4)
                    audioFile="b_24";
                else if(wordposition==5)
                    audioFile="b_3";
                else if(wordposition==6)
                    audioFile="b_28";
                else if(wordposition==7)
                    audioFile="b_25";
                // The previous word player is released before a new one replaces it.
                if(mp!=null)
                    mp.release();
                mp = MediaPlayer.create(getActivity(),getResources().getIdentifier(audioFile, "raw", getActivity().getPackageName()));
                mp.start();
                // Returns early so chapter 0 never touches the storage folder.
                return;
            }
            try {
                // copy the stored audio to a file with an .mp3 extension, then play that copy
                File f1 = new File(workingPath, jsonarray.get(wordposition).toString());
                File f2 = new File(workingPath, jsonarray.get(wordposition).toString()+".mp3");
                InputStream in = new FileInputStream(f1);
                try {
                    OutputStream out = new FileOutputStream(f2);
                    try {
                        // Copies in 1 KB chunks until read reports no more bytes; the nested
                        // finally blocks close the output and then the input even if a write
                        // fails.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                if(mp!=null)
                    mp.release();
                // This path is the same folder as workingPath, so it points at the copy just
                // written.
                mp=MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/Ilakalpach/malayalam/"+jsonarray.get(wordposition).toString()+".mp3"));
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replays the current word without advancing. For chapters other than 0 it plays the .mp3 copy
     * that _funNewword made, so it depends on a word having been loaded first.
     */
    private void _funReply() {
        try {
            JSONArray jsonarray = chapterObj.getJSONArray("audio");
            final JSONArray mainjsonarray=chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            // Resets chance_no to 3, as in _funNewword.
            chance_no=3;

            try {
                if(mp!=null)
                    mp.release();

                // Uses the same chapter-0 mapping from index to raw clip as _funNewword.
                if(position!=0) {
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/Ilakalpach/malayalam/"+jsonarray.get(wordposition).toString()+".mp3"));
                    mp.start();
                } else {
                    String audioFile="";
                    if(wordposition==0)
                        audioFile="b_27";
                    else if(wordposition==1)
                        audioFile="b_21";
                    else if(wordposition==2)
                        audioFile="b_2";
                    else if(wordposition==3)
                        audioFile="b_29";
                    else if(wordposition==4)
                        audioFile="b_24";
                    else if(wordposition==5)
                        audioFile="b_3";
                    else if(wordposition==6)
                        audioFile="b_28";
                    else if(wordposition==7)
                        audioFile="b_25";
                    mp = MediaPlayer.create(getActivity(),getResources().getIdentifier(audioFile, "raw", getActivity().getPackageName()));
                    mp.start();
                }
            } catch (Exception e) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one character from the end of the typed text. A two-character key needs two presses
     * to remove completely, and an empty text is left as it is.
     */
    private void _funRemovelastletter(){
        vibe.vibrate(75);
        String removedword=tvType.getText().toString();
        if (removedword.length() > 0) {
            removedword = removedword.substring(0, removedword.length() - 1);
            tvType.setText(removedword);
        }
    }


    void _funSetmalayalmletter(String keyval) {
        // Plays the click at full left and right volume, priority 0, no loop and normal rate, then
        // appends the key's string.
        soundPool.play(button_sound, 1, 1, 0, 0, 1);
        vibe.vibrate(50);
        tvType.append(keyval);
    }


    /**
     * A clip paused in onPause plays on, so its completion still unlocks the keys.
     */
    @Override
    public void onResume() {
        super.onResume();
        // clipPaused is true only when onPause found the clip actually playing.
        if(clipPaused) {
            clipPaused=false;
            my_mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // isPlaying throws on a released player, which the catch turns into leaving the flag
            // unchanged.
            clipPaused=my_mediaPlayer!=null&&my_mediaPlayer.isPlaying();
        } catch(Exception e){}
        if(my_mediaPlayer!=null) {
            // Pauses only the feedback clip; the word player mp is not paused here.
            pause(my_mediaPlayer);
        }
    }

    /**
     * The click sounds and the clip player are made with the view, so they are released with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The click sounds are freed here, so they cannot play after the view is gone.
        soundPool.release();
        try {
            // stop and release on an already released player throw, and the catch ignores that.
            my_mediaPlayer.stop();
            my_mediaPlayer.release();
        } catch(Exception e){}
    }

    /**
     * Releases the word player; the Realm is the app's shared instance and stays open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mp may be null if no word was ever loaded.
        if(mp!=null)
            mp.release();
    }

    /**
     * Pauses only a player that exists and is playing, ignoring the exception a released player
     * throws.
     */
    public static void pause(MediaPlayer mp)
    {
        try{if(mp!=null&&mp.isPlaying()){
            mp.pause();}}
        catch(Exception e){}
    }

    /**
     * Reads the whole "malayalamassessment.json" asset as UTF-8 text and returns null if the asset
     * cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("malayalamassessment.json");
            // The buffer is sized from available() and filled by a single read call.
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
