/*
 * Shows a dialog whose content is a RecyclerView of duration rows from the server answer passed in
 * the arguments. A picked row goes through the adapter's callback to this dialog's listener, and
 * then the dialog closes.
 */
package com.dalnetra.ilakalpacha.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalnetra.ilakalpacha.Adapter.PaymentdurationAdapter;
import com.dalnetra.ilakalpacha.Pojo.Durationmain;

/**
 * Picks a subscription duration from the server's list in the argument "duration" (a Durationmain).
 */
public class durationdialog extends DialogFragment {

    /**
     * Set with setPaymentInfo before a row can be picked, since the row callback forwards to it
     * directly.
     */
    private paymentinfodialog paymentInfo;

    public void setPaymentInfo(paymentinfodialog paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Durationmain is Serializable, which lets it travel in the arguments bundle under
        // "duration".
        Durationmain durations = (Durationmain) getArguments().getSerializable("duration");
        PaymentdurationAdapter adapter = new PaymentdurationAdapter(durations.getData());
        adapter.setpaymentdurationratedialog(new PaymentdurationAdapter.paymentdurationratedialog() {
            @Override
            public void categorybasic(String Durationtext, String id, int position) {
                // The row's id is passed as both the code and the durationId argument, and the row
                // position goes through unchanged.
                paymentInfo.businessinfo(Durationtext, id, id, position);
                // A custom-view dialog does not close on a row tap the way an item list does, so
                // it is dismissed here.
                dismiss();
            }
        });
        // The list is built in code and is the dialog's whole content, below the title.
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Select duration")
                .setView(list)
                .create();
    }

    public interface paymentinfodialog {
        void businessinfo(String type, String code, String durationId, int posiiton);
    }
}
