/*
 * Drives the subscription fragment under Robolectric against a StubServer that is started once for
 * the class. The tests cover four paths: pickers fill the form, a bad field blocks submission, a
 * full submission registers an order and reaches the payment screen, and an activation code is
 * refused. GatewayWebView replaces WebView.postUrl so the post to the gateway is captured in two
 * static fields rather than loaded. The helpers open, fill, pick and text share one pattern: find
 * a view in the fragment's tree by id, act on it, and let the main looper run before any
 * assertion.
 */
package com.dalnetra.ilakalpacha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Payment.PayamoutFragment;
import com.dalnetra.ilakalpacha.Payment.StatusActivity;
import com.dalnetra.ilakalpacha.Payment.WebViewActivity;
import com.dalnetra.ilakalpacha.Pojo.ValidityRealm;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Cipher;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The subscription form, the gateway page and the activation behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.GatewayWebView.class)
public class PaymentTest {

    /** The WebView's post to the gateway, which loads nothing here: the last URL and body. */
    @Implements(WebView.class)
    public static class GatewayWebView extends ShadowWebView {
        /**
         * Static, so they outlive each test and activity; a test that waits for a fresh post must
         * set url back to null first, as the gateway test does.
         */
        static String url, body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Qualified because the parameter named url hides the static field; body has no such
            // clash.
            GatewayWebView.url = url;
            // Built with the platform default charset; the test later splits it as form-encoded
            // text in form().
            body = new String(postData);
        }
    }

    /**
     * Runs once before any test of the class, so every test finds the server already up.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void pickersFillLanguageDurationAndCountry() {
        PayamoutFragment form = open();
        // Tapping duration before any language is chosen must be refused with a toast, because the
        // offered durations depend on the language.
        text(form, R.id.tvDuration).performClick();
        assertEquals("Please select language", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.tvType, "Malayalam");
        pick(form, R.id.tvDuration, "1 Year");
        pick(form, R.id.tvCountry, "India");
        assertEquals("Malayalam", text(form, R.id.tvType).getText().toString());
        assertEquals("1 Year", text(form, R.id.tvDuration).getText().toString());
        assertEquals("India", text(form, R.id.tvCountry).getText().toString());
        // Name and mobile come from the fragment arguments set in open(), not from any picker.
        assertEquals("Anu", text(form, R.id.etName).getText().toString());
        assertEquals("9876543210", text(form, R.id.etMobile).getText().toString());

        // Choosing another language empties the duration picked before, so a duration from the old
        // language cannot stay.
        pick(form, R.id.tvType, "English");
        assertEquals("", text(form, R.id.tvDuration).getText().toString());
    }

    @Test
    public void submitWithAWrongFieldShowsItsMessageAndSendsNothing() throws Exception {
        PayamoutFragment form = fill(open());
        // Taken before submitting, so the later check is relative to whatever orders earlier tests
        // left on the server.
        int orders = StubServer.state("orders").size();
        // Each call breaks one field, submits, checks that field's error text and restores it, so
        // only one field is wrong per submit.
        submitShows(form, R.id.etSchoolname, "", "School name");
        submitShows(form, R.id.etMobile, "98765", "Mobile number");
        submitShows(form, R.id.etEmail, "anu@", "Enter Valid Email");
        // Sleeps, then drains the main looper, so any request a submit had started could reach the
        // server and post back before the counts are compared.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(orders, StubServer.state("orders").size());
        assertNull(Host.started(form.getActivity()));
    }

    @Test
    public void fullFormRegistersPaysAtTheGatewayAndUnpaidEndsInPaymentFailed() throws Exception {
        PayamoutFragment form = fill(open());
        Activity home = form.getActivity();
        text(form, R.id.btnSubmit).performClick();
        // Submission registers the order with the server first and only then starts the payment
        // screen, so the test waits for that intent.
        Host.waitFor("the payment page", () -> Host.started(home) != null);
        Intent intent = Host.started(home);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The order id carried by the intent keys the order the server recorded, which lets the
        // test check exactly what the form sent.
        Map<?, ?> order = (Map<?, ?>) StubServer.state("orders").get(intent.getStringExtra("order_id"));
        assertEquals("Malayalam", order.get("sylubuss"));
        assertEquals("6", order.get("cduration"));
        assertEquals("India", order.get("country"));
        assertEquals("anu@example.com", order.get("email"));
        assertEquals("1499", intent.getStringExtra("amount"));

        // Clears the post captured by any earlier test, so the wait below passes only on this
        // activity's own post.
        GatewayWebView.url = null;
        // Built by hand from the captured intent, because Robolectric records started intents
        // instead of launching their activities.
        WebViewActivity payment = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Host.waitFor("the post to the gateway", () -> GatewayWebView.url != null);
        assertEquals("https://secure.ccavenue.com/transaction/initTrans", GatewayWebView.url);
        // enc_val carries the Base64 RSA ciphertext of amount and currency; the other fields are
        // plain.
        Map<String, String> post = form(GatewayWebView.body);
        assertEquals(intent.getStringExtra("order_id"), post.get("order_id"));
        assertEquals("India", post.get("billing_country"));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Decrypts with the private half of the key pair the StubServer keeps under billing, so
        // success shows the app encrypted with the matching public key; the MIME decoder tolerates
        // line breaks in the Base64.
        rsa.init(Cipher.DECRYPT_MODE, ((KeyPair) StubServer.state("billing").get("rsa")).getPrivate());
        assertEquals("amount=1499&currency=INR",
                new String(rsa.doFinal(Base64.getMimeDecoder().decode(post.get("enc_val"))), "UTF-8"));

        // The gateway sends the browser on to the redirect page; the WebView's part is played here.
        String redirect = intent.getStringExtra("redirect_url");
        String page;
        try (InputStream in = new URL(redirect).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        WebView web = (WebView) payment.findViewById(R.id.webview);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // The shadow loads nothing, so the client's page-finished hook is called by hand; the app
        // answers by loading a javascript: URL that hands the page to its HTMLOUT interface.
        shadow.getWebViewClient().onPageFinished(web, redirect);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        Object htmlOut = shadow.getJavascriptInterface("HTMLOUT");
        Method processHTML = htmlOut.getClass().getMethod("processHTML", String.class);
        // setAccessible lets the reflective call through even when the interface's class is not
        // public.
        processHTML.setAccessible(true);
        // Feeds the fetched page, wrapped in a head element, to processHTML; for this unpaid order
        // the app shows the failure toast and finishes the screen.
        processHTML.invoke(htmlOut, "<head>" + page + "</head>");
        assertEquals("payment failed", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void activationSendsTheCodeAndShowsTheRefusal() {
        Realm realm = Realm.getDefaultInstance();
        // Empties ValidityRealm first, so the row looked up below can only have been written
        // during this activation.
        realm.beginTransaction();
        realm.delete(ValidityRealm.class);
        realm.commitTransaction();
        // The intent a successful transaction would hand to the status screen, carrying a code the
        // server refuses.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class)
                .putExtra("imei", "pay-device").putExtra("username", "Anu").putExtra("phonenumber", "9876543210")
                .putExtra("syllabusVal", "Malayalam").putExtra("district", "Kollam")
                .putExtra("transStatus", "Transaction Successful!").putExtra("code", "ILA-PAID-1")
                .putExtra("Message", "success").putExtra("chapterPosition", "2");
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, paid).setup().get();
        Host.waitFor("the refusal", () -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        // Looked up by the lower-case syllabus even though the intent says Malayalam; after the
        // refusal the row's end date stays empty.
        ValidityRealm validity = realm.where(ValidityRealm.class).equalTo("syllabus", "malayalam").findFirst();
        assertEquals("", validity.getEnddate());
        // A refused code stores no user id and opens no further screen.
        assertNull(PreferenceManager.getDefaultSharedPreferences(status).getString("userid", null));
        assertNull(Host.started(status));
    }

    /** The form as the chapter list's buy link opens it. */
    private static PayamoutFragment open() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Bundle args = new Bundle();
        args.putString("type", "malayalam");
        args.putString("phonenumber", "9876543210");
        args.putString("username", "Anu");
        args.putString("imei", "pay-device");
        args.putString("syllabusVal", "malayalam");
        args.putString("district", "Kollam");
        args.putString("chapterPosition", "2");
        PayamoutFragment form = new PayamoutFragment();
        form.setArguments(args);
        // Idling the main looper runs the pending commit, so getView() is ready when the helpers
        // search it.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, form).addToBackStack("").commit();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /**
     * Sets every field a valid submit still needs; name and mobile are already filled from the
     * arguments.
     */
    private static PayamoutFragment fill(PayamoutFragment form) {
        pick(form, R.id.tvType, "Malayalam");
        pick(form, R.id.tvDuration, "1 Year");
        pick(form, R.id.tvCountry, "India");
        text(form, R.id.etAddress).setText("Main Road");
        text(form, R.id.etSchoolname).setText("Govt LPS");
        text(form, R.id.etParentname).setText("Ravi");
        text(form, R.id.etCity).setText("Kollam");
        text(form, R.id.etState).setText("Kerala");
        text(form, R.id.etPincode).setText("691001");
        text(form, R.id.etEmail).setText("anu@example.com");
        return form;
    }

    /** Taps the field, then the picker's row with the given text, once the picker shows it. */
    private static void pick(PayamoutFragment form, int field, String row) {
        text(form, field).performClick();
        FragmentManager manager = form.getFragmentManager();
        Host.waitFor("the picker of " + row, () -> {
            // Pickers are shown under the tag "dialog"; returning false until one exists and is
            // showing lets the wait try again.
            DialogFragment picker = (DialogFragment) manager.findFragmentByTag("dialog");
            if (picker == null || picker.getDialog() == null || !picker.getDialog().isShowing()) {
                return false;
            }
            // A list picker is tried first; matching by equals on the item works when the
            // adapter's items are plain strings.
            ListView list = ((AlertDialog) picker.getDialog()).getListView();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (row.equals(list.getItemAtPosition(i))) {
                    return list.performItemClick(null, i, list.getItemIdAtPosition(i));
                }
            }
            // Otherwise the dialog's view tree is searched for a TextView with that text, which
            // covers pickers built from custom layouts.
            View tapped = find(picker.getDialog().getWindow().getDecorView(), row);
            return tapped != null && tapped.performClick();
        });
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string,
     * visiting children in index order; null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void submitShows(PayamoutFragment form, int field, String value, String message) {
        EditText edit = (EditText) text(form, field);
        // The current valid value is kept so that it can be put back, leaving the form valid for
        // the next check.
        String good = edit.getText().toString();
        edit.setText(value);
        text(form, R.id.btnSubmit).performClick();
        // String.valueOf turns a missing error into "null", so the comparison fails with a
        // readable value instead of throwing.
        assertEquals(message, String.valueOf(edit.getError()));
        edit.setText(good);
        edit.setError(null);
    }

    /**
     * Every lookup goes through the fragment's root view, so open() must have run the commit;
     * EditText ids work too because EditText extends TextView.
     */
    private static TextView text(PayamoutFragment form, int id) {
        return (TextView) form.getView().findViewById(id);
    }

    /**
     * Splits on & and then on the first = only, so a value may itself contain =; each pair must
     * contain an =, and a repeated key keeps its last value.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return values;
    }
}
