/*
 * Shows a vertical list in a RecyclerView whose rows all come from an EnglishListAdapter built
 * from the activity alone.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.ilakalpacha.Adapter.EnglishListAdapter;
import com.dalnetra.ilakalpacha.R;

public class EnglishFragment extends Fragment {
    private RecyclerView rv_english;
    private EnglishListAdapter englishAdapter;
    public EnglishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_english, container, false);

        this.rv_english = (RecyclerView)view.findViewById(R.id.rlTop1);

        this.rv_english.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs after the layout manager is set, so the list can lay out as soon as the adapter is
        // attached; each new view gets a new adapter.
        getList();
        return view;
    }

    private void getList() {

        this.englishAdapter = new EnglishListAdapter(getActivity());
        this.rv_english.setAdapter(this.englishAdapter);
    }
}
