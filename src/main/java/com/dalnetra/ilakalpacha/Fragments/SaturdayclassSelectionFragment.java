/*
 * Shows a "live" entry that opens SaturdayclassFragment for the syllabus named in the fragment's
 * "type" argument.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.R;

public class SaturdayclassSelectionFragment extends Fragment {

    private TextView txtLive;
    private String syllabus="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View savedView = inflater.inflate(R.layout.fragment_saturdayclass, null);

        txtLive=(TextView)savedView.findViewById(R.id.txtLive);
        // Arguments with "type" must be set before the view is created; getArguments() returns
        // null without them.
        syllabus=getArguments().getString("type");
        txtLive.setOnClickListener(  new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SaturdayclassFragment.class);
                // The key "syllabus" must match what SaturdayclassFragment.onCreate reads.
                intent.putExtra("syllabus",syllabus);
                startActivity(intent);
            }
        });

        return savedView;
    }

}
