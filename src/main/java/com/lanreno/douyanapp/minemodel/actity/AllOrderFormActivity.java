/*
 * Shows the user's orders as six ViewPager pages, one fragment per order state, kept in step with
 * a RadioGroup of tab buttons. initView builds titleList and fragmentList in the same order, so
 * index i in each names the same page, and ViewPagerAdapter serves both by position. The "order"
 * extra chooses the starting page and button. After that, a page-change listener checks the button
 * for the shown page and a checked-change listener moves the pager, so either control drives the
 * other. Only pages 0 to 4 have buttons; page 5 is reached by swiping.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.minemodel.fragment.AllFragment;
import com.lanreno.douyanapp.minemodel.fragment.Saty_refund_after_Fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_Payment_Fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_deliver_goods_fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_evaluate_fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_receiving_fragment;

import java.util.ArrayList;
import java.util.List;

public class AllOrderFormActivity extends BaseAppCompatActivity {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<String> titleList;
    private List<Fragment> fragmentList;
    /**
     * The starting-tab text read from the launch intent; it is only used inside initView.
     */
    private String order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_order_form;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager);
        radioGroup = findViewById(R.id.radio_group);

        // Handles the back image, which closes the screen, and the kefu view, which opens
        // ServiceActivity.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.image_view_all_order_formback) {
                    finish();
                }else if (v.getId() == R.id.kefu) {
                    startActivity(new Intent(AllOrderFormActivity.this, ServiceActivity.class));
                }
            }
        }, R.id.image_view_all_order_formback,R.id.kefu);


        // The order here must match fragmentList, since getPageTitle and getItem look both lists
        // up by the same position.
        titleList = new ArrayList<>();
        titleList.add("全部");
        titleList.add("待付款");
        titleList.add("待发货");
        titleList.add("待收货");
        titleList.add("待评价");
        titleList.add("退款/售后");

        fragmentList = new ArrayList<>();
        fragmentList.add(new AllFragment());
        fragmentList.add(new Stay_Payment_Fragment());
        fragmentList.add(new Stay_deliver_goods_fragment());
        fragmentList.add(new Stay_receiving_fragment());
        fragmentList.add(new Stay_evaluate_fragment());
        fragmentList.add(new Saty_refund_after_Fragment());

        AllOrderFormActivity.ViewPagerAdapter adapter=new AllOrderFormActivity.ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 6 with 6 pages keeps every page within range of whichever one is shown, so
        // fragments once built are not torn down when switching tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        //设置每条进入本页面时所选中页卡的跳转
        order = getIntent().getStringExtra("order");

        // A null or empty extra, or a value matching no branch such as "退款/售后", leaves the pager
        // on its default first page. Both listeners are added below, so the calls made here fire
        // neither of them.
        if(!TextUtils.isEmpty(order)){
            if (TextUtils.equals("全部",order)){
                viewPager.setCurrentItem(0);
                radioGroup.check(R.id.quanbus);
            }else if(order.equals("待付款")){
                viewPager.setCurrentItem(1);
                radioGroup.check(R.id.daifukuans);
            }else if(order.equals("待发货")){
                viewPager.setCurrentItem(2);
                radioGroup.check(R.id.daifahuos);
            }else if(order.equals("待收货")){
                viewPager.setCurrentItem(3);
                radioGroup.check(R.id.daishouhuos);
            }else if(order.equals("待评价")){
                viewPager.setCurrentItem(4);
                radioGroup.check(R.id.daipingjias);
            }
        }

        //页卡切换时同步选中RadioGroup
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for setCurrentItem calls alike; for example, selecting page
                // 2 checks daifahuos.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.quanbus);
                        break;
                    case 1:
                        radioGroup.check(R.id.daifukuans);
                        break;
                    case 2:
                        radioGroup.check(R.id.daifahuos);
                        break;
                    case 3:
                        radioGroup.check(R.id.daishouhuos);
                        break;
                    case 4:
                        radioGroup.check(R.id.daipingjias);
                        break;
                    // The refund page (5) has no tab button, so no button stays checked.
                    default:
                        radioGroup.clearCheck();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        // A button check moves the pager, and the page change then re-checks the same button.
        // Checking an already-checked button and selecting the current page do nothing, so the
        // round trip stops there. clearCheck reports id -1, which matches no branch, so page 5
        // stays shown.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.quanbus) {
                    // Passing false skips the scroll animation, so the tab jump is immediate.
                    viewPager.setCurrentItem(0, false);
                } else if (checkedId == R.id.daifukuans) {
                    viewPager.setCurrentItem(1, false);
                } else if (checkedId == R.id.daifahuos) {
                    viewPager.setCurrentItem(2, false);
                } else if (checkedId == R.id.daishouhuos) {
                    viewPager.setCurrentItem(3, false);
                } else if (checkedId == R.id.daipingjias) {
                    viewPager.setCurrentItem(4, false);
                }
            }
        });

    }


    /**
     * Serves the prebuilt fragments in fragmentList by position. The page count follows fragmentList's size.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView rather than creating a new one.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * All setup happens in initView; nothing is loaded here.
     */
    @Override
    protected void initData() {

    }
}
