/*
 * Opens the Malayalam learning fragments in MainActivity as Sectionlist does and checks typing,
 * hints, scoring and the typing pad. @Before builds home with half-second media and loads the
 * default preferences. row writes the chapter's Realm ChapterPoints row with a chosen score and
 * returns the live object. open passes the chapter as the "chapter" argument, commits the fragment
 * into fl_container and waits until the intro clip ends and the content appears. Tests then tap
 * views through tap and let time pass with idle, or clipEnds for one clip. Scores are read back
 * from the returned row, and word positions from preferences.
 */
package com.dalnetra.ilakalpacha;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Fragments.MalayalamActivity1;
import com.dalnetra.ilakalpacha.Fragments.MalayalamActivity2;
import com.dalnetra.ilakalpacha.Fragments.MalayalamActivityText;
import com.dalnetra.ilakalpacha.Fragments.MalayalamAssessment;
import com.dalnetra.ilakalpacha.Fragments.MalayalamGame;
import com.dalnetra.ilakalpacha.Fragments.MalayalamReadingTest;
import com.dalnetra.ilakalpacha.Realm.ChapterPoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Malayalam learning screens, opened as Sectionlist opens them, and the typing pad. */
@RunWith(RobolectricTestRunner.class)
public class MalayalamScreensTest {

