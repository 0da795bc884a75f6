/*
 * Works out which weekly class video a user should see and plays it in an embedded YouTube player
 * with custom play, pause, seek and time controls. onCreate reads the syllabus extra and the
 * stored user id, sets up the views and the player, and then calls getPosition. getPosition asks
 * the app server for the user's watched record and dates, turns the day gap since the first
 * Saturday into a playlist index and a mode, and calls geEngtList or getMaltList. Those fetch the
 * playlist from the YouTube Data API, cue the live video and fill the list. The shared fields
 * videoId, mPlayer and mwasRestored let the list answer and the player initialization arrive in
 * either order, and the later one cues the video. When a live class ends, saveVideoposition sends
 * videoPosition back to the server, and a Handler loop refreshes the remaining-time label every
 * 100 ms while playing.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalnetra.ilakalpacha.Adapter.SaturdayclassAdapter;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.MainYoutube;
import com.dalnetra.ilakalpacha.Pojo.pointData;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.ConnectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Extends YouTubeBaseActivity rather than a Fragment, so it is started by an Intent. It is its own
 * click listener for the retry, play and pause buttons and its own player initialization listener.
 */
public class SaturdayclassFragment extends YouTubeBaseActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener {
    private ProgressDialog dialogaval;
    private RecyclerView rl_list;
    private SaturdayclassAdapter saturdayadapter;
    private Button btnRetry;
    private APIinterface apiInterface;
    /**
     * Read from the default shared preferences key "userid"; it is an empty string if nothing was
     * stored, and is sent to the server as it is.
     */
    private String userid_val = "";
    /**
     * Empty until a list answer or a pick sets it; onInitializationSuccess checks for emptiness to
     * decide whether a video is waiting to be cued.
     */
    private String videoId="";
    private SharedPreferences prefs;
    private ImageView ivNocalss;
    private LinearLayout llcalss;
    /**
     * Passed into every adapter built here, so a tapped list item reaches onOffline.
     */
    private SaturdayclassAdapter.viewofflineVideos viewofflineVideosObj;
    private ProgressBar pgBar;
    /**
     * Set from the "syllabus" intent extra and stays null if the extras are missing; getPosition
     * compares it with "Malayalam" and "English".
     */
    private String syllabus;
    private LinearLayout mPlayButtonLayout;
    /**
     * Request code matched in onActivityResult to start player initialization again.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Playlist index of the cued live class, sent to the server by saveVideoposition when that
     * video ends.
     */
    private int videoPosition=0;
    /**
     * Count of entries in the server's data list when its status is true, otherwise 0; used as the
     * base offset into the playlist.
     */
    private int viewdDays;
    /**
     * True only after a list answer cues the live class; onVideoEnded saves the position only
     * while it is true.
     */
    private boolean livevideoClass=false;
    private YouTubePlayerView youTubeView;
    /**
     * The wasRestored flag from initialization; while it is true, the list answers skip cueing.
     */
    private boolean mwasRestored;
    /**
     * Null until onInitializationSuccess; the cue paths, buttons and time display test it before
     * use.
     */
    private YouTubePlayer mPlayer;
    private TextView mPlayTimeTextView;
    private SeekBar mSeekBar;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_saturdayclass_live);
        // Without extras, syllabus stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            syllabus = getIntent().getExtras().getString("syllabus");
        }
        apiInterface = APIClient.getClient().create(APIinterface.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userid_val = prefs.getString("userid", "");
        // Must run before getPosition, which uses rl_list, pgBar and btnRetry.
        Initialize_Components();
        // Called by the adapter when a list item is chosen. It shows the player area and cues the
        // chosen video once the player has been initialized; before that, videoId is kept and
        // onInitializationSuccess cues it.
        viewofflineVideosObj = new SaturdayclassAdapter.viewofflineVideos() {

            @Override
            public void onOffline(String idvideo) {

                System.out.println("idvideo...." + idvideo);
                videoId = idvideo;
                // A past class is a rewatch: finishing it saves no position.
                livevideoClass = false;
                llcalss.setVisibility(View.VISIBLE);
                ivNocalss.setVisibility(View.GONE);
                // A picked video replaces whatever the player restored, so it is always cued.
                mwasRestored = false;
                if (mPlayer != null) {
                    if (!mwasRestored) {
                        mPlayer.cueVideo(videoId);
                    }
                    displayCurrentTime();
                    mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                    mPlayButtonLayout.setVisibility(View.VISIBLE);
                    mPlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
                    mPlayer.setPlaybackEventListener(mPlaybackEventListener);
                }
            }

        };
        // Starts the server call chain; with no connection nothing is requested and the screen
        // stays as laid out.
        getPosition();
    }

    private void Initialize_Components() {
        btnRetry = (Button) findViewById(R.id.btnRetry);
        findViewById(R.id.btnRetry).setOnClickListener(this);
        pgBar = findViewById(R.id.pgBar);
        ivNocalss = findViewById(R.id.ivNocalss);
        llcalss = findViewById(R.id.ivcalss);
        rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization is asynchronous; mPlayer is set later in onInitializationSuccess.
        youTubeView.initialize("YOUR_YOUTUBE_PLAYER_API_KEY",this);
        mPlayButtonLayout = (LinearLayout) findViewById(R.id.video_control);
        findViewById(R.id.play_video).setOnClickListener(this);
        findViewById(R.id.pause_video).setOnClickListener(this);
        mPlayTimeTextView = (TextView) findViewById(R.id.play_time);
        mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        // Created on the UI thread, so the time runnable posted to it runs there and may touch
        // views.
        mHandler = new Handler();
        getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_PLAYER_API_KEY", SaturdayclassFragment.this);
    }

    /**
     * Asks the server for the user's watched record for this syllabus, then turns its dates into a
     * playlist index and a mode: 0 cues the live class, 1 only shows the list. Any parse error,
     * HTTP error or network failure shows the retry button.
     */
    private void getPosition() {
        if (ConnectionUtils.isConnectedToInternet(SaturdayclassFragment.this)) {
            // Clears the previous list so a retry doesn't show stale items while loading.
            rl_list.setAdapter(null);
            pgBar.setVisibility(View.VISIBLE);
            Call<pointData> call = apiInterface.view_video_position(userid_val, syllabus);
            call.enqueue(new Callback<pointData>() {
                @Override
                public void onResponse(Call<pointData> call, Response<pointData> response) {
                    if (response.isSuccessful()) {
                        btnRetry.setVisibility(View.GONE);
                        try {
                            // Reset on each answer so a retry doesn't keep the earlier count; it
                            // stays 0 when the status is false.
                            viewdDays = 0;
                            if (response.body().getStatus()) {
                                viewdDays = response.body().getData().size();
                            }
                            // The pattern must match the server's date strings exactly; a mismatch
                            // throws ParseException, which the catch below turns into the retry
                            // button.
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
                            // The added date is the start from which the first Saturday is
                            // counted.
                            java.util.Date date = sdf.parse(response.body().getAddeddate());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            // Moves to the Saturday of the same calendar week as the added date;
                            // which week that is follows the default locale's first day of week.
                            cal.set(cal.DAY_OF_WEEK, Calendar.SATURDAY);
                            String firstsaturday = sdf.format(cal.getTime());
                            System.out.println("firstsaturday" + firstsaturday);
                            SimpleDateFormat format1 = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
                            // The server's current date, parsed with the same pattern, so the
                            // device clock plays no part in the day count.
                            java.util.Date dt1 = sdf.parse(response.body().getDate());
                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(dt1);
                            String currentdate = format1.format(cal1.getTime());

                            // Live class window runs from 11:00 to 12:00
                            DateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                            java.util.Date dtl = sdf1.parse("11:00:00");
                            Calendar cal11 = Calendar.getInstance();
                            cal11.setTime(dtl);
                            // Parsing a bare time gives that time on the epoch day; the same
                            // one-day shift on all three calendars keeps them on one date, so the
                            // window test compares only the time of day.
                            cal11.add(Calendar.DATE, 1);

                            SimpleDateFormat sdf12 = new SimpleDateFormat("HH:mm:ss");
                            Date dtl2 = sdf12.parse("12:00:00");
                            Calendar cal12 = Calendar.getInstance();
                            cal12.setTime(dtl2);
                            cal12.add(Calendar.DATE, 1);

                            DateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
                            // Formatting and parsing again keeps only the time of day of the
                            // server's date, so it lands on the same day as the window bounds.
                            String currentTime = sdf2.format(dt1);
                            Date dtl1 = sdf2.parse(currentTime);
                            Calendar cal2 = Calendar.getInstance();
                            cal2.setTime(dtl1);
                            cal2.add(Calendar.DATE, 1);


                            SimpleDateFormat sdf11 = new SimpleDateFormat("MM-dd-yyyy");
                            // Re-parsing with a date-only pattern drops the time, so diffDays
                            // counts whole calendar days, rounded since a day across a clock
                            // change lasts 23 or 25 hours. For example, 03-14 minus a first
                            // Saturday of 03-07 gives 7.
                            Date date1 = sdf11.parse(currentdate);
                            Date date2 = sdf11.parse(firstsaturday);
                            long diff = date1.getTime() - date2.getTime();
                            long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
                            System.out.println("days difference" + diffDays);

                            // On the first Saturday itself, the index is viewdDays. Mode 0 is used
                            // only when the server time is strictly between 11:00 and 12:00; at
                            // 11:30 it is 0, while at exactly 11:00 after() is false, so mode 1.
                            if (diffDays == 0) {
                                // A null syllabus throws here, and the catch shows the retry
                                // button.
                                if (syllabus.equalsIgnoreCase("Malayalam")) {
                                    int maltPosition = 0 + viewdDays;
                                    Date date3 = cal2.getTime();
                                    if (date3.after(cal11.getTime()) && date3.before(cal12.getTime())) {
                                        getMaltList(maltPosition, 0);
                                    } else {
                                        getMaltList(maltPosition, 1);
                                    }
                                } else if (syllabus.equalsIgnoreCase("English")) {
                                    int engtPosition = 0 + viewdDays;
                                    Date date3 = cal2.getTime();
                                    if (date3.after(cal11.getTime()) && date3.before(cal12.getTime())) {
                                        geEngtList(engtPosition, 0);
                                    } else {
                                        geEngtList(engtPosition, 1);
                                    }
                                }
                            }else if (diffDays > 0) {
                                // For example, diffDays 14 gives datesAfter3 = 2 with remainder 0,
                                // which is a Saturday. Even week counts go to the Malayalam list
                                // and odd ones to English, so on a Saturday the other syllabus
                                // gets no request and only its spinner is hidden.
                                long datesAfter = diffDays / 7;
                                long datesAfter1 = diffDays % 7;
                                // Whole weeks since the first Saturday. On a Saturday no time
                                // window is checked, so mode 0 holds for the whole day.
                                int datesAfter3 = (int) datesAfter;
                                if(datesAfter1 == 0) {
                                    if (datesAfter3 % 2 == 0) {
                                        if(syllabus.equalsIgnoreCase("Malayalam")) {
                                            int maltPosition = viewdDays +datesAfter3;
                                            getMaltList(maltPosition, 0);
                                        } else {
                                            pgBar.setVisibility(View.GONE);
                                        }
                                    } else{
                                        if(syllabus.equalsIgnoreCase("English")) {
                                            int engtPosition = viewdDays + datesAfter3;
                                            geEngtList(engtPosition, 0);
                                        } else {
                                            pgBar.setVisibility(View.GONE);
                                        }
                                    }

                                } else{
                                    if(syllabus.equalsIgnoreCase("English")) {
                                        int engtPosition = viewdDays + datesAfter3;
                                        geEngtList(engtPosition, 1);
                                    } else if(syllabus.equalsIgnoreCase("Malayalam")) {
                                        int maltPosition = viewdDays +datesAfter3;
                                        getMaltList(maltPosition, 1);
                                    }
                                }
                            } else {
                                // Before the first Saturday there is no class to list yet.
                                pgBar.setVisibility(View.GONE);
                            }



                        }
                        catch (Exception e){
                            // Catches parse errors and a null body alike.
                            e.printStackTrace();
                            btnRetry.setVisibility(View.VISIBLE);
                            pgBar.setVisibility(View.GONE);
                        }

                    } else {
                        // An HTTP error status shows the retry button.
                        btnRetry.setVisibility(View.VISIBLE);
                        pgBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<pointData> call, Throwable t) {
                    // A network failure also offers a retry.
                    btnRetry.setVisibility(View.VISIBLE);
                    pgBar.setVisibility(View.GONE);
                }
            });
        }
    }



    /**
     * Loads up to 50 playlist items from the YouTube Data API. Mode 0 cues the item at
     * engtPosition as the live class; mode 1, or mode 0 past the last item, shows the "no class"
     * image. In both modes the list is shown with engtPosition - 1, at most the item count, passed
     * to the adapter.
     */
    private void geEngtList(final int engtPosition,int mode) {
        // Builds a separate Retrofit for the googleapis.com base URL on every call instead of the
        // shared APIClient instance.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIinterface interfaceObj = retrofit.create(APIinterface.class);
        Call<MainYoutube> getUserList = interfaceObj
                .getYoutubeDetails("snippet", "YOUR_YOUTUBE_DATA_API_KEY", "50", "YOUR_PLAYLIST_ID", "YOUR_CHANNEL_ID");
        getUserList.enqueue(new Callback<MainYoutube>() {
            @Override
            public void onResponse(Call<MainYoutube> call, Response<MainYoutube> response) {
                // The spinner is hidden first, whatever the answer.
                pgBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getItems().size() > 0) {

                        // The bound check keeps get() in range; an index past the last item falls
                        // to the "no class" branch.
                        if (mode == 0 && engtPosition < response.body().getItems().size()) {
                            livevideoClass=true;
                            llcalss.setVisibility(View.VISIBLE);
                            ivNocalss.setVisibility(View.GONE);
                            videoPosition = engtPosition;

                            videoId =  response.body().getItems().get( engtPosition).getSnippet().getResourceId().getVideoId();
                            if (mPlayer != null) {
                                // Skipped while the player restored its own state at
                                // initialization.
                                if (!mwasRestored) {
                                    mPlayer.cueVideo(videoId);
                                }
                                // The same setup as in onOffline and onInitializationSuccess: the
                                // remaining-time label, the chromeless style so only the custom
                                // controls drive playback, the controls shown and both listeners
                                // attached.
                                displayCurrentTime();
                                mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                                mPlayButtonLayout.setVisibility(View.VISIBLE);
                                mPlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
                                mPlayer.setPlaybackEventListener(mPlaybackEventListener);
                            }

                        }else {
                            // No live class: the player area is hidden and the last video ends
                            // without saving a position.
                            livevideoClass=false;
                            llcalss.setVisibility(View.GONE);
                            ivNocalss.setVisibility(View.VISIBLE);
                            // Only logs indices; it changes no state.
                            for(int i = 0; i<=engtPosition; i++ ){
                                if(response.body().getItems().size()>=i) {
                                    System.out.println("video urls......"+i);
                                }
                            }

                        }
                        // For example, engtPosition 0 gives -1.
                        int listSize = Math.min(engtPosition-1, response.body().getItems().size());
                        // Each answer replaces the adapter, passing the full item list, listSize
                        // and viewofflineVideosObj.
                        saturdayadapter = new SaturdayclassAdapter(getApplicationContext(),
                                response.body().getItems(),listSize,viewofflineVideosObj);
                        rl_list.setAdapter(saturdayadapter);
                        System.out.println("works.........");
                    } else {
                        // An empty playlist changes neither the player nor the list.
                        pgBar.setVisibility(View.GONE);
                    }
                } else {
                    btnRetry.setVisibility(View.VISIBLE);
                    pgBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MainYoutube> call, Throwable t) {
                // A failure hides only the spinner and does not show the retry button.
                pgBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Follows the same flow as geEngtList with the same request; the one difference is that an
     * HTTP error hides only the spinner and does not show the retry button.
     */
    private void getMaltList(final int maltPosition,int mode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIinterface interfaceObj = retrofit.create(APIinterface.class);
        Call<MainYoutube> getUserList = interfaceObj
                .getYoutubeDetails("snippet", "YOUR_YOUTUBE_DATA_API_KEY", "50", "YOUR_PLAYLIST_ID", "YOUR_CHANNEL_ID");
        getUserList.enqueue(new Callback<MainYoutube>() {
            @Override
            public void onResponse(Call<MainYoutube> call, Response<MainYoutube> response) {
                pgBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getItems().size() > 0) {
                        if (mode == 0 && maltPosition < response.body().getItems().size()) {
                            llcalss.setVisibility(View.VISIBLE);
                            ivNocalss.setVisibility(View.GONE);

                            livevideoClass=true;
                            videoPosition = maltPosition;
                            videoId = response.body().getItems().get(maltPosition).getSnippet().getResourceId().getVideoId();
                            if (mPlayer != null) {
                                if (!mwasRestored) {
                                    mPlayer.cueVideo(videoId);
                                }
                                displayCurrentTime();
                                mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                                mPlayButtonLayout.setVisibility(View.VISIBLE);
                                mPlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
                                mPlayer.setPlaybackEventListener(mPlaybackEventListener);
                            }
                        }else {

                            livevideoClass=false;
                            llcalss.setVisibility(View.GONE);
                            ivNocalss.setVisibility(View.VISIBLE);
                            for(int i = 0; i<=maltPosition; i++ ){
                                if(response.body().getItems().size()>=i) {
                                    System.out.println("video urls......"+i);
                                }
                            }

                        }

                        // For example, maltPosition 3 with 10 items gives 2.
                        int listSize = Math.min(maltPosition-1, response.body().getItems().size());
                        saturdayadapter = new SaturdayclassAdapter(getApplicationContext(),
                                response.body().getItems(),listSize,viewofflineVideosObj);
                        rl_list.setAdapter(saturdayadapter);
                        System.out.println("works.........");
                    } else {
                        pgBar.setVisibility(View.GONE);
                    }
                } else {
                    pgBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MainYoutube> call, Throwable t) {
                pgBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Play and pause test isPlaying, so a repeated tap doesn't issue the same call again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetry:
                getPosition();
                break;
            case R.id.play_video:
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.play();
                }
                break;
            case R.id.pause_video:
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                break;
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // With no player, nothing is stored and mPlayer stays null.
        if (player == null) {
            return;
        }

        mPlayer = player;
        // Kept so that later list answers also skip cueing when the player was restored; onOffline
        // sets it back to false.
        mwasRestored = wasRestored;
        // A list answer or pick that came before the player kept only videoId; it is cued now.
        if (!videoId.isEmpty()) {
            if (!mwasRestored) {
                mPlayer.cueVideo(videoId);
            }
            displayCurrentTime();
            mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            mPlayButtonLayout.setVisibility(View.VISIBLE);
            mPlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
            mPlayer.setPlaybackEventListener(mPlaybackEventListener);
        }

    }

    /**
     * No handling: mPlayer stays null, so list answers keep only videoId.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

    }
    /**
     * Returns youTubeView as the provider, which onActivityResult uses to initialize again.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    /**
     * Starts and stops the 100 ms label loop in step with playback.
     */
    YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPaused() {
            System.out.println("paused...............");
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onPlaying() {

            // Each run of the runnable posts itself again, so the loop goes on until
            // removeCallbacks in onPaused, onStopped or onDestroy.
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            // Do nothing
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            // Posts the loop again after a seek so the label follows the new position.
            mHandler.postDelayed(runnable, 100);
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
        }
    };

    /**
     * Sends the user id, videoPosition and syllabus to the server, with the spinner shown until
     * any answer or failure.
     */
    private void saveVideoposition() {
        pgBar.setVisibility(View.VISIBLE);
        // The index goes as a decimal string; for example 3 becomes "3".
        Call<pointData> call = apiInterface.add_video_position(userid_val, ""+videoPosition, syllabus);
        call.enqueue(new Callback<pointData>() {
            @Override
            public void onResponse(Call<pointData> call, Response<pointData> response) {
                 pgBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    response.body().getStatus();
                }

            }

            @Override
            public void onFailure(Call<pointData> call, Throwable t) {
                pgBar.setVisibility(View.GONE);
            }
        });
    }

    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
            // Do nothing.
        }

        @Override
        public void onLoaded(String videoId) {
        }

        @Override
        public void onAdStarted() {
            // Do nothing
        }

        @Override
        public void onVideoStarted() {
            displayCurrentTime();
        }

        @Override
        public void onVideoEnded() {
            // Only a live class saves; rewatches picked from the list set livevideoClass to false
            // first.
            if(livevideoClass) {
                saveVideoposition();
            }
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };

    /**
     * Lets video become seekable when the user touches it.
     */
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Change the video position based on the seekbar's position.
                    int videoPosition = mPlayer.getDurationMillis() * progress / 100;
                    mPlayer.seekToMillis(videoPosition);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Do nothing
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Do nothing
                }
            };

    /**
     * Shows the remaining time, duration minus current position, rather than the elapsed time.
     */
    private void displayCurrentTime() {
        if (mPlayer == null) return;
        int time = (mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
        String formattedTime = formatTime(time);
        mPlayTimeTextView.setText(formattedTime);
    }

    /**
     * For example, 3725000 ms gives 3725 s, 62 min and 1 h, so "1:02:05"; 125000 ms has 0 hours
     * and gives "--:02:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "--:" : hours + ":") + String.format("%02d:%02d", minutes % 60,
                seconds % 60);
    }

    /**
     * Updates the label and posts itself again after 100 ms on mHandler.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            displayCurrentTime();
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The time loop would otherwise keep running against a released player.
        mHandler.removeCallbacks(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and the result code is not checked.
        if (requestCode == RECOVERY_REQUEST) {
            // Attempting to initialize again.
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_PLAYER_API_KEY", SaturdayclassFragment.this);
        }
    }

}
