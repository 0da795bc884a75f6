/*
 * Runs a Malayalam reading exercise inside the host MainActivity: onCreateView wires a 95-key
 * letter pad plus check and new-word buttons, then loads one chapter from a bundled JSON asset. An
 * intro clip plays first with the keys hidden, and its completion reveals the keys and the rating
 * row. The new-word button steps an index kept in shared preferences through the chapter's "text"
 * array and shows that entry in a Typewriter view, and each letter key appends a fixed string to
 * it. The check button turns the rating into points added to a stored total, then plays a win or
 * wrong clip. The single my_mediaPlayer field is shared by the intro, the feedback clips, the
 * pause/resume handlers and the activity, and mus_status tells the shared completion listener
 * which phase just ended.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.Typewriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is itself the click listener for every key and button, so one onClick dispatches
 * on the view id.
 */
public class MalayalamReadingTest extends Fragment implements View.OnClickListener {
    /**
     * Holds the letter keys; enableKeys shows it as VISIBLE or GONE together with enabling the two
     * buttons.
     */
    private NestedScrollView scrollContainer;
    /**
     * chapterObj is the element of "reading_mal_chapters" chosen in onCreateView; its "text" array
     * supplies the words. It stays null if parsing or the lookup fails.
     */
    private JSONObject maindataObj, chapterObj;
    /**
     * Chapter index read from the "chapter" argument; it stays 0, the first chapter, when the
     * fragment has no arguments.
     */
    private int position;
    private String workingPath;
    /**
     * Rating the user gives before pressing check; onClick halves it into points and compares it
     * with 2 to pick the win or wrong feedback.
     */
    private RatingBar ratingbar;
    /**
     * Row with the rating bar, shown when a clip completes and hidden as soon as check is pressed.
     */
    private LinearLayout llRating;
    /**
     * Shows the current word and receives each appended key string, drawn with the Malayalam asset
     * font set in Initialize_Components.
     */
    private Typewriter tvType;
    private Random random;
    private Vibrator vibe;
    private TextView btnNewword;
    private ImageView btnCheck;
    /**
     * Set to true once the intro clip completes.
     */
    private boolean firstoneCompleted;
    private boolean secondoneCompleted;
    private boolean thirdonecompleted;
    /**
     * One field per letter key; each is mapped in onClick to the fixed string it appends.
     */
    private ImageView ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix, ivSeven, ivEight, ivNine, ivTen, ivElevan, ivTwelve, ivThirteen,
            ivFourteen, ivFifteen, ivSixteen, ivSeventeen, ivEighteen, ivNinteen, ivTwenty, ivTwentyOne, ivTwentyTwo, ivTwentyThree, iv24,
            iv25, iv26, iv27, iv28, iv29, iv30, iv31, iv32, iv33, iv34, iv35, iv36, iv37, iv38, iv39, iv40, iv41, iv42, iv43, iv44, iv45, iv46,
            iv47, iv48, iv49, iv50, iv51, iv52, iv53, iv54, iv55, iv56, iv57, iv58, iv59, iv60, iv61, iv62, iv63, iv64, iv65, iv66, iv67, iv68, iv69, iv70, iv71,
            iv72, iv73, iv74, iv75, iv76, iv77, iv78, iv79, iv80, iv81, iv82, iv83, iv84, iv85, iv86, iv87, iv88, iv89, iv90, iv91, iv92, iv93, iv94, iv95;


    private boolean comm_1;
    /**
     * gifView is the only animation swapped at run time; the other five are each given one raw
     * animation at start-up.
     */
    private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
    private MediaPlayer mp;
    /**
     * Phase flag for completionListener: 0 means the intro clip (the default), and 2 means a
     * feedback clip started by the check button.
     */
    private int mus_status;
    /**
     * Single player reused for every clip; each new clip releases the previous one before it is
     * created.
     */
    private MediaPlayer my_mediaPlayer;
    /**
     * True when onPause stopped a clip that was playing, so onResume knows to start it again.
     */
    private boolean clipPaused;
    /**
     * Default shared preferences holding "totalpoint", the running score, and "malreading", the
     * last word index shown.
     */
    private SharedPreferences prefs;