    /**
     * Kept so a test can pause and resume home in the middle of an intro.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private SharedPreferences prefs;

    @Before
    public void home() {
        // The clip length has to be faked before MainActivity is set up.
        Host.mediaPlays();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void activity1ScoresTheTypedWordInItsChapterRow() {
        // The live row object, so its points reflect what the screen writes later.
        ChapterPoints row = row(0, "activity1", 0);
        View screen = open(new MalayalamActivity1(), 0);
        assertEquals("0", text(screen, R.id.tvPoint));

        // Checking before a word is chosen, and again with nothing typed, each only shows a toast.
        tap(screen, R.id.btnCheck);
        assertEquals("Please select new word", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.btnNewword);
        tap(screen, R.id.btnCheck);
        assertEquals("Please enter word", ShadowToast.getTextOfLatestToast());

        // These three keys give the expected word, so no warning dialog appears and the check
        // scores one point.
        tap(screen, R.id.ivOne, R.id.iv24, R.id.iv55);
        idle(200);
        assertEquals("Dkm", text(screen, R.id.tvType));
        assertNull(ShadowDialog.getLatestDialog());
        tap(screen, R.id.btnCheck);
        assertEquals(1, row.getActivityPoint());
        assertEquals("1", text(screen, R.id.tvPoint));
        assertEquals("1", ((TextView) home.findViewById(R.id.tvPoints)).getText().toString());

        clipEnds();
        // After the win clip, the screen's word index in "malactivity1" should have moved to 1.
        assertEquals("the next word comes by itself", 1, prefs.getInt("malactivity1", -1));
    }

    @Test
    public void activity1PlaysItsIntroOnAfterAPauseAndThenUnlocksTheKeys() {
        row(0, "activity1", 0);
        Fragment screen = new MalayalamActivity1();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, screen).addToBackStack("").commit();
        idle(200);
        // With home paused for a second in the middle of the intro, the keys stay locked; after
        // resume the intro finishes and unlocks them.
        controller.pause();
        idle(1000);
        assertFalse(screen.getView().findViewById(R.id.btnNewword).isEnabled());
        controller.resume();
        clipEnds();
        assertTrue(screen.getView().findViewById(R.id.btnNewword).isEnabled());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.scrollContainer).getVisibility());
    }

    @Test
    public void activity1WarnsOfAWrongLetterAndTakesAllOfItOff() {
        row(0, "activity1", 0);
        View screen = open(new MalayalamActivity1(), 0);
        // iv79 is the wrong letter here: a dialog opens and the typed text falls back to "D".
        tap(screen, R.id.btnNewword, R.id.ivOne, R.id.iv79);
        idle(400);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("D", text(screen, R.id.tvType));
    }

    @Test
    public void gameTypesOutTheWordAfterThreeMissesThenMovesOn() throws Exception {
        // Two word clips for chapter 1, with the row starting at 4 points.
        File words = chapterAudio("ch1_1", "ch1_2");
        ChapterPoints row = row(1, "game", 4);
        View screen = open(new MalayalamGame(), 1);
        tap(screen, R.id.btnNewword);
        // Choosing a word should produce the first clip's .mp3 beside it.
        assertTrue(new File(words, "ch1_1.mp3").exists());

        // First miss: the typed text is cleared and the points stay at 4.
        tap(screen, R.id.ivThree, R.id.btnCheck);
        assertEquals("", text(screen, R.id.tvType));
        assertEquals("4", text(screen, R.id.tvPoint));
        clipEnds();
        tap(screen, R.id.ivFive, R.id.btnCheck);
        clipEnds();
        clipEnds();
        tap(screen, R.id.ivThree, R.id.btnCheck);
        clipEnds();
        clipEnds();
        // After the third miss and its clips, the word is typed out one letter a second without
        // scoring.
        idle(1000);
        assertEquals("d", text(screen, R.id.tvType));
        idle(1000);
        assertEquals("dp", text(screen, R.id.tvType));
        assertEquals(4, row.getActivityPoint());
        idle(1000);
        clipEnds();
        // Once the typed-out word and its clip are done, the text is cleared again.
        assertEquals("", text(screen, R.id.tvType));

        tap(screen, R.id.btnNewword);
        // The next word advances "malgame" to 1 and produces the second clip's .mp3.
        assertEquals(1, prefs.getInt("malgame", -1));
        assertTrue(new File(words, "ch1_2.mp3").exists());
    }

    @Test
    public void assessmentKeepsItsOwnWordAndOpensTheNextChapterPastThirty() throws Exception {
        chapterAudio("ch1_1", "ch1_2");
        // Seeded so the test can show the Malayalam assessment leaves this English key at 0.
        prefs.edit().putInt("engassessment", 0).apply();
        // Starting at 30, one correct word reaches 31, which is past thirty.
        ChapterPoints row = row(1, "assessment", 30);
        View screen = open(new MalayalamAssessment(), 1);
        // New word, two letter keys and check in a single tap sequence.
        tap(screen, R.id.btnNewword, R.id.ivThree, R.id.iv31, R.id.btnCheck);
        assertEquals(31, row.getActivityPoint());
        assertEquals("31", text(screen, R.id.tvPoint));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("next chapter is open"));
        assertEquals(0, prefs.getInt("engassessment", -1));
    }

    @Test
    public void activity2ScoresFilledBoxesAndGivesNoPointForTheShownAnswer() {
        ChapterPoints row = row(0, "activity2", 0);
        View screen = open(new MalayalamActivity2(), 0);
        tap(screen, R.id.btnNewword);
        ViewGroup boxes = screen.findViewById(R.id.llContainer);
        // Box 1 already holds its letter; box 0 is selected and filled with ivOne.
        assertEquals("k", box(boxes, 1).getText().toString());
        box(boxes, 0).performClick();
        tap(screen, R.id.ivOne, R.id.btnCheck);
        assertEquals(1, row.getActivityPoint());
        assertEquals("1", text(screen, R.id.tvPoint));

        clipEnds();
        // Three empty checks, each followed by its two clips, make up three misses.
        for (int miss = 0; miss < 3; miss++) {
            tap(screen, R.id.btnCheck);
            clipEnds();
            clipEnds();
        }
        idle(3000);
        clipEnds();
        // The revealed answer fills both boxes; a later check is refused and the points stay at 1.
        assertEquals("Em", box(boxes, 0).getText().toString() + box(boxes, 1).getText());
        tap(screen, R.id.btnCheck);
        assertEquals("Please select new word", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row.getActivityPoint());
    }

    @Test
    public void activity2AsksForLettersWhenEveryBoxIsEmpty() throws Exception {
        chapterAudio("ch1_1", "ch1_2");
        row(1, "activity2", 0);
        View screen = open(new MalayalamActivity2(), 1);
        tap(screen, R.id.btnNewword, R.id.btnCheck);
        assertEquals("Please enter word", ShadowToast.getTextOfLatestToast());
        // The gif_view6 indicator staying invisible shows that the empty check used no attempt.
        assertEquals("no attempt is used", View.INVISIBLE, screen.findViewById(R.id.gif_view6).getVisibility());
    }

    @Test
    public void readingTestAddsHalfTheStarsToTheTotal() {
        View screen = open(new MalayalamReadingTest(), 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llRating).getVisibility());
        tap(screen, R.id.btnNewword);
        assertEquals("Dk", text(screen, R.id.tvType));
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        tap(screen, R.id.btnCheck);
        // Four stars add half their count, 2, to the total.
        assertEquals(2f, prefs.getFloat("totalpoint", 0), 0f);
        // The rating row is hidden while the clip plays and comes back when it ends.
        assertEquals(View.GONE, screen.findViewById(R.id.llRating).getVisibility());
        clipEnds();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llRating).getVisibility());
    }

    @Test
    public void typingPadFromTheBottomBarAddsSavedLinesToTheFile() throws Exception {
        View pad = openTypingPad();
        // btnCancel is the pad's save key; with nothing typed it only asks for a word.
        tap(pad, R.id.btnCancel);
        assertEquals("Please enter word", ShadowToast.getTextOfLatestToast());
        tap(pad, R.id.ivNinteen, R.id.item_touch_helper_previous_elevation, R.id.iv24, R.id.ivOne, R.id.btnCancel);
        assertEquals("Text Saved", ShadowToast.getTextOfLatestToast());
        // Saving clears the message area.
        assertEquals("", text(pad, R.id.tvMessage));

        pad = openTypingPad();
        tap(pad, R.id.ivTwentysix, R.id.btnCancel);
        File saved = new File(Environment.getExternalStorageDirectory(), "ILA/Malayalam.txt");
        // Each save appends its text and a CRLF line end, so two saves give two lines.
        assertEquals("Dk\r\nE\r\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    private View openTypingPad() {
        // Finds the bottom-bar entry by its label and clicks it.
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.llBottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("Typing pad".equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        // Runs the pending fragment transaction so the pad fragment is in place.
        idle(0);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(shown instanceof MalayalamActivityText);
        return shown.getView();
    }

    /** What Sectionlist does before it opens a scored screen: the chapter's row, here with given points. */
    private static ChapterPoints row(int chapter, String activity, int points) {
        Realm realm = Realm.getDefaultInstance();
        ChapterPoints row = realm.where(ChapterPoints.class).equalTo("syllabus", "malayalam")
                .equalTo("chapterPos", chapter).equalTo("activityName", activity).findFirst();
        realm.beginTransaction();
        if (row == null) {
            row = realm.createObject(ChapterPoints.class);
            row.setSyllabus("malayalam");
            row.setChapterPos(chapter);
            row.setChapterName("chapter" + chapter);
            row.setActivityName(activity);
        }
        row.setActivityPoint(points);
        realm.commitTransaction();
        return row;
    }

