/*
 * Exercises the test screens reached from MainActivity's bottom bar: the question quiz under
 * "Test" and the picture test under "Picture test", with their code sheet, age sheet and result
 * view. Each test opens a fresh home for a user id of its own through open and drives the screens
 * by tapping views. It then reads the stored results straight from the stub server through api.
 * The class runs with PhoneResources, so resource names given with a leading '@' resolve as they
 * would on a phone. Tests that switch the shared "youtube" stub state off restore it in finally
 * blocks.
 */
package com.dalnetra.ilakalpacha;

import android.app.Dialog;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Fragments.DiagnosticQuestionsFragment;
import com.dalnetra.ilakalpacha.Fragments.ImageDiagnosticQuestionsFragment;
import com.dalnetra.ilakalpacha.Fragments.TaketestFragment;
import com.dalnetra.ilakalpacha.Fragments.ViewresultFragment;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Realm.ChapterPoints;

import io.realm.Realm;
import stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The diagnostic test, the picture test behind its test code, and their results. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DiagnosticTest.PhoneResources.class)
public class DiagnosticTest {

    /**
     * The toast shown when a test is submitted; tests wait for it before reading the stored total.
     */
    private static final String THANKS = "Thank you for taking the test. For results, please click view results";

    @BeforeClass
    public static void server() {
        // Started once for the class, so every open and api call reaches it.
        Host.startServer();
    }

    @Test
    public void quizSubmitsTheCodeOfThePagesPassed() throws Exception {
        // A separate user id for each test keeps a result stored by one test out of another's
        // totals.
        MainActivity home = open("quiz-user", "Test");
        home.findViewById(R.id.txt_taketest).performClick();
        Host.waitFor("the questions", () -> screen(home) instanceof DiagnosticQuestionsFragment);
        // Taking the first option on all four questions passes a page, and taking the second
        // option on the last question fails the next page.
        answer(home, true, true, true, true);   // 7: passed
        next(home, "2. Can the child retell a story in order?");
        answer(home, true, true, true, false);  // 6: failed
        next(home, "2. Does the child copy a line of text correctly?");
        // The third page is the last one, so its Next label reads Done.
        assertEquals("Done", ((TextView) home.findViewById(R.id.tvNext)).getText().toString());
        answer(home, true, true, true, true);   // 7: passed
        home.findViewById(R.id.tvNext).performClick();
        Host.waitFor("the thanks", () -> THANKS.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(home) instanceof TaketestFragment);
        // The quiz total is read with "1" as the second argument, the picture test's with "0".
        assertEquals("5", api().usertotal("quiz-user", "1").execute().body().getTotal());
    }

    @Test
    public void nextWithAnUnansweredQuestionStaysOnThePage() {
        MainActivity home = open("quiz-unanswered", "Test");
        home.findViewById(R.id.txt_taketest).performClick();
        Host.waitFor("the questions", () -> screen(home) instanceof DiagnosticQuestionsFragment);
        // Only three of the page's questions are answered, so Next shows a toast, and the first
        // question stays in row 0.
        answer(home, true, false, true);
        home.findViewById(R.id.tvNext).performClick();
        Host.waitFor("the page", () -> true);
        assertEquals("Please answer all questions", ShadowToast.getTextOfLatestToast());
        assertEquals("1. Does the child know the letters of the alphabet?", question(home, 0));
    }

    @Test
    public void viewResultPlaysTheVideoOfTheStoredCodeOrAsksForTheTest() throws Exception {
        // A stored result with score "3" and "1" makes view result play a video whose address
        // carries test3.
        assertTrue(api().submitanswer("", "view-user", "Anu", "3", "", "1", "").execute().body().getStatus());
        MainActivity home = open("view-user", "Test");
        home.findViewById(R.id.txt_viewresult).performClick();
        Host.waitFor("the player", () -> Host.started(home) != null);
        assertEquals("https://www.youtube.com/watch?v=test3&t=0", Host.started(home).getDataString());

        // A user with no stored result gets a toast and no started activity.
        MainActivity newcomer = open("view-nobody", "Test");
        newcomer.findViewById(R.id.txt_viewresult).performClick();
        Host.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please take the test to view results", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started(newcomer));
    }

