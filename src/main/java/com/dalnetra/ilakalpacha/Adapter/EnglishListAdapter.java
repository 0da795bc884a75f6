package com.dalnetra.ilakalpacha.Adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the English chapters by number and title. A row opens nothing: the chapters open from the
 * chapter list, behind its validity check.
 */
public class EnglishListAdapter extends RecyclerView.Adapter<EnglishListAdapter.ViewHolder> {

    private static final String[] CHAPTERS = {"Basic consonant sounds", "Vowel A", "Break the sound", "Vowel E",
            "Vowel I", "Vowel O", "Vowel U", "Vowel Y", "Vowel combination", "L & R -1", "S&T",
            "Consonant combination", "Final blend 1", "Final blend 2", "Silent alphabets", "Combination",
            "Final blend 3", "Final blend 4"};

    private final FragmentActivity activity;

    public EnglishListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText((position + 1) + ". " + CHAPTERS[position]);
    }

    @Override
    public int getItemCount() {
        return CHAPTERS.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