    /** Opens the screen as Sectionlist does and lets its intro clip end. */
    private View open(Fragment screen, int chapter) {
        Bundle args = new Bundle();
        args.putInt("chapter", chapter);
        screen.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, screen).addToBackStack("").commit();
        // Runs the commit; while the intro plays the content stays hidden, and one clipEnds later
        // it is visible.
        idle(0);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.scrollContainer).getVisibility());
        clipEnds();
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.scrollContainer).getVisibility());
        return screen.getView();
    }

    /** The chapter's word audio, as the chapter download leaves it. */
    private static File chapterAudio(String... names) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Ilakalpach/malayalam");
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        for (String name : names) {
            // Writes the extensionless clip files; the screens are expected to produce the .mp3
            // versions.
            Files.write(new File(folder, name).toPath(), new byte[] {1, 2, 3});
        }
        return folder;
    }

    private static void tap(View screen, int... ids) {
        for (int id : ids) {
            // performClick returns true only when a click listener handled the click, so a tap on
            // a view without one fails the test.
            assertTrue(screen.findViewById(id).performClick());
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static EditText box(ViewGroup boxes, int index) {
        return (EditText) ((ViewGroup) boxes.getChildAt(index)).getChildAt(0);
    }

    /** The clip playing now ends (every clip lasts half a second here). */
    private static void clipEnds() {
        // 600 ms covers a 500 ms clip and its completion callback.
        idle(600);
    }

    private static void idle(long millis) {
        // Moves the paused main looper forward and runs every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
