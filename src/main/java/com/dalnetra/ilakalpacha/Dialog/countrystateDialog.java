/*
 * Shows a titled single-choice list built from the string list in its arguments and reports the
 * tapped name to the listener set through setcountrystateInfo. The listener always gets two
 * strings, with the picked name in one and an empty string in the other.
 */
package com.dalnetra.ilakalpacha.Dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Picks a country or a state (argument "type") from the list in the argument "countrystate".
 */
public class countrystateDialog extends DialogFragment {

    /**
     * Has to be set before the user taps a name, because the click calls it directly.
     */
    private countrystateinfodialog countrystateInfo;

    public void setcountrystateInfo(countrystateinfodialog countrystateInfo) {
        this.countrystateInfo = countrystateInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any type other than exactly "country", null included, makes this a state picker.
        final boolean country = "country".equals(getArguments().getString("type"));
        final ArrayList<String> names = getArguments().getStringArrayList("countrystate");
        return new AlertDialog.Builder(getActivity())
                .setTitle(country ? "Select country" : "Select state")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = names.get(which);
                        // For example, picking "India" in country mode calls
                        // countrystateinfo("India", ""), and in state mode the same pick gives
                        // ("", "India"). The item dialog closes itself after a tap.
                        countrystateInfo.countrystateinfo(country ? name : "", country ? "" : name);
                    }
                })
                .create();
    }

    public interface countrystateinfodialog {
        void countrystateinfo(String country, String state);
    }
}
