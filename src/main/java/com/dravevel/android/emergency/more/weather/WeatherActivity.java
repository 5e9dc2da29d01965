/*
 * Weather page; its layout, back handling and manifest-label title come from MoreItemActivity.
 */
package com.dravevel.android.emergency.more.weather;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class WeatherActivity extends MoreItemActivity {
}
