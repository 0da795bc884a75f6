/*
 * Inflates the fragment_chapter_modules layout, not attached to the container, and returns it as
 * the view; it reads no arguments, looks up no views and sets no listeners.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.ilakalpacha.R;

public class ChapterDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_chapter_modules, container, false);
        return rootView;
    }
}
