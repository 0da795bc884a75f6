/*
 * Drives the English learning fragments inside MainActivity under Robolectric and checks spelling,
 * hints and scoring against a Realm ChapterPoints row for the "english" syllabus. Each test first
 * calls open. It fakes half-second media, builds the activity and seeds the row when one is
 * missing. It then passes the chapter as the "chapter" argument, commits the fragment into
 * fl_container and runs the intro across a pause and resume until the new-word key is enabled.
 * Tests type through spell, advance the main looper with play so clips and timers fire, and read
 * points back through row. After every test, lockChapter2 zeroes chapter 1's assessment row.
 */
package com.dalnetra.ilakalpacha;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Fragments.EnglishAcivity1;
import com.dalnetra.ilakalpacha.Fragments.EnglishAcivity2;
import com.dalnetra.ilakalpacha.Fragments.EnglishAssessment;
import com.dalnetra.ilakalpacha.Fragments.EnglishGame;
import com.dalnetra.ilakalpacha.Fragments.EnglishReadingTest;
import com.dalnetra.ilakalpacha.Realm.ChapterPoints;
import com.dalnetra.ilakalpacha.utils.RealmController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The English Activity 1, Activity 2, Game, Reading test and Assessment screens. */
@RunWith(RobolectricTestRunner.class)
public class EnglishScreensTest {

    /**
     * Host activity of the screen under test, set by open; tests also read its shared tvPoints
     * total from it.
     */
    private MainActivity main;
    /**
     * Fragment opened last; tap and text look views up in its view, so they only work after open
     * has run.
     */
    private Fragment screen;

    /** Opens a screen as Sectionlist does: the chapter's points row first, then {"chapter": n}. */
    private void open(Fragment fragment, int chapter, String activity) {
        // The fake clip length has to be in place before MainActivity creates any player, or clips
        // would never finish under play.
        Host.mediaPlays();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // A row is only created when an activity name is given and none exists yet, so points left
        // by an earlier test survive; tests therefore compare against a before value rather than
        // zero, and the reading test passes null to get no row.
        if (activity != null && row(chapter, activity) == null) {
            Realm realm = RealmController.with(main).getRealm();
            realm.beginTransaction();
            ChapterPoints points = realm.createObject(ChapterPoints.class);
            points.setSyllabus("english");
            points.setChapterPos(chapter);
            points.setChapterName("chapter" + chapter);
            points.setActivityName(activity);
            // New rows start at zero points.
            points.setActivityPoint(0);
            realm.commitTransaction();
        }
        Bundle args = new Bundle();
        args.putInt("chapter", chapter);
        fragment.setArguments(args);
        screen = fragment;
        // The commit is asynchronous; the fragment's view exists only once play below runs the
        // main looper.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
        // The learner leaves mid-intro and comes back: the intro plays on and unlocks the keys.
        play(200);
        controller.pause().stop().start().resume();
        // 200 ms before the interruption plus 600 ms after it covers the 500 ms intro clip, so the
        // enabled check below shows the intro finished despite the stop.
        play(600);
        assertTrue(screen.getView().findViewById(R.id.btnNewword).isEnabled());
    }

    /** Chapter 1's assessment points open chapter 2 elsewhere: leave them as a new user has them. */
    @After
    public void lockChapter2() {
        // Null when the test never created chapter 1's assessment row, in which case there is
        // nothing to reset.
        ChapterPoints assessment = row(1, "assessment");
        if (assessment != null) {
            // Realm objects can only be changed inside a write transaction on the realm that owns
            // them.
            Realm.getDefaultInstance().beginTransaction();
            assessment.setActivityPoint(0);
            Realm.getDefaultInstance().commitTransaction();
        }
    }

    /**
     * Returns the first row matching syllabus, chapter and activity, or null; the result is a live
     * Realm object, so a value read from it later reflects writes made by the screen.
     */
    private static ChapterPoints row(int chapter, String activity) {
        return Realm.getDefaultInstance().where(ChapterPoints.class).equalTo("syllabus", "english")
                .equalTo("chapterPos", chapter).equalTo("activityName", activity).findFirst();
    }

