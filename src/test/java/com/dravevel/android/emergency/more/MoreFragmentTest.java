/*
 * Tests the 更多 tab of the main screen with a logged-in user set up straight in storage and the
 * request map. showMore opens the tab and waits until the five count labels read the expected
 * text. read joins either those labels' text or the entries' visibility into one string for a
 * single assertion. The tests check the masked phone, the region, the counts after a region or key
 * change, which entries the auth string hides, and that each entry opens its screen.
 */
package com.dravevel.android.emergency.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravevel.android.emergency.Harness;
import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.TabMainActivity;
import com.dravevel.android.emergency.http.HttpApiService;
import com.example.tomasyb.baselib.util.SPUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * Five count labels, read in this order. "2 1 1 2 1" means scenic 2, hotel 1, travel 1, guide
     * 2, cultural 1.
     */
    private static final int[] COUNTS = {R.id.more_tv_scenic, R.id.more_tv_hotel, R.id.more_tv_travel,
            R.id.more_tv_guide, R.id.more_tv_cultural};
    /**
     * Fourteen entries. read turns their visibility into one digit each in this order, and the
     * first five are the ones clicked in the entry test.
     */
    private static final int[] ENTRIES = {R.id.more_ll_scenic, R.id.more_ll_hotel, R.id.more_ll_travel,
            R.id.more_ll_guide, R.id.more_ll_team, R.id.more_ll_weather, R.id.more_ll_zhusu, R.id.more_ll_traffic,
            R.id.ll_cultural, R.id.more_ll_cgjc, R.id.ll_xiz, R.id.ll_report, R.id.more_ll_statistic, R.id.more_ll_map};

    private TabMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        // Stands in for a finished login: key in the request map, plus phone, region and area in
        // storage.
        HttpApiService.REQUESTMAP.put("appKey", "jy-key-0001");
        SPUtils.getInstance().put("phone", "13812345678");
        SPUtils.getInstance().put("region", "419001");
        SPUtils.getInstance().put("area_selected", "济源市");
    }

    // 打开主页点“更多”（auth 为 null 时先回首页再点），等数量变成 counts
    private void showMore(String auth, String counts) throws Exception {
        if (auth != null) {
            SPUtils.getInstance().put("auth", auth);
            activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        } else {
            // Going back to 首页 first makes the 更多 tap a new selection instead of a reselect of the
            // current tab. The test relies on this to see the counts reloaded.
            Harness.tap(activity.findViewById(R.id.tab_main_bar), "首页");
        }
        Harness.tap(activity.findViewById(R.id.tab_main_bar), "更多");
        // Counts arrive from a background request, so the test polls first and then asserts, so
        // that a mismatch reports the actual text.
        Harness.waitFor(() -> counts.equals(read(COUNTS, false)), 5000);
        assertEquals(counts, read(COUNTS, false));
    }

    private String read(int[] ids, boolean shown) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            View view = activity.findViewById(id);
            // When shown is true, each view adds "1" if visible or "0" otherwise, with no
            // separator. When it is false, each view adds its text plus a space, and the trailing
            // space is trimmed, giving for example "2 1 1 2 1".
            text.append(shown ? view.getVisibility() == View.VISIBLE ? "1" : "0" : ((TextView) view).getText() + " ");
        }
        return text.toString().trim();
    }

    @Test
    public void showsPhoneRegionAndCountsAndReloadsThem() throws Exception {
        showMore("", "2 1 1 2 1");
        // The middle four digits are masked, so 13812345678 is shown as 138****5678.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.more_tv_phone)).getText());
        assertEquals("济源市", ((TextView) activity.findViewById(R.id.more_tv_region)).getText());

        SPUtils.getInstance().put("region", "410300");
        SPUtils.getInstance().put("area_selected", "洛阳市");
        // After the stored region changes to 410300, the reloaded counts become "1 1 0 1 0".
        showMore(null, "1 1 0 1 0");
        assertEquals("洛阳市", ((TextView) activity.findViewById(R.id.more_tv_region)).getText());

        HttpApiService.REQUESTMAP.put("appKey", "unknown");
        showMore(null, "0 0 0 0 0");
    }

    @Test
    public void authHidesEntriesItLacks() throws Exception {
        showMore("", "2 1 1 2 1");
        // Empty auth shows the first five entries and hides the other nine.
        assertEquals("11111000000000", read(ENTRIES, true));
        showMore("app_video,app_scenic,app_hotel,app_team", "2 1 1 2 1");
        // With video, scenic, hotel and team rights, scenic, hotel and team stay visible, while
        // travel and guide are hidden, giving 11001.
        assertEquals("11001000000000", read(ENTRIES, true));
    }

    @Test
    public void entriesAndSettingsOpenTheirScreens() throws Exception {
        showMore("", "2 1 1 2 1");
        String[] titles = {"景区资源", "住宿", "旅行社资源", "导游", "应急队伍"};
        for (int i = 0; i < titles.length; i++) {
            activity.findViewById(ENTRIES[i]).performClick();
            // A condition that is already true with a 0 ms limit just pumps the main looper once,
            // so the click's start request is recorded.
            Harness.waitFor(() -> true, 0);
            Activity screen = launchStarted();
            assertEquals(Arrays.asList("返回", titles[i]), Harness.texts(screen.findViewById(R.id.headView)));
            Harness.tap(screen.findViewById(R.id.headView), "返回");
            assertTrue(screen.isFinishing());
        }
        // The 菜单 item in the 更多 header opens the settings screen.
        Harness.tap(activity.findViewById(R.id.more_head), "菜单");
        assertEquals("设置", launchStarted().getTitle());
    }

    private Activity launchStarted() throws Exception {
        // Builds whatever activity was started last, with its intent and extras, the same way
        // AppStart does.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }
}
