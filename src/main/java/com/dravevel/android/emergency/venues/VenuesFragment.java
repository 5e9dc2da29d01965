/*
 * Venue monitoring tab: a TitleFragment whose title is a fixed string rather than a resource.
 */
package com.dravevel.android.emergency.venues;

import com.dravevel.android.emergency.TitleFragment;

/**
 * 场馆监测
 */
public class VenuesFragment extends TitleFragment {

    @Override
    protected String getTitle() {
        return "场馆监测";
    }
}
