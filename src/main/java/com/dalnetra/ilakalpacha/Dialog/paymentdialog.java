/*
 * Shows a titled list of the strings in the "type" argument and hands the tapped one to the
 * listener set through setPaymentInfo.
 */
package com.dalnetra.ilakalpacha.Dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Picks the language of a subscription from the list in the argument "type".
 */
public class paymentdialog extends DialogFragment {

    private paymentinfodialog paymentInfo;

    public void setPaymentInfo(paymentinfodialog paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listed strings come in the order the caller put them in the bundle.
        final ArrayList<String> types = getArguments().getStringArrayList("type");
        return new AlertDialog.Builder(getActivity())
                .setTitle("Select language")
                .setItems(types.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the picked string is reported, not its position. An item dialog
                        // closes itself after the tap.
                        paymentInfo.businessinfo(types.get(which));
                    }
                })
                .create();
    }

    public interface paymentinfodialog {
        void businessinfo(String type);
    }
}
