package com.dravevel.android.emergency;

/**
 * 文旅资源（12946 版本）
 */
public class WebResourFragment extends WebHomeFragment {
}
