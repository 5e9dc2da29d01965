/*
 * Hosts the main screen as a bottom tab bar over one container, where tab position i shows
 * fragments[i]. initView registers for EventBus and runs the update check. It then calls
 * initFragment to build fragments and tags, setTabBottomBar to build the matching tabs, and
 * requestPermissions. Both builders branch on ProjectConfig.APPID and, in the default case, on the
 * stored "auth" string; they must produce the same count and order. Tab taps go through
 * setIndexSelected, which hides the current fragment and shows, or first adds, the chosen one.
 */
package com.dravevel.android.emergency;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dravevel.android.emergency.index.IndexFragment;
import com.dravevel.android.emergency.login.entity.EventType;
import com.dravevel.android.emergency.monitor.MonitorFragment;
import com.dravevel.android.emergency.more.MoreFragment;
import com.dravevel.android.emergency.more.MoreFragment_Hz;
import com.dravevel.android.emergency.venues.VenuesFragment;
import com.dravevel.android.emergency.version.VersionCheck;
import com.dravevel.android.emergency.video.VideoFragment;
import com.dravevel.android.emergency.video.VideoSwFragment;
import com.example.tomasyb.baselib.base.AppManager;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.rx.permission.RxPermissions;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.bottombar.BottomBar;
import com.example.tomasyb.baselib.widget.bottombar.BottomBarTab;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMainActivity extends BaseActivity {

    @BindView(R.id.tab_main_fragment)
    FrameLayout tabMainFragment;
    @BindView(R.id.tab_main_bar)
    BottomBar tabMainBar;

    /**
     * 默认选中
     */
    private int mIndex = 0;
    /**
     * 上次点击时间
     */
    private long exitTime = 0;

    //首页
    BaseFragment indexFragment;
    //视频
    VideoFragment videoFragment;
    //情报
    BaseFragment monitorFragment;
    //更多
    MoreFragment moreFragment;
    /**
     * Takes the second position instead of videoFragment only when APPID is "27665".
     */
    VideoSwFragment videoSwFragment;
    /**
     * These four are created only when APPID is "12946" and fill positions 1 to 4 after the web
     * home page.
     */
    BaseFragment resouseFragment_hz;
    BaseFragment dateFragment_hz;
    BaseFragment videoFragment_hz;
    BaseFragment moreFragment_hz;


    //带Fragment
    FragmentManager fragmentManager;
    /**
     * Shared by initFragment and setIndexSelected; each begins and commits its own transaction, so
     * nothing carries over between calls.
     */
    FragmentTransaction transaction;
    /**
     * Parallel to tags: fragments[i] is shown for tab position i and is registered in the fragment
     * manager under tags[i]. Its length must equal the number of tabs added in setTabBottomBar.
     */
    Fragment[] fragments;
    /**
     * Never shorter than fragments; in the default branch it keeps four entries even when fewer
     * fragments are used, and only the first fragments.length entries are read.
     */
    String[] tags;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_main;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {
        // Needed for Event to receive the visibility changes that WebHomeFragment posts; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        VersionCheck.checkUpdatePermission(TabMainActivity.this);
        //初始化首页fragment
        initFragment();
        // Runs after initFragment because its tab listener indexes into fragments.
        setTabBottomBar();
        requestPermissions();

    }

    /**
     * 初始化各tab的fragment
     */
    public void initFragment() {
        // On a newly created activity these fields are still unset, so the first call builds new
        // fragments in the else branch. This branch only re-reads them by tag when all four are
        // already set.
        if (ObjectUtils.isNotEmpty(indexFragment) && ObjectUtils.isNotEmpty(videoFragment) && ObjectUtils.isNotEmpty(monitorFragment) && ObjectUtils.isNotEmpty(moreFragment)) {
            indexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag("index");

            if ("27665".equals(ProjectConfig.APPID)) {
                videoSwFragment = (VideoSwFragment) getSupportFragmentManager().findFragmentByTag("video");
            } else {
                videoFragment = (VideoFragment) getSupportFragmentManager().findFragmentByTag("video");
            }

            monitorFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("monitor");
            moreFragment = (MoreFragment) getSupportFragmentManager().findFragmentByTag("more");

        } else {
            // For "12946" this matters later: dispatchKeyEvent casts fragments[0] to
            // WebHomeFragment, which holds because this branch creates one.
            if ("88666".equals(ProjectConfig.APPID) || "44166".equals(ProjectConfig.APPID)
                    || "12946".equals(ProjectConfig.APPID)) {
                indexFragment = new WebHomeFragment();
            } else {
                indexFragment = new IndexFragment();
            }

            // Created for every APPID, though only some of the branches below place it in
            // fragments.
            videoFragment = new VideoFragment();

            if ("27665".equals(ProjectConfig.APPID)) {
                videoSwFragment = new VideoSwFragment();
            }

            if ("69366".equals(ProjectConfig.APPID)) {
                monitorFragment = new VenuesFragment();
            } else if ("12946".equals(ProjectConfig.APPID)) {
                monitorFragment = new MonitorFragment();
            } else {
                monitorFragment = new MonitorFragment();
            }
            moreFragment = new MoreFragment();

            // For "12946", dispatchKeyEvent relies on the WebVideoFragment created here sitting at
            // position 3.
            if ("12946".equals(ProjectConfig.APPID)) {
                resouseFragment_hz = new WebResourFragment();
                dateFragment_hz = new WebdataFragment();
                videoFragment_hz = new WebVideoFragment();
                moreFragment_hz = new MoreFragment_Hz();

            }

        }

        // Five positions for "12946", in the same order as the five tabs added for it in
        // setTabBottomBar.
        if ("12946".equals(ProjectConfig.APPID)) {
            fragments = new Fragment[]{indexFragment, resouseFragment_hz, dateFragment_hz, videoFragment_hz, moreFragment_hz};
            tags = new String[]{"index", "resourse", "date", "video", "more"};
        } else if ("93529".equals(ProjectConfig.APPID)
                || "34495".equals(ProjectConfig.APPID)
                || "97857".equals(ProjectConfig.APPID)) {
            //行业
            fragments = new Fragment[]{indexFragment, videoFragment, monitorFragment, new VenuesFragment(), moreFragment};
            // The VenuesFragment at position 3 is created fresh on each call and kept in no field,
            // so after a restore it is found again only through its "venues" tag.
            tags = new String[]{"index", "video", "monitor", "venues", "more"};
        } else {
            if ("93529".equals(ProjectConfig.APPID)
                    || "34495".equals(ProjectConfig.APPID)
                    || "97857".equals(ProjectConfig.APPID)) {
                //行业
                fragments = new Fragment[]{indexFragment, videoFragment, monitorFragment, new VenuesFragment(), moreFragment};
                tags = new String[]{"index", "video", "monitor", "venues", "more"};
            } else {

                // setTabBottomBar has no separate case for this APPID, so its tabs there come from
                // the "auth" branches.
                if ("27665".equals(ProjectConfig.APPID)) {
                    fragments = new Fragment[]{indexFragment, videoSwFragment, monitorFragment, moreFragment};
                    tags = new String[]{"index", "video", "monitor", "more"};
                } else {
                    //判断权限
                    if (SPUtils.getInstance().getString("auth").isEmpty()) {
                        fragments = new Fragment[]{indexFragment, videoFragment, monitorFragment, moreFragment};
                    } else {
                        // contains is a substring test on the stored "auth" string. The four cases
                        // (both, neither, video only, monitor only) cover every non-empty value,
                        // so fragments is always set. For example, "app_video" alone gives index,
                        // video and more.
                        if (SPUtils.getInstance().getString("auth").contains("app_video") && SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                            fragments = new Fragment[]{indexFragment, videoFragment, monitorFragment, moreFragment};
                        } else if (!SPUtils.getInstance().getString("auth").contains("app_video") && !SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                            fragments = new Fragment[]{indexFragment, moreFragment};
                        } else if (SPUtils.getInstance().getString("auth").contains("app_video")) {
                            fragments = new Fragment[]{indexFragment, videoFragment, moreFragment};
                        } else if (SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                            fragments = new Fragment[]{indexFragment, monitorFragment, moreFragment};
                        }

                    }
                    // Tags stay four long in every auth case and pair by index. With only index
                    // and more, moreFragment is therefore registered under "video", because it
                    // sits at position 1.
                    tags = new String[]{"index", "video", "monitor", "more"};
                }
            }
        }

        transaction = getSupportFragmentManager().beginTransaction();
        // 重建时沿用恢复的 fragment，回到首页
        for (int i = 0; i < fragments.length; i++) {
            // After a recreation the fragment manager already holds fragments under these tags.
            // Reusing them prevents a second instance from being added to the container, and
            // hiding them leaves only position 0 visible.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tags[i]);
            if (restored != null) {
                fragments[i] = restored;
                transaction.hide(restored);
            }
        }
        // 这里一定要add 默认fragment
        if (!fragments[0].isAdded()) {
            // When position 0 was not restored, fragments[0] is still the indexFragment field, so
            // adding the field adds that same object under tags[0].
            transaction.add(R.id.tab_main_fragment, indexFragment, tags[0]);
        }
        // Matches mIndex, which starts at 0; every other position is added only the first time its
        // tab is selected.
        transaction.show(fragments[0]);
        transaction.commit();

    }

    /**
     * 设置选中index
     *
     * @param index
     */
    public void setIndexSelected(int index) {
        // 一般来说是不会出现这种情况的，不过保险起见还是设计一下
        if (mIndex == index) {
            // Avoids hiding and then re-showing the same fragment within one transaction.
            return;
        }
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // 这句话一定要，画龙点睛
        transaction.hide(fragments[mIndex]);

        // A fragment is added the first time its tab is picked, under the tag at the same index,
        // so initFragment can find it again after a restore.
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.tab_main_fragment, fragments[index], tags[index]).show(fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // mIndex must name the fragment now shown, because the next call hides fragments[mIndex];
        // setCurrentItem then moves the bar to the same position.
        mIndex = index;
        tabMainBar.setCurrentItem(mIndex);
    }

    /**
     * 点击两次退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first down event of the back key; auto-repeats from a held key, the up
        // event and all other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {

            // For "12946", the web pages at positions 0 and 3 receive the back press instead, and
            // the exit check below is skipped. The casts hold because initFragment places a
            // WebHomeFragment and a WebVideoFragment there.
            if ("12946".equals(ProjectConfig.APPID)) {
                if (mIndex == 0) {
                    ((WebHomeFragment) fragments[mIndex]).onBackPress();
                    return true;
                } else if (mIndex == 3) {
                    ((WebVideoFragment) fragments[mIndex]).onBackPress();
                    return true;
                }
            }


            // Two presses within 2000 ms exit. Because exitTime starts at 0, the first press
            // always shows the toast. For example, a press at 10000 ms records the time; a press
            // at 11500 ms (1500 later) exits, while one at 12500 ms (2500 later) shows the toast
            // again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000L) {
                ToastUtils.showLong("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(this, false);
            }
            // Consumed in both cases, so the system never finishes this activity on back by
            // itself.
            return true;

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * bar
     */
    public void setTabBottomBar() {

        // Each branch must add the same number of tabs, in the same order, as the matching branch
        // in initFragment, because a tab's position is used directly as an index into fragments
        // and tags.
        if ("12946".equals(ProjectConfig.APPID)) {
            BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
            item1.setType("hanzhong");
            // tab_zy_normal
            BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_zy_normal, "文旅资源");
            item2.setType("hanzhong");
            BottomBarTab item3 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, "分析报告");
            item3.setType("hanzhong");
            BottomBarTab item4 = new BottomBarTab(this, R.mipmap.tab_video_normal, "视频监测");
            item4.setType("hanzhong");
            BottomBarTab item5 = new BottomBarTab(this, R.mipmap.tab_more_normal, "个人中心");
            item5.setType("hanzhong");
            tabMainBar.addItem(item1)
                    .addItem(item2)
                    .addItem(item3)
                    .addItem(item4)
                    .addItem(item5);
        } else if ("93529".equals(ProjectConfig.APPID)
                || "34495".equals(ProjectConfig.APPID)
                || "97857".equals(ProjectConfig.APPID)) {
            //行业展会
            BottomBarTab item4 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
            BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video));
            BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor));
            BottomBarTab item3 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, "场馆监测");
            BottomBarTab item5 = new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more));
            // The variable numbers are out of order, but the addItem order (home, video, monitor,
            // venues, more) is what counts, and it matches the fragments order for these APPIDs.
            tabMainBar.addItem(item4)
                    .addItem(item2)
                    .addItem(item1)
                    .addItem(item3)
                    .addItem(item5);
        } else {
            if ("93529".equals(ProjectConfig.APPID)
                    || "34495".equals(ProjectConfig.APPID)
                    || "97857".equals(ProjectConfig.APPID)) {
                //行业展会
                BottomBarTab item4 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
                BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video));
                BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor));
                BottomBarTab item3 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, "场馆监测");
                BottomBarTab item5 = new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more));
                tabMainBar.addItem(item4)
                        .addItem(item2)
                        .addItem(item1)
                        .addItem(item3)
                        .addItem(item5);
            } else {
                // Same auth cases as initFragment, tested in the same order, so for each stored
                // value the tab count equals fragments.length.
                if (SPUtils.getInstance().getString("auth").isEmpty()) {
                    BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
                    BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video));
                    BottomBarTab item3 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor));
                    BottomBarTab item5 = new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more));
                    tabMainBar.addItem(item1)
                            .addItem(item2)
                            .addItem(item3)
                            .addItem(item5);
                } else {
                    if (SPUtils.getInstance().getString("auth").contains("app_video") && SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                        BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
                        BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video));
                        BottomBarTab item3 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor));
                        BottomBarTab item5 = new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more));
                        tabMainBar.addItem(item1)
                                .addItem(item2)
                                .addItem(item3)
                                .addItem(item5);
                    } else if (!SPUtils.getInstance().getString("auth").contains("app_video") && !SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                        BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
                        BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more));
                        tabMainBar.addItem(item1)
                                .addItem(item2);
                    } else if (SPUtils.getInstance().getString("auth").contains("app_video")) {
                        BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
                        BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_video_normal, getString(R.string.video));
                        BottomBarTab item3 = new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more));
                        tabMainBar.addItem(item1)
                                .addItem(item2)
                                .addItem(item3);
                    } else if (SPUtils.getInstance().getString("auth").contains("app_monitor")) {
                        BottomBarTab item1 = new BottomBarTab(this, R.mipmap.tab_home_normal, getString(R.string.index));
                        BottomBarTab item2 = new BottomBarTab(this, R.mipmap.tab_monitor_normal, getString(R.string.monitor));
                        BottomBarTab item3 = new BottomBarTab(this, R.mipmap.tab_more_normal, getString(R.string.more));
                        tabMainBar.addItem(item1)
                                .addItem(item2)
                                .addItem(item3);
                    }

                }
            }
        }


        //添加监听
        tabMainBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // The reported position goes straight to setIndexSelected as an index; reselecting
                // or unselecting a tab does nothing.
                setIndexSelected(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    @SuppressLint("CheckResult")
    public void requestPermissions() {
        // RxPermissions emits one Boolean that is true only if every listed permission is granted;
        // the result is only logged, and nothing here waits for it.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.CAMERA
                        , Manifest.permission.READ_CALENDAR
                        , Manifest.permission.CALL_PHONE
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LogUtils.e("获取权限成功");
                        } else {
                            LogUtils.e("获取权限失败");
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initView, so EventBus stops holding and calling this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventType type) {
        // Only "12946" reacts. WebHomeFragment posts false when its page has back history and true
        // otherwise, so the bar is gone while a sub-page is open and returns on the first page.
        if("12946".equals(ProjectConfig.APPID)){
            if(type.getIsVisible()){
                tabMainBar.setVisibility(View.VISIBLE);
            } else {
                tabMainBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to super, which in the support FragmentActivity passes results on to the
        // fragments that started the request.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
