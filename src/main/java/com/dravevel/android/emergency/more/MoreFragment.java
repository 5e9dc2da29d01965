/*
 * Builds the "more" screen of the emergency app: a grid of entries, counters of resources per
 * type, and a click handler that opens the matching screen. Which entries show is set first from
 * the build's APPID and configured URLs, then narrowed by the stored auth string. initView sets up
 * the header, the masked phone number and visibility, then calls initData. initData either fetches
 * counts from the server or reuses IndexFragment's list, and onHiddenChanged reruns it whenever
 * the fragment is shown again. Counts flow into resourceList and reach the labels through
 * setNumberData or the failure branch of getResourceData.
 */
package com.dravevel.android.emergency.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravevel.android.emergency.ProjectConfig;
import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.http.RetrofitHelper;
import com.dravevel.android.emergency.index.IndexFragment;
import com.dravevel.android.emergency.index.entity.ResourceCountEntity;
import com.dravevel.android.emergency.more.cultural.CulturalActivity;
import com.dravevel.android.emergency.more.guide.GuideActivity;
import com.dravevel.android.emergency.more.hotel.HotelActivity;
import com.dravevel.android.emergency.more.map.ElectronicMapActivity;
import com.dravevel.android.emergency.more.scenic.ScenicActivity;
import com.dravevel.android.emergency.more.setting.SettingActivity;
import com.dravevel.android.emergency.more.team.TeamActivity;
import com.dravevel.android.emergency.more.team.WSTeamActivity;
import com.dravevel.android.emergency.more.travel.TravelActivity;
import com.dravevel.android.emergency.more.weather.WeatherActivity;
import com.dravevel.android.emergency.view.webview.BaseWebFileActivity;
import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.widget.HeadView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 */
public class MoreFragment extends BaseFragment {
    @BindView(R.id.more_head)
    HeadView moreHead;
    @BindView(R.id.more_ll_scenic)
    LinearLayout moreLlScenic;
    @BindView(R.id.iv_query)
    ImageView ivQuery;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.more_ll_hotel)
    LinearLayout moreLlHotel;
    @BindView(R.id.more_ll_travel)
    LinearLayout moreLlTravel;
    @BindView(R.id.more_ll_guide)
    LinearLayout moreLlGuide;
    @BindView(R.id.more_tv_phone)
    TextView moreTvPhone;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.more_tv_region)
    TextView moreTvRegion;
    Unbinder unbinder;
    @BindView(R.id.more_ll_weather)
    LinearLayout moreLlWeather;
    @BindView(R.id.more_ll_zhusu)
    LinearLayout morellZhusu;
    @BindView(R.id.more_ll_traffic)
    LinearLayout morellTraffic;
    @BindView(R.id.more_tv_scenic)
    TextView moreTvScenic;
    @BindView(R.id.more_tv_hotel)
    TextView moreTvHotel;
    @BindView(R.id.more_tv_travel)
    TextView moreTvTravel;
    @BindView(R.id.more_tv_guide)
    TextView moreTvGuide;
    @BindView(R.id.more_tv_weather)
    TextView moreTvWeather;
    @BindView(R.id.ll_cultural)
    LinearLayout llCultural;
    @BindView(R.id.more_tv_cultural)
    TextView moreTvCultural;
    @BindView(R.id.more_ll_team)
    LinearLayout moreLlTeam;
    @BindView(R.id.line_team)
    TextView lineTeam;
    @BindView(R.id.more_ll_cgjc)
    LinearLayout morellCgjc;
    @BindView(R.id.more_ll_statistic)
    LinearLayout moreLlStatistic;
    @BindView(R.id.ll_xiz)
    LinearLayout llXiz;
    @BindView(R.id.more_ll_map)
    LinearLayout morellMap;
    @BindView(R.id.more_tv_team)
    TextView moreTvTeam;
    /**
     * Shared by every click: each case in onViewClicked overwrites it with a new Intent, and the
     * method then launches whatever it holds.
     */
    private Intent intent = null;
    /**
     * Per-type resource counts behind the counters. initData either points this field at
     * IndexFragment's list object itself (the same reference, not a copy) or getResourceData
     * clears and refills it in place.
     */
    public List<ResourceCountEntity> resourceList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        // Layout containing every view the @BindView fields refer to.
        return R.layout.fragment_more;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        moreHead.setTitle("更多");
        moreHead.setMenuHidden(true);
        moreHead.setMenuTextDrawableLeft(R.mipmap.more_icon_manage_normal);
        moreHead.setBackHidden(false);
        // The header menu opens SettingActivity.
        moreHead.setMenuListener(new HeadView.OnMenuListener() {
            @Override
            public void onClickMenu(View view) {
                ActivityUtils.startActivity(getActivity(), SettingActivity.class);
            }
        });
        // Masks the stored phone by keeping the first three characters and everything from index 7
        // onward; an 11-digit value such as 13812345678 shows as 138****5678.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("phone"))) {
            moreTvPhone.setText(SPUtils.getInstance().getString("phone").substring(0, 3) + "****" + SPUtils.getInstance().getString("phone").substring(7, SPUtils.getInstance().getString("phone").length()));
        }
        // Order matters in the blocks below: each sets visibility after the ones above it, so a
        // later block wins. For these APPIDs the report row stays hidden. Otherwise it is shown
        // only when an emergency base URL is configured, and three APPIDs swap in different report
        // and query icons.
        if (ProjectConfig.APPID.equals("99494") || ProjectConfig.APPID.equals("74495") || ProjectConfig.APPID.equals("27665") || ProjectConfig.APPID.equals("85383") || ProjectConfig.APPID.equals("14521")) {//这些分支不显示上报
            llReport.setVisibility(View.GONE);
        } else if (ObjectUtils.isNotEmpty(ProjectConfig.EMERGENCY_BASE_URL)) {//上报
            llReport.setVisibility(View.VISIBLE);
            if ("93529".equals(ProjectConfig.APPID) || "34495".equals(ProjectConfig.APPID) || "97857".equals(ProjectConfig.APPID)) {//上报图标切换
                ivReport.setImageResource(R.mipmap.more_report_new);
                ivQuery.setImageResource(R.mipmap.more_inquire_new);
            }
        }

        if (ObjectUtils.isNotEmpty(ProjectConfig.STATISTIC_ANALYSIS)) {//统计分析
            moreLlStatistic.setVisibility(View.VISIBLE);
        }

        // Besides showing the two analysis rows, this APPID hides the report row again even if the
        // block above made it visible.
        if (ProjectConfig.APPID.equals("23939")) {//显示住宿、交通分析
            morellZhusu.setVisibility(View.VISIBLE);
            morellTraffic.setVisibility(View.VISIBLE);
            llReport.setVisibility(View.GONE);
        } else {
            morellZhusu.setVisibility(View.GONE);
            morellTraffic.setVisibility(View.GONE);
        }
        if (ProjectConfig.APPID.equals("93641") || ProjectConfig.APPID.equals("82726")) {//文博场馆模块
            llCultural.setVisibility(View.VISIBLE);
        } else {
            llCultural.setVisibility(View.GONE);
        }
        if (ProjectConfig.APPID.equals("68315")) {
            llXiz.setVisibility(View.VISIBLE);
        } else {
            llXiz.setVisibility(View.GONE);
        }
        // The block below sets the team entry visible in its else branch, which undoes this hide.
        if (ProjectConfig.APPID.equals("29397")) {//隐藏应急队伍模块
            moreLlTeam.setVisibility(View.GONE);
        }
        // Chooses between the venue-monitoring row and the team row. The one APPID gets monitoring
        // with the team row and its divider hidden; every other APPID gets the team row and
        // divider shown and monitoring hidden.
        if (ProjectConfig.APPID.equals("27665")) {//场馆监测模块
            morellCgjc.setVisibility(View.VISIBLE);
            moreLlTeam.setVisibility(View.GONE);
            lineTeam.setVisibility(View.GONE);
        } else {
            morellCgjc.setVisibility(View.GONE);
            moreLlTeam.setVisibility(View.VISIBLE);
            lineTeam.setVisibility(View.VISIBLE);
        }
        // Runs after the block above, so for this APPID the team row and divider end up hidden.
        if (ProjectConfig.APPID.equals("85383")) {//隐藏队伍
            moreLlTeam.setVisibility(View.GONE);
            lineTeam.setVisibility(View.GONE);
        }
        if (ProjectConfig.APPID.equals("44166")) {//隐藏天气模块
            moreLlWeather.setVisibility(View.GONE);
        }

        // Same three APPIDs that switched report icons also get the electronic map entry.
        if ("93529".equals(ProjectConfig.APPID) || "34495".equals(ProjectConfig.APPID) || "97857".equals(ProjectConfig.APPID)) {//显示电子地图模块
            morellMap.setVisibility(View.VISIBLE);
        }

        // Permission pass runs last and only ever sets rows to GONE, so it can narrow what the
        // APPID rules chose but never restore a row. Each check is a substring match on the stored
        // auth string. An empty auth string skips the pass and leaves everything as configured.
        if (!SPUtils.getInstance().getString("auth").isEmpty()) {//按用户权限隐藏模块
            if (!SPUtils.getInstance().getString("auth").contains("app_scenic")) {
                moreLlScenic.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_venue")) {
                llCultural.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_weather")) {
                moreLlWeather.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_hotel")) {
                moreLlHotel.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_travel")) {
                moreLlTravel.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_guide")) {
                moreLlGuide.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_team")) {//队伍
                moreLlTeam.setVisibility(View.GONE);
            }
            if (!SPUtils.getInstance().getString("auth").contains("app_statis")) {//统计分析
                moreLlStatistic.setVisibility(View.GONE);
            }
        }

        // Counts and the region label are filled only after all visibility rules; onHiddenChanged
        // calls the same method again.
        initData();
    }

    /**
     * Refreshes the region label from area_selected and then the counts. Three APPIDs load counts
     * from the server; the rest take the list already held by IndexFragment and render it at once.
     */
    public void initData() {
        moreTvRegion.setText(SPUtils.getInstance().getString("area_selected"));
        if ("88666".equals(ProjectConfig.APPID) || "44166".equals(ProjectConfig.APPID) || "12946".equals(ProjectConfig.APPID)) {
            getResourceData();
        } else {
            this.resourceList = IndexFragment.resourceList;
            setNumberData();
        }
    }

    /**
     * Resets all five counters to 0 first, so any type missing from resourceList still shows 0.
     * Each entry then writes its total to the label for its type, unknown types are ignored, and
     * if a type appears twice the later entry wins. Example: [scenery 12, guide 3] shows scenic
     * 12, guide 3, and 0 for hotel, travel and cultural.
     */
    public void setNumberData() {
        moreTvScenic.setText("0");
        moreTvHotel.setText("0");
        moreTvTravel.setText("0");
        moreTvGuide.setText("0");
        moreTvCultural.setText("0");
        if (ObjectUtils.isNotEmpty(resourceList) && resourceList.size() > 0) {
            for (ResourceCountEntity res : resourceList) {
                if (res.getType().equals("scenery")) {
                    moreTvScenic.setText(res.getTotal() + "");
                } else if (res.getType().equals("hotel")) {
                    moreTvHotel.setText(res.getTotal() + "");
                } else if (res.getType().equals("travel")) {
                    moreTvTravel.setText(res.getTotal() + "");
                } else if (res.getType().equals("guide")) {
                    moreTvGuide.setText(res.getTotal() + "");
                } else if (res.getType().equals("cultureVenues")) {
                    moreTvCultural.setText(res.getTotal() + "");
                }
            }
        }
    }


    /**
     * Requests counts for the stored region on the io scheduler and handles the reply on the main
     * thread, where the labels may be updated.
     */
    public void getResourceData() {
        String region = SPUtils.getInstance().getString("region");
        RetrofitHelper.getApiService().getResourceCount(region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResourceCountEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<ResourceCountEntity> response) {
                        // Only a code of 0 with a non-empty list is used. Anything else leaves
                        // resourceList as it was and zeroes the labels directly in the else
                        // branch.
                        if (response.getCode() == 0 && ObjectUtils.isNotEmpty(response.getDatas()) && response.getDatas().size() > 0) {
                            resourceList.clear();
                            for (ResourceCountEntity res : response.getDatas()) {
                                // Entries with a total of 0 or less are dropped, and they still
                                // show 0 because setNumberData zeroes every label first. For
                                // example, [hotel 5, guide 0] keeps only hotel and shows 5 for
                                // hotel and 0 for guide.
                                if (res.getTotal() > 0) {
                                    resourceList.add(res);
                                }
                            }
                            setNumberData();
                        } else {
                            moreTvScenic.setText("0");
                            moreTvHotel.setText("0");
                            moreTvTravel.setText("0");
                            moreTvGuide.setText("0");
                            moreTvCultural.setText("0");
                        }
                    }
                });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("---------------------" + hidden + IndexFragment.resourceList.toString());
        // Only when the fragment becomes visible again are the region label and counts reloaded,
        // picking up the current area_selected value and list.
        if (!hidden) {
            initData();
        }
    }

    /**
     * Each of the fifteen listed ids has a case below. Every case only builds the Intent, and the
     * single launch at the end starts it.
     */
    @OnClick({R.id.more_ll_traffic, R.id.iv_query, R.id.more_ll_weather, R.id.iv_report, R.id.more_ll_scenic, R.id.more_ll_hotel, R.id.more_ll_travel, R.id.more_ll_zhusu, R.id.more_ll_cultural, R.id.more_ll_guide, R.id.more_ll_cgjc, R.id.more_ll_statistic, R.id.ll_xiz, R.id.more_ll_map, R.id.more_ll_team})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_ll_scenic://景区资源
                intent = new Intent(getActivity(), ScenicActivity.class);
                break;
            case R.id.more_ll_zhusu://住宿分析
                // Web entries go through BaseWebFileActivity with url and title extras. Most pass
                // a full address, while query and report pass a bare path.
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://web.widget.example/manage/mobile/project.html?pid=1427155016732508160&sid=1427452325282316288&pageId=1427452325626249216");
                intent.putExtra("title", "住宿数据分析");
                break;
            case R.id.more_ll_map://电子地图
                intent = new Intent(getActivity(), ElectronicMapActivity.class);
                break;
            case R.id.ll_xiz:
                // The stored region is read and appended when the row is clicked, so the page gets
                // the region current at that moment.
                String url = "http://portal.project.example/xizang-examine/index.html#/provinceDetail?appId=YOUR_WECHAT_APP_ID&type=detail&regionName=%E8%A5%BF%E8%97%8F&region=" + SPUtils.getInstance().getString("region");
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "云瞰西藏");
                break;
            case R.id.more_ll_cultural://文博场馆
                intent = new Intent(getActivity(), CulturalActivity.class);
                break;
            case R.id.more_ll_hotel://住宿
                intent = new Intent(getActivity(), HotelActivity.class);
                break;
            case R.id.more_ll_travel://旅行社资源
                intent = new Intent(getActivity(), TravelActivity.class);
                break;
            case R.id.more_ll_guide://导游
                intent = new Intent(getActivity(), GuideActivity.class);
                break;
            case R.id.more_ll_team://应急队伍
                // One APPID opens WSTeamActivity; all others open TeamActivity.
                if ("94483".equals(ProjectConfig.APPID)) {
                    intent = new Intent(getActivity(), WSTeamActivity.class);
                } else {
                    intent = new Intent(getActivity(), TeamActivity.class);
                }
                break;
            case R.id.more_ll_weather://实时天气
                intent = new Intent(getActivity(), WeatherActivity.class);
                break;
            case R.id.iv_query://应急事件查询
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "/emer/event_query.html");
                intent.putExtra("title", "应急事件查询");
                break;
            case R.id.iv_report://应急事件上报
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "/emer/event.html");
                intent.putExtra("title", "应急事件上报");
                break;
            case R.id.more_ll_cgjc://场馆监测

                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://web.widget.example/manage/mobile/preview.html?pid=1642705094136954880&sid=1643792122329038848&pageId=1643792122383564800");
                intent.putExtra("title", "场馆监测");
                break;
            case R.id.more_ll_statistic://统计分析
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                // Uses the same configured value whose presence made this row visible in initView.
                intent.putExtra("url", ProjectConfig.STATISTIC_ANALYSIS);
                intent.putExtra("title", "统计分析");
                break;
            case R.id.more_ll_traffic://交通数据分析
                intent = new Intent(getActivity(), BaseWebFileActivity.class);
                intent.putExtra("url", "http://web.widget.example/manage/mobile/project.html?pid=1427155016732508160&sid=1427441960599289856&pageId=1427441960624455680");
                intent.putExtra("title", "交通数据分析");
                break;
        }
        // Starts whichever Intent the switch left in the field.
        if (ObjectUtils.isNotEmpty(intent)) {
            ActivityUtils.startActivity(intent);
        }
    }

}
