/*
 * Base for the pages opened from the More tab. It reuses fragment_head and fills the header from
 * Activity.getTitle(), which is the manifest label unless changed at runtime.
 */
package com.dravevel.android.emergency.more;

import butterknife.BindView;

import com.dravevel.android.emergency.R;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.widget.HeadView;

/**
 * 更多页打开的各页：标题取清单里的 label，返回键关闭
 */
public class MoreItemActivity extends BaseActivity {
    @BindView(R.id.headView)
    HeadView headView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_head;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // No back listener is set, so the header's back button finishes this Activity.
        headView.setTitle(getTitle().toString());
    }
}
