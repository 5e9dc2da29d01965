/*
 * Tests the main tab screen. The tabs it builds depend on the comma-separated auth string in
 * storage. Switching tabs shows one fragment and reuses any fragment already added. Back pressed
 * twice closes every activity. A newer server version brings up a dialog that opens the download
 * link. Each launch call writes auth and builds a fresh activity, replacing controller and
 * activity, so later helpers always look at the latest screen.
 */
package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dravevel.android.emergency.monitor.MonitorFragment;
import com.dravevel.android.emergency.more.MoreFragment;
import com.dravevel.android.emergency.more.setting.SettingActivity;
import com.dravevel.android.emergency.video.VideoFragment;
import com.example.tomasyb.baselib.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    /**
     * Kept so that a test can recreate the same activity and check the fragment state after a
     * rebuild.
     */
    private ActivityController<TabMainActivity> controller;
    private TabMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Harness.start();
    }

    private ViewGroup launch(String auth) {
        // auth must be stored before the activity is built because its tabs are decided during
        // setup.
        SPUtils.getInstance().put("auth", auth);
        controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        activity = controller.get();
        return activity.findViewById(R.id.tab_main_bar);
    }

    // tab 容器里的 fragment，显示着的在最前
    private List<Fragment> tabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.tab_main_fragment) {
                // Visible fragments are inserted at the front and hidden ones appended, so index 0
                // is the shown tab's fragment.
                fragments.add(fragment.isHidden() ? fragments.size() : 0, fragment);
            }
        }
        return fragments;
    }

    @Test
    public void tabsFollowTheUsersRights() {
        ViewGroup bar = launch("app_video");
        assertEquals(Arrays.asList("首页", "视频", "更多"), Harness.texts(bar));
        assertTrue(tabFragments().get(0) instanceof WebHomeFragment);
        Harness.tap(bar, "视频");
        assertTrue(tabFragments().get(0) instanceof VideoFragment);

        bar = launch("app_monitor");
        assertEquals(Arrays.asList("首页", "情报", "更多"), Harness.texts(bar));
        Harness.tap(bar, "情报");
        assertTrue(tabFragments().get(0) instanceof MonitorFragment);

        // An empty auth string shows all four tabs. The app_video and app_monitor rights each add
        // only their own tab, and app_scenic adds neither.
        assertEquals(Arrays.asList("首页", "视频", "情报", "更多"), Harness.texts(launch("")));
        assertEquals(Arrays.asList("首页", "更多"), Harness.texts(launch("app_scenic")));
    }

    @Test
    public void tappingATabShowsItsFragmentOnce() {
        ViewGroup bar = launch("");
        Harness.tap(bar, "更多");
        assertTrue(tabFragments().get(0) instanceof MoreFragment);
        // With four tabs, 更多 is child 3. Its selected state moves there from 首页, which is child 0.
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        Harness.tap(bar, "首页");
        assertTrue(tabFragments().get(0) instanceof WebHomeFragment);
        Harness.tap(bar, "更多");
        assertTrue(tabFragments().get(0) instanceof MoreFragment);
        // Going 更多 → 首页 → 更多 leaves exactly two fragments in the container, so a fragment is
        // reused, not added again.
        assertEquals(2, tabFragments().size());

        // 重建后不再叠加
        activity = controller.recreate().get();
        // After a rebuild the home fragment is shown again, and the next tap must still leave only
        // two fragments.
        assertTrue(tabFragments().get(0) instanceof WebHomeFragment);
        Harness.tap(activity.findViewById(R.id.tab_main_bar), "更多");
        assertEquals(2, tabFragments().size());
    }

    @Test
    public void backTwiceExits() {
        // An activity started earlier must also finish on the second back, which shows that exit
        // closes every activity and not just the tab screen.
        SettingActivity earlier = Robolectric.buildActivity(SettingActivity.class).setup().get();
        launch("");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (returns true). It shows a toast and leaves the screen
        // open.
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
        assertTrue(earlier.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        // Permissions are granted first, as after the user agreed, so the update check is not held
        // up by a permission request.
        Harness.grantRequestedPermissions();
        launch("");
        // The version check runs on a background request, so the test polls for the dialog for up
        // to 5 s.
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.2"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://app.example/download/emergency-1.0.2.apk", update.getDataString());

        // Clears the recorded dialog so the next check cannot see the earlier one.
        ShadowAlertDialog.reset();
        // Making the server's versionCode equal the app's own means no update is offered. finally
        // puts back 2, because the server is shared with every other test.
        Harness.server.data.getAsJsonObject("version").addProperty("versionCode", BuildConfig.VERSION_CODE);
        try {
            launch("");
            // A missing dialog cannot be polled for, so the full second is waited before
            // asserting.
            Harness.waitFor(() -> false, 1000);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            Harness.server.data.getAsJsonObject("version").addProperty("versionCode", 2);
        }
    }
}
