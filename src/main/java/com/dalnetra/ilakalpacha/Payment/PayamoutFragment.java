/*
 * Collects a learner's billing and course details, registers them with the backend, and then hands
 * the order to a payment WebView screen. The user first picks a language from a dialog, then a
 * duration fetched from the server for that language; the duration sets the amount and the
 * duration id, and changing the language clears both. Submit runs validate, which stops at the
 * first empty or malformed field, and then sendvaluestoserver posts the form through Retrofit.
 * Only when the server reports success are the billing fields filled in, the returned id used as
 * the order id, WebViewActivity started with the gateway parameters, and the fragment back stack
 * cleared.
 */
package com.dalnetra.ilakalpacha.Payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Dialog.countrystateDialog;
import com.dalnetra.ilakalpacha.Dialog.durationdialog;
import com.dalnetra.ilakalpacha.Dialog.paymentdialog;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.Durationmain;
import com.dalnetra.ilakalpacha.Pojo.Paymentinfo;
import com.dalnetra.ilakalpacha.Pojo.successPojo;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.StringUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class  PayamoutFragment extends Fragment implements View.OnClickListener {
    private String phonenumber, district, imei, username;
    /**
     * Gateway endpoints and merchant values that are copied into the payment intent; the redirect
     * and cancel targets are the same response page.
     */
    public static final String RSAKEYURL = "https://payments.example/Api/GetRSA.aspx";
    public static final String REDIRECTURL = "http://payments.example/Api/ccavenue_response.aspx";
    public static final String CANCELURL = "http://payments.example/Api/ccavenue_response.aspx";
    public static final String MERCHANTID = "YOUR_MERCHANT_ID";
    public static final String ACCESSCODE = "YOUR_ACCESS_CODE";
    /**
     * Set from the registration response id in sendvaluestoserver; it is null until then.
     */
    public String ORDERID;
    /**
     * Amount text for the chosen duration, taken from the duration dialog. It is reset to empty
     * when the language changes and is passed to the payment screen unchanged.
     */
    private String amount = "";
    private SharedPreferences prefs;
    private Integer AMOUNT, AMOUNT1;
    /**
     * The defaults last only until a successful registration, which overwrites every BILLING_
     * field from the form before the intent is built.
     */
    public String BILLING_NAME, BILLING_ADDRESS, BILLING_CITY;
    public String BILLING_STATE = "Kerala";
    public String BILLING_ZIP, BILLING_COUNTRY = "India", BILLING_TEL;
    public String BILLING_EMAIL;
    private EditText etName, etAddress, etMobile, etCity, etState, etPincode, etEmail, etSchoolname, etParentname;
    private TextView tvDuration, tvCountry, tvType;
    private Button btnSubmit;
    /**
     * durationId is sent to the backend with the registration; chapterPosition comes from the
     * arguments and is passed through to the payment screen.
     */
    private String durationId = "", chapterPosition;
    private APIinterface apiclient;
    private paymentdialog.paymentinfodialog payment;
    private countrystateDialog.countrystateinfodialog countrystateObj;
    private durationdialog.paymentinfodialog durationpayment;
    private Paymentinfo Paymentinforesponse;
    /**
     * Country names shown by the country dialog; type lists the language choices offered by the
     * language dialog.
     */
    ArrayList<String> city = new ArrayList<>();
    ArrayList<String> type = new ArrayList<>();
    private int posiiton = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_details, null);
        // Arguments are optional. Without them the name and mobile fields start empty, and the
        // pass-through extras sent to the payment screen are null.
        if (getArguments() != null) {
            phonenumber = getArguments().getString("phonenumber");
            username = getArguments().getString("username");
            imei = getArguments().getString("imei");
            district = getArguments().getString("district");
            chapterPosition = getArguments().getString("chapterPosition");
        }
        // These options reach the country dialog through its arguments in onClick.
        city.add("Afghanistan");
        city.add("Albania");
        city.add("Algeria");
        city.add("Argentina");
        city.add("Australia");
        city.add("Bahrain");
        city.add("Bangladesh");
        city.add("Belgium");
        city.add("Bhutan");
        city.add("Brazil");
        city.add("Bulgaria");
        city.add("Canada");
        city.add("Central African Republic");
        city.add("Colombia");
        city.add("Egypt");
        city.add("Finland");
        city.add("France");
        city.add("Germany");
        city.add("Greece");
        city.add("India");
        city.add("Indonesia");
        city.add("Iran");
        city.add("Iraq");
        city.add("Italy");
        city.add("Malaysia");
        city.add("Maldives");
        city.add("New Zealand");
        city.add("Oman");
        city.add("Pakistan");
        city.add("Russia");
        city.add("Saudi Arabia");
        city.add("Russia");
        city.add("Singapore");
        city.add("South Africa");
        city.add("Spain");
        city.add("Sri Lanka");
        city.add("United Arab Emirates");
        city.add("Sri Lanka");
        city.add("United Kingdom");
        city.add("United States of America");
        city.add("Zimbabwe");
        type.add("English");
        type.add("Malayalam");
        type.add("English and Malayalam");

        // Views must be bound before listeners are attached. Initialize_Components also prefills
        // the name and mobile fields from the arguments read above.
        Initialize_Components(view);
        Setup_Listeners();
        // Country dialog callback: only the country is shown, and the state value is ignored.
        countrystateObj = new countrystateDialog.countrystateinfodialog() {

            @Override
            public void countrystateinfo(String country, String state) {
                tvCountry.setText(country);
            }
        };
        // Duration dialog callback. For example, "6 months,500" gives the label "6 months" and the
        // amount "500". The durationId is stored and the position is ignored.
        durationpayment = new durationdialog.paymentinfodialog() {

            @Override
            public void businessinfo(String type, String code, String durationId, int posiiton) {
                // "type" holds "<duration label>,<amount>"
                String[] parts = type.split(",");
                tvDuration.setText(parts[0]);
                amount = parts[1];
                // Qualified with PayamoutFragment.this because the parameter of the same name
                // shadows the field.
                PayamoutFragment.this.durationId = durationId;

            }
        };
        // Language dialog callback. The chosen language text also becomes the query that
        // getDuration sends.
        payment = new paymentdialog.paymentinfodialog() {

            @Override
            public void businessinfo(String type) {
                tvType.setText(type);
                // A duration and its amount belong to one language: another language is picked anew.
                tvDuration.setText("");
                amount = "";
                durationId = "";

            }
        };
        return view;
    }


    /**
     * Asks the server for the durations of the selected language. On a true status it opens the
     * duration dialog with the whole response as a Serializable argument, and durationpayment then
     * receives the user's pick.
     */
    private void getDuration() {


        ProgressDialog progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMessage("Loading..");
        // The progress dialog is dismissed in both callbacks, so it closes whether the call
        // succeeds, is rejected or fails on the network.
        progressDoalog.show();
        Call<Durationmain> call = apiclient.GetDuration(tvType.getText().toString());
        call.enqueue(new Callback<Durationmain>() {
            @Override
            public void onResponse(Call<Durationmain> call, Response<Durationmain> response) {
                progressDoalog.dismiss();
                if (response.isSuccessful()) {
                    // A false status or a non-2xx reply is only printed to stdout; the user sees
                    // no message.
                    if (response.body().getStatus()) {
                        durationdialog dialog = new durationdialog();
                        dialog.setPaymentInfo(durationpayment);
                        Bundle b = new Bundle();
                        b.putSerializable("duration", response.body());
                        dialog.setArguments(b);
                        dialog.show(getFragmentManager(), "dialog");
                    } else {

                        System.out.println("response.body().getStatus()" + response.body().getStatus());

                    }

                } else {
                    System.out.println("not success");
                }
            }


            @Override
            public void onFailure(Call<Durationmain> call, Throwable t) {
                progressDoalog.dismiss();
                Toast.makeText(getActivity(), "Network problem.Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every clickable view is routed to onClick, which tells them apart by view id.
     */
    private void Setup_Listeners() {
        btnSubmit.setOnClickListener(this);
        tvDuration.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
    }

    /**
     * Must run after the arguments are read, because it copies username and phonenumber into the
     * form. It also builds the Retrofit service used by both network calls.
     */
    private void Initialize_Components(View view) {
        etName = (EditText) view.findViewById(R.id.etName);
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        tvCountry = (TextView) view.findViewById(R.id.tvCountry);
        etMobile = (EditText) view.findViewById(R.id.etMobile);
        etSchoolname = (EditText) view.findViewById(R.id.etSchoolname);
        etCity = (EditText) view.findViewById(R.id.etCity);
        etState = (EditText) view.findViewById(R.id.etState);
        etPincode = (EditText) view.findViewById(R.id.etPincode);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        etParentname = (EditText) view.findViewById(R.id.etParentname);
        etName.setText(username);
        etMobile.setText(phonenumber);
        apiclient = APIClient.getClient().create(APIinterface.class);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCountry:
                countrystateDialog dialog = new countrystateDialog();
                dialog.setcountrystateInfo(countrystateObj);
                Bundle b = new Bundle();
                b.putString("type", "country");
                b.putStringArrayList("countrystate", city);
                dialog.setArguments(b);
                dialog.show(getFragmentManager(), "dialog");
                break;
            case R.id.tvDuration:
                // Durations are fetched per language, so a language must be chosen first.
                if (tvType.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Please select language", Toast.LENGTH_SHORT).show();
                } else {


                    getDuration();
                }
                break;
            case R.id.tvType:
                getPaymentdetails();
                break;
            case R.id.btnSubmit:

                // Registration is posted only when every field passes validation.
                if (validate())
                    sendvaluestoserver();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first problem, either as a field
     * error or as a toast, then returns false. It returns true only when every check passes.
     */
    private boolean validate() {

        if (etName.getText().toString().length() == 0) {
            etName.setError("Name");
        } else if (tvType.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Select Language", Toast.LENGTH_SHORT).show();
        } else if (tvDuration.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Select duration", Toast.LENGTH_SHORT).show();
        } else if (etAddress.getText().toString().length() == 0) {
            etAddress.setError("Address");
        } else if (tvCountry.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Select country", Toast.LENGTH_SHORT).show();
        } else if (etMobile.getText().toString().length() == 0 || etMobile.getText().toString().length() < 10 || etMobile.getText().toString().length() > 12) {
            etMobile.setError("Mobile number");
        } else if (etSchoolname.getText().toString().length() == 0) {
            etSchoolname.setError("School name");
        } else if (etParentname.getText().toString().length() == 0) {
            etParentname.setError("Parent name");
        } else if (etCity.getText().toString().length() == 0) {
            etCity.setError("City");
        } else if (etState.getText().toString().length() == 0) {
            etState.setError("State");
        } else if (etPincode.getText().toString().length() == 0) {
            etPincode.setError("Pincode");
        } else if (etEmail.getText().toString().length() == 0 || (!StringUtils.isValidEmail(etEmail.getText().toString()))) {
            etEmail.setError("Enter Valid Email");
        } else
            return true;
        return false;
    }

    /**
     * Posts the form and the chosen durationId to the registration endpoint. The amount is not
     * sent here; it goes only to the payment screen on success.
     */
    private void sendvaluestoserver() {
        ProgressDialog progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMessage("Loading..");
        progressDoalog.show();
        Call<successPojo> call = apiclient.registrationPayment(etName.getText().toString(), etSchoolname.getText().toString(), tvType.getText().toString(), durationId, etParentname.getText().toString(), etAddress.getText().toString(), etCity.getText().toString(), etState.getText().toString(), tvCountry.getText().toString(), etPincode.getText().toString(), etMobile.getText().toString(), etEmail.getText().toString());
        System.out.println("name" + etName.getText().toString());
        System.out.println("etSchoolname" + etSchoolname.getText().toString());

        System.out.println("durationId" + durationId);
        System.out.println("etParentname" + etParentname.getText().toString());
        System.out.println("etAddress" + etAddress.getText().toString());
        System.out.println("etCity" + etCity.getText().toString());
        System.out.println("etState" + etState.getText().toString());
        System.out.println("tvCountry" + tvCountry.getText().toString());
        System.out.println("etPincode" + etPincode.getText().toString());
        System.out.println("etMobile" + etMobile.getText().toString());
        System.out.println("etEmail" + etEmail.getText().toString());
        call.enqueue(new Callback<successPojo>() {
            @Override
            public void onResponse(Call<successPojo> call, Response<successPojo> response) {
                progressDoalog.dismiss();

                System.out.println("response...." + response);
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Copied only after the server accepts the registration, so a rejected
                        // submission leaves the earlier billing values in place.
                        BILLING_NAME = etName.getText().toString();
                        BILLING_ADDRESS = etAddress.getText().toString();
                        BILLING_CITY = etCity.getText().toString();
                        BILLING_STATE = etState.getText().toString();
                        BILLING_ZIP = etPincode.getText().toString();
                        BILLING_COUNTRY = tvCountry.getText().toString();
                        BILLING_TEL = etMobile.getText().toString();
                        BILLING_EMAIL = etEmail.getText().toString();

                        // The server-assigned registration id becomes the gateway order id.
                        ORDERID = "" + response.body().getId();
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // Gateway values pass through ServiceUtility.chkNull and are trimmed; the
                        // amount and the user context extras below are passed as they are.
                        intent.putExtra("access_code", ServiceUtility.chkNull(ACCESSCODE).toString().trim());
                        intent.putExtra("merchant_id", ServiceUtility.chkNull(MERCHANTID).toString().trim());
                        intent.putExtra("order_id", ServiceUtility.chkNull(ORDERID).toString().trim());
                        intent.putExtra("currency", ServiceUtility.chkNull("INR").toString().trim());
                        intent.putExtra("amount", amount);
                        intent.putExtra("redirect_url", ServiceUtility.chkNull(REDIRECTURL).toString().trim());
                        intent.putExtra("cancel_url", ServiceUtility.chkNull(CANCELURL).toString().trim());
                        intent.putExtra("rsa_key_url", ServiceUtility.chkNull(RSAKEYURL).toString().trim());
                        intent.putExtra("billing_name", ServiceUtility.chkNull(BILLING_NAME).toString().trim());
                        intent.putExtra("billing_address", ServiceUtility.chkNull(BILLING_ADDRESS).toString().trim());
                        intent.putExtra("billing_city", ServiceUtility.chkNull(BILLING_CITY).toString().trim());
                        intent.putExtra("billing_state", ServiceUtility.chkNull(BILLING_STATE).toString().trim());
                        intent.putExtra("billing_zip", ServiceUtility.chkNull(BILLING_ZIP).toString().trim());
                        intent.putExtra("billing_country", ServiceUtility.chkNull(BILLING_COUNTRY).toString().trim());
                        intent.putExtra("billing_tel", ServiceUtility.chkNull(BILLING_TEL).toString().trim());
                        intent.putExtra("billing_email", ServiceUtility.chkNull(BILLING_EMAIL).toString().trim());
                        // These extras carry the caller's arguments and the chosen language to
                        // WebViewActivity alongside the gateway fields.
                        intent.putExtra("phonenumber", phonenumber);
                        intent.putExtra("username", username);
                        intent.putExtra("imei", imei);
                        intent.putExtra("type", tvType.getText().toString());
                        intent.putExtra("district", district);
                        intent.putExtra("chapterPosition", chapterPosition);
                        startActivity(intent);

                        // With a null name and the inclusive flag, this pops every entry on the
                        // fragment back stack once the payment screen has been launched.
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    } else {

                        // As in getDuration, a rejection is only printed, and the form stays on
                        // screen.
                        System.out.println("response.body().getStatus()" + response.body().getStatus());

                    }

                } else {
                    System.out.println("not success");
                }
            }


            @Override
            public void onFailure(Call<successPojo> call, Throwable t) {
                // Network or parsing failures land here. The form stays filled, so the user can
                // submit again.
                progressDoalog.dismiss();
                Toast.makeText(getActivity(), "Network problem.Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Opens the language picker with the type list. The payment callback then clears any duration
     * chosen for a different language.
     */
    void getPaymentdetails() {
        paymentdialog dialog = new paymentdialog();
        dialog.setPaymentInfo(payment);
        Bundle b = new Bundle();
        b.putStringArrayList("type", type);
        dialog.setArguments(b);
        dialog.show(getFragmentManager(), "dialog");
    }
}
