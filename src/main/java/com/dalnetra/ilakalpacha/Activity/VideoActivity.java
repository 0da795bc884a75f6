package com.dalnetra.ilakalpacha.Activity;

import android.support.v4.app.Fragment;

import com.dalnetra.ilakalpacha.Fragments.VideoFragment;

/**
 * Plays a chapter's video: the home screen opening VideoFragment with this activity's extras
 * (type, chapter, url) as its arguments.
 */
public class VideoActivity extends MainActivity {

    @Override
    protected Fragment firstScreen() {
        VideoFragment fragment = new VideoFragment();
        // getExtras() is null for an intent without extras. In that case the fragment gets no
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
