/*
 * Handles the server's answer to a test-code check started by CodeSubmitListener, and reaches the
 * fragment, the code field and the sheet through that listener. The progress dialog is closed
 * first in every outcome. When the status is true, the code is saved in preferences and in the
 * fragment, the sheet is closed, and then either DiagnosticQuestionsFragment opens (keyVal "quiz")
 * or the age sheet is shown. When the status is false, a "Wrong code" toast is shown, and a failed
 * call shows a network toast.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.widget.Toast;

import com.dalnetra.ilakalpacha.Pojo.Register;
import com.dalnetra.ilakalpacha.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CodeCheckCallback implements Callback<Register> {
    /**
     * Holds the fragment, the code field and the sheet from the click that started this request.
     */
    final CodeSubmitListener listener;

    CodeCheckCallback(CodeSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Register> call, Response<Register> response)
    {
        // Closing the dialog before any branch means it also goes away for an unsuccessful HTTP
        // response, which shows nothing else.
        listener.fragment.dismissProgressDialog();
        if (response.isSuccessful())
        {
            boolean result = response.body().getStatus();

            if (result)
            {
                // The fragment may have been detached while the request ran; with no activity, an
                // accepted code is neither stored nor acted on.
                if (listener.fragment.getActivity() != null)
                {
                    if (listener.fragment.keyVal.equals("quiz"))
                    {
                        // The commit lets a later Initialize_Components read the code from
                        // preferences. The field is set as well because that read happens only
                        // once per view, and the field feeds the cross-check in
                        // CodeSubmitListener.
                        listener.fragment.getPrefs().edit().putString("testcode", listener.etCode.getText().toString()).commit();
                        listener.fragment.setTestcode(listener.etCode.getText().toString());
                        listener.fragment.getFragmentManager().beginTransaction()
                                .replace(R.id.forever, new DiagnosticQuestionsFragment()).addToBackStack("").commit();
                        listener.typeDialog.dismiss();

                    }
                    else
                    {
                        listener.fragment.getPrefs().edit().putString("imagetestcode", listener.etCode.getText().toString()).commit();
                        listener.fragment.setImagetestcode(listener.etCode.getText().toString());
                        listener.typeDialog.dismiss();
                        // Once the code is accepted, the age and month sheet follows, and that
                        // sheet starts the image quiz.
                        listener.fragment.Bottomdialog();

                    }
                }
            }
            else
            {
                if (listener.fragment.getActivity() != null)
                {
                    Toast.makeText(listener.fragment.getActivity(),"Wrong code", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Register> call, Throwable t) {
        // Network errors close the dialog and say so.
        listener.fragment.dismissProgressDialog();
        if (listener.fragment.getActivity() != null)
        {
            Toast.makeText(listener.fragment.getActivity(),"No network. Please connect to internet to upload your points", Toast.LENGTH_SHORT).show();
        }
    }
}
