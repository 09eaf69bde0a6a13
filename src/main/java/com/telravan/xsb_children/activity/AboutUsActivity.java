/*
 * Shows the about-us page. BaseActivity's onCreate calls initActivity to inflate and bind the
 * layout, then initUI titles the included top bar, then initListener makes the bar's left icon
 * close the page.
 */
package com.telravan.xsb_children.activity;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityAboutUsBinding;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    ActivityAboutUsBinding mAboutUsBinding;

    @Override
    protected void initActivity() {
        // This must run first because initUI and initListener both dereference mAboutUsBinding.
        mAboutUsBinding = DataBindingUtil.setContentView(this, R.layout.activity_about_us);
    }

    @Override
    protected void initUI() {
        mAboutUsBinding.rlAboutUsTitleLayout.tvTopTitle.setText(getResources().getString(R.string.about_us));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mAboutUsBinding.rlAboutUsTitleLayout.ivTopLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            default:
                break;
        }
    }
}
