/*
 * Opens the Saturday live class screen from home and checks which class is cued, which past
 * classes are listed and which watched positions are saved on the stub server. The server's
 * "videoclock" state sets the time it reports, and an @After method clears it after each test.
 * joined registers a user at a given clock time, adds the watched positions and stores the user id
 * in the default preferences. opened sets the clock, taps the live-class entry on the syllabus
 * tile and builds SaturdayclassFragment from the intent home started; liveClass then also waits
 * for the class list. playToTheEnd presses play and runs the looper to the end of the video.
 */
package com.dalnetra.ilakalpacha;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Fragments.SaturdayclassFragment;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.pointData;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The Saturday live class, from the bottom bar, by the dates the server gives. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    @BeforeClass
    public static void server() {
        // Started once; each test uses its own user id on the shared server.
        Host.startServer();
    }

    private static APIinterface api() {
        // Builds a proxy on the app's shared Retrofit client.
        return APIClient.getClient().create(APIinterface.class);
    }

    @After
    public void realClock() {
        // Removes the clock override so the next test starts without a fixed server time.
        StubServer.state("videoclock").clear();
    }

    /** The live class last opened, to leave it. */
    private static ActivityController<SaturdayclassFragment> shown;

    /** A user who joined on Saturday 12 Dec 2026 and has watched the first classes. */
    private static void joined(String user, String syllabus, int watched) throws Exception {
        // The default joining time is the Saturday morning that most tests then open the class on.
        joined(user, syllabus, watched, "12-12-2026 09:00 AM");
    }

    private static void joined(String user, String syllabus, int watched, String on) throws Exception {
        // The clock is set before the first view call, which the tests treat as the moment the
        // user joined.
        StubServer.state("videoclock").put("now", on);
        api().view_video_position(user, syllabus).execute();
        // One saved position per watched class, numbered from "0".
        for (int i = 0; i < watched; i++) {
            api().add_video_position(user, String.valueOf(i), syllabus).execute();
        }
        // The user id the app finds in its preferences when the screen opens; apply updates the
        // in-memory values at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userid", user).apply();
    }

    /** Opens the live class of the syllabus from home at the server's time given. */
    private static SaturdayclassFragment liveClass(String word, String now) {
        SaturdayclassFragment live = opened(word, now);
        RecyclerView past = (RecyclerView) live.findViewById(R.id.rl_list);
        // The adapter is only set once the server's class list has arrived, which happens
        // asynchronously.
        Host.waitFor("the classes", () -> past.getAdapter() != null);
        return live;
    }

    /** Opens the live class of the syllabus from home at the server's time given, as it starts. */
    private static SaturdayclassFragment opened(String word, String now) {
        // The server's time is set before home opens, so the screen sees it on its first request.
        StubServer.state("videoclock").put("now", now);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        VideosTest.open(home, word).getView().findViewById(R.id.txtLive).performClick();
        // Robolectric records started activities without launching them, so the live class is
        // built here from the intent home sent.
        Intent intent = Host.started(home);
        assertEquals(SaturdayclassFragment.class.getName(), intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(SaturdayclassFragment.class, intent).setup();
        return shown.get();
    }

    private static String cued(SaturdayclassFragment live) {
        // Reads the video id the player view has cued.
        return ((YouTubePlayerView) live.findViewById(R.id.youtube_view)).getVideoId();
    }

    private static int watched(String user, String syllabus) throws Exception {
        pointData positions = api().view_video_position(user, syllabus).execute().body();
        // Number of positions saved on the server for that user and syllabus.
        return positions.getData().size();
    }

    /** Plays the cued video to its end. */
    private static void playToTheEnd(SaturdayclassFragment live) {
        live.findViewById(R.id.play_video).performClick();
        // Runs the looper 61 simulated seconds so playback reaches its end.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
    }

    @Test
    public void liveClassInItsHourPlaysTheNextClassListsThePastOnesAndSavesItsPosition() throws Exception {
        // Two classes watched, opened within the class hour: the third class is cued and one past
        // class is listed.
        joined("live-1", "English", 2);
        SaturdayclassFragment live = liveClass("Live class English", "12-12-2026 11:30 AM");
        assertEquals(View.VISIBLE, live.findViewById(R.id.ivcalss).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ivNocalss).getVisibility());
        assertEquals("live3", cued(live));
        RecyclerView past = (RecyclerView) live.findViewById(R.id.rl_list);
        Host.waitFor("the past classes", () -> past.getChildCount() == 1);
        assertEquals("Saturday class 1", VideosTest.text(past.getChildAt(0), R.id.tvTitle));

        playToTheEnd(live);
        // Finishing the live class should raise the saved count from 2 to 3.
        Host.waitFor("the saved position", () -> watched("live-1", "English") == 3);
    }

    @Test
    public void outsideItsDayThereIsNoClassAndAPastClassIsCuedForRewatching() throws Exception {
        joined("live-2", "Malayalam", 2);
        // A weekday time: no class is cued until a past one is tapped.
        SaturdayclassFragment live = liveClass("Live class Malayalam", "12-15-2026 10:00 AM");
        assertEquals(View.VISIBLE, live.findViewById(R.id.ivNocalss).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ivcalss).getVisibility());
        RecyclerView past = (RecyclerView) live.findViewById(R.id.rl_list);
        Host.waitFor("the past classes", () -> past.getChildCount() == 1);

        past.getChildAt(0).findViewById(R.id.rlcontainer).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.ivcalss).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ivNocalss).getVisibility());
        // Tapping the listed class cues it for rewatching.
        assertEquals("live1", cued(live));
    }

    @Test
    public void rewatchingAPastClassDuringTheLiveHourSavesNothing() throws Exception {
        joined("live-3", "English", 2);
        SaturdayclassFragment live = liveClass("Live class English", "12-12-2026 11:30 AM");
        RecyclerView past = (RecyclerView) live.findViewById(R.id.rl_list);
        Host.waitFor("the past classes", () -> past.getChildCount() == 1);
        past.getChildAt(0).findViewById(R.id.rlcontainer).performClick();

        playToTheEnd(live);
        // A save would come from a network thread, so waiting is the only way to see that none
        // arrives; the count must stay at 2.
        Thread.sleep(1000); // time enough for a request to reach the server
        assertEquals(2, watched("live-3", "English"));
    }

    @Test
    public void aLiveDayPastTheLastClassShowsNoClassAndTheWholeList() throws Exception {
        // Six watched is past the last class; the list then holds five classes.
        joined("live-4", "English", 6);
        SaturdayclassFragment live = liveClass("Live class English", "12-12-2026 11:30 AM");
        assertEquals(View.VISIBLE, live.findViewById(R.id.ivNocalss).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.ivcalss).getVisibility());
        assertEquals(5, ((RecyclerView) live.findViewById(R.id.rl_list)).getAdapter().getItemCount());
    }

    @Test
    public void theOtherSyllabussSaturdayHidesTheSpinner() throws Exception {
        joined("live-5", "Malayalam", 1);
        // Only waits for the progress spinner to go; no list is expected on this day.
        SaturdayclassFragment live = opened("Live class Malayalam", "12-19-2026 10:00 AM");
        Host.waitFor("the spinner to go", () -> live.findViewById(R.id.pgBar).getVisibility() == View.GONE);
    }

    @Test
    public void theSaturdayAfterAClockChangeIsAClassDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Joining day and class day are a week apart across a daylight-saving change in this zone;
        // the finally block restores the default zone so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            joined("live-6", "English", 0, "03-13-2027 09:00 AM");
            SaturdayclassFragment live = liveClass("Live class English", "03-20-2027 10:00 AM");
            assertEquals(View.VISIBLE, live.findViewById(R.id.ivcalss).getVisibility());
            // No classes watched, yet the second class is cued on the later Saturday.
            assertEquals("live2", cued(live));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void leavingAPlayingClassStopsItsClock() throws Exception {
        joined("live-7", "English", 2);
        SaturdayclassFragment live = liveClass("Live class English", "12-12-2026 11:30 AM");
        live.findViewById(R.id.play_video).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView time = (TextView) live.findViewById(R.id.play_time);
        // Destroys the screen after a second of play; two more simulated seconds must leave the
        // play-time text unchanged.
        shown.pause().stop().destroy();
        String left = time.getText().toString();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(left, time.getText().toString());
    }
}