    /** Lets the clips (half a second each) and timers run for the given time. */
    private static void play(long millis) {
        // Moves the paused main looper's clock forward and runs every task due in that window; for
        // example play(600) lets a 500 ms clip's completion callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(int id) {
        // Throws if the id is not in the current screen's view.
        screen.getView().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /**
     * Letter key ids in alphabet order, index 0 for a up to 25 for z, because spell indexes this
     * array with c - 'a'.
     */
    private static final int[] LETTERS = {R.id.ivFirst, R.id.ivSecond, R.id.ivThird, R.id.ivFour, R.id.ivFive,
            R.id.ivSix, R.id.ivSeven, R.id.ivEight, R.id.ivNine, R.id.ivTen, R.id.ivEleven, R.id.ivTwelve,
            R.id.ivThirtieen, R.id.ivFourtieen, R.id.ivFiftieen, R.id.ivSixtieen, R.id.ivSeventieen,
            R.id.ivEightieen, R.id.ivNintieen, R.id.ivTwenty, R.id.ivTwentyone, R.id.ivTwentytwo,
            R.id.ivTwentythree, R.id.ivTwentyfour, R.id.ivTwentyfive, R.id.ivTwentysix};

    /**
     * Takes lowercase letters only; for "bat" it taps indexes 1, 0 and 19, and any other character
     * would fall outside the array.
     */
    private void spell(String word) {
        for (char c : word.toCharArray()) {
            tap(LETTERS[c - 'a']);
        }
    }

    @Test
    public void activity1ScoresTheSpelledWordAndTakesBackAWrongLetter() throws Exception {
        // Only the extensionless clip is written here; the assertion after the new-word tap
        // expects the screen to have produced the .mp3 beside it.
        File played = chapterAudio("bat");
        open(new EnglishAcivity1(), 1, "activity1");
        int before = row(1, "activity1").getActivityPoint();
        tap(R.id.btnNewword);
        assertTrue(played.exists());

        // For the word "bat", "b" is right and "c" is wrong, so the typed text should fall back to
        // "b" and a warning dialog should open.
        spell("bc");
        play(200);
        assertEquals("b", text(R.id.tvType));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog has to be dismissed before the remaining letters are tapped.
        ShadowDialog.getLatestDialog().dismiss();

        // Completing "bat" and checking adds one point to the row and to the screen's counter, and
        // home's tvPoints shows 1.
        spell("at");
        tap(R.id.btnCheck);
        assertEquals(before + 1, row(1, "activity1").getActivityPoint());
        assertEquals(String.valueOf(before + 1), text(R.id.tvPoint));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvPoints)).getText().toString());
    }

    @Test
    public void gameScoresNothingForAWrongWordAndTypesOutTheRightOne() {
        // Chapter 0 gets no clip files; the expected word here is "plan", so "pan" is a miss.
        open(new EnglishGame(), 0, "game");
        int before = row(0, "game").getActivityPoint();
        tap(R.id.btnNewword);
        spell("pan");
        tap(R.id.btnCheck);
        // A wrong check clears what was typed and leaves the points unchanged.
        assertEquals("", text(R.id.tvType));
        // After about two seconds the screen types the first letter itself; five seconds more fill
        // in the whole word letter by letter.
        play(2100);
        assertEquals("p", text(R.id.tvType));
        play(5000);
        assertEquals("plan", text(R.id.tvType));
        assertEquals(before, row(0, "game").getActivityPoint());

        // The answer the screen typed itself scores nothing: the learner is sent on to a new word.
        tap(R.id.btnCheck);
        assertEquals("Please select new word", ShadowToast.getTextOfLatestToast());
        assertEquals(before, row(0, "game").getActivityPoint());
        tap(R.id.btnNewword);
        // The next word in chapter 0 is expected to be "van", and spelling it scores one point.
        spell("van");
        tap(R.id.btnCheck);
        assertEquals(before + 1, row(0, "game").getActivityPoint());
        assertEquals(String.valueOf(before + 1), text(R.id.tvPoint));
    }

    @Test
    public void activity2FillsTheBlanksAndScores() {
        open(new EnglishAcivity2(), 0, "activity2");
        int before = row(0, "activity2").getActivityPoint();
        // Checking before any word is chosen only shows a toast.
        tap(R.id.btnCheck);
        assertEquals("Please select new word", ShadowToast.getTextOfLatestToast());
        tap(R.id.btnNewword);
        LinearLayout boxes = (LinearLayout) screen.getView().findViewById(R.id.llContainer);
        // "plan" comes with its two middle boxes blank; tapping a box selects it so the next key
        // fills it.
        assertEquals("p__n", shown(boxes));
        box(boxes, 1).performClick();
        spell("l");
        box(boxes, 2).performClick();
        spell("a");
        tap(R.id.btnCheck);
        assertEquals(before + 1, row(0, "activity2").getActivityPoint());
        assertEquals(String.valueOf(before + 1), text(R.id.tvPoint));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvPoints)).getText().toString());

        // After the win clip the next word comes by itself.
        play(600);
        // The second word shows with its middle box blank.
        assertEquals("v_n", shown(boxes));
    }

    @Test
    public void activity2ShowsTheAnswerAfterThreeMisses() {
        open(new EnglishAcivity2(), 0, "activity2");
        int before = row(0, "activity2").getActivityPoint();
        tap(R.id.btnNewword);
        LinearLayout boxes = (LinearLayout) screen.getView().findViewById(R.id.llContainer);
        // Three empty checks are three misses; the waits let each miss clip end before the next
        // check.
        tap(R.id.btnCheck);
        play(600);
        tap(R.id.btnCheck);
        play(1100);
        // After two misses the boxes still hold only the given letters.
        assertEquals("p__n", shown(boxes));
        tap(R.id.btnCheck);
        play(1100);
        // The third miss fills in the whole answer.
        assertEquals("plan", shown(boxes));
        // Waits out the revealed answer; a check after that is refused and scores nothing.
        play(5600);
        tap(R.id.btnCheck);
        assertEquals("Please select new word", ShadowToast.getTextOfLatestToast());
        assertEquals(before, row(0, "activity2").getActivityPoint());
    }

    @Test
    public void activity2WithoutTheWordsClipStillGivesAnotherTry() {
        // No chapterAudio call here, so chapter 1 has no clip for this word; the check key is
        // still expected to come back enabled after the miss.
        open(new EnglishAcivity2(), 1, "activity2");
        tap(R.id.btnNewword);
        tap(R.id.btnCheck);
        play(600);
        assertTrue(screen.getView().findViewById(R.id.btnCheck).isEnabled());
    }

    /**
     * Each child of llContainer is a layout whose first child is the EditText for one letter.
     */
    private static EditText box(LinearLayout boxes, int i) {
        return (EditText) ((LinearLayout) boxes.getChildAt(i)).getChildAt(0);
    }

    /**
     * Reads the boxes left to right and writes "_" for an empty one; boxes p, empty, empty, n give
     * "p__n".
     */
    private static String shown(LinearLayout boxes) {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            String letter = box(boxes, i).getText().toString();
            word.append(letter.isEmpty() ? "_" : letter);
        }
        return word.toString();
    }

    @Test
    public void readingTestAddsHalfTheStarsToTheTotalPoints() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A starting total of 1.5 plus half of four stars (2) should give 3.5.
        prefs.edit().putFloat("totalpoint", 1.5f).apply();
        open(new EnglishReadingTest(), 0, null);
        tap(R.id.ivOne);
        tap(R.id.iv26);
        // These two keys give "az"; choosing a new word then replaces the typed text with the word
        // to read.
        assertEquals("az", text(R.id.tvType));
        tap(R.id.btnNewword);
        assertEquals("plan", text(R.id.tvType));
        RatingBar stars = (RatingBar) screen.getView().findViewById(R.id.ratingBar);
        stars.setRating(4);
        tap(R.id.btnCheck);
        assertEquals(3.5f, prefs.getFloat("totalpoint", 0), 0);

        // After the clip, the next word arrives on its own and the stars reset to zero.
        play(600);
        tap(R.id.btnNewword);
        assertEquals("van", text(R.id.tvType));
        assertEquals(0, stars.getRating(), 0);
    }

    /** What the chapter download brings: chapter 1's word clips under Ilakalpach/english. */
    private static File chapterAudio(String word) throws Exception {
        // Folder under the emulated external storage where the screens look for chapter clips.
        File folder = new File(Environment.getExternalStorageDirectory(), "Ilakalpach/english");
        // The result of mkdirs is ignored, so an existing folder is fine.
        folder.mkdirs();
        File clip = new File(folder, word);
        Files.write(clip.toPath(), new byte[]{'R', 'I', 'F', 'F'});
        // Returns the .mp3 path, which does not exist yet; callers check it after the screen has
        // handled the clip.
        return new File(folder, word + ".mp3");
    }

    @Test
    public void assessmentOpensTheNextChapterPastThirtyPoints() throws Exception {
        chapterAudio("bat");
        chapterAudio("cat");
        open(new EnglishAssessment(), 1, "assessment");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Puts the row one point short of thirty after open has created it.
        row(1, "assessment").setActivityPoint(29);
        realm.commitTransaction();
        tap(R.id.btnNewword);
        tap(R.id.btnCheck);
        // Checking with nothing typed only asks for a word.
        assertEquals("Please enter word", ShadowToast.getTextOfLatestToast());
        spell("bat");
        tap(R.id.btnCheck);
        // Reaching exactly 30 is not past thirty, so no dialog opens.
        assertEquals(30, row(1, "assessment").getActivityPoint());
        assertNull(ShadowDialog.getLatestDialog());

        // Lets the win clip end so the next word, "cat", is ready.
        play(600);
        spell("cat");
        tap(R.id.btnCheck);
        // 31 is past thirty, so the congratulation dialog is expected.
        assertEquals(31, row(1, "assessment").getActivityPoint());
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("CONGRATS!!!! You have scored well in this chapter. The next chapter is open for you.",
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }
}
