/*
 * Runs a spelling dictation game for one English chapter: it plays a word's audio, the player
 * spells it with on-screen letter keys, and Check compares the typed text with the chapter's word
 * list loaded from a bundled JSON asset. A single completion listener shared by every prompt
 * player moves the game along, using mus_status to decide what follows the clip that just ended:
 * enabling the keys, loading the next word, a correction, or typing out the answer. Word order is
 * kept in shared preferences, so it carries on across visits, and each correct answer adds one to
 * a Realm ChapterPoints record. Two players run side by side: my_mediaPlayer for prompts and
 * feedback, and mp for the word being dictated.
 */
package com.dalnetra.ilakalpacha.Fragments;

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
import android.view.WindowManager;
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
 * Fragment that acts as its own click listener for every button and letter key, with onClick
 * telling them apart by view id.
 */
public class EnglishGame extends Fragment implements View.OnClickListener {
    private LinearLayout llTopview;
    private TextView tvPoint;
    private ImageView btnCheck, ivRemove, ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix, ivSeven, ivEight, ivNine, ivTen, ivEleven, ivTwelve, ivThirtieen, ivFourtieen, ivFiftieen, ivSixtieen, ivSeventieen, ivEightieen, ivNintieen, ivTwenty, ivTwentyone, ivTwentytwo, ivTwentythree, ivTwentyfour, ivTwentyfive, ivTwentysix;
    private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
    /**
     * Player for the intro, win, wrong, correction, game-over and new-word clips; it is released
     * and recreated for each clip, and every clip gets completionListener attached.
     */
    private MediaPlayer my_mediaPlayer;
    private boolean clipPaused;
    private TextView btnNewword;
    private TextView btnReply;

    /**
     * Folder on external storage that holds the downloaded word audio for chapters other than 0.
     */
    private String workingPath;
    /**
     * position is the chapter index from the arguments and picks both the JSON chapter and the
     * Realm record; wordposition is the index of the current word, -1 until _funNewword first sets
     * it.
     */
    private int position, wordposition = -1;
    private Random random;
    private JSONObject maindataObj, chapterObj;
    /**
     * Current answer; while it is null, Check refuses to compare and asks for a new word instead.
     */
    private String newWordtext, newwordaudio;
    /**
     * Player for the current word's audio, which Reply replays and the completion branches may
     * start again.
     */
    private MediaPlayer mp;
    /**
     * Correct answers in this fragment's session, handed to MainActivity; the stored chapter point
     * is a separate count kept in Realm.
     */
    private int Star_Score = 0;
    /**
     * Tells completionListener which clip just ended: 0 intro, 2 win, 3 wrong answer, 4 game over,
     * 5 correction, 6 new-word prompt after the reveal.
     */
    private int mus_status;
    private boolean firstoneCompleted, secondoneCompleted, thirdonecompleted;
    private Realm realm;
    private ChapterPoints chapterPoint;
    private boolean comm_1;
    /**
     * chance_no picks the branch taken after the wrong-answer clip; _funNewword and _funReply set
     * it to 3.
     */
    private int chance_no, gif_no;
    private Vibrator vibe;
    private Typewriter tvType;
    private int button_sound;
    private SoundPool soundPool;
    private SharedPreferences prefs;
    private NestedScrollView scrollContainer;

    public EnglishGame() {
        // Required empty public constructor
    }

