/*
 * Keeps one app-wide, non-cancellable progress dialog in a static field, so callers can show and
 * hide it with static calls and never hold the dialog themselves.
 */
package com.dalnetra.ilakalpacha.Payment;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    /**
     * Shared by both methods; it keeps the last dialog created, even after that dialog is
     * cancelled.
     */
    static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String Msg) {
        // A call made while a dialog is showing does nothing, so the message is not replaced and
        // no second dialog stacks up; a null context also does nothing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (context != null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(Msg);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

        }
    }

    /**
     * Does nothing if no dialog was ever shown or the last one is already gone.
     */
    public static void cancelLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }
}
