/*
 * Shows the search layout without loading any data; the one action wired up is the cancel button,
 * which closes the screen.
 */
package com.lanreno.douyanapp.homemodel;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.lanreno.douyanapp.R;

public class SearchActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // One listener bound to the cancel id; a click there finishes this activity and returns to
        // the previous screen.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.text_view_cancel) {
                    finish();
                }
            }
        }, R.id.text_view_cancel);
    }

}
