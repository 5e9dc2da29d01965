package com.dravevel.android.emergency.video;

/**
 * 视频（27665 版本）
 */
public class VideoSwFragment extends VideoFragment {
}
