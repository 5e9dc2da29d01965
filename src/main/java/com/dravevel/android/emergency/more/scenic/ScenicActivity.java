/*
 * Scenic page; its layout, header and manifest-label title are inherited from MoreItemActivity.
 */
package com.dravevel.android.emergency.more.scenic;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class ScenicActivity extends MoreItemActivity {
}