    @Test
    public void viewResultWithoutThePlaylistClosesItsDialogAndSaysSo() throws Exception {
        assertTrue(api().submitanswer("", "view-down", "Anu", "3", "", "1", "").execute().body().getStatus());
        MainActivity home = open("view-down", "Test");
        // The stub is switched off only after open, so only the video lookup for the result fails.
        StubServer.state("youtube").put("down", true);
        try {
            home.findViewById(R.id.txt_viewresult).performClick();
            Host.waitFor("the message", () -> "Unable to load the video".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(Host.started(home));
        } finally {
            StubServer.state("youtube").remove("down");
        }
    }

    @Test
    public void viewResultOfThePictureTestShowsTheIq() throws Exception {
        // A result stored with "0" and an age string holds an IQ, which view result shows in a
        // fragment without starting a video.
        assertTrue(api().submitanswer("", "iq-user", "Anu", "104.5", "", "0", "7Years,0Months").execute().body().getStatus());
        MainActivity home = open("iq-user", "Picture test");
        home.findViewById(R.id.txt_viewresult).performClick();
        Host.waitFor("the result", () -> screen(home) instanceof ViewresultFragment);
        assertEquals("IQ is 104.5", ((TextView) home.findViewById(R.id.tvIq)).getText().toString());
        assertNull(Host.started(home));
    }

    @Test
    public void codeSheetNeedsACodeAndTheServerRefusesIt() {
        // The stored code TXT1 is refused at once, with no wait, while a different code goes to
        // the server and is refused there.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("testcode", "TXT1").commit();
        MainActivity home = open("code-user", "Picture test");
        home.findViewById(R.id.txt_taketest).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText code = (EditText) sheet.findViewById(R.id.test_etCode);
        View submit = sheet.findViewById(R.id.test_btnSubmit);

        submit.performClick();
        // An empty code field gets an error.
        assertEquals("Enter Code", code.getError().toString());

        code.setText("TXT1");
        submit.performClick();
        assertEquals("Invalid Code", ShadowToast.getTextOfLatestToast());

        code.setText("PIC42");
        submit.performClick();
        Host.waitFor("the refusal", () -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isShowing());
        // No dialog with an age field is the latest, so the age sheet never opened and the code
        // sheet stays up.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.etAge));
    }

    @Test
    public void pictureTestSubmitsTheAgeAdjustedScoreAndStartsAgainEmpty() throws Exception {
        // This record is made before the test runs; after submission it must still exist.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(ChapterPoints.class).setSyllabusId("picture-user");
        realm.commitTransaction();
        MainActivity home = open("picture-user", "Picture test");
        startPictureTest(home, "6", "6");
        pick(home, 1);   // right
        pick(home, 1);   // wrong: the second picture is right
        pick(home, 3);   // right
        Host.waitFor("the thanks", () -> THANKS.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(home) instanceof TaketestFragment);
        // two right at 6.5 years: 125 + 1.7 * (2 - 35.4763)
        double iq = Double.parseDouble(api().usertotal("picture-user", "0").execute().body().getTotal());
        // 125 + 1.7 * (2 − 35.4763) = 125 − 56.91 = 68.09, compared to within 0.01.
        assertEquals(68.09, iq, 0.01);
        assertNotNull(realm.where(ChapterPoints.class).equalTo("syllabusId", "picture-user").findFirst());

        // A fresh start after a submission shows position 0 with no answer picked, so Next asks
        // for one.
        startPictureTest(home, "7", "");
        ImageDiagnosticQuestionsFragment again = (ImageDiagnosticQuestionsFragment) screen(home);
        assertEquals(0, again.position);
        home.findViewById(R.id.cvnext).performClick();
        assertEquals("Please select answer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftPictureTestResumesWithItsAnswers() throws Exception {
        MainActivity home = open("resume-user", "Picture test");
        startPictureTest(home, "7", "");
        pick(home, 1);
        pick(home, 2);
        // Leaving after two picks and starting again resumes at position 1, where Next is tapped
        // with no new pick before the last picture.
        home.getSupportFragmentManager().popBackStackImmediate();
        startPictureTest(home, "7", "");
        assertEquals(1, ((ImageDiagnosticQuestionsFragment) screen(home)).position);
        home.findViewById(R.id.cvnext).performClick();
        pick(home, 3);
        Host.waitFor("the thanks", () -> THANKS.equals(ShadowToast.getTextOfLatestToast()));
        // three right at 7 years: 125 + 1.7 * (3 - 37.2608)
        assertEquals(66.76, Double.parseDouble(api().usertotal("resume-user", "0").execute().body().getTotal()), 0.01);
    }

    @Test
    public void pictureTestLeftWhileItsScoreIsSentStartsAgainEmpty() throws Exception {
        MainActivity home = open("left-user", "Picture test");
        startPictureTest(home, "7", "");
        pick(home, 1);
        pick(home, 2);
        RecyclerView answers = (RecyclerView) home.findViewById(R.id.rvAnswers);
        answers.scrollToPosition(2);
        Host.waitFor("the pictures", () -> answers.findViewHolderForAdapterPosition(2) != null);
        // The third picture is picked and Next is pressed by hand, so the sending dialog can be
        // captured before the screen is left.
        answers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivAnswer).performClick();
        home.findViewById(R.id.cvnext).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        home.getSupportFragmentManager().popBackStackImmediate();
        // Leaving while the score is sent must still let the server store it, and the next start
        // must begin at position 0.
        Host.waitFor("the server's answer", () -> !sending.isShowing());
        assertTrue(api().usertotal("left-user", "0").execute().body().getStatus());

        startPictureTest(home, "7", "");
        assertEquals(0, ((ImageDiagnosticQuestionsFragment) screen(home)).position);
    }

    @Test
    public void ageSheetAsksForAValidAge() {
        MainActivity home = open("age-user", "Picture test");
        // Empty years with or without months gives one message, and years of 100 or months of 12
        // give another; every case keeps TaketestFragment on screen.
        String[][] cases = {{"", "", "Please enter age"}, {"", "5", "Please enter age"},
                {"100", "", "Please enter valid year and month"}, {"6", "12", "Please enter valid year and month"}};
        for (String[] age : cases) {
            ((TaketestFragment) screen(home)).Bottomdialog();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.etAge)).setText(age[0]);
            ((EditText) sheet.findViewById(R.id.etMonth)).setText(age[1]);
            sheet.findViewById(R.id.btnStart).performClick();
            Host.waitFor("the sheet", () -> true);
            assertEquals(age[0] + "/" + age[1], age[2], ShadowToast.getTextOfLatestToast());
            assertTrue(screen(home) instanceof TaketestFragment);
        }
    }

    /** Home for a registered user, with the bottom bar's entry of that name tapped. */
    private static MainActivity open(String user, String entry) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("useridval", user).putString("name", "Anu").commit();
        // Preferences are committed before setup, so the new activity reads this user.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.llBottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (entry.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        // Both entries show TaketestFragment, so the wait cannot tell which tab was tapped.
        Host.waitFor(entry, () -> screen(home) instanceof TaketestFragment);
        return home;
    }

    /** The age sheet, as the accepted test code opens it, filled in and started. */
    private static void startPictureTest(MainActivity home, String years, String months) {
        ((TaketestFragment) screen(home)).Bottomdialog();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etAge)).setText(years);
        ((EditText) sheet.findViewById(R.id.etMonth)).setText(months);
        sheet.findViewById(R.id.btnStart).performClick();
        // Valid ages go straight to the picture test; the age tests call the same steps without
        // this wait.
        Host.waitFor("the picture test", () -> screen(home) instanceof ImageDiagnosticQuestionsFragment);
    }

    /** Taps the given answer picture (1-based), then Next. */
    private static void pick(MainActivity home, int answer) {
        RecyclerView answers = (RecyclerView) home.findViewById(R.id.rvAnswers);
        // Scrolling first gives the target picture a view holder, which the wait then finds.
        answers.scrollToPosition(answer - 1);
        Host.waitFor("the pictures", () -> answers.findViewHolderForAdapterPosition(answer - 1) != null);
        answers.findViewHolderForAdapterPosition(answer - 1).itemView.findViewById(R.id.ivAnswer).performClick();
        home.findViewById(R.id.cvnext).performClick();
        Host.waitFor("the next picture", () -> true);
    }

    /**
     * For each flag in order, clicks the first radio if true and the second if false, once the row
     * for the last flag has a view holder.
     */
    private static void answer(MainActivity home, boolean... first) {
        RecyclerView questions = (RecyclerView) home.findViewById(R.id.rvQuestions);
        Host.waitFor("the rows", () -> questions.findViewHolderForAdapterPosition(first.length - 1) != null);
        for (int i = 0; i < first.length; i++) {
            View row = questions.findViewHolderForAdapterPosition(i).itemView;
            row.findViewById(first[i] ? R.id.first_radio : R.id.second_radio).performClick();
        }
    }

    private static void next(MainActivity home, String expected) {
        home.findViewById(R.id.tvNext).performClick();
        // The page has turned when row 1 shows the expected question text.
        Host.waitFor(expected, () -> expected.equals(question(home, 1)));
    }

    private static String question(MainActivity home, int row) {
        RecyclerView.ViewHolder holder = ((RecyclerView) home.findViewById(R.id.rvQuestions)).findViewHolderForAdapterPosition(row);
        // Returns null when the row is not laid out, so callers can keep checking instead of
        // throwing.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvQuestion)).getText().toString();
    }

    private static Fragment screen(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static APIinterface api() {
        // Builds the app's API interface from APIClient's Retrofit instance, so that tests can
        // query the stub server's stored results directly.
        return APIClient.getClient().create(APIinterface.class);
    }

    /**
     * The phone's resource look-up, which takes a name such as "@drawable/ic_1_1" as a phone does
     * (Robolectric's copy of it leaves out the leading '@').
     */
    @Implements(Resources.class)
    public static class PhoneResources extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            // Goes through the Direct reflector to run the real getIdentifier, so the override
            // does not call itself; "@drawable/ic_1_1" is passed on as "drawable/ic_1_1".
            return reflector(Direct.class, resources).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }

        @ForType(Resources.class)
        interface Direct {
            /**
             * Marks the method so that the reflector calls Resources' own implementation and
             * bypasses this shadow.
             */
            @org.robolectric.util.reflector.Direct
            int getIdentifier(String name, String defType, String defPackage);
        }
    }
}
