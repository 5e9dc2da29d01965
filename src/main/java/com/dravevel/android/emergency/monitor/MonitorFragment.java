/*
 * Intelligence tab: a TitleFragment whose header text comes from R.string.monitor, with the back
 * button hidden.
 */
package com.dravevel.android.emergency.monitor;

import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.TitleFragment;

/**
 * 情报
 */
public class MonitorFragment extends TitleFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.monitor);
    }
}
