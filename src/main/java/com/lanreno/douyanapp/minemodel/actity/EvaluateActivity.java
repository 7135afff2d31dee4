/*
 * A screen that only sets the activity_evaluate layout and does nothing in initData or initView.
 */
package com.lanreno.douyanapp.minemodel.actity;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.lanreno.douyanapp.R;

public class EvaluateActivity extends BaseAppCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
