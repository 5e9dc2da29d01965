/*
 * Home tab: a TitleFragment titled from R.string.index. The static resourceList is one
 * process-wide list that starts empty and is shared by reference; nothing in this class fills it.
 */
package com.dravevel.android.emergency.index;

import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.TitleFragment;
import com.dravevel.android.emergency.index.entity.ResourceCountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends TitleFragment {

    /**
     * 首页取得的资源数量，更多页也会用到
     */
    public static List<ResourceCountEntity> resourceList = new ArrayList<>();

    @Override
    protected String getTitle() {
        return getString(R.string.index);
    }
}