    /**
     * Pauses the guidance player when the fragment leaves the foreground, and onResume plays it
     * on, so its completion still shows the keys. Exceptions are ignored because the player may
     * already be released.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            clipPaused = my_mediaPlayer != null && my_mediaPlayer.isPlaying();
            if (clipPaused) {
                my_mediaPlayer.pause();
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Restarts the prompt clip only if onPause actually paused it, and clears the flag first so a
     * later resume does not start it a second time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (clipPaused) {
            clipPaused = false;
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
            soundPool.release();
            if (my_mediaPlayer != null) {
                my_mediaPlayer.stop();
                my_mediaPlayer.release();
            }
        } catch (Exception ee) {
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
        View rootView = inflater.inflate(R.layout.fragment_english_assessment, null);
        // Keeps the system keyboard hidden, since all typing comes from the fragment's own letter
        // keys.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((MainActivity) getActivity()).viewTopview();
        ((MainActivity) getActivity()).viewVolumeview();
        ((MainActivity) getActivity()).setTitle("DICTATION");
        ((MainActivity) getActivity()).bottomVisibility(false);

        // Base folder for word audio files; _funNewword reads each source file here and writes its
        // .mp3 copy next to it.
        workingPath = Environment.getExternalStorageDirectory() + "/Ilakalpach/english";

        // With no arguments, position stays 0, which is the chapter that uses bundled audio.
        if (getArguments() != null) {
            position = getArguments().getInt("chapter");
        }


        // The chapter object is picked from the "game_eng_chapters" array by position; a chapter
        // with index 2 takes the third entry. A parse failure is only logged and leaves chapterObj
        // null.
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());

            JSONArray m_jArry = obj.getJSONArray("game_eng_chapters");
            chapterObj = m_jArry.getJSONObject(position);

            System.out.println("position...." + position);
            System.out.println("chapterObj...." + chapterObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Views must be found before Settup_Listeners attaches handlers to them, and position must
        // already be set because Initialize_Components chooses the opening clip from it.
        Initialize_Components(rootView);
        Settup_Listeners();


        realm = RealmController.with(this).getRealm();

        // Finds the stored point record for this chapter's game activity; the same object is
        // updated in place on every correct answer.
        chapterPoint = realm.where(ChapterPoints.class).
                equalTo("syllabus", "english").
                equalTo("chapterPos", position).
                equalTo("activityName", "game").findFirst();
        tvPoint.setText("" + chapterPoint.getActivityPoint());


        return rootView;
    }

    /**
     * Sends every action button and all 26 letter keys to onClick.
     */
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

    /**
     * Binds the views, sets fonts and colours, prepares the click sound and vibrator, and starts
     * the opening clip with the keys disabled, so that the player cannot act until
     * completionListener (with mus_status still 0) enables them.
     */
    private void Initialize_Components(View rootView) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        scrollContainer = (NestedScrollView) rootView.findViewById(R.id.scrollContainer);
        tvPoint = (TextView) rootView.findViewById(R.id.tvPoint);
        llTopview = (LinearLayout) rootView.findViewById(R.id.llTopview);
        llTopview.setBackgroundColor(getResources().getColor(R.color.gameColor));
        btnCheck = (ImageView) rootView.findViewById(R.id.btnCheck);
        btnNewword = (TextView) rootView.findViewById(R.id.btnNewword);
        btnReply = (TextView) rootView.findViewById(R.id.btnReply);
        ivRemove = (ImageView) rootView.findViewById(R.id.ivRemove);
        ivFirst = (ImageView) rootView.findViewById(R.id.ivFirst);
        ivSecond = (ImageView) rootView.findViewById(R.id.ivSecond);
        ivThird = (ImageView) rootView.findViewById(R.id.ivThird);
        ivFour = (ImageView) rootView.findViewById(R.id.ivFour);
        ivFive = (ImageView) rootView.findViewById(R.id.ivFive);
        ivSix = (ImageView) rootView.findViewById(R.id.ivSix);
        ivSeven = (ImageView) rootView.findViewById(R.id.ivSeven);
        ivEight = (ImageView) rootView.findViewById(R.id.ivEight);
        ivNine = (ImageView) rootView.findViewById(R.id.ivNine);
        ivTen = (ImageView) rootView.findViewById(R.id.ivTen);
        ivEleven = (ImageView) rootView.findViewById(R.id.ivEleven);
        ivTwelve = (ImageView) rootView.findViewById(R.id.ivTwelve);
        ivThirtieen = (ImageView) rootView.findViewById(R.id.ivThirtieen);
        ivFourtieen = (ImageView) rootView.findViewById(R.id.ivFourtieen);
        ivFiftieen = (ImageView) rootView.findViewById(R.id.ivFiftieen);
        ivSixtieen = (ImageView) rootView.findViewById(R.id.ivSixtieen);
        ivSeventieen = (ImageView) rootView.findViewById(R.id.ivSeventieen);
        ivEightieen = (ImageView) rootView.findViewById(R.id.ivEightieen);
        ivNintieen = (ImageView) rootView.findViewById(R.id.ivNintieen);
        ivTwenty = (ImageView) rootView.findViewById(R.id.ivTwenty);
        ivTwentyone = (ImageView) rootView.findViewById(R.id.ivTwentyone);
        ivTwentytwo = (ImageView) rootView.findViewById(R.id.ivTwentytwo);
        ivTwentythree = (ImageView) rootView.findViewById(R.id.ivTwentythree);
        ivTwentyfour = (ImageView) rootView.findViewById(R.id.ivTwentyfour);
        ivTwentyfive = (ImageView) rootView.findViewById(R.id.ivTwentyfive);
        ivTwentysix = (ImageView) rootView.findViewById(R.id.ivTwentysix);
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
        Typeface centNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
        tvType.setTypeface(centNormal);
        Typeface cent = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
        btnNewword.setTypeface(cent);
        btnReply.setTypeface(cent);
        tvPoint.setTypeface(cent);

