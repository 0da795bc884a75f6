/*
 * Runs a listen-and-spell exercise: a word's audio plays, the learner spells it on an on-screen
 * a–z keypad, and Check compares the typed text with the word taken from the chapter's entry in a
 * JSON asset. One MediaPlayer for prompt clips is chained through completionListener, and the
 * branch it takes depends on mus_status, which is set around each clip. The intro, win, wrong,
 * correction and reveal clips therefore decide when the keys unlock and what plays next. A second
 * player, mp, holds the word audio, which Reply replays and some wrong answers replay too. Each
 * word gets three tries, counted in chance_no. A correct answer adds a point to the chapter's
 * ChapterPoints record in Realm and raises the session total shown by MainActivity.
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

public class EnglishAcivity1 extends Fragment implements View.OnClickListener {

    /**
     * Default SharedPreferences: holds the word index under "engactivity1" and the user ids read
     * when a point is saved.
     */
    private SharedPreferences prefs;
    private TextView btnNewword, btnReply;
    private ImageView btnCheck, ivRemove, ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix, ivSeven, ivEight,
            ivNine, ivTen, ivEleven, ivTwelve, ivThirtieen, ivFourtieen, ivFiftieen, ivSixtieen, ivSeventieen,
            ivEightieen, ivNintieen, ivTwenty, ivTwentyone, ivTwentytwo, ivTwentythree, ivTwentyfour, ivTwentyfive,
            ivTwentysix;
    private JSONObject chapterObj, maindataObj;
    /**
     * position is the chapter index from the "chapter" argument and picks both the JSON chapter
     * and the Realm record; chance_no counts the tries left on the current word, is reset to 3 by
     * New word and Reply, and drops by one on each wrong Check.
     */
    private int position, chance_no;
    private String newwordaudio;
    private Random random;
    /**
     * Plays the current word's audio; kept apart from my_mediaPlayer so the word can be replayed
     * while prompt clips come and go.
     */
    private MediaPlayer mp;
    private boolean thirdonecompleted, firstoneCompleted;
    private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
    /**
     * Prompt player for intro, win, wrong and reveal clips; each is created with
     * completionListener, so mus_status must hold the matching state by the time the clip ends.
     */
    private MediaPlayer my_mediaPlayer;
    /**
     * Set by onPause only when the prompt clip was actually playing, so onResume restarts just a
     * clip it paused itself.
     */
    private boolean clipPaused;
    private LinearLayout llTopview;
    private int button_sound;
    private boolean secondoneCompleted;
    private SoundPool soundPool;
    /**
     * Folder on external storage with the word audio for every chapter but 0; _funNewword copies
     * each file there to a .mp3 name before playing it.
     */
    private String workingPath;
    private Realm realm;
    private Vibrator vibe;
    /**
     * Index into the chapter's "text" and "audio" arrays; -1 until _funNewword loads it from
     * preferences.
     */
    private int wordposition = -1;
    /**
     * The word to spell; null means no word is active, and Check then asks for a new word.
     */
    private String newWordtext;
    /**
     * Points earned since this fragment was created, sent to MainActivity as the total; the Realm
     * chapter points, by contrast, add up across visits.
     */
    private int Star_Score = 0;
    private TextView tvPoint;
    private Typewriter tvType;
    // Variables to manage sound and music
    private int mus_status;
    private boolean comm_1;
    /**
     * Realm record for this chapter of the english activity1; its activityPoint is what tvPoint
     * shows and what a correct answer raises.
     */
    private ChapterPoints chapterPoint;
    private NestedScrollView scrollContainer;
    /**
     * Listener which works on music completion
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        // Advances the exercise when a prompt clip ends, by mus_status: 0 intro done, 2 win clip
        // done, 3 wrong clip done, 4 looser1 done, 5 correction1 done, 6 new_word done after the
        // reveal. Over three misses on one word: the first (chance_no 2) replays the word, the
        // second (1) plays looser1 and then state 4 replays it, and the third (0) plays
        // correction1 and then state 5 reveals the word.
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Hidden first in every state; state 3 shows it again for its next clip.
            gifView.setVisibility(View.INVISIBLE);

            // Intro finished: the keypad and buttons become usable for the first time, since
            // Initialize_Components locked them.
            if (mus_status == 0) {
                enableKeys(true);
                gifView.setVisibility(View.INVISIBLE);

                firstoneCompleted = true;
                if (my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                }
            } else if (mus_status == 2) {
                // After a win clip the next word loads right away, without the learner pressing
                // New word.
                gifView2.setVisibility(View.INVISIBLE);
                enableKeys(true);
                _funNewword();
                secondoneCompleted = true;
                if (my_mediaPlayer != null) {
                    my_mediaPlayer.release();
                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                }
            } else if (mus_status == 3) {
                gifView6.setVisibility(View.INVISIBLE);
                // _funCheckword has already lowered chance_no, so below 1 means all three tries
                // are used up.
                if (chance_no < 1) {
                    System.out.println("working............ssssss");
                    gifView.setVisibility(View.VISIBLE);
                    if (my_mediaPlayer != null) {
                        my_mediaPlayer.release();
                    }
                    try {

                        my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.correction1);
                        my_mediaPlayer.setOnCompletionListener(completionListener);
                        my_mediaPlayer.start();
                    } catch (Exception ex) {
                    }
                    ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                    mus_status = 5;

                } else {
                    // Exactly one try left: keys stay locked through looser1, and state 4 unlocks
                    // them and replays the word.
                    if (chance_no == 1) {
                        gifView.setVisibility(View.VISIBLE);
                        if (my_mediaPlayer != null) {
                            my_mediaPlayer.release();
                        }
                        try {

                            my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.looser1);
                            my_mediaPlayer.setOnCompletionListener(completionListener);
                            my_mediaPlayer.start();
                        } catch (Exception ex) {
                        }
                        ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
                        mus_status = 4;
                    } else {
                        // Two tries left: the word is simply replayed and the keypad reopened.
                        if (mp != null) {
                            mp.start();
                        }
                        enableKeys(true);
                    }
                }
                thirdonecompleted = true;
            } else if (mus_status == 4) {
                // Last try: clears the field and replays the word before the learner types again.
                enableKeys(true);
                tvType.setText("");
                if (mp != null) {
                    mp.start();
                }

            } else if (mus_status == 5) {
                // correction1 has ended: disp_Str types out the correct word and moves on to state
                // 6.
                disp_Str();
            } else if (mus_status == 6) {
                enableKeys(true);
                newWordtext = null; // the shown answer was typed by the screen: Check asks for a new word
            }
        }
    };

    /**
     * Pauses the prompt player so it does not keep playing after the fragment leaves the screen.
     * onResume plays it on, so its completion still unlocks the keys. mp, which holds the word
     * audio, is not touched here.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            clipPaused = my_mediaPlayer != null && my_mediaPlayer.isPlaying();
            if (clipPaused) {
                my_mediaPlayer.pause();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before restarting so a later resume cannot start the clip a second
        // time.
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
        } catch (Exception ex) {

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
        View view = inflater.inflate(R.layout.fragment_english_activity1, null);

        ((MainActivity) getActivity()).viewTopview();
        ((MainActivity) getActivity()).viewVolumeview();

        ((MainActivity) getActivity()).bottomVisibility(false);
        ((MainActivity) getActivity()).setTitle("IMMEDIATE RESPONSE");

        workingPath = Environment.getExternalStorageDirectory() + "/Ilakalpach/english";
        // Without arguments position stays 0, the chapter whose word audio comes from res/raw.
        if (getArguments() != null) {
            position = getArguments().getInt("chapter");
        }

        try {
            JSONObject jsonRootObject = new JSONObject(loadJSONFromAsset());
            System.out.println("obj....." + jsonRootObject);
            // The asset holds one object per chapter under this key, each with "text" and "audio"
            // arrays read with the same index, wordposition.
            JSONArray jsonArray = jsonRootObject.getJSONArray("activity1_eng_chapters");
            chapterObj = jsonArray.getJSONObject(position);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Views must be found before Settup_Listeners attaches to them; Initialize_Components also
        // starts the intro clip and locks the keys.
        Initialize_Components(view);
        Settup_Listeners();

        // Get a Realm instance for this thread
        realm = RealmController.with(this).getRealm();

        // get the chapter
        chapterPoint = realm.where(ChapterPoints.class).equalTo("syllabus", "english").equalTo("chapterPos", position).equalTo("activityName", "activity1").findFirst();
        System.out.println("chapterPoint" + chapterPoint.getActivityPoint());
        System.out.println("chapterPos" + position);

        // show the score obtained for this chapter
        tvPoint.setText(Integer.toString(chapterPoint.getActivityPoint()));


        // Checks each typed letter as it arrives, so a wrong letter is caught at once rather than
        // only at Check.
        tvType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // for checking and removing string
                if (charSequence != null && charSequence != "" && charSequence.length() > 0) {
                    // Only text no longer than the word is checked, and only the letter at the
                    // changed position; with the word "van" and typed "ve", start is 1 and 'e' is
                    // compared with 'a'.
                    if (newWordtext != null && charSequence.length() <= newWordtext.length()) {
                        String character = String.valueOf(charSequence.charAt(start));
                        String wordcharacter = String.valueOf(newWordtext.charAt(start));
                        System.out.println("character" + character);
                        System.out.println("wordcharacter" + wordcharacter);
                        // On a mismatch, 100 ms later the error dialog opens and the last letter
                        // is removed, leaving "v" in the example.
                        if (!character.equalsIgnoreCase(wordcharacter)) {
                            // start only when u type wrong char
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    showCustomDialog();
                                    _funRemovelastletter();
                                }
                            }, 100);
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    /**
     * Every key is routed to this fragment's onClick, which tells them apart by view id.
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
     * Finds and styles the views, prepares the click sound and starts the intro clip; keys stay
     * locked until that clip's completion (mus_status 0) unlocks them.
     */
    private void Initialize_Components(View view) {

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        scrollContainer = (NestedScrollView) view.findViewById(R.id.scrollContainer);
        tvPoint = (TextView) view.findViewById(R.id.tvPoint);
        llTopview = (LinearLayout) view.findViewById(R.id.llTopview);
        llTopview.setBackgroundColor(getResources().getColor(R.color.activity1Color));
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

        gifView.setImageResource(R.raw.logo);
        gifView2.setImageResource(R.raw.win_img1);
        gifView3.setImageResource(R.raw.win_img2);
        gifView4.setImageResource(R.raw.win_img3);
        gifView5.setImageResource(R.raw.win_img4);
        gifView6.setImageResource(R.raw.wrong_img1);

        tvType = (Typewriter) view.findViewById(R.id.tvType);
        Typeface cc = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
        tvType.setTypeface(cc);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
        btnNewword.setTypeface(custom_font);
        btnReply.setTypeface(custom_font);
        tvPoint.setTypeface(custom_font);
        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Up to five click sounds can overlap on the music stream.
        soundPool = new SoundPool(5,
                AudioManager.STREAM_MUSIC, 0);

        button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);

        // Chapter 1 opens with its own clip; every other chapter uses intro1.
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

        enableKeys(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnCheck:
                // Check needs an active word and some typed text; without either it only shows a
                // toast.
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

            case R.id.btnNewword:
                _funNewword();
                break;
            case R.id.btnReply:
                _funReply();
                break;

            case R.id.ivRemove:

                _funRemovelastletter();
                break;
            // The 26 letter keys map in order to a through z.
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


    // function to check word
    private void _funCheckword() {
        // Compared with newWordtext ignoring case, so the keypad's lowercase letters match a word
        // stored in any case.
        String taskcomplete = tvType.getText().toString();
        random.nextInt(4);

        // Any prompt still held is freed before a win or wrong clip replaces it.
        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }

        if (newWordtext.equalsIgnoreCase(taskcomplete)) {
            mus_status = 2;

            Star_Score++;

            // nextInt(13) gives 0..12, so idex is 1..13 and picks a matching pair such as win7 and
            // win7_audio by name from res/raw.
            int idex = new Random().nextInt(13);
            idex = idex + 1;
            String winimage = "win" + idex;
            String winaudio = "win" + idex + "_audio";

            gifView2.setVisibility(View.VISIBLE);
            gifView2.setImageResource(getResources().getIdentifier(winimage, "raw", getActivity().getPackageName()));
            try {

                my_mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(winaudio, "raw", getActivity().getPackageName()));
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception ex) {
            }

            // The point is written inside a Realm transaction; an open one is committed first
            // because Realm transactions cannot be nested.
            if (chapterPoint != null) {
                int point = chapterPoint.getActivityPoint() + 1;
                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                chapterPoint.setActivityPoint(point);
                // Tags the record with the user id under "userid_both", or under "userid_eng" when
                // the first is empty.
                String userid = prefs.getString("userid_both", "");
                if (userid == null || userid == "" || userid.length() == 0) {
                    userid = prefs.getString("userid_eng", "");
                }
                chapterPoint.setSyllabusId(userid);
                realm.commitTransaction();
            }
            // Read back from the record after the write, so the label matches what Realm holds.
            tvPoint.setText(Integer.toString(chapterPoint.getActivityPoint()));
            // Total Point increased in the Activity Bar of the Topview
            ((MainActivity) getActivity()).setTotalPoint(Star_Score);


            // Keys stay locked until the win clip ends; state 2 then unlocks them and loads the
            // next word.
            enableKeys(false);
            tvType.setText("");
        } else {
            tvType.setText("");
            mus_status = 3;
            // Each wrong Check uses one try; the wrong clip's completion (state 3) reads chance_no
            // to choose what follows.
            chance_no = chance_no - 1;
            if (my_mediaPlayer != null) {
                my_mediaPlayer.release();

            }
            try {

                my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.wrong_ans);
                my_mediaPlayer.setOnCompletionListener(completionListener);
                my_mediaPlayer.start();
            } catch (Exception ex) {
            }
            System.out.println("chance_no......." + chance_no);
            gifView6.setVisibility(View.VISIBLE);

            // Picks one of wrong_img1..wrong_img4 by name for the wrong-answer animation.
            int idex = new Random().nextInt(4);
            idex = idex + 1;
            String wrongimage = "wrong_img" + idex;
            gifView6.setImageResource(getResources().getIdentifier(wrongimage, "raw", getActivity().getPackageName()));

            // Keys are locked in every case here; state 3 unlocks them or hands on to the next
            // clip.
            if (chance_no < 1) {
                enableKeys(false);
            } else {
                if (chance_no == 1) {
                    enableKeys(false);
                } else {
                    tvType.setText("");
                    enableKeys(false);
                }
            }
        }
    }

    // function for new word to be typed
    private void _funNewword() {

        try {


            tvType.setText("");
            // The index comes from preferences, not the field, so the sequence continues where it
            // stopped, even after leaving the screen; the key has no chapter in it, so every
            // chapter shares it.
            wordposition = prefs.getInt("engactivity1", -1);
            JSONArray jsonAudio = chapterObj.getJSONArray("audio");
            JSONArray jsonTextArray = chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            // A new word starts with three tries.
            chance_no = 3;

            // Advances one word and wraps to 0 after the last: with 8 words, a stored -1 gives 0,
            // a stored 3 gives 4 and a stored 7 gives 0.
            if (wordposition >= jsonTextArray.length() - 1) {
                wordposition = 0;
                newWordtext = jsonTextArray.get(wordposition).toString();
            } else {
                wordposition++;
                newWordtext = jsonTextArray.get(wordposition).toString();
            }
            // Saved at once so a later visit continues from this word.
            prefs.edit().putInt("engactivity1", wordposition).apply();
            String word = "";
            // Chapter 0 plays res/raw clips named after the word for indexes 0 to 7; other
            // chapters play files from workingPath.
            if (position == 0) {
                if (wordposition == 0) {
                    word = "plan";
                } else if (wordposition == 1) {
                    word = "van";
                } else if (wordposition == 2) {
                    word = "wax";
                } else if (wordposition == 3) {
                    word = "glad";
                } else if (wordposition == 4) {
                    word = "wall";
                } else if (wordposition == 5) {
                    word = "far";
                } else if (wordposition == 6) {
                    word = "cash";
                } else if (wordposition == 7) {
                    word = "jam";
                }
                // The old word player is released before a new one replaces it.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(word, "raw", getActivity().getPackageName()));
                mp.start();
            } else {
                try {
                    // The file named in "audio" is copied next to itself with .mp3 appended, and
                    // the copy is what plays; each new word rewrites its copy.
                    File sdCard = new File(workingPath, jsonAudio.get(wordposition).toString());
                    File f = new File(workingPath, jsonAudio.get(wordposition).toString() + ".mp3");
                    InputStream in = null;

                    in = new FileInputStream(sdCard);


                    OutputStream out = new FileOutputStream(f);

                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of file, which ends the loop; each pass writes only
                    // the len bytes just read.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();

                    if (mp != null) {
                        mp.release();
                    }
                    mp = null;
                    // Builds the same path as f from the storage root.
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + jsonAudio.get(wordposition).toString() + ".mp3"));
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
     * Replays the current word using the same source choice as _funNewword and gives it a fresh
     * three tries; it relies on wordposition from the last _funNewword and, for chapters other
     * than 0, on the .mp3 copy made there. Playback errors are swallowed.
     */
    private void _funReply() {
        try {
            JSONArray jsonAudio = chapterObj.getJSONArray("audio");
            chapterObj.getJSONArray("text");
            vibe.vibrate(50);
            chance_no = 3;
            try {
                if (mp != null) {
                    mp.release();
                }
                if (position != 0) {
                    mp = MediaPlayer.create(getActivity(), Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Ilakalpach/english/" + jsonAudio.get(wordposition).toString() + ".mp3"));
                    mp.start();
                } else {
                    String word = "";
                    if (wordposition == 0) {
                        word = "plan";
                    } else if (wordposition == 1) {
                        word = "van";
                    } else if (wordposition == 2) {
                        word = "wax";
                    } else if (wordposition == 3) {
                        word = "glad";
                    } else if (wordposition == 4) {
                        word = "wall";
                    } else if (wordposition == 5) {
                        word = "far";
                    } else if (wordposition == 6) {
                        word = "cash";
                    } else if (wordposition == 7) {
                        word = "jam";
                    }
                    mp = MediaPlayer.create(getActivity(), getResources().getIdentifier(word, "raw", getActivity().getPackageName()));
                    mp.start();
                }


            } catch (Exception ex) {

            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Drops the last typed letter; an empty field is left as is. The letter check in onCreateView
     * also calls it to undo a wrong letter.
     */
    private void _funRemovelastletter() {
        vibe.vibrate(75);
        String text = tvType.getText().toString();
        if (text.length() > 0) {
            String settext = text.substring(0, text.length() - 1);
            tvType.setText(settext);
        }
    }


    /**
     * Plays the click sound, buzzes 50 ms and appends the letter, which fires the TextWatcher
     * check set up in onCreateView.
     */
    void _funSetenglishletter(String letter) {
        System.out.println("letter...." + letter);
        soundPool.play(button_sound, 1, 1, 0, 0, 1);

        vibe.vibrate(50);
        tvType.append(letter);
    }

    /**
     * Reveals the answer by typing newWordtext into the field at one letter per second, then plays
     * new_word once that has had time to finish; state 6 then unlocks the keys and clears the
     * word.
     */
    public void disp_Str() {
        tvType.setCharacterDelay(1000);
        tvType.animateText(newWordtext);
        mus_status = 6;

        if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
        }

        // The wait is one second per letter plus one more: "van" gives 3 × 1000 + 1000 = 4000 ms.
        Integer dd = newWordtext.length() * 1000;
        dd = dd + 1000;

        new Handler().postDelayed(new Runnable() {
            public void run() {

                try {

                    my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.new_word);
                    my_mediaPlayer.setOnCompletionListener(completionListener);
                    my_mediaPlayer.start();
                } catch (Exception ex) {
                }
            }
        }, dd);

         comm_1 = true;
    }


    /**
     * Locks or unlocks New word, Reply and Check together and shows or hides the scroll container;
     * GONE also removes the container from the layout.
     */
    private void enableKeys(boolean status) {

        btnNewword.setEnabled(status);
        btnReply.setEnabled(status);
        btnCheck.setEnabled(status);


        if (status == true) {
            scrollContainer.setVisibility(View.VISIBLE);
        } else {
            scrollContainer.setVisibility(View.GONE);
        }
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("englishactivity1.json");
            // Reads the whole asset in one go, sized by available(), and decodes it as UTF-8; an
            // IOException makes it return null.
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

    // method for showing alert dialog box
    private void showCustomDialog() {
        // Shows a dialog with the wrong_img1 animation and an OK button that only dismisses it;
        // any failure while building it is ignored.
        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View subView = inflater.inflate(R.layout.error_success_dialog, null, false);
            subView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            GifView gif_view_dialog = (GifView) subView.findViewById(R.id.gif_view_dialog);
            gif_view_dialog.setImageResource(R.raw.wrong_img1);


            Button btnOk = (Button) subView.findViewById(R.id.btnOk);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(subView);
            final AlertDialog alertDialog = builder.create();

            alertDialog.show();

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

        } catch (Exception ex) {

        }
    }

}
