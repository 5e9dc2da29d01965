/*
 * Hotel page; its header, back handling and manifest-label title come from MoreItemActivity.
 */
package com.dravevel.android.emergency.more.hotel;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class HotelActivity extends MoreItemActivity {
}