    private String newwordaudio;
    /**
     * Plays the short click sound for letter keys; button_sound is the id returned by its load
     * call.
     */
    private SoundPool soundPool;
    private int button_sound;
    /**
     * Text of the word most recently shown by _funNewword.
     */
    private String newWordtext;
    /**
     * Index of the current word in the chapter's "text" array; overwritten from the "malreading"
     * preference on each new word.
     */
    private int wordposition = -1;

    /**
     * Reset to 3 each time a new word is shown.
     */
    private int chance_no;
    private int gif_no;

    private int Star_Score = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is returned unattached and the fragment manager
        // adds it to the container.
        View v = inflater.inflate(R.layout.fragment_malayalam_readingtest, null);
        ((MainActivity) getActivity()).viewTopview();
        ((MainActivity) getActivity()).viewVolumeview();
        ((MainActivity) getActivity()).setTitle("HAPPY READING");
        ((MainActivity) getActivity()).bottomVisibility(true);

        // Must run before Setup_Listeners, because that method uses the view fields filled here;
        // reversing the order would throw NullPointerException.
        Initialize_Components(v);
        Setup_Listeners();

        // getInt returns 0 for a missing "chapter" key, so a bundle without it also selects the
        // first chapter.
        if (getArguments() != null) {
            position = getArguments().getInt("chapter");
        }
        workingPath = Environment.getExternalStorageDirectory() + "/Ilakalpach/malayalam";
        try {
            // loadJSONFromAsset returns the whole asset as one string, and it is parsed here.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            System.out.println("obj.....444444" + obj);
            // getJSONObject throws JSONException when position is past the end of the array, which
            // leaves chapterObj null.
            chapterObj = obj.getJSONArray("reading_mal_chapters").getJSONObject(position);

        } catch (JSONException e) {
            // After a failure the view is still returned; _funNewword later catches the resulting
            // error and leaves the word area empty.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Routes every key and both buttons to this fragment's onClick, which tells them apart by id.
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
        // The check and new-word buttons share the same handler as the letter keys.
        btnCheck.setOnClickListener(this);
        btnNewword.setOnClickListener(this);
    }

