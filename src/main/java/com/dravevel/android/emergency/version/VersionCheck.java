/*
 * Checks for a newer app build in two steps. It first asks for storage write permission through
 * RxPermissions, and only when that is granted fetches the latest version from the version server.
 * If the server's versionCode is higher than the installed one, a dialog offers to open the
 * download URL in whatever app handles it.
 */
package com.dravevel.android.emergency.version;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.dravevel.android.emergency.BuildConfig;
import com.dravevel.android.emergency.ProjectConfig;
import com.dravevel.android.emergency.http.RetrofitHelper;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.rx.permission.RxPermissions;
import com.example.tomasyb.baselib.util.ObjectUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 版本更新检查
 */
public class VersionCheck {

    /**
     * 取得存储权限后检查新版本，比当前版本新时提示更新
     */
    @SuppressLint("CheckResult")
    public static void checkUpdatePermission(final Activity activity) {
        // The cast requires a FragmentActivity, which every BaseActivity is; any other Activity
        // fails here with ClassCastException. A denial emits false, and nothing further happens.
        new RxPermissions((FragmentActivity) activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            checkVersion(activity);
                        }
                    }
                });
    }

    private static void checkVersion(final Activity activity) {
        // Read on every check, unlike the base URL, which RetrofitHelper fixes once. The
        // REQUESTMAP parameters are still appended to this request.
        String url = System.getProperty("sem.version.url", ProjectConfig.VERSION_URL);
        RetrofitHelper.getApiService().checkVersion(url, ProjectConfig.APPID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<VersionEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<VersionEntity> response) {
                        // Example: with an installed VERSION_CODE of 12, a server versionCode of
                        // 12 returns silently and 13 shows the dialog. A nonzero code or empty
                        // datas also returns without any message.
                        if (response.getCode() != 0 || !ObjectUtils.isNotEmpty(response.getDatas())
                                || response.getDatas().get(0).getVersionCode() <= BuildConfig.VERSION_CODE) {
                            return;
                        }
                        final VersionEntity version = response.getDatas().get(0);
                        new AlertDialog.Builder(activity)
                                .setTitle("发现新版本")
                                .setMessage("新版本 " + version.getVersionName() + " 可以更新")
                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // ACTION_VIEW on the returned URL hands the download to
                                        // another app, such as a browser; the cancel button only
                                        // dismisses the dialog.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
    }
}
