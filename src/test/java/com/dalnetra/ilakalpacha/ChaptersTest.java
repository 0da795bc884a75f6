/*
 * Drives MainActivity under Robolectric against a stub server that is started once for the class.
 * The tests tap views, then check which fragment fills R.id.fl_container, which dialog or toast
 * appears, and what Realm and shared preferences then hold. Before every test a fresh home is set
 * up, the ValidityRealm and ChapterPoints tables are emptied, and a registered profile is written.
 * Chapter access therefore depends only on the records a test adds itself, through valid or direct
 * Realm writes. The private helpers tap bottom-bar entries, chapter rows and menu rows, and wait
 * for the expected screen before the test reads it.
 */
package com.dalnetra.ilakalpacha;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Activity.VideoActivity;
import com.dalnetra.ilakalpacha.Adapter.ChapterAdapter;
import com.dalnetra.ilakalpacha.Fragments.Chapterslist;
import com.dalnetra.ilakalpacha.Fragments.DemoclassFragment;
import com.dalnetra.ilakalpacha.Fragments.EnglishAcivity1;
import com.dalnetra.ilakalpacha.Fragments.EnglishAcivity2;
import com.dalnetra.ilakalpacha.Fragments.EnglishAssessment;
import com.dalnetra.ilakalpacha.Fragments.EnglishGame;
import com.dalnetra.ilakalpacha.Fragments.EnglishReadingTest;
import com.dalnetra.ilakalpacha.Fragments.MalayalamActivity1;
import com.dalnetra.ilakalpacha.Fragments.Sectionlist;
import com.dalnetra.ilakalpacha.Payment.PayamoutFragment;
import com.dalnetra.ilakalpacha.Pojo.ValidityRealm;
import com.dalnetra.ilakalpacha.Realm.ChapterPoints;

