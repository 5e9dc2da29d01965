package com.dravevel.android.emergency.more;

/**
 * 个人中心（12946 版本）
 */
public class MoreFragment_Hz extends MoreFragment {
}
