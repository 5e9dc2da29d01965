/*
 * Rx wrapper over Android runtime permissions. The constructor ensures there is one headless
 * PermissionsFragment per Activity. request either answers true at once, or queues the whole set
 * on that fragment and returns a subject that later emits whether every permission was granted.
 */
package com.example.tomasyb.baselib.rx.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限：全部已授权时立即发出 true，否则向系统申请，发出是否全部授权
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final PermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        FragmentManager manager = activity.getSupportFragmentManager();
        // Finding the fragment by TAG lets several RxPermissions on the same Activity share one
        // fragment, and therefore one queue.
        PermissionsFragment found = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            // commitNow attaches the fragment synchronously, so it can call requestPermissions
            // right after construction.
            manager.beginTransaction().add(found, TAG).commitNow();
        }
        fragment = found;
    }

    public Observable<Boolean> request(String... permissions) {
        // If even one permission is missing, the whole array is requested again, including ones
        // already granted. An empty array, like a fully granted one, yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // An AsyncSubject emits only its final value on completion and replays it to late
                // subscribers, so subscribing after the result has arrived still delivers it.
                AsyncSubject<Boolean> subject = AsyncSubject.create();
                fragment.request(permissions, subject);
                return subject;
            }
        }
        return Observable.just(true);
    }

    /**
     * 无界面的 Fragment：系统一次只处理一组申请，后来的排队，收到结果后再申请下一组
     */
    public static class PermissionsFragment extends Fragment {

        private final List<String[]> requests = new ArrayList<>();
        private final List<AsyncSubject<Boolean>> subjects = new ArrayList<>();

        void request(String[] permissions, AsyncSubject<Boolean> subject) {
            requests.add(permissions);
            subjects.add(subject);
            // Only the first queued set is sent; later sets wait for onRequestPermissionsResult.
            // Example: with sets A and B queued, A is sent; A's result completes A's subject, and
            // then B is sent.
            if (requests.size() == 1) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Starts false when grantResults is empty, as happens when the request is interrupted,
            // so that case counts as denied; otherwise a single denial makes it false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The two lists stay paired by index, so the head of each is removed together. The
            // requestCode is always 1 and is not checked.
            requests.remove(0);
            AsyncSubject<Boolean> subject = subjects.remove(0);
            subject.onNext(granted);
            subject.onComplete();
            if (!requests.isEmpty()) {
                requestPermissions(requests.get(0), 1);
            }
        }
    }
}
