/*
 * Lists videos with thumbnail, title and channel name. Instead of playing a tapped video, it hands
 * the video id to the viewofflineVideos callback given to the constructor. The row count comes
 * from listSize, not from the list. The caller must keep listSize no larger than the list's size,
 * or binding a row past the end throws IndexOutOfBoundsException.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnetra.ilakalpacha.Pojo.Item;
import com.dalnetra.ilakalpacha.R;

import java.util.List;

public class SaturdayclassAdapter extends RecyclerView.Adapter<SaturdayclassAdapter.ViewHolder> {

    private final Context activity;
    private final List<Item> thumbs;
    /**
     * Number of rows to show. It may be smaller than the list, which limits the display to the
     * first listSize items.
     */
    private Integer listSize=0;
    public viewofflineVideos viewofflineVideosObj;

    public SaturdayclassAdapter(Context activity, List<Item> thmubs,Integer listSize,viewofflineVideos viewofflineVideosObj) {
        this.thumbs = thmubs;
        this.activity = activity;
        this.listSize=listSize;
        this.viewofflineVideosObj=viewofflineVideosObj;
    }


    @Override
    public SaturdayclassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_yotube, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SaturdayclassAdapter.ViewHolder holder, final int i) {
        System.out.println("position....."+i);
        Picasso.with(activity).load(thumbs.get(i).getSnippet().getThumbnails().getHigh().getUrl()).into(holder.ivYoutube);
        holder.tvTitle.setText(thumbs.get(i).getSnippet().getTitle());
        holder.tvChannel.setText(thumbs.get(i).getSnippet().getChannelTitle());
        holder.rlcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // A null callback or a null field in the item throws inside the try and is
                    // dropped, so the tap then does nothing.
                    viewofflineVideosObj.onOffline(thumbs.get(i).getSnippet().getResourceId().getVideoId());
                }catch (Exception ex){}
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSize;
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

    /**
     * Receives the video id of the tapped row, as taken from its snippet's resource id.
     */
    public interface viewofflineVideos
    {
        void onOffline(String id);
    }
}