import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the chapter lists with their key sheet and content download, the chapter menu, the demo class. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * The activity under test, rebuilt before every test.
     */
    private MainActivity home;
    /**
     * Default Realm instance shared by the setup, the helpers and the assertions; tests write
     * validity and points records through it inside their own transactions.
     */
    private Realm realm;

    @BeforeClass
    public static void server() {
        // Runs once, before any home activity is built, so every request the screens make has a
        // server to reach.
        Host.startServer();
    }

    @Before
    public void home() {
        Host.mediaPlays();
        realm = Realm.getDefaultInstance();
        // Both tables are cleared in one transaction, so a record left by an earlier test cannot
        // unlock a chapter or meet a points threshold here.
        realm.beginTransaction();
        realm.delete(ValidityRealm.class);
        realm.delete(ChapterPoints.class);
        realm.commitTransaction();
        // A full profile with a user id marks this device as registered, and lastdate is set one
        // minute in the past; the registration test removes useridval to take the other path.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("name", "Anu").putString("phone", "9876543210").putString("district", "Kollam")
                .putString("useridval", "7").putString("lastdate", LocalDateTime.now().minusMinutes(1).toString()).apply();
        // Permissions and the device id are set before the activity is created, because
        // setupActivity runs its start-up at once.
        Host.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.setDeviceId("chapters-device");
        // setupActivity takes the activity through create, start and resume, so the home views
        // exist when a test body starts.
        home = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void homeOpensTheDemoClassWhoseWordsOpenChapterZero() {
        // From home, the Malayalam image leads to the chapter menu for chapter 0; chapterMenu
        // checks the chapter number and returns the language.
        home.findViewById(R.id.ivMalayalm).performClick();
        assertEquals("malayalam", chapterMenu(0));
        // Back from the chapter menu returns to the demo class, whose English image must exist
        // before it can be tapped.
        home.onBackPressed();
        Host.waitFor("the demo class", () -> home.findViewById(R.id.ivEnglish) != null);
        home.findViewById(R.id.ivEnglish).performClick();
        assertEquals("english", chapterMenu(0));
    }

    @Test
    public void topBarMutesTheScreensSoundAndItsArrowGoesBack() throws Exception {
        home.findViewById(R.id.ivMalayalm).performClick();
        chapterMenu(0);
        // Menu row 1 of chapter 0 opens the first Malayalam activity, and its view must exist
        // before its player is read.
        tapRow(1);
        Host.waitFor("activity 1", () -> screen() instanceof MalayalamActivity1 && screen().getView() != null);
        // The player is a private field, so reflection reads it to reach Robolectric's shadow and
        // the volume it recorded.
        Field field = MalayalamActivity1.class.getDeclaredField("my_mediaPlayer");
        field.setAccessible(true);
        ShadowMediaPlayer sound = shadowOf((MediaPlayer) field.get(screen()));
        // The volume icon toggles: the first tap sets the left volume to 0, and the second sets it
        // back to 1.
        home.findViewById(R.id.ivVolume).performClick();
        assertEquals(0f, sound.getLeftVolume(), 0f);
        home.findViewById(R.id.ivVolume).performClick();
        assertEquals(1f, sound.getLeftVolume(), 0f);
        // Each use of the home arrow goes back one screen: activity to chapter menu, chapter menu
        // to demo class, and from the demo class the activity finishes.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals("malayalam", chapterMenu(0));
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen() instanceof DemoclassFragment);
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue("with nothing to go back to, the arrow leaves", home.isFinishing());
    }

    @Test
    public void chapterListShowsDemoAndItsLanguagesTitlesAndDemoOpensChapterZero() {
        RecyclerView chapters = chapters("English chapters");
        // The English list has 19 rows and the Malayalam list 17, with the Demo row at position 0
        // in the English list.
        assertEquals(19, chapters.getAdapter().getItemCount());
        assertEquals("Demo", title(chapters, 0));
        // The demo row opens chapter 0 even though setup left no validity record.
        tapChapter(chapters, 0);
        assertEquals("english", chapterMenu(0));
        assertEquals(17, chapters("Malayalam chapters").getAdapter().getItemCount());
    }

    @Test
    public void lockedChapterOpensTheKeySheetWhoseLicenceChecksRefuse() {
        // With no ValidityRealm record, chapter 1 is locked, so its tap shows the key sheet
        // instead of the chapter menu.
        tapChapter(chapters("Malayalam chapters"), 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Submitting with an empty key field sets an error on the field.
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter key", ((EditText) sheet.findViewById(R.id.etcode)).getError().toString());

        // The stub server holds no key for this device id, so the forgot-key request ends in a
        // refusal toast.
        sheet.findViewById(R.id.btnForgot).performClick();
        Host.waitFor("the forgot-key refusal", () -> "No key found for this device".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) sheet.findViewById(R.id.etcode)).setText("ILA-WRONG");
        // A refused key must leave no malayalam validity record behind, as checked below.
        sheet.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor("the key refusal", () -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(realm.where(ValidityRealm.class).equalTo("syllabus", "malayalam").findFirst() == null);
    }

    @Test
    public void keySheetsBuyLinkShowsTheOfferThenThePurchaseForm() {
        tapChapter(chapters("English chapters"), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLink).performClick();
        // The key sheet stays the latest dialog until the offer appears, so the wait checks the
        // latest dialog's type rather than its presence.
        Host.waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the purchase form", () -> screen() instanceof PayamoutFragment);
        // The locked chapter's language and position reach the purchase form as string arguments.
        assertEquals("english", screen().getArguments().getString("syllabusVal"));
        assertEquals("2", screen().getArguments().getString("chapterPosition"));
    }

    @Test
    public void unregisteredDeviceRegistersFromTheSheetAndAKnownOneGetsTheSheetToo() {
        // A new device id and no stored user id make the chapter tap register the device first:
        // the stub server then lists the id under "users", and a user id is stored again.
        Host.setDeviceId("chapters-new");
        PreferenceManager.getDefaultSharedPreferences(home).edit().remove("useridval").apply();
        RecyclerView chapters = chapters("English chapters");
        tapChapter(chapters, 1);
        Host.waitFor("the key sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.etcode) != null);
        assertTrue(StubServer.state("users").containsKey("chapters-new"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getString("useridval", "").isEmpty());

        // A device the server already knows gets its profile back and the sheet too.
        ShadowDialog.getLatestDialog().dismiss();
        // reset clears the recorded dialogs, so the wait below cannot be met by the key sheet from
        // the first half.
        ShadowDialog.reset();
        PreferenceManager.getDefaultSharedPreferences(home).edit().remove("useridval").apply();
        // The Malayalam content folder is made to exist before this tap, while the first half
        // tapped an English chapter with no folder made.
        new File(Environment.getExternalStorageDirectory(), "Ilakalpach/Malayalam").mkdirs();
        tapChapter(chapters("Malayalam chapters"), 1);
        Host.waitFor("the key sheet again", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.etcode) != null);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getString("useridval", "").isEmpty());
    }

    @Test
    public void validRecordDownloadsTheContentThenOpensTheChapter() {
        // A record ending in 30 days opens chapter 1, but its content is not yet on storage, so
        // the tap starts a download.
        valid("english", LocalDateTime.now().plusDays(30));
        tapChapter(chapters("English chapters"), 1);
        File word = new File(Environment.getExternalStorageDirectory(), "Ilakalpach/english/bat");
        Host.waitFor("the unzipped content", word::exists);
        // Both the lower-case and the capitalised folder path must hold the same word file after
        // unzipping.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ilakalpach/English/bat").exists());
        // After the download the app returns to a chapter list, and only a second tap opens
        // chapter 1's menu.
        Host.waitFor("the list again", () -> screen() instanceof Chapterslist && screen().getView() != null);
        // The list shown now is a new fragment, so its RecyclerView is looked up again.
        tapChapter((RecyclerView) home.findViewById(R.id.rvChapters), 1);
        assertEquals("english", chapterMenu(1));
    }

    @Test
    public void nextChapterNeedsThirtyAssessmentPointsAndAnExpiredRecordAsksForAKey() {
        // With the folder already present, the valid record leads straight to the points check
        // with no download.
        valid("malayalam", LocalDateTime.now().plusDays(30));
        new File(Environment.getExternalStorageDirectory(), "Ilakalpach/Malayalam").mkdirs();
        realm.beginTransaction();
        // Chapter 1's assessment score of 12 is below what chapter 2 needs, so the tap shows a
        // message dialog and no menu.
        ChapterPoints assessment = realm.createObject(ChapterPoints.class);
        assessment.setSyllabus("malayalam");
        assessment.setChapterPos(1);
        assessment.setActivityName("assessment");
        assessment.setActivityPoint(12);
        realm.commitTransaction();
        RecyclerView chapters = chapters("Malayalam chapters");
        tapChapter(chapters, 2);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Open each chapter only if the points"));
        assertFalse(screen() instanceof Sectionlist);

        realm.beginTransaction();
        // The managed object is changed in place; at exactly 30 points the same tap opens chapter
        // 2's menu.
        assessment.setActivityPoint(30);
        realm.commitTransaction();
        tapChapter(chapters, 2);
        assertEquals("malayalam", chapterMenu(2));

        home.onBackPressed();
        // An end date one day in the past overwrites the same record, and a chapter 1 tap then
        // brings back the key sheet.
        valid("malayalam", LocalDateTime.now().minusDays(1));
        // The earlier RecyclerView belongs to the list that was left, so a fresh one is fetched.
        RecyclerView again = chapters("Malayalam chapters");
        tapChapter(again, 1);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.etcode) != null);
    }

    @Test
    public void chapterMenuRowsOpenTheChaptersScreensAndItsVideo() {
        // The menu is built directly with the arguments a chapter tap would give, skipping the
        // list and the key checks.
        Sectionlist menu = new Sectionlist();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("type", "english");
        args.putInt("chapter", 1);
        menu.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, menu).commit();
        // Rows 1 to 5 open these screens in this order; row 0 is the video, which is tested after
        // the loop.
        Class<?>[] screens = {EnglishAcivity1.class, EnglishAcivity2.class, EnglishGame.class, EnglishReadingTest.class, EnglishAssessment.class};
        for (int row = 1; row <= 5; row++) {
            Host.waitFor("the menu", () -> screen() instanceof Sectionlist && screen().getView() != null);
            tapRow(row);
            final Class<?> expected = screens[row - 1];
            Host.waitFor(expected.getSimpleName(), () -> expected.isInstance(screen()));
            // Each screen receives the chapter number the menu was given.
            assertEquals(1, screen().getArguments().getInt("chapter"));
            // Popping returns to the menu so that the next row can be tapped.
            home.getSupportFragmentManager().popBackStackImmediate();
        }
        // Going through the screens leaves an assessment points record for English chapter 1.
        assertTrue(realm.where(ChapterPoints.class).equalTo("syllabus", "english").equalTo("chapterPos", 1)
                .equalTo("activityName", "assessment").findFirst() != null);

        Host.waitFor("the menu", () -> screen() instanceof Sectionlist);
        tapRow(0);
        // For chapter 1, row 0 starts VideoActivity with the video address as its url extra, not a
        // fragment.
        Host.waitFor("the chapter video", () -> Host.started(home) != null);
        Intent video = Host.started(home);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://media.example/videos/497139349-720.mp4", video.getStringExtra("url"));
    }

    @Test
    public void everyChapterTheListsOfferHasItsWordsAndClipsInEachScreensFile() throws Exception {
        for (String language : new String[] {"english", "malayalam"}) {
            // The adapter is built without being shown, only to learn how many rows the list
            // offers, Demo included.
            int offered = new ChapterAdapter(realm, language, home, home.getSupportFragmentManager()).getItemCount();
            for (String screen : new String[] {"activity1", "activity2", "game", "reading", "assessment"}) {
                // Asset names join language and screen, so "english" and "game" give
                // englishgame.json; the array key uses the first three letters of the language,
                // giving game_eng_chapters.
                String file = new String(home.getAssets().open(language + screen + ".json").readAllBytes(), StandardCharsets.UTF_8);
                JSONArray entries = new JSONObject(file).getJSONArray(screen + "_" + language.substring(0, 3) + "_chapters");
                // Each file needs at least as many entries as the list offers; entry 0 belongs to
                // the Demo row and is not checked further.
                assertTrue(language + screen, entries.length() >= offered);
                for (int chapter = 1; chapter < offered; chapter++) {
                    assertTrue(entries.getJSONObject(chapter).getJSONArray("text").length() > 0);
                    JSONArray clips = entries.getJSONObject(chapter).optJSONArray("audio");
                    for (int i = 0; clips != null && i < clips.length(); i++) {
                        // Every audio clip named for a chapter must exist on disk, for example
                        // under stubs/server/content/english/english for English.
                        assertTrue(clips.getString(i), new File("stubs/server/content/" + language + "/" + language, clips.getString(i)).exists());
                    }
                }
            }
        }
    }

    @Test
    public void chapterZerosVideoRowPlaysTheIntroOnYoutube() {
        home.findViewById(R.id.ivMalayalm).performClick();
        chapterMenu(0);
        tapRow(0);
        Host.waitFor("the intro video", () -> Host.started(home) != null);
        // For chapter 0 the video row opens an address carrying v=demo_malayalam instead of
        // VideoActivity.
        assertTrue(Host.started(home).getData().toString().contains("v=demo_malayalam"));
    }

    @Test
    public void chapterZerosVideoRowWithoutThePlaylistClosesItsDialogAndSaysSo() {
        // The "down" flag makes the stub YouTube service fail, and finally removes it so that
        // later tests see it working.
        StubServer.state("youtube").put("down", true);
        try {
            home.findViewById(R.id.ivMalayalm).performClick();
            chapterMenu(0);
            tapRow(0);
            Host.waitFor("the message", () -> "Unable to load the video".equals(ShadowToast.getTextOfLatestToast()));
            // The dialog shown while loading must be closed once the failure is reported.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.state("youtube").remove("down");
        }
    }

    /**
     * Updates the syllabus's existing record or creates one, so calling this twice for a syllabus
     * replaces its dates and leaves a single record.
     */
    private void valid(String syllabus, LocalDateTime end) {
        realm.beginTransaction();
        ValidityRealm validity = realm.where(ValidityRealm.class).equalTo("syllabus", syllabus).findFirst();
        if (validity == null) {
            validity = realm.createObject(ValidityRealm.class);
            validity.setSyllabus(syllabus);
        }
        validity.setStartdate(LocalDateTime.now().toString());
        validity.setEnddate(end.toString());
        validity.setNodays("30");
        realm.commitTransaction();
    }

    /**
     * Taps each bottom-bar child whose text equals word, then waits for a Chapterslist with a view
     * and more than two laid-out rows; every child of llBottom is cast to TextView.
     */
    private RecyclerView chapters(String word) {
        LinearLayout bar = (LinearLayout) home.findViewById(R.id.llBottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (word.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        Host.waitFor(word, () -> screen() instanceof Chapterslist && screen().getView() != null);
        RecyclerView chapters = (RecyclerView) home.findViewById(R.id.rvChapters);
        // Rows are laid out only after the fragment's view exists, so waiting for the fragment
        // alone could return a list with no rows yet.
        Host.waitFor("the rows", () -> chapters.getChildCount() > 2);
        return chapters;
    }

    private static String title(RecyclerView chapters, int row) {
        // Throws if the row has no holder; callers use it only after chapters has waited for rows.
        return ((TextView) chapters.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private void tapChapter(RecyclerView chapters, int row) {
        // Waits for the row's holder, then clicks its image view.
        Host.waitFor("row " + row, () -> chapters.findViewHolderForAdapterPosition(row) != null);
        chapters.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivImage).performClick();
        Host.waitFor("the tap", () -> true);
    }

    private void tapRow(int row) {
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.rvSection);
        // Scrolling first gives a row beyond the visible area a view holder, which the wait below
        // then finds.
        rows.scrollToPosition(row);
        Host.waitFor("menu row " + row, () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rlContainer).performClick();
        Host.waitFor("the tap", () -> true);
    }

    /** The chapter menu now shown: its language, after checking its chapter. */
    private String chapterMenu(int chapter) {
        Host.waitFor("the chapter menu", () -> screen() instanceof Sectionlist && screen().getView() != null);
        assertEquals(chapter, screen().getArguments().getInt("chapter"));
        // Lower-casing lets callers compare the result with "english" or "malayalam" in whatever
        // case the menu was given its type.
        return screen().getArguments().getString("type").toLowerCase();
    }

    private Fragment screen() {
        // Whatever fragment occupies R.id.fl_container at this moment, or null if none does.
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