    /**
     * Looks up all views, sets fonts, loads the click sound, starts the intro clip and hides the
     * keys until that clip completes.
     */
    private void Initialize_Components(View v) {

        // Preferences are fetched first because the rest of the fragment reads and writes the
        // score and word index through this field.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        scrollContainer = (NestedScrollView) v.findViewById(R.id.scrollContainer);
        ratingbar = (RatingBar) v.findViewById(R.id.ratingBar);
        llRating = (LinearLayout) v.findViewById(R.id.llRating);
        // The layout ids ivOne to iv95 pair one to one with the cases in onClick; adding a key
        // needs a field, a lookup, a listener and a case.
        ivFirst = (ImageView) v.findViewById(R.id.ivOne);
        ivSecond = (ImageView) v.findViewById(R.id.ivTwo);
        ivThird = (ImageView) v.findViewById(R.id.ivThree);
        ivFour = (ImageView) v.findViewById(R.id.ivFour);
        ivFive = (ImageView) v.findViewById(R.id.ivFive);
        ivSix = (ImageView) v.findViewById(R.id.ivSix);
        ivSeven = (ImageView) v.findViewById(R.id.ivSeven);
        ivEight = (ImageView) v.findViewById(R.id.ivEight);
        ivNine = (ImageView) v.findViewById(R.id.ivNine);
        ivTen = (ImageView) v.findViewById(R.id.ivTen);
        ivElevan = (ImageView) v.findViewById(R.id.ivElevan);
        ivTwelve = (ImageView) v.findViewById(R.id.ivTwelve);
        ivThirteen = (ImageView) v.findViewById(R.id.ivThirteen);
        ivFourteen = (ImageView) v.findViewById(R.id.ivFourteen);
        ivFifteen = (ImageView) v.findViewById(R.id.ivFifteen);
        ivSixteen = (ImageView) v.findViewById(R.id.ivSixteen);
        ivSeventeen = (ImageView) v.findViewById(R.id.ivSeventeen);
        ivEighteen = (ImageView) v.findViewById(R.id.ivEighteen);
        ivNinteen = (ImageView) v.findViewById(R.id.ivNinteen);
        ivTwenty = (ImageView) v.findViewById(R.id.ivTwenty);
        ivTwentyOne = (ImageView) v.findViewById(R.id.ivTwentyOne);
        ivTwentyTwo = (ImageView) v.findViewById(R.id.ivTwentyTwo);
        ivTwentyThree = (ImageView) v.findViewById(R.id.ivTwentyThree);
        iv24 = (ImageView) v.findViewById(R.id.iv24);
        iv25 = (ImageView) v.findViewById(R.id.iv25);
        iv26 = (ImageView) v.findViewById(R.id.iv26);
        iv27 = (ImageView) v.findViewById(R.id.iv27);
        iv28 = (ImageView) v.findViewById(R.id.iv28);
        iv29 = (ImageView) v.findViewById(R.id.iv29);
        iv30 = (ImageView) v.findViewById(R.id.iv30);
        iv31 = (ImageView) v.findViewById(R.id.iv31);
        iv32 = (ImageView) v.findViewById(R.id.iv32);
        iv33 = (ImageView) v.findViewById(R.id.iv33);
        iv34 = (ImageView) v.findViewById(R.id.iv34);
        iv35 = (ImageView) v.findViewById(R.id.iv35);
        iv36 = (ImageView) v.findViewById(R.id.iv36);
        iv37 = (ImageView) v.findViewById(R.id.iv37);
        iv38 = (ImageView) v.findViewById(R.id.iv38);
        iv39 = (ImageView) v.findViewById(R.id.iv39);
        iv40 = (ImageView) v.findViewById(R.id.iv40);
        iv41 = (ImageView) v.findViewById(R.id.iv41);
        iv42 = (ImageView) v.findViewById(R.id.iv42);
        iv43 = (ImageView) v.findViewById(R.id.iv43);
        iv44 = (ImageView) v.findViewById(R.id.iv44);
        iv45 = (ImageView) v.findViewById(R.id.iv45);
        iv46 = (ImageView) v.findViewById(R.id.iv46);
        iv47 = (ImageView) v.findViewById(R.id.iv47);
        iv48 = (ImageView) v.findViewById(R.id.iv48);
        iv49 = (ImageView) v.findViewById(R.id.iv49);
        iv50 = (ImageView) v.findViewById(R.id.iv50);
        iv51 = (ImageView) v.findViewById(R.id.iv51);
        iv52 = (ImageView) v.findViewById(R.id.iv52);
        iv53 = (ImageView) v.findViewById(R.id.iv53);
        iv54 = (ImageView) v.findViewById(R.id.iv54);
        iv55 = (ImageView) v.findViewById(R.id.iv55);
        iv56 = (ImageView) v.findViewById(R.id.iv56);
        iv57 = (ImageView) v.findViewById(R.id.iv57);
        iv58 = (ImageView) v.findViewById(R.id.iv58);
        iv59 = (ImageView) v.findViewById(R.id.iv59);
        iv60 = (ImageView) v.findViewById(R.id.iv60);
        iv61 = (ImageView) v.findViewById(R.id.iv61);
        iv62 = (ImageView) v.findViewById(R.id.iv62);
        iv63 = (ImageView) v.findViewById(R.id.iv63);
        iv64 = (ImageView) v.findViewById(R.id.iv64);
        iv65 = (ImageView) v.findViewById(R.id.iv65);
        iv66 = (ImageView) v.findViewById(R.id.iv66);
        iv67 = (ImageView) v.findViewById(R.id.iv67);
        iv68 = (ImageView) v.findViewById(R.id.iv68);
        iv69 = (ImageView) v.findViewById(R.id.iv69);
        iv70 = (ImageView) v.findViewById(R.id.iv70);
        iv71 = (ImageView) v.findViewById(R.id.iv71);
        iv72 = (ImageView) v.findViewById(R.id.iv72);
        iv73 = (ImageView) v.findViewById(R.id.iv73);
        iv74 = (ImageView) v.findViewById(R.id.iv74);
        iv75 = (ImageView) v.findViewById(R.id.iv75);
        iv76 = (ImageView) v.findViewById(R.id.iv76);
        iv77 = (ImageView) v.findViewById(R.id.iv77);
        iv78 = (ImageView) v.findViewById(R.id.iv78);
        iv79 = (ImageView) v.findViewById(R.id.iv79);
        iv80 = (ImageView) v.findViewById(R.id.iv80);
        iv81 = (ImageView) v.findViewById(R.id.iv81);
        iv82 = (ImageView) v.findViewById(R.id.iv82);
        iv83 = (ImageView) v.findViewById(R.id.iv83);
        iv84 = (ImageView) v.findViewById(R.id.iv84);
        iv85 = (ImageView) v.findViewById(R.id.iv85);
        iv86 = (ImageView) v.findViewById(R.id.iv86);
        iv87 = (ImageView) v.findViewById(R.id.iv87);
        iv88 = (ImageView) v.findViewById(R.id.iv88);
        iv89 = (ImageView) v.findViewById(R.id.iv89);
        iv90 = (ImageView) v.findViewById(R.id.iv90);
        iv91 = (ImageView) v.findViewById(R.id.iv91);
        iv92 = (ImageView) v.findViewById(R.id.iv92);
        iv93 = (ImageView) v.findViewById(R.id.iv93);
        iv94 = (ImageView) v.findViewById(R.id.iv94);
        iv95 = (ImageView) v.findViewById(R.id.iv95);
        btnCheck = (ImageView) v.findViewById(R.id.btnCheck);
        btnNewword = (TextView) v.findViewById(R.id.btnNewword);

        // gifView starts with the speaking animation shown during the intro; onClick later
        // replaces its image with win or wrong animations.
        gifView = (GifView) v.findViewById(R.id.gif_view);
        gifView2 = (GifView) v.findViewById(R.id.gif_view2);
        gifView3 = (GifView) v.findViewById(R.id.gif_view3);
        gifView4 = (GifView) v.findViewById(R.id.gif_view4);
        gifView5 = (GifView) v.findViewById(R.id.gif_view5);
        gifView6 = (GifView) v.findViewById(R.id.gif_view6);
        gifView.setImageResource(R.raw.speek);
        gifView2.setImageResource(R.raw.win_img1);
        gifView3.setImageResource(R.raw.win_img2);
        gifView4.setImageResource(R.raw.win_img3);
        gifView5.setImageResource(R.raw.win_img4);
        gifView6.setImageResource(R.raw.wrong_img1);
        tvType = (Typewriter) v.findViewById(R.id.tvType);
        // The strings appended by the letter keys are rendered with this asset font, so tvType
        // must keep it for them to show as intended.
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mal_font2.TTF");
        tvType.setTypeface(myFont);
        // The new-word button uses a separate asset font.
        Typeface custom_font_button = Typeface.createFromAsset(getActivity().getAssets(), "fonts/aardc.ttf");
        btnNewword.setTypeface(custom_font_button);
        // Used for a 50 ms buzz on every key press and new word; vibrating needs the VIBRATE
        // permission.
        vibe = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);

