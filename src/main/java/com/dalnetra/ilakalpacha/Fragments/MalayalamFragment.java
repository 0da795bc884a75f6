/*
 * Shows a list of Malayalam items by giving its RecyclerView a vertical linear layout and an
 * EnglishListAdapter created with the "malayalam" key.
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

public class MalayalamFragment extends Fragment {
    private RecyclerView rv_malayalam;
    public MalayalamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager attaches the view; the RecyclerView
        // is then found under the id rlcontainer.
        View view=inflater.inflate(R.layout.fragment_imagediagnostic, container, false);
        rv_malayalam= (RecyclerView)view.findViewById(R.id.rlcontainer);
        rv_malayalam.setLayoutManager(new LinearLayoutManager(getActivity()));
        getList();
        return view;
    }
    /**
     * Lists the Malayalam chapters, as the English list lists its own.
     */
    private void getList(){
        rv_malayalam.setAdapter(new EnglishListAdapter(getActivity(), "malayalam"));
    }
}
