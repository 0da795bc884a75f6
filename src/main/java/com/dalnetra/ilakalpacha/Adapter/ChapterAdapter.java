/*
 * Lists the chapters of one course, choosing a fixed set of titles by the type string "malayalam"
 * or "english", matched ignoring case; any other type gives no rows. Each row shows a two-digit
 * number, a circle colour that cycles every three rows, and the title. Tapping a row's image on
 * row 0 swaps a Sectionlist fragment into fl_container through the given FragmentManager. Tapping
 * it on any later row hands the type and position to the chapterClick callback, so the caller
 * decides what happens.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Fragments.Sectionlist;
import com.dalnetra.ilakalpacha.Pojo.ValidityRealm;
import com.dalnetra.ilakalpacha.R;

import io.realm.Realm;

import java.util.ArrayList;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {
    /**
     * Receives taps on every row except row 0; it must be set through setchapterClickMethod before
     * such a tap, because the listener calls it directly.
     */
    public chapterClick method;

    public void setchapterClickMethod(chapterClick method) {
        this.method = method;
    }

    /**
     * pos is the adapter position, which is also the index into chapters, so getTitle(pos) returns
     * the tapped title.
     */
    public interface chapterClick {
        void onClick(String type, int pos);
    }

    /**
     * Built once in the constructor and never changed: index 0 is "Demo" in both lists, giving 17
     * Malayalam or 19 English rows.
     */
    private final ArrayList<String> chapters;
    private final Activity activity;
    /**
     * Overwritten on every bind, so it only holds the last row bound, not a selection; the click
     * listener uses the captured position1 instead.
     */
    private int position;
    private final FragmentManager manager;
    private final Realm realm;
    private ValidityRealm class_validity;
    private final String type;
    private static int CODE_AUTHENTICATION_VERIFICATION = 241;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView textTitle;
        private final ImageView ivFree;
        private final TextView tvSI;
        private final ImageView ivNext;
        private final FrameLayout flContainer;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            textTitle = view.findViewById(R.id.tvTitle);
            ivFree = view.findViewById(R.id.ivFree);
            tvSI = view.findViewById(R.id.tvSI);
            ivNext = view.findViewById(R.id.ivNext);
            flContainer = view.findViewById(R.id.flContainer);
        }
    }

    public ChapterAdapter(Realm realm, String type, Activity activity, FragmentManager manager) {
        this.manager = manager;
        this.activity = activity;
        this.type = type;
        this.realm = realm;

        chapters = new ArrayList<>();

        // Both type checks ignore case, and onBindViewHolder and the click listener repeat the
        // same comparisons, so a new type needs all of them updated.
        if (type.equalsIgnoreCase("malayalam")) {
            System.out.println("malayalam........................");

            chapters.add("Demo");
            chapters.add("അക്ഷരങ്ങൾ");
            chapters.add("സ്വരംവ്യഞ്ജനം");
            chapters.add("ബ്രേക്ക് ദി സൗണ്ട്  ");
            chapters.add("ചില്ലക്ഷരങ്ങൾ");
            chapters.add("ചന്ദ്രക്കല");
            chapters.add("കൂട്ടക്ഷരങ്ങൾ");
            chapters.add("ചിഹ്നങ്ങൾ 1");
            chapters.add("ചിഹ്നങ്ങൾ 2");
            chapters.add("ചിഹ്നങ്ങൾ 3");
            chapters.add("ചിഹ്നങ്ങൾ 4");
            chapters.add("ചിഹ്നങ്ങൾ 5");
            chapters.add("ഴ-യ");
            chapters.add("ഉച്ചാരണഭേദം");
            chapters.add("സന്ധികൾ1");
            chapters.add("സന്ധികൾ2");
            chapters.add("കൂട്ടക്ഷരങ്ങൾ");

        } else if (type.equalsIgnoreCase("english")) {
            System.out.println("english........................");

            chapters.add("Demo");
            chapters.add("Basic consonant sounds");
            chapters.add("Vowel A");
            chapters.add("Break the sound");
            chapters.add("Vowel E");
            chapters.add("Vowel I");
            chapters.add("Vowel O");
            chapters.add("Vowel U");
            chapters.add("Vowel Y");
            chapters.add("Vowel combination");
            chapters.add("L & R -1");
            chapters.add("S&T");
            chapters.add("Consonant combination");
            chapters.add("Final blend 1");
            chapters.add("Final blend 2");
            chapters.add("Silent alphabets");
            chapters.add("Combination");
            chapters.add("Final blend 3");
            chapters.add("Final blend 4");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_list_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position1) {
        // Later checks read this field, but it always equals position1 for the rest of this bind.
        position = position1;

        // Row 0 hides flContainer while later rows show it; ivFree is hidden in both branches.
        if (position == 0) {
            viewHolder.ivFree.setVisibility(View.GONE);
            viewHolder.flContainer.setVisibility(View.GONE);
        } else {
            viewHolder.ivFree.setVisibility(View.GONE);
            viewHolder.flContainer.setVisibility(View.VISIBLE);
        }

        // Pads single digits with a leading zero: position 5 shows "05" and position 12 shows
        // "12". Numbering starts at 0, so the Demo row shows "00".
        if (Integer.toString(position).length() > 1) viewHolder.tvSI.setText(Integer.toString(position));
        else viewHolder.tvSI.setText("0" + position);

        // The chain repeats circle_shape_chapter1, 2, 3 as position mod 3 equals 0, 1, 2 for
        // positions 0 to 18. For example, position 7 gives 7 mod 3 = 1, so it uses chapter2, and
        // position 18 uses chapter1. That covers all 19 English rows; a position above 18 would
        // match no branch and keep a recycled holder's old backgrounds.
        if(position==0){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
        }else if(position==1){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
        }else if(position==2){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
        }else if(position==3){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));

        }else if(position==4){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
        }else if(position==5){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
        }else if(position==6){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
        }else if(position==7){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
        }else if(position==8){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
        }else if(position==9){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
        }else if(position==10){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
        }else if(position==11){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
        }else if(position==12){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
        }else if(position==13){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
        }else if(position==14){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
        }else if(position==15){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
        }else if(position==16){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter2));
        }else if(position==17){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter3));
        }else if(position==18){
            viewHolder.tvSI.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
            viewHolder.ivNext.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_chapter1));
        }

        // All three typefaces are loaded from assets on every bind, and only poppins_regular is
        // applied to the title.
        Typeface font1 = Typeface.createFromAsset(activity.getAssets(), "fonts/aardc.ttf");
        Typeface font2 = Typeface.createFromAsset(activity.getAssets(), "fonts/kartika.TTF");
        Typeface font3 = Typeface.createFromAsset(activity.getAssets(), "fonts/poppins_regular.ttf");

        // Both known types get the same font; for an unknown type the list is empty, so no row is
        // bound.
        if (type.equalsIgnoreCase("malayalam")) {
            viewHolder.textTitle.setTypeface(font3);
        } else if (type.equalsIgnoreCase("english")) {
            viewHolder.textTitle.setTypeface(font3);
        }
        // Visibility is set again because recycled holders carry over the state of their previous
        // row.
        viewHolder.textTitle.setVisibility(View.VISIBLE);
        viewHolder.ivImage.setVisibility(View.VISIBLE);
        // chapters has exactly getItemCount() entries, so position1 is always a valid index here.
        viewHolder.textTitle.setText(chapters.get(position1));

        // Only the image is clickable; the listener captures position1 from this bind, so a tap
        // reports the position the row had when it was bound.
        viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase("english")) {
                    // position1 < 1 matches only row 0, the Demo chapter. It passes type and
                    // chapter 0 to Sectionlist as arguments and replaces whatever fills
                    // fl_container. addToBackStack lets Back return to this list, and fl_container
                    // must be a container in the activity that owns manager.
                    if (position1 < 1) {
                        Sectionlist sectionlist = new Sectionlist();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putInt("chapter", position1);
                        sectionlist.setArguments(bundle);
                        manager.beginTransaction().replace(R.id.fl_container, sectionlist).addToBackStack("").commit();
                    } else {
                        // Rows from 1 upward are not opened here; the callback gets the type
                        // string as given and the row position.
                        method.onClick(type, position1);
                    }
                } else if (type.equalsIgnoreCase("malayalam")) {
                    // Same branching as the English case: row 0 opens Sectionlist directly and
                    // every later row goes through the callback.
                    if (position1 < 1) {
                        Sectionlist sectionlist = new Sectionlist();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putInt("chapter", position1);
                        sectionlist.setArguments(bundle);
                        manager.beginTransaction().replace(R.id.fl_container, sectionlist).addToBackStack("").commit();
                    } else {
                        System.out.println("selected pos"+position1);
                        method.onClick(type, position1);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 17 for Malayalam, 19 for English, and 0 for any other type.
        return chapters.size();
    }

    /**
     * Uses ArrayList.get, so an index outside 0 to getItemCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public String getTitle(int position) {
        return chapters.get(position);
    }
}