        // At most 5 sounds play at once on the music stream. SoundPool.load is asynchronous, so a
        // tap before loading finishes may be silent.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);

        // Draws 1 to 5, but every branch, including default, creates and starts the same intro
        // resource, so the drawn value does not change what plays.
        int randomInt = new Random().nextInt(5) + 1;
        switch (randomInt) {
            case 1:
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
                break;
            case 2:
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
                break;
            case 3:
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
                break;
            case 4:
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
                break;
            case 5:
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
                break;
            default:
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
                break;
        }
        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);


        random = new Random();
        // Keys and buttons start disabled and hidden; the intro's completion (mus_status 0) is
        // what enables them.
        enableKeys(false);
    }

    /**
     * Shared by every clip this fragment starts; mus_status decides whether the finished clip was
     * the intro or a feedback clip.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The speaking or feedback animation is hidden whenever any clip ends.
            gifView.setVisibility(View.INVISIBLE);

            // Intro phase: the keys become usable and the rating row appears for the first word.
            if (mus_status == 0) {
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);
                firstoneCompleted = true;

                // Releases the finished intro player; the field and the reference passed to the
                // activity still point to that released object.
                if (my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                }
                llRating.setVisibility(View.VISIBLE);


            } else if (mus_status == 2) {
                // GONE here, unlike the INVISIBLE above, also frees the animation's layout space.
                gifView.setVisibility(View.GONE);
                llRating.setVisibility(View.VISIBLE);
                // Returns to phase 0; the check button sets it to 2 again before its next clip.
                mus_status = 0;
                llRating.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Dispatches on the clicked view's id: check scores and plays feedback, new-word loads the
     * next word, and every letter key appends its string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheck:

                // Points are half the rating; for example 3 stars give 1.5 points, 4.5 give 2.25,
                // and 0 gives 0.
                float scoreCount = 0;
                if (ratingbar.getRating() > 0) {
                    scoreCount = (ratingbar.getRating()) / 2;
                } else {
                    scoreCount = 0;
                }
                // The total is kept as a float under "totalpoint" and grows by the new points each
                // time; apply writes it asynchronously.
                float totalpoint = prefs.getFloat("totalpoint", 0);
                totalpoint = totalpoint + scoreCount;
                prefs.edit().putFloat("totalpoint", totalpoint).apply();

                // Marks the clip started below as feedback, so its completion shows the rating row
                // again.
                mus_status = 2;
                // Hides the row at once so check cannot be pressed again while feedback plays.
                llRating.setVisibility(View.GONE);
                // Only ratings strictly above 2 count as a win; for example 2.5 wins and 2 goes to
                // the wrong branch.
                if (ratingbar.getRating() > 2) {

                    // The previous clip is released before the field is pointed at a new player.
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    gifView.setVisibility(View.VISIBLE);
                    // Draws 1 to 13 and builds matching names; for example 7 selects the raw
                    // resources "win7" and "win7_audio".
                    int randomInt = new Random().nextInt(13) + 1;

                    String imgString = "win" + randomInt;
                    String soundString = "win" + randomInt + "_audio";
                    gifView.setVisibility(View.VISIBLE);
                    // getIdentifier looks up the animation by name at run time and returns 0 when
                    // no resource has that name.
                    gifView.setImageResource(getResources().getIdentifier(imgString, "raw", getActivity().getPackageName()));
                    // If the sound lookup or create fails, the exception is swallowed and no clip
                    // starts, so the completion listener does not run for this check.
                    try {

                        my_mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(soundString, "raw", getActivity().getPackageName()));
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                    } catch (Exception e) {

                    }

                } else {
                    gifView.setVisibility(View.VISIBLE);
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    // Wrong branch: plays the fixed wrong-answer sound with the shared completion
                    // listener.
                    my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.wrong_ans);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();

                    // Draws 1 to 4 to pick one of "wrong_img1" to "wrong_img4" by name.
                    int randomInte = new Random().nextInt(4) + 1;
                    String snglString = "wrong_img" + randomInte;
                    gifView.setImageResource(getResources().getIdentifier(snglString, "raw", getActivity().getPackageName()));
                }

                break;
            case R.id.btnNewword:
                // Shows the next word from the chapter and clears the previous attempt.
                _funNewword();
                break;
            // Each letter key appends one fixed string; a few keys, such as iv61 or iv63, append
            // two characters at once.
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
                _funSetmalayalmletter("\u00f9");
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
                _funSetmalayalmletter("\u00ef");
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
                _funSetmalayalmletter("\u00f4");
                break;
            case R.id.ivEighteen:
                _funSetmalayalmletter("\u00f5");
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
                _funSetmalayalmletter("\u00e2");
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
                _funSetmalayalmletter("\u00f2");
                break;
            case R.id.iv30:
                _funSetmalayalmletter("\u00f1");
                break;
            case R.id.iv31:
                _funSetmalayalmletter("p");
                break;
            case R.id.iv32:
                _funSetmalayalmletter("P");
                break;
            case R.id.iv33:
                _funSetmalayalmletter("\u00c2");
                break;
            case R.id.iv34:
                _funSetmalayalmletter("\u00eb");
                break;
            case R.id.iv35:
                _funSetmalayalmletter("\u00e6");
                break;
            case R.id.iv36:
                _funSetmalayalmletter("\u00f8");
                break;
            case R.id.iv37:
                _funSetmalayalmletter("\u00fc");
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
                _funSetmalayalmletter("\u00e3");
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
                _funSetmalayalmletter("\u00f3");
                break;
            case R.id.iv55:
                _funSetmalayalmletter("m");
                break;
            case R.id.iv56:
                _funSetmalayalmletter("u");
                break;
            case R.id.iv57:
                _funSetmalayalmletter("\u00e4");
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
                _funSetmalayalmletter("i\u00ae");
                break;
            case R.id.iv62:
                _funSetmalayalmletter("~");
                break;
            case R.id.iv63:
                _funSetmalayalmletter("\u00f2\u00aa");
                break;
            case R.id.iv64:
                _funSetmalayalmletter("\u00c3");
                break;
            case R.id.iv65:
                _funSetmalayalmletter("\u00e5");
                break;
            case R.id.iv66:
                _funSetmalayalmletter("\u00f6");
                break;
            case R.id.iv67:
                _funSetmalayalmletter("C\u00db");
                break;
            case R.id.iv68:
                _funSetmalayalmletter("\u00e8");
                break;
            case R.id.iv69:
                _funSetmalayalmletter("\u00d1");
                break;
            case R.id.iv70:
                _funSetmalayalmletter("\u00ff");
                break;
            case R.id.iv71:
                _funSetmalayalmletter("h\u00a5");
                break;
            case R.id.iv72:
                _funSetmalayalmletter("\u00ee");
                break;
            case R.id.iv73:
                _funSetmalayalmletter("\u00ec");
                break;
            case R.id.iv74:
                _funSetmalayalmletter("\u00e1");
                break;
            case R.id.iv75:
                _funSetmalayalmletter("\u00e9");
                break;
            case R.id.iv76:
                _funSetmalayalmletter("\u00e7");
                break;
            case R.id.iv77:
                _funSetmalayalmletter("\u00cc");
                break;
            case R.id.iv78:
                _funSetmalayalmletter("\u00d6");
                break;
            case R.id.iv79:
                _funSetmalayalmletter("b\u00aa");
                break;
            case R.id.iv80:
                _funSetmalayalmletter("m\u00a2");
                break;
            case R.id.iv81:
                _funSetmalayalmletter("\u00fa");
                break;
            case R.id.iv82:
                _funSetmalayalmletter("\u00bb");
                break;
            case R.id.iv83:
                _funSetmalayalmletter("R");
                break;
            case R.id.iv84:
                _funSetmalayalmletter("\u00ea");
                break;
            case R.id.iv85:
                _funSetmalayalmletter("\u00ce");
                break;
            case R.id.iv86:
                _funSetmalayalmletter("\u00ed");
                break;
            case R.id.iv87:
                _funSetmalayalmletter("|");
                break;
            case R.id.iv88:
                _funSetmalayalmletter("\u00c0");
                break;
            case R.id.iv89:
                _funSetmalayalmletter("\u00c6");
                break;
            case R.id.iv90:
                _funSetmalayalmletter("z\u00dc");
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


        }

    }

    /**
     * Enables or disables both buttons and shows or hides the key container with them, so the
     * three always change together.
     */
    private void enableKeys(boolean enable) {
        btnNewword.setEnabled(enable);
        btnCheck.setEnabled(enable);
        if (enable)
            scrollContainer.setVisibility(View.VISIBLE);
        else
            scrollContainer.setVisibility(View.GONE);
    }

    /**
     * Advances the stored index "malreading" through the chapter's "text" array and shows that
     * entry, wrapping to the start after the last entry.
     */
    private void _funNewword() {
        try {
            // Clears the typed text and the rating before the next word is shown.
            tvType.setText("");
            ratingbar.setRating(0);

            // The index is stored under one key for all chapters, so it carries over when another
            // chapter is opened.
            wordposition = prefs.getInt("malreading", -1);
            JSONArray textObj = chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            // Every new word starts with 3 in chance_no.
            chance_no = 3;

            // Wraps to 0 when the stored index is at or past the last entry. With 5 entries, a
            // stored 4 gives 0 and a stored 2 gives 3. The first call reads -1 and gives 0, and a
            // stored 9 from a longer chapter also gives 0.
            if (wordposition >= (textObj.length() - 1)) {
                wordposition = 0;
                newWordtext = textObj.get(wordposition).toString();
                tvType.setText(newWordtext);
            } else {
                wordposition = wordposition + 1;
                newWordtext = textObj.get(wordposition).toString();
                tvType.setText(newWordtext);

            }
            // Saves the index just shown so the next press, or the next session, continues from
            // it.
            prefs.edit().putInt("malreading", wordposition).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the click sound at full left and right volume, priority 0, no loop, normal rate. It
     * then buzzes for 50 ms and appends the key's string to the current text.
     */
    void _funSetmalayalmletter(String word) {
        soundPool.play(button_sound, 1, 1, 0, 0, 1);
        vibe.vibrate(50);
        tvType.append(word);
    }

    /**
     * A clip paused in onPause plays on, so its completion still brings the rating row back.
     */
    @Override
    public void onResume() {

        // Runs after the superclass resume. The clip is restarted only when onPause found it
        // playing, and the flag is cleared first so the restart happens once.
        super.onResume();
        if (clipPaused) {
            clipPaused = false;
            my_mediaPlayer.start();
        }
    }
    /**
     * Playback is paused rather than released, so that onResume can play the clip on.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // isPlaying can throw on a player that has already been released. The exception is
            // swallowed, and clipPaused keeps its previous value.
            clipPaused = my_mediaPlayer != null && my_mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        if (my_mediaPlayer != null) {
            // The static helper pauses only a playing clip, so a finished or never-started clip is
            // left as is.
            pause(my_mediaPlayer);
        }
    }

    /**
     * The click sounds and the clip player are made with the view, so they are released with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the loaded click sound. The pool is not recreated until the view is built again.
        soundPool.release();
        // stop and release may throw if the player was already released by a completion; the
        // exception is swallowed so teardown continues.
        try {
            my_mediaPlayer.stop();
            my_mediaPlayer.release();
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the player only if it is playing, and ignores any exception raised by a player in an
     * invalid state.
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
     * Reads the asset "malayalamreading.json" into one string, sizing the buffer from available()
     * and filling it with a single read. The bytes are decoded as UTF-8, and null is returned on
     * IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("malayalamreading.json");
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
