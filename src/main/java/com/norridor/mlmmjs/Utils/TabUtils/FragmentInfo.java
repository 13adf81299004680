/*
 * Immutable pairing of a tab title with the fragment shown under it; the pager adapter reads it
 * for page titles and pages.
 */
package com.norridor.mlmmjs.Utils.TabUtils;

import androidx.fragment.app.Fragment;

public class FragmentInfo {

    private String title;
    private Fragment fragment;

    public FragmentInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
