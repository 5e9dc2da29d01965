/*
 * Team page; it inherits layout, header and manifest-label title from MoreItemActivity.
 */
package com.dravevel.android.emergency.more.team;

import com.dravevel.android.emergency.more.MoreItemActivity;

public class TeamActivity extends MoreItemActivity {
}
