package com.dalnetra.ilakalpacha.Fragments;

import android.support.v4.app.Fragment;

/**
 * Base Fragment for Handling Back button
 */
public class BaseFragment extends Fragment {

    /**
     * Returns false so the hosting activity keeps its default back handling; subclasses return
     * true once they have consumed the press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
