/*
 * Video tab: a TitleFragment titled from R.string.video, with the back button hidden.
 */
package com.dravevel.android.emergency.video;

import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.TitleFragment;

/**
 * 视频
 */
public class VideoFragment extends TitleFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.video);
    }
}
