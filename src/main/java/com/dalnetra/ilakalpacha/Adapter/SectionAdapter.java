/*
 * Shows a fixed menu of six sections for one type: Video, Activity 1, Activity 2, Game, Reading
 * Test and Test. Each row has its own icon and two lines of description. A tapped row is reported
 * to a readingMethod listener with the row index and the type string the adapter was built with.
 * Index and section order are therefore tied. Reordering the names in the constructor changes what
 * each index means to the listener and which icon and text onBindViewHolder pairs with each title.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.R;

import java.util.ArrayList;

/**
 * Adapter for Section View
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<String> sections;
    /**
     * Set through setreadingMethod; it stays null until then, and a tap before that throws
     * NullPointerException.
     */
    public readingMethod method;
    private final String type;
    private static int CODE_AUTHENTICATION_VERIFICATION = 241;
    private final FragmentManager manager;

    public void setreadingMethod(readingMethod event){
        this.method = event;
    }

    /**
     * Adds the section names in display order. Each name's position must match the branch for the
     * same index in onBindViewHolder.
     */
    public SectionAdapter(String type, Activity activity, FragmentManager fragmentManager) {
        this.manager = fragmentManager;
        this.activity = activity;
        this.type = type;
        sections = new ArrayList<String>();
        sections.add("Video");
        sections.add("Activity 1");
        sections.add("Activity 2");
        sections.add("Game");
        sections.add("Reading Test");
        sections.add("Test");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        // Each index sets its own image and two description lines. Index 3 has only the first
        // line and clears the second, which a recycled row may still hold.
        if(i==0){
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_video));
            holder.tvDesc.setText("For parents and children. Know the");
            holder.tvDesc1.setText("concept of meaningful learning");
        }else if(i==1){
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.activity1));
            holder.tvDesc.setText("Immediate feedback.Get corrected");
            holder.tvDesc1.setText("immediately, for every letter");
        }else if(i==2){
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.activity2));
            holder.tvDesc.setText("Read, Write, Read. Do reading and");
            holder.tvDesc1.setText("writing simultaneously");
        }else if(i==3){
            holder.tvDesc.setText("Dictation without hints.");
            holder.tvDesc1.setText("");
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.game));
        }else if(i==4){
            holder.tvDesc.setText("To be monitored by the parent.");
            holder.tvDesc1.setText("Let us read and win stars.");
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.readingtest));
        }else if(i==5){
            holder.tvDesc.setText("Let us see whether we are ready to");
            holder.tvDesc1.setText("move on to next chapter.");
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.test));
        }
        // The typeface is created from the app's assets on each bind. The title comes from
        // sections at the same index, so index 0, titled Video, gets ic_video.
        final Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/poppins_regular.ttf");
        holder.textTitle.setTypeface(typeface);
        holder.textTitle.setText(sections.get(i));
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bind position and the constructor's type. For example, tapping the
                // fourth row, Game, sends 3 with that type.
                method.onReading(i,type);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Always six, the number of names added in the constructor, and onBindViewHolder has a
        // branch for each index from 0 to 5.
        return sections.size();
    }

    /**
     * Viewholder Class
     **/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final RelativeLayout rlContainer;
        private final TextView textTitle;
        private final TextView tvDesc;
        private final TextView tvDesc1;

        /**
         * The layout's tvTitle view is held as textTitle; the other views keep their layout ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            textTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc=(TextView)itemView.findViewById(R.id.tvDesc);
            tvDesc1=(TextView)itemView.findViewById(R.id.tvDesc1);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
        }
    }

    /**
     * position is the row index, 0 to 5 in section order; type is passed through as given to the
     * constructor.
     */
    public interface readingMethod
    {
        void onReading(int position,String type);
    }
}
