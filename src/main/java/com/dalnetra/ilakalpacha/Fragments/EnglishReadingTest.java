/*
 * Runs one English reading exercise screen: it loads a chapter from a bundled JSON asset, plays an
 * intro clip while the keyboard area is hidden, then lets the user step through that chapter's
 * lines, type letters and rate their reading. The intro player's completion listener reveals the
 * keys and the rating bar. The check button turns the rating into points stored in shared
 * preferences and plays a win or wrong clip with a matching GIF. When that clip ends, the same
 * listener shows the rating bar again. my_mediaPlayer and mus_status are shared by onClick, the
 * completion listener and the pause, resume and destroy callbacks, and tell them which phase is
 * running.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * One listener instance serves every key view and both buttons; onClick tells them apart by view
 * id.
 */
public class EnglishReadingTest extends Fragment implements View.OnClickListener {

  /**
   * Gives short haptic pulses on letter taps, new lines and deletions.
   */
  private Vibrator vibe;
  /**
   * Only gifView is shown and hidden by the code here; it carries the speaking, win and wrong
   * animations in turn.
   */
  private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
  /**
   * Key views; each is wired to onClick by Setup_Listeners after Initialize_Components has found
   * it.
   */
  private ImageView ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix, ivSeven, ivEight, ivNine, ivTen, ivElevan, ivTwelve, ivThirteen, ivFourteen, ivFifteen, ivSixteen, ivSeventeen, ivEighteen, ivNinteen, ivTwenty, ivTwentyOne, ivTwentyTwo, ivTwentyThree,
      iv24, iv25, iv26, iv27, iv28, iv29, iv30, iv31, iv32, iv33,
      iv34, iv35, iv36, iv37, iv38, iv39, iv40, iv41, iv42, iv43, iv44, iv45, iv46, iv47, iv48,
      iv49, iv50, iv51, iv52, iv53, iv54, iv55, iv56, iv57, iv58, iv59, iv60, iv61, iv62, iv63,
      iv64, iv65, iv66, iv67, iv68, iv69, iv70, iv71, iv72, iv73, iv74, iv75, iv76, iv77, iv78, iv79,
      iv80, iv81, iv82, iv83, iv84, iv85, iv86, iv87, iv88, iv89, iv90, iv91, iv92, iv93, iv94, iv95;

  private String workingPath;
  private Random random;
  private ImageView btnCheck;
  private TextView btnNewword;
  /**
   * Index into the current chapter's "text" array; it is reloaded from and saved under the
   * "engreading" preference on each new line.
   */
  private int wordposition = -1;
  /**
   * Chapter index taken from the "chapter" argument; it stays 0 when no arguments are given.
   */
  private int position;
  /**
   * SoundPool id of the click sound, played on each letter tap.
   */
  private int button_sound;
  private String newwordaudio, newWordtext;
  private NestedScrollView scrollContainer;
  private boolean thirdonecompleted, firstoneCompleted, secondoneCompleted, comm_1;
  private RatingBar ratingbar;
  private LinearLayout llRating;
  private MediaPlayer mp;
  private Typewriter tvType;
  private SharedPreferences prefs;
  /**
   * Phase flag read by completionListener. onClick sets it to 2 before the result clip starts, and
   * the listener resets it to 0 when that clip ends.
   */
  private int mus_status;
  /**
   * Player for the clip now playing. Each new clip releases the old player before creating the
   * next, so only one player is live at a time.
   */
  private MediaPlayer my_mediaPlayer;
  /**
   * Set in onPause when a clip was playing, so onResume restarts only a clip that was cut off.
   */
  private boolean clipPaused;
  private int Star_Score = 0;
  private int chance_no;
  private int gif_no;
  /**
   * Runs at the end of every clip started here, either the intro or a check result, and branches
   * on mus_status.
   */
  MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

