package com.dravevel.android.emergency;

/**
 * 视频监测（12946 版本）
 */
public class WebVideoFragment extends WebHomeFragment {
}
