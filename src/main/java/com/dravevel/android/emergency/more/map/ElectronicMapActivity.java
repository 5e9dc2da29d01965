/*
 * Electronic map page; everything, including the manifest-label title, comes from
 * MoreItemActivity.
 */
package com.dravevel.android.emergency.more.map;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class ElectronicMapActivity extends MoreItemActivity {
}
