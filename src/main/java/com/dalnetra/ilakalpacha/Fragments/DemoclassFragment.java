/*
 * Shows a choice between two languages. On creation it casts the host activity to MainActivity and
 * sets its back, bottom-area and title state, so any other host fails with a ClassCastException.
 * Each of the two image buttons then opens a new Sectionlist with a "type" string and a "chapter"
 * int of 0, replacing the contents of fl_container. The step goes on the back stack, so Back
 * returns to this screen.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.R;

public class DemoclassFragment extends Fragment {
    private TextView textTitleEng, textTitleMal;
    private TextView tvSIMal, tvSIEng;
    private ImageView ivEnglish, ivImageEng, ivFreeEng, ivNextEng;
    private ImageView ivMalayalm, ivImageMal, ivFreeMal, ivNextMal;

    public DemoclassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_democlass, null);
        ((MainActivity)getActivity()).setBack(true);
        ((MainActivity)getActivity()).bottomVisibility(true);
        ((MainActivity)getActivity()).setTitle("ILAKAL PACHA");

        ivEnglish = (ImageView) view.findViewById(R.id.ivEnglish);
        ivMalayalm = (ImageView) view.findViewById(R.id.ivMalayalm);

        ivMalayalm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sectionlist sectionlist = new Sectionlist();
                Bundle bundle = new Bundle();
                // The two listeners differ only in this "type" value.
                bundle.putString("type","Malayalam");
                bundle.putInt("chapter",0);
                sectionlist.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist).addToBackStack("").commit();
            }
        });


        ivEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sectionlist sectionlist = new Sectionlist();
                Bundle bundle = new Bundle();
                bundle.putString("type","English");
                bundle.putInt("chapter",0);

                sectionlist.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.fl_container, sectionlist).addToBackStack("").commit();
            }
        });



        return view;
    }
}
