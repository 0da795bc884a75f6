/*
 * Runs a typed spelling test for one English chapter. An intro clip plays first with the keyboard
 * hidden, and its end reveals the letter keys. Each new word advances an index stored in shared
 * preferences, takes the expected spelling from the chapter's JSON "text" array, and plays that
 * word's audio. Chapter 0 uses bundled raw sounds; other chapters use files on external storage.
 * Letter taps append to the typewriter view, and a check compares the typed text with the word and
 * then plays a win or wrong clip. One completion listener on my_mediaPlayer reads mus_status to
 * decide what happens when each clip ends, so every clip must be started with mus_status set for
 * what should follow.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.content.Context;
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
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
 * Implements the click listener itself, so every key and button goes through the single onClick
 * switch on the view id.
 */
public class EnglishAssessment extends Fragment implements View.OnClickListener {

    private NestedScrollView scrollContainer;
    private ImageView btnCheck, ivRemove, ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix, ivSeven, ivEight;
    private ImageView ivNine, ivTen, ivEleven, ivTwelve, ivThirtieen, ivFourtieen, ivFiftieen, ivSixtieen, ivSeventieen, ivEightieen;
    private ImageView ivNintieen, ivTwenty, ivTwentyone, ivTwentytwo, ivTwentythree, ivTwentyfour, ivTwentyfive, ivTwentysix;
    private TextView btnNewword, btnReply, tvPoint;
    private LinearLayout llTopview;
    private Typewriter tvType;
    private SoundPool soundPool;
    /**
     * button_sound is the SoundPool sample id of the key click. wordposition indexes the chapter's
     * "text" and "audio" arrays, and -1 means no word has been chosen in this fragment yet.
     */
    private int button_sound, wordposition = -1;
    private Vibrator vibe;
    private Random random;
    /**
     * chapterObj is the entry of "assessment_eng_chapters" at this chapter's position, and it
     * supplies the parallel "text" and "audio" arrays.
     */
    private JSONObject maindataObj, chapterObj;
    /**
     * newWordtext stays null until the first new word, and the check button refuses to run while
     * it is null. workingPath is the folder the word audio files are read from and copied into.
     */
    private String newwordaudio, newWordtext, workingPath;
    /**
     * mp plays only word audio and has no completion listener, so a word finishing never changes
     * state.
     */
    private MediaPlayer mp;
    /**
     * Carries every intro and feedback clip, and its completion listener drives the flow through
     * mus_status.
     */
    private MediaPlayer my_mediaPlayer;
    private boolean clipPaused;
    private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
    private boolean firstoneCompleted, secondoneCompleted, thirdonecompleted;
    /**
     * mus_status picks the action taken when a clip completes: 0 is the intro, 2 a correct answer
     * and 3 a wrong one. Star_Score counts correct answers in this fragment only and is passed to
     * MainActivity, separate from the stored chapter points.
     */
    private int mus_status, position, Star_Score = 0, chance_no;
    private boolean comm_1;
    private SharedPreferences prefs;
    private Realm realm;
    private ChapterPoints chapterPoint;

