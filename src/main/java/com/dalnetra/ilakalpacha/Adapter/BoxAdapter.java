/*
 * Shows a word as a row of boxes, one per character of newWordtext. newWordcode is read in
 * parallel at the same index, and a "0" there blanks that box. For example, text "CAT" with code
 * "101" shows C, an empty box, then T.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.R;

public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.ViewHolder> {

    private final String newWordtext;
    private final String newWordcode;
    private final FragmentActivity activity;

    public BoxAdapter(String newWordtext, String newWordcode, FragmentActivity activity) {
        this.newWordtext = newWordtext;
        this.newWordcode = newWordcode;
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvText;

        public ViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.tvText);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.box_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // newWordcode must be at least as long as newWordtext, or charAt throws
        // StringIndexOutOfBoundsException for the later boxes.
        String text = String.valueOf(newWordtext.charAt(i));
        String code = String.valueOf(newWordcode.charAt(i));

        if( code.equals("0")) {
            viewHolder.tvText.setText("");
        } else {
            viewHolder.tvText.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return newWordtext.length();
    }
}
