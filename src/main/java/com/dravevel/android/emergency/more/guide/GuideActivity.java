/*
 * Guide page; it inherits all behaviour, including the manifest-label title, from
 * MoreItemActivity.
 */
package com.dravevel.android.emergency.more.guide;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class GuideActivity extends MoreItemActivity {
}
