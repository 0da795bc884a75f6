/*
 * Validates the code typed into the test-code sheet and, when it passes, sends it to the server
 * through the fragment's API interface, with CodeCheckCallback handling the reply. An empty field
 * gets an inline error. A code equal to the one stored for the other test type, or any keyVal
 * other than "quiz" or "imagequiz", gets an "Invalid Code" toast. No request is made while
 * offline.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.Pojo.Register;
import com.dalnetra.ilakalpacha.utils.ConnectionUtils;

import retrofit2.Call;

class CodeSubmitListener implements View.OnClickListener {
    final BottomSheetDialog typeDialog;
    final EditText etCode;
    final TaketestFragment fragment;

    CodeSubmitListener(TaketestFragment fragment, EditText etCode, BottomSheetDialog typeDialog) {
        this.fragment = fragment;
        this.etCode = etCode;
        this.typeDialog = typeDialog;
    }

    @Override
    public void onClick(View v)
    {
        // The text is read fresh on each click, so the same listener checks whatever is in the
        // field at that moment.
        if (etCode.getText().toString().length() != 0)
        {
            // A code already stored for the other test type is rejected
            if ((fragment.keyVal.equals("quiz") && !etCode.getText().toString().equals(fragment.getImagetestcode()))
                    || (fragment.keyVal.equals("imagequiz") && !etCode.getText().toString().equals(fragment.getTestcode())))
            {
                // Example: with keyVal "imagequiz" and no stored quiz code (testcode ""), any
                // non-empty code reaches this check, because the empty case was already handled
                // above.
                if (ConnectionUtils.isConnectedToInternet(fragment.getActivity()))
                {
                    // The dialog opened here is non-cancelable and is closed only by
                    // CodeCheckCallback, in both of its outcomes.
                    fragment.showProgressDialog();
                    Call<Register> call = fragment.getApiInterface().checkcode(etCode.getText().toString());
                    // The callback receives this listener so it can later close the sheet, read
                    // the field again and reach the fragment.
                    call.enqueue(new CodeCheckCallback(this));
                }
                else
                {
                    if (fragment.getActivity() != null)
                    {
                        Toast.makeText(fragment.getActivity(),"No network. Please connect to internet to upload your points", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                if (fragment.getActivity() != null)
                {
                    Toast.makeText(fragment.getActivity(), "Invalid Code", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            etCode.setError("Enter Code");
        }
    }
}
