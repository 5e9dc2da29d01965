package com.dravevel.android.emergency.web;

import android.webkit.WebChromeClient;

/**
 * 各网页共用的 WebChromeClient，页面按需覆写
 */
public class MWebChromeClient extends WebChromeClient {
}