        vibe = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        // Up to five click sounds can overlap; load returns a sound id at once while the sample
        // loads in the background.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);

        // Chapter 1 opens with its own audio, and every other chapter opens with the general
        // intro; either way, the end of the clip enables the keys.
        if (position == 1) {
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.audio_1_chpter);
            my_mediaPlayer.setOnCompletionListener(completionListener);

            my_mediaPlayer.start();
        } else {
            // REST CHAPTERS ARE INTRO
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
            my_mediaPlayer.setOnCompletionListener(completionListener);

            my_mediaPlayer.start();
        }

        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
        // Random is also used for unrelated throwaway draws in _funCheckword; the win and wrong
        // images use fresh Random instances.
        random = new Random();
        enableKeys(false);
    }

    /**
     * One listener serves every prompt clip, and the branch is chosen by mus_status as set by
     * whoever started the clip. Branches that start another clip set mus_status again, so the next
     * completion moves one step further.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer player) {

            gifView.setVisibility(View.INVISIBLE);
            // The intro has finished, so the keys are enabled; the player then presses New word to
            // begin.
            if (mus_status == 0) {
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);

                // RUN ONLY THE FIRSTTIME
                firstoneCompleted = true;

            } else if (mus_status == 2) {
                // After the win clip, the win animation is hidden and the next word is loaded and
                // played with no extra press.
                gifView2.setVisibility(View.INVISIBLE);

                enableKeys(true);
                _funNewword();

                secondoneCompleted = true;

            } else if (mus_status == 3) {
                gifView6.setVisibility(View.INVISIBLE);

                // With chance_no 0, the correction clip plays and mus_status becomes 5, so its end
                // starts disp_Str to reveal the answer.
                if (chance_no < 1) { // Play correction audio
                    gifView.setVisibility(View.VISIBLE);

                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.correction1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);

                        my_mediaPlayer.start();
                    } catch (Exception ee) {
                    }
                    // The correction clip's completion will run disp_Str.
                    mus_status = 5;

                } else if (chance_no == 1) { // PLay game over
                    gifView.setVisibility(View.VISIBLE);

                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {
                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.looser1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);

                        my_mediaPlayer.start();
                    } catch (Exception ee) {
                    }
                    // The game-over clip's completion clears the typed text, enables the keys and
                    // replays the word.
                    mus_status = 4;
                } else {
                    // Otherwise the word audio plays again and the player may try once more.
                    if (mp != null) {
                        mp.start();
                    }
                    enableKeys(true);
                }

                thirdonecompleted = true;

            } else if (mus_status == 4) {
                // After game over, the typed text is cleared and the word is heard again.
                enableKeys(true);
                tvType.setText("");
                if (mp != null) {
                    mp.start();
                }
            } else if (mus_status == 5) { // PLAY THE AUDIO OF NEW STRING
                disp_Str();
            } else if (mus_status == 6) { // Enable the keys
                enableKeys(true);
                newWordtext = null; // the shown answer was typed by the screen: Check asks for a new word
            }
        }
    };


    /**
     * Letter keys map in layout order: ivFirst types "a", ivTwentysix types "z", and each key goes
     * through _funSetenglishletter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btnCheck:
                // Check needs both a current word and some typed text, and shows a toast when
                // either is missing.
                if (newWordtext != null) {
                    if (tvType.getText().toString().length() != 0) {
                        _funCheckword();
                    } else
                        Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();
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
            case R.id.ivFirst:
                _funSetenglishletter("a");

                break;
            case R.id.ivSecond:
                _funSetenglishletter("b");

                break;
            case R.id.ivThird:
                _funSetenglishletter("c");

                break;
            case R.id.ivFour:
                _funSetenglishletter("d");

                break;
            case R.id.ivFive:
                _funSetenglishletter("e");

                break;
            case R.id.ivSix:
                _funSetenglishletter("f");

                break;
            case R.id.ivSeven:
                _funSetenglishletter("g");

                break;
            case R.id.ivEight:
                _funSetenglishletter("h");

                break;
            case R.id.ivNine:
                _funSetenglishletter("i");

                break;
            case R.id.ivTen:
                _funSetenglishletter("j");

                break;
            case R.id.ivEleven:
                _funSetenglishletter("k");

                break;
            case R.id.ivTwelve:
                _funSetenglishletter("l");

                break;
            case R.id.ivThirtieen:
                _funSetenglishletter("m");

                break;
            case R.id.ivFourtieen:
                _funSetenglishletter("n");

                break;
            case R.id.ivFiftieen:
                _funSetenglishletter("o");

                break;
            case R.id.ivSixtieen:
                _funSetenglishletter("p");

                break;
            case R.id.ivSeventieen:
                _funSetenglishletter("q");

                break;
            case R.id.ivEightieen:
                _funSetenglishletter("r");

                break;
            case R.id.ivNintieen:
                _funSetenglishletter("s");

                break;
            case R.id.ivTwenty:
                _funSetenglishletter("t");

                break;
            case R.id.ivTwentyone:
                _funSetenglishletter("u");

                break;
            case R.id.ivTwentytwo:
                _funSetenglishletter("v");

                break;
            case R.id.ivTwentythree:
                _funSetenglishletter("w");

                break;
            case R.id.ivTwentyfour:
                _funSetenglishletter("x");

                break;
            case R.id.ivTwentyfive:
                _funSetenglishletter("y");

                break;
            case R.id.ivTwentysix:
                _funSetenglishletter("z");

                break;
        }

    }

    /**
     * Compares the typed text with the current word. On a match it plays a random win clip and
     * image, adds a point to the session and to Realm, and disables the keys until the win clip
     * ends. On a mismatch it clears the input and plays the wrong-answer clip and image.
     */
    private void _funCheckword() {
        String userword = tvType.getText().toString();
        random.nextInt(4);

        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }
        // An exact, case-sensitive comparison; since the keys only add lowercase a to z, only
        // words written that way in the JSON can ever match.
        if (newWordtext.equals(userword)) {
            mus_status = 2;
            Star_Score++;

            // A number from 1 to 13 picks matching resources by name; 7 gives image "win7" and
            // sound "win7_audio" from the raw folder.
            int randomPosition = new Random().nextInt(13) + 1;
            String pngImage = "win" + randomPosition;
            String audioWin = "win" + randomPosition + "_audio";

            gifView2.setVisibility(View.VISIBLE);
            gifView2.setImageResource(getResources().getIdentifier(pngImage, "raw", getActivity().getPackageName()));
            try {
                my_mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(audioWin, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception ee) {
            }


            // Realm changes must happen inside a write transaction, and Realm does not allow
            // nested ones, so any open transaction is committed before a new one begins.
            if (chapterPoint != null) {
                int point = chapterPoint.getActivityPoint() + 1;

                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                chapterPoint.setActivityPoint(point);
                // The syllabus id comes from "userid_both", falling back to "userid_eng" when that
                // is empty.
                String eng_id = prefs.getString("userid_both", "");
                if (eng_id == null || eng_id == "" || eng_id.length() == 0) {
                    eng_id = prefs.getString("userid_eng", "");
                }
                chapterPoint.setSyllabusId(eng_id);
                realm.commitTransaction();
            }


            tvPoint.setText("" + chapterPoint.getActivityPoint());

            ((MainActivity) getActivity()).setTotalPoint(Star_Score);

            enableKeys(false);

        } else {
            // The wrong guess is cleared, and the keys stay disabled until completionListener
            // handles mus_status 3.
            tvType.setText("");
            mus_status = 3;
            chance_no = 0;

            if (my_mediaPlayer != null) {
                my_mediaPlayer.release();
            }
            try {
                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.wrong_ans);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception ee) {
            }


            gifView6.setVisibility(View.VISIBLE);
            // A number from 1 to 4 picks a wrong-answer image by name, so 3 gives "wrong_img3".
            int randomPosition = new Random().nextInt(4) + 1;
            String pngImage = "wrong_img" + randomPosition;
            gifView6.setImageResource(getResources().getIdentifier(pngImage, "raw", getActivity().getPackageName()));

            if (chance_no < 1) {
                enableKeys(false);

            } else if (chance_no == 1) {
                enableKeys(false);

            } else {
                tvType.setText("");
                enableKeys(false);

            }
        }
    }

    /**
     * Moves to the next word in the chapter, stores its index, and plays its audio through mp.
     * Chapter 0 uses bundled raw clips; other chapters use files from workingPath.
     */
    private void _funNewword() {
        tvType.setText("");
        try {
            // The index comes from preferences rather than the field, so order carries across
            // visits, and -1 means no word has been given yet.
            wordposition = prefs.getInt("enggame", -1);

            JSONArray audioArry = chapterObj.getJSONArray("audio");
            JSONArray textArry = chapterObj.getJSONArray("text");

            vibe.vibrate(50);
            // Resets chance_no to 3 for the new word.
            chance_no = 3;

            // The index wraps around: with 8 words, a stored 7 gives 0, a stored 3 gives 4, and a
            // stored -1 gives 0.
            if (wordposition >= textArry.length() - 1) {
                wordposition = 0;
                newWordtext = textArry.get(wordposition).toString();
            } else {
                wordposition++;
                newWordtext = textArry.get(wordposition).toString();
            }
            // The index is saved straight away, so leaving the fragment keeps the player's place
            // in the list.
            prefs.edit().putInt("enggame", wordposition).apply();
            // Chapter 0 maps indices 0 to 7 to raw resources by name; any other index leaves the
            // name empty.
            if (position == 0) {
                String audioName = "";
                if (wordposition == 0) {
                    audioName = "plan";
                } else if (wordposition == 1) {
                    audioName = "van";
                } else if (wordposition == 2) {
                    audioName = "wax";
                } else if (wordposition == 3) {
                    audioName = "glad";
                } else if (wordposition == 4) {
                    audioName = "wall";
                } else if (wordposition == 5) {
                    audioName = "far";
                } else if (wordposition == 6) {
                    audioName = "cash";
                } else if (wordposition == 7) {
                    audioName = "jam";
                }
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(audioName, "raw", getActivity().getPackageName()));
                mp.start();
            } else {
                try {
                    // The audio file named in the JSON is copied byte for byte to the same name
                    // plus ".mp3", overwriting any earlier copy, and mp plays that copy. The
                    // nested finally blocks close both streams even if the copy fails partway.
                    File f = new File(workingPath, audioArry.get(wordposition).toString());
                    File f_mp3 = new File(workingPath, audioArry.get(wordposition).toString() + ".mp3");

                    InputStream in = new FileInputStream(f);
                    try {
                        OutputStream out = new FileOutputStream(f_mp3);
                        try {
                            // Transfer bytes from in to out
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

                    // The previous word player is released before a new one is made; a copy or
                    // playback error is only logged, leaving no word audio playing.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + audioArry.get(wordposition).toString() + ".mp3"));
                    mp.start();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the current word's audio using the wordposition field, choosing bundled or external
     * audio just as _funNewword does. Player errors are swallowed.
     */
    private void _funReply() {
        try {

            JSONArray audioArry = chapterObj.getJSONArray("audio");
            chapterObj.getJSONArray("text");
            vibe.vibrate(50);

            chance_no = 3;
            try {
                if (mp != null) {
                    mp.release();
                }
                // For chapters other than 0, this reuses the .mp3 copy that _funNewword wrote,
                // without copying the file again.
                if (position != 0) {
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + audioArry.get(wordposition).toString() + ".mp3"));
                    mp.start();
                } else {
                    String audioName = "";
                    if (wordposition == 0) {
                        audioName = "plan";
                    } else if (wordposition == 1) {
                        audioName = "van";
                    } else if (wordposition == 2) {
                        audioName = "wax";
                    } else if (wordposition == 3) {
                        audioName = "glad";
                    } else if (wordposition == 4) {
                        audioName = "wall";
                    } else if (wordposition == 5) {
                        audioName = "far";
                    } else if (wordposition == 6) {
                        audioName = "cash";
                    } else if (wordposition == 7) {
                        audioName = "jam";
                    }

                    mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(audioName, "raw", getActivity().getPackageName()));
                    mp.start();
                }

            } catch (Exception ee) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    /**
     * Deletes the last typed character; on empty input it only vibrates.
     */
    private void _funRemovelastletter() {
        vibe.vibrate(75);
        String storeNewWord = tvType.getText().toString();
        if (storeNewWord.length() > 0) {
            storeNewWord = storeNewWord.substring(0, storeNewWord.length() - 1);
            tvType.setText(storeNewWord);
        }
    }

    /**
     * Appends one letter to the answer line, with a click sound and a short vibration.
     */
    void _funSetenglishletter(String englishText) {

        // Plays at full left and right volume, lowest priority, with no loop and at normal speed.
        soundPool.play(button_sound, 1, 1, 0, 0, 1);

        vibe.vibrate(50);
        tvType.append(englishText);
    }

    /**
     * Reveals the answer by typing it out at one character per second. After a delay, it plays the
     * new-word clip, whose completion (mus_status 6) enables the keys and clears newWordtext.
     */
    public void disp_Str() {
        tvType.setCharacterDelay(1000L);
        tvType.animateText(newWordtext);
        mus_status = 6;

        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }
        // The delay lets the typing finish plus one second: a four-letter word such as "glad"
        // gives 4 × 1000 + 1000 = 5000 ms.
        Integer result = newWordtext.length();
        Integer delay = result * 1000 + 1000;

        // A Handler created without arguments posts to the calling thread's looper; failures while
        // creating the clip are ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.new_word);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();
                } catch (Exception ee) {
                }
            }
        }, delay);

        comm_1 = true;
    }

    /**
     * Enables or disables New word, Reply and Check, and shows or hides scrollContainer. GONE
     * removes the container from the layout, not just from view; the letter keys' own enabled
     * state is left unchanged.
     */
    private void enableKeys(boolean enableKey) {
        btnNewword.setEnabled(enableKey);
        btnReply.setEnabled(enableKey);
        btnCheck.setEnabled(enableKey);
        if (enableKey) {
            scrollContainer.setVisibility(View.VISIBLE);
        } else {
            scrollContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the whole "englishgame.json" asset as UTF-8 text, and returns null if it cannot be
     * read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("englishgame.json");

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
