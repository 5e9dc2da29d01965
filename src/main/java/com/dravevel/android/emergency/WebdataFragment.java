package com.dravevel.android.emergency;

/**
 * 分析报告（12946 版本）
 */
public class WebdataFragment extends WebHomeFragment {
}