      // The speaking or result GIF is hidden whichever clip has ended.
      gifView.setVisibility(View.INVISIBLE);
      if (mus_status == 0) { //0: intro playing, 2: after the rating was checked
        enableKeys(true);
        gifView.setVisibility(View.INVISIBLE);
        firstoneCompleted = true;
        // The finished intro player is released and passed to MainActivity, so the activity's
        // stored player reference points at this released object.
        if (my_mediaPlayer != null) {
          my_mediaPlayer.release();
          ((MainActivity) getActivity()).setMediaplayerObj(my_mediaPlayer);
        }
        // The rating bar appears only after the intro ends, so the user cannot rate before hearing
        // it.
        llRating.setVisibility(View.VISIBLE);
      } else if (mus_status == 2) {
        // After a result clip the GIF is removed from layout rather than just hidden. The rating
        // bar returns for another try, and mus_status goes back to 0 so the next completion takes
        // the intro branch.
        gifView.setVisibility(View.GONE);
        llRating.setVisibility(View.VISIBLE);
        mus_status = 0;
        llRating.setVisibility(View.VISIBLE);
      }
    }
  };
  private SoundPool soundPool;
  private JSONObject maindataObj;
  private JSONObject chapterObj;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the fragment's container layout params are not applied to
    // the root.
    View resourcesView = inflater.inflate(R.layout.fragment_malayalam_readingtest, null);
    ((MainActivity) getActivity()).viewTopview();
    ((MainActivity) getActivity()).viewVolumeview();
    ((MainActivity) getActivity()).setTitle("HAPPY READING");
    ((MainActivity) getActivity()).bottomVisibility(true);
    // Views must be found before Setup_Listeners attaches listeners to them. Initialize_Components
    // also starts the intro clip, so playback begins before the chapter JSON is parsed.
    Initialize_Components(resourcesView);
    Setup_Listeners();
    if (getArguments() != null) {
      position = getArguments().getInt("chapter");
    }

    workingPath = Environment.getExternalStorageDirectory() + "/Ilakalpach/english";
    try {
      JSONObject obj = new JSONObject(loadJSONFromAsset());
      System.out.println("obj....." + obj);
      // An index past the end of "reading_eng_chapters" throws JSONException, which is only
      // printed, leaving chapterObj null.
      JSONArray m_jArry = obj.getJSONArray("reading_eng_chapters");
      this.chapterObj = m_jArry.getJSONObject(position);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return resourcesView;

  }

  /**
   * Sends each key view and both buttons to onClick. Only ids that have a case there produce an
   * effect; other ids leave the switch with no action.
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

    btnCheck.setOnClickListener(this);
    btnNewword.setOnClickListener(this);


  }

  /**
   * Finds views, loads GIFs, fonts and the click sound, then starts the intro clip and hides the
   * keyboard area until the clip ends.
   */
  private void Initialize_Components(View resourcesView) {
    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    scrollContainer = resourcesView.findViewById(R.id.scrollContainer);
    ratingbar = resourcesView.findViewById(R.id.ratingBar);
    llRating = resourcesView.findViewById(R.id.llRating);
    ivFirst = resourcesView.findViewById(R.id.ivOne);
    ivSecond = resourcesView.findViewById(R.id.ivTwo);
    ivThird = resourcesView.findViewById(R.id.ivThree);
    ivFour = resourcesView.findViewById(R.id.ivFour);
    ivFive = resourcesView.findViewById(R.id.ivFive);
    ivSix = resourcesView.findViewById(R.id.ivSix);
    ivSeven = resourcesView.findViewById(R.id.ivSeven);
    ivEight = resourcesView.findViewById(R.id.ivEight);
    ivNine = resourcesView.findViewById(R.id.ivNine);
    ivTen = resourcesView.findViewById(R.id.ivTen);
    ivElevan = resourcesView.findViewById(R.id.ivElevan);
    ivTwelve = resourcesView.findViewById(R.id.ivTwelve);
    ivThirteen = resourcesView.findViewById(R.id.ivThirteen);
    ivFourteen = resourcesView.findViewById(R.id.ivFourteen);
    ivFifteen = resourcesView.findViewById(R.id.ivFifteen);
    ivSixteen = resourcesView.findViewById(R.id.ivSixteen);
    ivSeventeen = resourcesView.findViewById(R.id.ivSeventeen);
    ivEighteen = resourcesView.findViewById(R.id.ivEighteen);
    ivNinteen = resourcesView.findViewById(R.id.ivNinteen);
    ivTwenty = resourcesView.findViewById(R.id.ivTwenty);
    ivTwentyOne = resourcesView.findViewById(R.id.ivTwentyOne);
    ivTwentyTwo = resourcesView.findViewById(R.id.ivTwentyTwo);
    ivTwentyThree = resourcesView.findViewById(R.id.ivTwentyThree);

    iv24 = resourcesView.findViewById(R.id.iv24);
    iv25 = resourcesView.findViewById(R.id.iv25);
    iv26 = resourcesView.findViewById(R.id.iv26);
    iv27 = resourcesView.findViewById(R.id.iv27);
    iv28 = resourcesView.findViewById(R.id.iv28);
    iv29 = resourcesView.findViewById(R.id.iv29);
    iv30 = resourcesView.findViewById(R.id.iv30);
    iv31 = resourcesView.findViewById(R.id.iv31);
    iv32 = resourcesView.findViewById(R.id.iv32);
    iv33 = resourcesView.findViewById(R.id.iv33);
    iv34 = resourcesView.findViewById(R.id.iv34);
    iv35 = resourcesView.findViewById(R.id.iv35);
    iv36 = resourcesView.findViewById(R.id.iv36);
    iv37 = resourcesView.findViewById(R.id.iv37);
    iv38 = resourcesView.findViewById(R.id.iv38);
    iv39 = resourcesView.findViewById(R.id.iv39);
    iv40 = resourcesView.findViewById(R.id.iv40);
    iv41 = resourcesView.findViewById(R.id.iv41);
    iv42 = resourcesView.findViewById(R.id.iv42);
    iv43 = resourcesView.findViewById(R.id.iv43);
    iv44 = resourcesView.findViewById(R.id.iv44);
    iv45 = resourcesView.findViewById(R.id.iv45);
    iv46 = resourcesView.findViewById(R.id.iv46);
    iv47 = resourcesView.findViewById(R.id.iv47);
    iv48 = resourcesView.findViewById(R.id.iv48);
    iv49 = resourcesView.findViewById(R.id.iv49);
    iv50 = resourcesView.findViewById(R.id.iv50);
    iv51 = resourcesView.findViewById(R.id.iv51);
    iv52 = resourcesView.findViewById(R.id.iv52);
    iv53 = resourcesView.findViewById(R.id.iv53);
    iv54 = resourcesView.findViewById(R.id.iv54);
    iv55 = resourcesView.findViewById(R.id.iv55);
    iv56 = resourcesView.findViewById(R.id.iv56);
    iv57 = resourcesView.findViewById(R.id.iv57);
    iv58 = resourcesView.findViewById(R.id.iv58);
    iv59 = resourcesView.findViewById(R.id.iv59);
    iv60 = resourcesView.findViewById(R.id.iv60);
    iv61 = resourcesView.findViewById(R.id.iv61);
    iv62 = resourcesView.findViewById(R.id.iv62);
    iv63 = resourcesView.findViewById(R.id.iv63);
    iv64 = resourcesView.findViewById(R.id.iv64);
    iv65 = resourcesView.findViewById(R.id.iv65);
    iv66 = resourcesView.findViewById(R.id.iv66);
    iv67 = resourcesView.findViewById(R.id.iv67);
    iv68 = resourcesView.findViewById(R.id.iv68);
    iv69 = resourcesView.findViewById(R.id.iv69);
    iv70 = resourcesView.findViewById(R.id.iv70);
    iv71 = resourcesView.findViewById(R.id.iv71);
    iv72 = resourcesView.findViewById(R.id.iv72);
    iv73 = resourcesView.findViewById(R.id.iv73);
    iv74 = resourcesView.findViewById(R.id.iv74);
    iv75 = resourcesView.findViewById(R.id.iv75);
    iv76 = resourcesView.findViewById(R.id.iv76);
    iv77 = resourcesView.findViewById(R.id.iv77);
    iv78 = resourcesView.findViewById(R.id.iv78);
    iv79 = resourcesView.findViewById(R.id.iv79);
    iv80 = resourcesView.findViewById(R.id.iv80);
    iv81 = resourcesView.findViewById(R.id.iv81);
    iv82 = resourcesView.findViewById(R.id.iv82);
    iv83 = resourcesView.findViewById(R.id.iv83);
    iv84 = resourcesView.findViewById(R.id.iv84);
    iv85 = resourcesView.findViewById(R.id.iv85);
    iv86 = resourcesView.findViewById(R.id.iv86);
    iv87 = resourcesView.findViewById(R.id.iv87);
    iv88 = resourcesView.findViewById(R.id.iv88);
    iv89 = resourcesView.findViewById(R.id.iv89);
    iv90 = resourcesView.findViewById(R.id.iv90);
    iv91 = resourcesView.findViewById(R.id.iv91);
    iv92 = resourcesView.findViewById(R.id.iv92);
    iv93 = resourcesView.findViewById(R.id.iv93);
    iv94 = resourcesView.findViewById(R.id.iv94);
    iv95 = resourcesView.findViewById(R.id.iv95);


    btnCheck = resourcesView.findViewById(R.id.btnCheck);
    btnNewword = resourcesView.findViewById(R.id.btnNewword);
    gifView = (GifView) resourcesView.findViewById(R.id.gif_view);
    gifView2 = (GifView) resourcesView.findViewById(R.id.gif_view2);
    gifView3 = (GifView) resourcesView.findViewById(R.id.gif_view3);
    gifView4 = (GifView) resourcesView.findViewById(R.id.gif_view4);
    gifView5 = (GifView) resourcesView.findViewById(R.id.gif_view5);
    gifView6 = (GifView) resourcesView.findViewById(R.id.gif_view6);


    // The main GIF starts with the speaking animation while the intro plays; onClick later swaps
    // in win or wrong images.
    gifView.setImageResource(R.raw.speek);
    gifView2.setImageResource(R.raw.win_img1);
    gifView3.setImageResource(R.raw.win_img2);
    gifView4.setImageResource(R.raw.win_img3);
    gifView5.setImageResource(R.raw.win_img4);
    gifView6.setImageResource(R.raw.wrong_img1);


    tvType = (Typewriter) resourcesView.findViewById(R.id.tvType);
    Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
    tvType.setTypeface(face);

    Typeface tvface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poppins_regular.ttf");
    btnNewword.setTypeface(tvface);



    vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    // Up to 5 simultaneous streams on the music stream; the last argument is the unused quality
    // value.
    soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    button_sound = soundPool.load(getActivity(), R.raw.btn_click, 1);

    // nextInt(5) yields 0 to 4, so the switch sees 1 to 5 and the default branch is not reached.
    // Every branch creates and starts the same intro clip with completionListener attached.
    int randomNumber = new Random().nextInt(5);
    switch (randomNumber+1) {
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
    // Disables both buttons and hides the scroll area; completionListener turns them back on when
    // the intro ends.
    enableKeys(false);
  }

  @Override
  public void onClick(View view) {
    // Letter keys append one lowercase letter each. The two buttons load the next line or score
    // the rating.
    switch (view.getId()) {
      case R.id.ivOne://ah
        _funSetenglishletter("a");
        break;
      case R.id.ivTwo://ba
        _funSetenglishletter("b");
        break;
      case R.id.ivThree://ca
        _funSetenglishletter("c");
        break;
      case R.id.ivFour://da
        _funSetenglishletter("d");
        break;
      case R.id.ivFive://ey
        _funSetenglishletter("e");
        break;
      case R.id.ivSix://fey
        _funSetenglishletter("f");
        break;
      case R.id.ivSeven://gee
        _funSetenglishletter("g");
        break;
      case R.id.ivEight://haich
        _funSetenglishletter("h");
        break;
      case R.id.ivNine://I
        _funSetenglishletter("i");
        break;
      case R.id.ivTen://jey
        _funSetenglishletter("j");
        break;
      case R.id.ivElevan://kay
        _funSetenglishletter("k");
        break;
      case R.id.ivTwelve://el
        _funSetenglishletter("l");
        break;
      case R.id.ivThirteen://em
        _funSetenglishletter("m");
        break;
      case R.id.ivFourteen://en
        _funSetenglishletter("n");
        break;
      case R.id.ivFifteen://o
        _funSetenglishletter("o");
        break;
      case R.id.ivSixteen://pi
        _funSetenglishletter("p");
        break;
      case R.id.ivSeventeen://qu
        _funSetenglishletter("q");
        break;
      case R.id.ivEighteen://ara
        _funSetenglishletter("r");
        break;
      case R.id.ivNinteen://es
        _funSetenglishletter("s");
        break;
      case R.id.ivTwenty://tee
        _funSetenglishletter("t");
        break;
      case R.id.ivTwentyOne://you
        _funSetenglishletter("u");
        break;
      case R.id.ivTwentyTwo://vee
        _funSetenglishletter("v");
        break;
      case R.id.ivTwentyThree://double you
        _funSetenglishletter("w");
        break;
      case R.id.iv24://eks
        _funSetenglishletter("x");
        break;
      case R.id.iv25://wai
        _funSetenglishletter("y");
        break;
      case R.id.iv26://set
        _funSetenglishletter("z");
        break;
      case R.id.btnNewword:
        _funNewword();
        break;
      case R.id.btnCheck:
        // The rating is halved into points. For example, 3.5 stars adds 1.75 to "totalpoint", and
        // no rating adds 0.
        float score_temp = 0.0f;
        if (this.ratingbar.getRating() > 0.0f) {
          score_temp = this.ratingbar.getRating() / 2.0f;
        }
        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each check adds to the running total in default preferences, so repeated checks on the
        // same line keep adding points.
        float score = prfs.getFloat("totalpoint", 0.0f);
        score += score_temp;
        prfs.edit().putFloat("totalpoint", score).apply();
        // Must be set before a result clip starts, so its completion goes to the branch that
        // restores the rating bar.
        mus_status = 2;
        llRating.setVisibility(View.GONE);
        // Strictly above 2 counts as a win. For example, 2.5 wins and 2.0 plays the wrong clip.
        if (ratingbar.getRating() > 2) {
          if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
          }
          // nextInt(13) yields 0 to 12. For example, 6 picks the GIF resource "win7" and the audio
          // resource "win7_audio".
          int randomNumber = new Random().nextInt(13);
          String winAudio = "win" + (randomNumber + 1) + "_audio";
          String winGif = "win" + (randomNumber + 1);

          gifView.setVisibility(View.VISIBLE);
          // getIdentifier returns 0 when no raw resource has that name.
          int resourseImage = getResources().getIdentifier(winGif, "raw", getActivity().getPackageName());
          gifView.setImageResource(resourseImage);
          // A failure to find, create or start the win clip is caught and ignored, so the GIF
          // still shows but no completion callback follows.
          try {
            int res = getResources().getIdentifier(winAudio, "raw", getActivity().getPackageName());
            my_mediaPlayer = MediaPlayer.create(getActivity(), res);
            my_mediaPlayer.setOnCompletionListener(completionListener);
            my_mediaPlayer.start();
          } catch (Exception e) {

          }
        } else {
          gifView.setVisibility(View.VISIBLE);
          if (my_mediaPlayer != null) {
            my_mediaPlayer.release();
          }
          // The wrong clip is created outside any try, unlike the win clip.
          my_mediaPlayer = MediaPlayer.create(getActivity(), R.raw.wrong_ans);
          my_mediaPlayer.setOnCompletionListener(completionListener);
          my_mediaPlayer.start();
          // nextInt(4) yields 0 to 3, picking one of "wrong_img1" to "wrong_img4". For example, 2
          // gives "wrong_img3".
          int wrongGifNumber = new Random().nextInt(4);
          String wrongGif = "wrong_img" + (wrongGifNumber + 1);
          int resourseImage = getResources().getIdentifier(wrongGif, "raw", getActivity().getPackageName());
          gifView.setImageResource(resourseImage);

        }


        break;


    }
  }


  /**
   * Gates the two buttons and shows or hides the whole scroll area together, so letters cannot be
   * typed while keys are off.
   */
  private void enableKeys(boolean
                            status) {
    btnNewword.setEnabled(status);
    btnCheck.setEnabled(status);
    if (status) {
      scrollContainer.setVisibility(View.VISIBLE);
    } else {
      scrollContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Clears the typed text and the rating, then shows the next line of the chapter's "text" array,
   * wrapping to the start after the last one.
   */
  private void _funNewword() {
    tvType.setText("");
    ratingbar.setRating(0.0f);

      try {
        // The stored index is read fresh each time, with -1 meaning nothing shown yet. One key
        // serves every chapter, so another chapter continues from the same stored index.
        wordposition = prefs.getInt("engreading", -1);
        JSONArray newwordJsonArray = this.chapterObj.getJSONArray("text");
        // Pulses before the line is read, so a JSONException after this point still vibrates.
        vibe.vibrate(50);
        chance_no = 3;
        // With 5 lines, a stored 4 wraps to 0, a stored 2 moves to 3, and a stored -1 moves to 0.
        // An empty array also gives index 0, and get(0) then throws JSONException before anything
        // is saved.
        if (wordposition >= newwordJsonArray.length() - 1) {
          wordposition = 0;
          newWordtext = newwordJsonArray.get(wordposition).toString();
          tvType.setText(newWordtext);

        } else {
          wordposition++;
          newWordtext = newwordJsonArray.get(wordposition).toString();
          tvType.setText(newWordtext);

        }
        // Saves the index so the next tap, or a new screen, continues after this line.
        prefs.edit().putInt("engreading", wordposition).apply();
      } catch (JSONException e) {
        e.printStackTrace();
      }

  }


  /**
   * Drops the last typed character and leaves empty text as it is; it pulses longer than a letter
   * tap.
   */
  private void _funRemovelastletter() {
    vibe.vibrate(75);
    String beforeTxt = tvType.getText().toString();
    if (beforeTxt.length() > 0) {
      String afterTxt = beforeTxt.substring(0, beforeTxt.length() - 1);
      tvType.setText(afterTxt);
    }
  }

  /**
   * Plays the click sound at full volume with no loop and normal rate, pulses, then appends the
   * letter to the typewriter view.
   */
  void _funSetenglishletter(final String letter) {
    soundPool.play(button_sound, 1, 1, 0, 0, 1);
    vibe.vibrate(50);
    tvType.append(letter);

  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts only a clip that onPause found playing; a clip that had already finished is not
    // replayed.
    if (clipPaused) {
      clipPaused = false;
      my_mediaPlayer.start();
    }
  }

  @Override
  public void onPause() {
    // Only pauses, so the player keeps its resources. onResume plays a paused clip on, so its
    // completion still shows the keys.
    super.onPause();
    // isPlaying throws IllegalStateException on a player that was already released, for example
    // after the intro finished, so that case counts as not paused.
    try {
      clipPaused = my_mediaPlayer != null && my_mediaPlayer.isPlaying();
    } catch (Exception e) {
      clipPaused = false;
    }
    if (my_mediaPlayer != null) {
      pause(my_mediaPlayer);
    }
  }

  /**
   * Stops and frees the clip player and the key sounds made with this view.
   */
  @Override
  public void onDestroyView() {
    // Sound pool and player are released in one try; any exception from these calls is ignored.
    super.onDestroyView();
    try {
      soundPool.release();
      if (my_mediaPlayer != null) {
        my_mediaPlayer.stop();
        my_mediaPlayer.release();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Static helper that pauses only a live, playing player and swallows the IllegalStateException a
   * released player throws.
   */
  public static void pause(MediaPlayer mplayer) {
    try {
      if (mplayer != null) {
        if (mplayer.isPlaying()) {
          mplayer.pause();
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Builds a dialog from a custom layout with the first wrong GIF; its OK button only dismisses
   * it.
   */
  private void showCustomDialog() {
    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.error_success_dialog, null, false);
    // Clears the inflated view's background so only the layout's own drawing shows inside the
    // dialog.
    dialogView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    GifView gifView = (GifView) dialogView.findViewById(R.id.gif_view_dialog);
    gifView.setImageResource(R.raw.wrong_img1);
    Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(dialogView);
    final AlertDialog alertDialog = builder.create();
    alertDialog.show();
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });

  }

  /**
   * Returns the whole "englishreading.json" asset as a string, or null if opening or reading it
   * throws IOException.
   */
  public String loadJSONFromAsset() {
    String json = null;
    try {

      InputStream is = getActivity().getAssets().open("englishreading.json");

      // The buffer is sized from available() and filled with a single read call before being
      // decoded.
      int size = is.available();

      byte[] buffer = new byte[size];

      is.read(buffer);

      is.close();

      // Decoded as UTF-8, so non-ASCII text in the asset reaches the JSON parser intact.
      json = new String(buffer, "UTF-8");


    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
    return json;

  }
}
