/*
 * Cultural page; its layout, header and manifest-label title all come from MoreItemActivity.
 */
package com.dravevel.android.emergency.more.cultural;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class CulturalActivity extends MoreItemActivity {
}
