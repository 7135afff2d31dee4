/*
 * Privacy policy screen whose content comes entirely from its layout. Its only behaviour is the
 * back image, which finishes the activity; initData has nothing to load.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.lanreno.douyanapp.R;

/**
 * 隐私政策
 */
public class PrivacyActivity extends BaseAppCompatActivity {
    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.imageview_back) {
                    finish();
                }

            }
        }, R.id.imageview_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initData() {

    }
}
