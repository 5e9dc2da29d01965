/*
 * Settings page; it behaves exactly like MoreItemActivity, titled by its manifest label.
 */
package com.dravevel.android.emergency.more.setting;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class SettingActivity extends MoreItemActivity {
}