    public EnglishAssessment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_assessment, null);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((MainActivity) getActivity()).viewTopview();
        ((MainActivity) getActivity()).viewVolumeview();
        ((MainActivity) getActivity()).setTitle("ASSESSMENT");
        ((MainActivity) getActivity()).bottomVisibility(true);

        // Builds the external-storage folder for chapter audio. _funNewword and _funReply rebuild
        // the same path by hand, so all three must stay in step.
        workingPath = Environment.getExternalStorageDirectory() + File.separator + "Ilakalpach" + File.separator + "english";

        // With no arguments, position stays 0, which selects the bundled raw word sounds instead
        // of files.
        if (getArguments() != null) {
            position = getArguments().getInt("chapter");
        }
        try {
            JSONObject dataObj = new JSONObject(loadJSONFromAsset());
            JSONArray mediaArray = dataObj.getJSONArray("assessment_eng_chapters");
            // A position past the end of the array throws JSONException here; it is only printed,
            // and chapterObj then stays unset.
            chapterObj = mediaArray.getJSONObject(position);

            System.out.println("position...." + position);
            System.out.println("chapterObj...." + chapterObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The views must be bound before listeners are attached. This call also starts the intro
        // clip and hides the keys.
        Initialize_Components(view);
        Settup_Listeners();
        realm = RealmController.with(this).getRealm();

        // Looks up the one stored points record for this chapter's English assessment. Its
        // activityPoint is the lasting score shown in tvPoint and raised on each correct answer.
        chapterPoint = realm.where(ChapterPoints.class).equalTo("syllabus", "english").equalTo("chapterPos", position).equalTo("activityName", "assessment").findFirst();
        tvPoint.setText("" + chapterPoint.getActivityPoint());

        return view;
    }

    /**
     * Pauses the intro or feedback clip, and onResume plays it on, so its completion still shows
     * the keys. my_mediaPlayer may already have been released by a completion or a check, and
     * isPlaying on a released player throws. The catch absorbs that.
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
        // Restarts only a clip that onPause actually paused. The flag is cleared so a later resume
        // does not start it again.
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
            // my_mediaPlayer may already be released after a completion or a check, and stop would
            // then throw. The catch lets teardown finish.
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

    /**
     * Routes all 26 letter keys, the delete key, check, new word and replay to this fragment's
     * onClick.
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

    private void Initialize_Components(View view) {
        // The preferences hold the saved word index "engassessment" and the user ids written into
        // the points record.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        scrollContainer = (NestedScrollView) view.findViewById(R.id.scrollContainer);
        tvPoint = (TextView) view.findViewById(R.id.tvPoint);
        llTopview = (LinearLayout) view.findViewById(R.id.llTopview);
        llTopview.setBackgroundColor(getResources().getColor(R.color.assessmentColor));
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

        gifView = (GifView) view.findViewById(R.id.gif_view);
        gifView2 = (GifView) view.findViewById(R.id.gif_view2);
        gifView3 = (GifView) view.findViewById(R.id.gif_view3);
        gifView4 = (GifView) view.findViewById(R.id.gif_view4);
        gifView5 = (GifView) view.findViewById(R.id.gif_view5);
        gifView6 = (GifView) view.findViewById(R.id.gif_view6);
        // The logo animation stays visible while the intro plays, and the completion listener
        // hides it.
        gifView.setImageResource(R.raw.logo);

        // These are only initial images; a check swaps gifView2 and gifView6 for a randomly picked
        // resource before showing them.
        gifView2.setImageResource(R.raw.win_img1);
        gifView3.setImageResource(R.raw.win_img2);
        gifView4.setImageResource(R.raw.win_img3);
        gifView5.setImageResource(R.raw.win_img4);
        gifView6.setImageResource(R.raw.wrong_img1);

        tvType = (Typewriter) view.findViewById(R.id.tvType);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
        tvType.setTypeface(font);
        Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
        btnNewword.setTypeface(fontBold);
        btnReply.setTypeface(fontBold);
        tvPoint.setTypeface(fontBold);
        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);// Vibrator for getting haptic feedback
        // Allows up to five overlapping click sounds on the music stream. The sample loads
        // asynchronously, so a tap before loading finishes plays nothing.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);//Sound pool for creating click sounds
        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);

        // Chapter 1 opens with its own clip and every other chapter uses intro1. Both clips end in
        // completion state 0, which shows the keyboard.
        if (position == 1) {
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.audio_1_chpter);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        } else {
            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.intro1);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
        }
        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
        random = new Random();
        // Keys stay hidden until the intro completes, so a word cannot be requested or checked
        // over the intro.
        enableKeys(false);

    }

    @Override
    public void onClick(View view) {
        // The 26 letter views map in order to a through z. For example, ivThirtieen types "m" and
        // ivTwentysix types "z".
        switch (view.getId()) {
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
            case R.id.btnNewword:
                _funNewword();
                break;
            case R.id.btnReply:
                _funReply();
                break;
            case R.id.btnCheck:
                // Checking needs both a chosen word and some typed text; otherwise only a toast is
                // shown and nothing changes.
                if (newWordtext != null) {
                    if (tvType.getText().toString().length() != 0) {
                        _funCheckword();
                    } else {
                        Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select new word", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void _funReply() {
        try {
            JSONArray audioArray = chapterObj.getJSONArray("audio");
            chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            // Replaying resets the retry count to 3, the same as choosing a new word.
            chance_no = 3;
            try {
                // The previous word player is released before a new one is made, so only one word
                // player is alive at a time.
                if (mp != null)
                    mp.release();
                // Other chapters replay the .mp3 copy made by _funNewword. Before any word is
                // chosen, index -1 makes the array lookup throw, the inner catch drops it, and
                // nothing plays.
                if (position != 0) {
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + audioArray.get(wordposition).toString() + ".mp3"));
                    mp.start();
                } else {
                    String word = "";
                    // Chapter 0 maps indexes 0 to 7 to raw resource names. This table must match
                    // the one in _funNewword, and an index outside it finds no resource, so the
                    // catch drops the failure silently.
                    if (wordposition == 0)
                        word = "plan";
                    else if (wordposition == 1)
                        word = "van";
                    else if (wordposition == 2)
                        word = "wax";
                    else if (wordposition == 3)
                        word = "glad";
                    else if (wordposition == 4)
                        word = "wall";
                    else if (wordposition == 5)
                        word = "far";
                    else if (wordposition == 6)
                        word = "cash";
                    else if (wordposition == 7)
                        word = "jam";

                    mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(word, "raw", getActivity().getPackageName()));
                    mp.start();
                }
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void _funCheckword() {
        // The comparison is exact and case-sensitive, so "Plan" does not match "plan". The keys
        // only type lowercase letters.
        String entered_text = tvType.getText().toString();
        random.nextInt(4);
        // The old feedback player is released before it is replaced, because the field is about to
        // point to a new clip.
        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }
        if (newWordtext.equals(entered_text)) {
            // State 2 makes the end of the win clip re-enable the keys and move straight to the
            // next word.
            mus_status = 2;
            Star_Score++;

            // Picks a number from 1 to 13 and loads the matching animation and sound by name. For
            // example, 7 gives resources "win7" and "win7_audio", so those names must exist in
            // res/raw.
            int gifNo = new Random().nextInt(13) + 1;
            String gifName = "win" + gifNo;
            String audioName = "win" + gifNo + "_audio";
            gifView2.setVisibility(View.VISIBLE);
            gifView2.setImageResource(getResources().getIdentifier(gifName, "raw", getActivity().getPackageName()));
            try {
                my_mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(audioName, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception e) {
            }

            if(chapterPoint != null){
                int points = chapterPoint.getActivityPoint() + 1;
                // Realm throws if beginTransaction is called while a write is already open, so any
                // open transaction is committed first.
                if(realm.isInTransaction())
                    realm.commitTransaction();
                realm.beginTransaction();

                chapterPoint.setActivityPoint(points);

                // The record is tagged with "userid_both" when that value is non-empty, and with
                // "userid_eng" otherwise.
                String useridBoth = prefs.getString("userid_both", "");
                String syllabus = "";

                if(useridBoth == null || useridBoth == "" || useridBoth.length() == 0){
                    syllabus = prefs.getString("userid_eng", "");
                } else {
                    syllabus = useridBoth;
                }

                chapterPoint.setSyllabusId(syllabus);
                realm.commitTransaction();
                /**********to show messagebox*********/
                if(points > 30 && position != 0){
                    successMessage();
                }
            }
            tvPoint.setText("" + chapterPoint.getActivityPoint());

            ((MainActivity) getActivity()).setTotalPoint(Star_Score);

            // Keys stay hidden while the win clip plays, and its completion shows them again.
            enableKeys(false);
        } else {
            tvType.setText("");
            // State 3 makes the end of the wrong clip move on to a new word, so a wrong answer
            // gets no second try at the same word.
            mus_status = 3;
            chance_no = 0;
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

            // Picks one of four wrong-answer animations by name, "wrong_img1" through
            // "wrong_img4".
            int gifNo = new Random().nextInt(4) + 1;
            String gifName = "wrong_img" + gifNo;
            gifView6.setImageResource(getResources().getIdentifier(gifName, "raw", getActivity().getPackageName()));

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

    private void successMessage() {
        // The dialog cannot be dismissed by back or an outside tap, only with OK, which just
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("CONGRATS!!!! You have scored well in this chapter. The next chapter is open for you.")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();
    }

    private void _funNewword() {
        tvType.setText("");
        try {
            // The index comes from preferences rather than the field, so progress survives
            // restarts. All chapters share the one key "engassessment".
            wordposition = prefs.getInt("engassessment", -1);
            JSONArray audioArray = chapterObj.getJSONArray("audio");
            JSONArray textArray = chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            chance_no = 3;
            // Wraps around at the last word. With eight words, a stored 7 becomes 0, a stored 3
            // becomes 4, and the default -1 becomes 0.
            if (wordposition >= textArray.length() - 1) {
                wordposition = 0;
                newWordtext = textArray.get(wordposition).toString();
            } else {
                wordposition = wordposition + 1;
                newWordtext = textArray.get(wordposition).toString();
            }

            // The index is saved right away, so a word counts as seen even if its audio then fails
            // to play.
            prefs.edit().putInt("engassessment", wordposition).apply();

            // Chapter 0 plays bundled sounds by name; the index-to-name table must match the one
            // in _funReply.
            if (position == 0) {
                String word = "";
                if (wordposition == 0)
                    word = "plan";
                else if (wordposition == 1)
                    word = "van";
                else if (wordposition == 2)
                    word = "wax";
                else if (wordposition == 3)
                    word = "glad";
                else if (wordposition == 4)
                    word = "wall";
                else if (wordposition == 5)
                    word = "far";
                else if (wordposition == 6)
                    word = "cash";
                else if (wordposition == 7)
                    word = "jam";
                if (mp != null)
                    mp.release();
                mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(word, "raw", getActivity().getPackageName()));
                mp.start();
            } else {
                try {
                    // Copy the stored audio to a file with an .mp3 extension so it can be played
                    File to = new File(workingPath, audioArray.get(wordposition).toString());
                    File dest = new File(workingPath, audioArray.get(wordposition).toString() + ".mp3");
                    InputStream in = new FileInputStream(to);
                    try
                    {
                        OutputStream out = new FileOutputStream(dest);
                        try
                        {
                            // Copies in 1 KB chunks until read reports the end of the stream. The
                            // nested finally blocks close both streams even if a read or write
                            // fails.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = in.read(buffer)) > 0)
                            {
                                out.write(buffer, 0, len);
                            }
                        }
                        finally
                        {
                            out.close();
                        }
                    }
                    finally
                    {
                        in.close();
                    }
                    if (mp != null)
                        mp.release();
                    // Plays the copy just written, using the same folder as workingPath. If the
                    // copy fails earlier, the catch skips this and the previous word player is
                    // left untouched.
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + audioArray.get(wordposition).toString() + ".mp3"));
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void _funRemovelastletter() {
        vibe.vibrate(75); //for 75 milliseconds
        String stavanga = tvType.getText().toString();
        // Deleting on empty text does nothing, though the vibration still happens.
        if (stavanga.length() > 0) {
            String stavanga1 = stavanga.substring(0, stavanga.length() - 1);
            tvType.setText(stavanga1);
        }
    }

    void _funSetenglishletter(String letter) {
        System.out.println("letter...." + letter);
        // Plays the click once at full left and right volume, with no loop and at normal speed.
        soundPool.play(button_sound, 1, 1, 0, 0, 1);
        vibe.vibrate(50); //for 50 milliseconds
        tvType.append(letter);
    }

    /**
     * Every clip on my_mediaPlayer shares this listener, so mus_status must be set before a clip
     * starts to pick the action that runs when it ends.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The logo animation is hidden whatever the state, so it shows only until the first
            // clip ends.
            gifView.setVisibility(View.INVISIBLE);

            if (mus_status == 0) {
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);
                firstoneCompleted = true;
                // The finished intro player is released, but the field still points to it; onPause
                // and onDestroyView catch the error this causes.
                if (my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                }
            } else if (mus_status == 2) {
                // After a correct answer, the win animation is hidden and the next word plays
                // automatically.
                gifView2.setVisibility(View.INVISIBLE);
                enableKeys(true);
                _funNewword();
                secondoneCompleted = true;
            } else if (mus_status == 3) {
                // After a wrong answer, both animations are removed from layout and play moves on
                // to the next word.
                gifView6.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                enableKeys(true);
                _funNewword();
                thirdonecompleted = true;
            } else if (mus_status == 4) {
                // State 4 replays mp, which a new word or a replay created; a word whose audio
                // could not be read has none.
                enableKeys(true);
                tvType.setText("");
                if (mp != null) {
                    mp.start();
                }
            } else if (mus_status == 5) {
                // State 5 types the word out first; disp_Str switches to state 6, so the clip it
                // then starts only re-enables the keys.
                disp_Str();
            } else if (mus_status == 6) {
                enableKeys(true);
            }
        }
    };

    public void disp_Str() {
        // Types one letter per second, while the delay below waits for the whole word plus one
        // second. For example, "plan" has 4 letters and the clip starts after 4 × 1000 + 1000 =
        // 5000 ms.
        tvType.setCharacterDelay(1000L);
        tvType.animateText(newWordtext);
        mus_status = 6;
        // The finished clip is released here; the delayed task puts a new player in its place.
        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }

        int len = newWordtext.length();
        Integer illay = 1000;
        Integer timetodisp = len * illay + illay;
        Handler du = new Handler();
        du.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task runs on this thread's Handler even after the view is gone. In that case
                // getActivity can be null, and the catch drops the failure.
                try {
                    my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.new_word);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();
                } catch (Exception e) {
                }
            }
        }, timetodisp);
        comm_1 = true;
    }

    /**
     * Disabling also hides the whole scroll container, so no letter key can be tapped while keys
     * are off.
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

    public String loadJSONFromAsset() {
        String json = null;
        try {

            // Reads the whole asset in one pass, sizing the buffer from available(), and decodes
            // it as UTF-8.
            InputStream is = getActivity().getAssets().open("englishassessment.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null on a read failure, and the caller then cannot parse the chapter data.
            return null;
        }
        return json;

    }
}
