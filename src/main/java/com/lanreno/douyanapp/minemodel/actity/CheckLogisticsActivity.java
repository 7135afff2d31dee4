/*
 * Shows the logistics layout only; initData and initView are empty, so nothing is loaded and no
 * clicks are handled.
 */
package com.lanreno.douyanapp.minemodel.actity;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.lanreno.douyanapp.R;

public class CheckLogisticsActivity  extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_logistics;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

}
