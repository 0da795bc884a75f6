package com.dalnetra.ilakalpacha.Activity;

import android.os.Bundle;

import com.dalnetra.ilakalpacha.Fragments.VideoFragment;
import com.dalnetra.ilakalpacha.R;

/**
 * Plays a chapter's video: the home screen opening VideoFragment with this activity's extras
 * (type, chapter, url) as its arguments.
 */
public class VideoActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            VideoFragment fragment = new VideoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
