/*
 * Travel page; its header and manifest-label title are supplied by MoreItemActivity.
 */
package com.dravevel.android.emergency.more.travel;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class TravelActivity extends MoreItemActivity {
}
