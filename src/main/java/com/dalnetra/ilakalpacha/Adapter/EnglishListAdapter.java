package com.dalnetra.ilakalpacha.Adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the English (or Malayalam) chapters by number and title, as ChapterAdapter names them past
 * its Demo row. A row opens nothing: the chapters open from the chapter list, behind its validity
 * check.
 */
public class EnglishListAdapter extends RecyclerView.Adapter<EnglishListAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final ChapterAdapter chapters;

    public EnglishListAdapter(FragmentActivity activity) {
        this(activity, "english");
    }

    public EnglishListAdapter(FragmentActivity activity, String type) {
        this.activity = activity;
        // Here the ChapterAdapter only provides getTitle and getItemCount and is never attached to
        // a view.
        this.chapters = new ChapterAdapter(null, type, activity, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // ChapterAdapter's row 0 is Demo, so each title is read one row later. For example,
        // position 0 shows "1. " followed by getTitle(1).
        holder.tvTitle.setText((position + 1) + ". " + chapters.getTitle(position + 1));
    }

    @Override
    public int getItemCount() {
        // One row fewer than ChapterAdapter, since its Demo row is not listed.
        return chapters.getItemCount() - 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
