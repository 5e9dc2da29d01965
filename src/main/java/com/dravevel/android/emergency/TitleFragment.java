/*
 * Base for tab pages that show only a header. BaseFragment inflates fragment_head and binds
 * headView, then initView puts the subclass's title in it and hides the back button.
 */
package com.dravevel.android.emergency;

import butterknife.BindView;

import com.example.tomasyb.baselib.base.BaseFragment;
import com.example.tomasyb.baselib.widget.HeadView;

/**
 * 只有标题栏的 tab 页，标题由子类给出，不显示返回
 */
public abstract class TitleFragment extends BaseFragment {
    @BindView(R.id.headView)
    HeadView headView;

    /**
     * Called from initView after binding, so a subclass may use getString here.
     */
    protected abstract String getTitle();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_head;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        headView.setTitle(getTitle());
        // HeadView maps false to GONE, so on these tabs the back button is hidden.
        headView.setBackHidden(false);
    }
}
