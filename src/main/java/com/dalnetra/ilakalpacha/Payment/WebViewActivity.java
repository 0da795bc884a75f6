/*
 * Runs a card payment inside a WebView and passes a successful result to StatusActivity. onCreate
 * reads the order and user extras, and get_RSA_key POSTs the access code and order id to the
 * "rsa_key_url" extra. A non-empty key without the error marker starts RenderView, which encrypts
 * amount and currency off the main thread, then sets up the WebView and posts the order, billing
 * fields and encrypted value to Constants.TRANS_URL. When the response page loads, injected
 * JavaScript hands its HTML to processHTML, which reads the embedded JSON and either opens
 * StatusActivity with the returned code or closes with a failure toast. loadedPageUrl links the
 * page-finished callback to that JavaScript call.
 */
package com.dalnetra.ilakalpacha.Payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnetra.ilakalpacha.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Key text returned by the key request; RenderView encrypts with it.
     */
    String vResponse;
    /**
     * Encrypted amount and currency, set in the background and sent as enc_val.
     */
    String encVal;
    Intent mainIntent;
    private Intent intent;
    private String phonenumber;
    private String username;
    private String class_val;
    private String district;
    private String message;
    private String code;
    private String imei;
    private JSONObject jsonObject;
    private String chapterPosition;
    private String syllabusVal;
    /**
     * Written by WebViewClient callbacks on the UI thread and read in processHTML, which WebView
     * calls on a thread of its own, hence volatile; it is null from a page's start until that page
     * finishes.
     */
    private volatile String loadedPageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mainIntent = getIntent();
        imei = mainIntent.getStringExtra("imei");
        username = mainIntent.getStringExtra("username");
        phonenumber = mainIntent.getStringExtra("phonenumber");
        class_val = mainIntent.getStringExtra("class_val");
        syllabusVal = mainIntent.getStringExtra("type");
        district = mainIntent.getStringExtra("district");
        chapterPosition = mainIntent.getStringExtra("chapterPosition");
        System.out.println(username + "..." + class_val + "..." + syllabusVal + "..." + district + "......ko");
        String accessCode = mainIntent.getStringExtra("access_code");
        String orderId = mainIntent.getStringExtra("order_id");

        // The whole flow starts from this key request; the WebView is loaded only after a usable
        // key arrives.
        get_RSA_key(accessCode, orderId);

    }

    public void get_RSA_key(final String access_code, final String order_id) {
        LoadingDialog.showLoadingDialog(this, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mainIntent.getStringExtra("rsa_key_url"), new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String rsaKey) {
                LoadingDialog.cancelLoading();
                // A null or empty body opens the error alert, whose OK button closes the activity.
                if (rsaKey != null && !rsaKey.equals("")) {
                    vResponse = rsaKey;
                    // The server reports errors inside a normal 200 body, so the text is checked
                    // for this marker before it is used as a key.
                    if (vResponse.contains("!ERROR!")) {
                        show_alert(vResponse);
                    } else {
                        System.out.println("vResponse" + vResponse);
                        new RenderView().execute();
                    }

                } else {
                    show_alert("No response");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                LoadingDialog.cancelLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", access_code);
                params.put("order_id", order_id);
                return params;
            }
        };
        // 30-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 30 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Compares only hosts, ignoring case, so any path or scheme on the redirect_url host matches;
     * a missing extra, a null url or a redirect_url with no host all give false.
     */
    private boolean isRedirectHost(String url) {
        String redirectUrl = mainIntent.getStringExtra("redirect_url");
        if (redirectUrl == null || url == null) {
            return false;
        }
        String expectedHost = Uri.parse(redirectUrl).getHost();
        String host = Uri.parse(url).getHost();
        return expectedHost != null && expectedHost.equalsIgnoreCase(host);
    }

    public void show_alert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(WebViewActivity.this).create();
        alertDialog.setTitle("Error!!!");
        // The pattern is an escaped newline, so every line break is removed and the message shows
        // as one line.
        if (msg.contains("\n")) {
            msg = msg.replaceAll("\\\n", "");
        }
        alertDialog.setMessage(msg);
        // OK ends the activity, so every error shown here abandons the payment screen.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Encrypts the amount in the background, then on the UI thread sets up the WebView and posts
     * the payment form.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Encryption runs only for a non-empty key without "ERROR"; otherwise encVal keeps its
            // previous value.
            if (!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));

                // The last character of the joined parameters is dropped before the text is
                // encrypted with the key text from vResponse.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LoadingDialog.cancelLoading();
            // onPostExecute runs on the UI thread, so the WebView can be set up here.
            WebView webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);

            // Exposed to page JavaScript as window.HTMLOUT.
            class MyJavaScriptInterface {

                @JavascriptInterface
                @SuppressWarnings("unused")
                public void processHTML(String html) throws JSONException {

                    // The volatile field is read once so the checks use a single value; HTML from
                    // any page other than the finished response page on the redirect_url host is
                    // ignored.
                    String pageUrl = loadedPageUrl;
                    if (pageUrl == null || pageUrl.indexOf("/ccavenue_response.aspx") == -1
                            || !isRedirectHost(pageUrl)) {
                        return;
                    }

                    // process the html here.
                    System.out.println("html....." + html);
                    // Takes the text from the first "{" to the first "}" and appends the closing
                    // brace again, e.g. '…{"status":"true","code":"X1"}…' gives that object; a
                    // nested object would be cut at its first closing brace.
                    int firstIndex = html.indexOf("{");
                    int lastIndex = html.indexOf("}");
                    String jsonData = html.substring(firstIndex, lastIndex);
                    jsonData = jsonData + "}";

                    // message becomes "success" only when the JSON parses.
                    try {
                        jsonObject = new JSONObject(jsonData);
                        message = "success";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String status = null;
                    // Checked in order Failure, Success, Aborted, so a page containing both
                    // "Failure" and "Success" is labelled declined; the label only travels as
                    // transStatus, and the decision below uses the JSON status.
                    if (html.indexOf("Failure") != -1) {
                        status = "Transaction Declined!";
                    } else if (html.indexOf("Success") != -1) {
                        status = "Transaction Successful!";
                    } else if (html.indexOf("Aborted") != -1) {
                        status = "Transaction Cancelled!";
                    } else {
                        status = "Status Not Known!";
                    }

                    System.out.println("sataus....." + jsonObject.getString("status"));

                    try {

                        // A "status" of "true" in any letter case counts as paid, and "code"
                        // becomes the code StatusActivity sends for validation; its syllabusVal
                        // comes from this screen's "type" extra.
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            code = jsonObject.getString("code");
                            intent = new Intent(getApplicationContext(), StatusActivity.class);
                            intent.putExtra("imei", imei);
                            intent.putExtra("username", username);
                            intent.putExtra("phonenumber", phonenumber);
                            intent.putExtra("class_val", class_val);
                            intent.putExtra("syllabusVal", syllabusVal);
                            intent.putExtra("district", district);
                            intent.putExtra("transStatus", status);
                            intent.putExtra("code", code);
                            intent.putExtra("Message", message);
                            intent.putExtra("chapterPosition", chapterPosition);
                            // This activity is not finished, so it stays on the back stack beneath
                            // StatusActivity.
                            startActivity(intent);
                        } else {
                            // Any other status closes the payment screen after the toast.
                            Toast.makeText(WebViewActivity.this, "payment failed", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
      /* an instance of this class will be registered as a JavaScript interface */


            webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webView, url);
                    // Set only once a page has finished, so processHTML accepts HTML only from a
                    // fully loaded page.
                    loadedPageUrl = url;
                    LoadingDialog.cancelLoading();
                    if (url.indexOf("/ccavenue_response.aspx") != -1) {
                        // Wraps the html element's inner HTML in head tags and sends it to
                        // processHTML through the HTMLOUT bridge.
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                        System.out.println("ccavResponseHandler.....");

                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (url.contains("upi://pay?pa")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Cleared on every navigation so a JavaScript call that arrives mid-load finds
                    // null and is ignored.
                    loadedPageUrl = null;
                    LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading payment...");
                }
            });

            try {
                System.out.println("encVal" + encVal);
                System.out.println(mainIntent.getStringExtra("access_code"));
                System.out.println(mainIntent.getStringExtra("merchant_id"));
                System.out.println(mainIntent.getStringExtra("order_id"));
                System.out.println(mainIntent.getStringExtra("order_id"));
                System.out.println(mainIntent.getStringExtra("redirect_url"));
                System.out.println(mainIntent.getStringExtra("cancel_url"));
                System.out.println(mainIntent.getStringExtra("billing_address"));
                System.out.println(mainIntent.getStringExtra("billing_city"));
                System.out.println(mainIntent.getStringExtra("billing_state"));
                System.out.println(mainIntent.getStringExtra("billing_zip"));
                System.out.println(mainIntent.getStringExtra("billing_country"));
                System.out.println(mainIntent.getStringExtra("billing_tel"));
                System.out.println(mainIntent.getStringExtra("billing_email"));

                // Each value is URL-encoded as UTF-8 and the pairs are joined with "&"; every
                // extra read here must be present, as URLEncoder.encode rejects null, and the
                // amount travels only inside enc_val.
                String postData = "access_code" + "=" + URLEncoder.encode(mainIntent.getStringExtra("access_code"), "UTF-8") + "&"
                        + "merchant_id" + "=" + URLEncoder.encode(mainIntent.getStringExtra("merchant_id"), "UTF-8") + "&"
                        + "order_id" + "=" + URLEncoder.encode(mainIntent.getStringExtra("order_id"), "UTF-8") + "&"
                        + "redirect_url" + "=" + URLEncoder.encode(mainIntent.getStringExtra("redirect_url"), "UTF-8") + "&"
                        + "cancel_url" + "=" + URLEncoder.encode(mainIntent.getStringExtra("cancel_url"), "UTF-8") + "&"
                        + "enc_val" + "=" + URLEncoder.encode(encVal, "UTF-8") + "&"
                        + "billing_name" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_name"), "UTF-8") + "&"
                        + "billing_address" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_address"), "UTF-8") + "&"
                        + "billing_city" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_city"), "UTF-8") + "&"
                        + "billing_state" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_state"), "UTF-8") + "&"
                        + "billing_zip" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_zip"), "UTF-8") + "&"
                        + "billing_country" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_country"), "UTF-8") + "&"
                        + "billing_tel" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_tel"), "UTF-8") + "&"
                        + "billing_email" + "=" + URLEncoder.encode(mainIntent.getStringExtra("billing_email"), "UTF-8");

                // After URL encoding the body is ASCII, so the default charset of getBytes does
                // not change it.
                webView.postUrl(Constants.TRANS_URL, postData.getBytes());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringBuffer params = new StringBuffer();
            params.append(ServiceUtility.addToPostParams("billing_name", "billing_name"));
        }
    }
}
