/*
 * Lists videos as rows with a high-resolution thumbnail, title and channel name taken from each
 * Item's snippet, and opens a tapped video in the YouTube standalone player. The adapter holds the
 * caller's list by reference and takes its row count from that list's size, so the caller must
 * notify the adapter after changing the list.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;
import com.dalnetra.ilakalpacha.Pojo.Item;
import com.dalnetra.ilakalpacha.R;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {
    private final List<Item> thumbs;
    private final FragmentActivity activity;

    public HomeListAdapter(FragmentActivity activity, List<Item> thmubs) {
        this.thumbs = thmubs;
        this.activity = activity;
    }


    @Override
    public HomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_yotube, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeListAdapter.ViewHolder holder, final int i) {
        // Picasso loads the thumbnail URL in the background and sets it on the row's image view
        // when it arrives.
        Picasso.with(activity).load(thumbs.get(i).getSnippet().getThumbnails().getHigh().getUrl()).into(holder.ivYoutube);
        holder.tvTitle.setText(thumbs.get(i).getSnippet().getTitle());
        holder.tvChannel.setText(thumbs.get(i).getSnippet().getChannelTitle());
        holder.rlcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                // createVideoIntent is given start time 0, autoplay on and lightbox mode off, so
                // the video plays full screen from the start. Any exception, such as no activity
                // to handle the intent or a null field in the item, is dropped, and the tap then
                // does nothing.
                Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, "YOUR_YOUTUBE_API_KEY", thumbs.get(i).getSnippet().getResourceId().getVideoId(), 0, true, false);
                activity.startActivity(intent);
                }catch (Exception ex){}
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }


    /**
     * Viewholder Class
     **/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivYoutube;
        private final TextView tvTitle;
        private final TextView tvChannel;
        private final RelativeLayout rlcontainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ivYoutube = (ImageView) itemView.findViewById(R.id.ivYoutube);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvChannel = (TextView) itemView.findViewById(R.id.tvChannel);
            rlcontainer=(RelativeLayout) itemView.findViewById(R.id.rlcontainer);
        }
    }
}
