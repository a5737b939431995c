/*
 * Guide screen that shows three inflated pages in a ViewPager with DepthPageTransformer. It lights
 * one of three dots for the current page and shows a next button only on the last page. When
 * DBUtils holds a value for LOGIN_GUIDE, onCreate starts WelcomeActivity and finishes. Otherwise
 * the next button opens PrivacyActivity and finishes this one. onCreate must run initView before
 * moveDots, because the listener uses the dot and button fields, and initData before setAdapter,
 * because the adapter takes mViewList.
 */
package com.beltaza.app.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvezo.DBUtils;
import com.obvezo.appbase.app.BaseActivity;
import com.beltaza.app.R;
import com.beltaza.app.ui.DBKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 初始页面
 */
public class GuidePageActivity extends BaseActivity {

    private ViewPager mIn_vp;
    private LinearLayout mIn_ll;
    /**
     * Holds the three pages in display order; index 0..2 matches the dot cases in the listener.
     */
    private List<View> mViewList;
    private ImageView iv_light_dots1, iv_light_dots2, iv_light_dots3;
    private ImageView mLight_dots;
    private int mDistance;
    /**
     * Shown only while position is 2, the last page.
     */
    private TextView mBtn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored LOGIN_GUIDE value sends the user straight to WelcomeActivity.
        if (DBUtils.read(DBKeys.LOGIN_GUIDE) != null) {
            Intent intent =new Intent(this,WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        // The layout must be set before initView, whose findViewById calls need it.
        setContentView(R.layout.guide_page);
        // 视图初始化
        initView();

        // 数据初始化
        initData();

        // 初始化适配器
        mIn_vp.setAdapter(new ViewPagerAdatper(mViewList));
        // 小点移动
        moveDots();
        // The true argument draws pages in reverse order, as the depth effect needs the page
        // behind drawn first.
        mIn_vp.setPageTransformer(true, new DepthPageTransformer());

    }

    // 小点移动
    private void moveDots() {
        // 页面监听
        mIn_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 监听移动
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair being scrolled, so dots and the button
                // follow it during a drag. E.g. dragging from page 2 back toward page 1 gives
                // position 1 at once, so the button hides before the page settles. Positions
                // outside 0..2 leave the dots unchanged.
                switch (position) {
                    case 0:
                        iv_light_dots1.setBackgroundResource(R.drawable.light_dot);
                        iv_light_dots2.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots3.setBackgroundResource(R.drawable.gray_dot);
                        break;
                    case 1:
                        iv_light_dots1.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots2.setBackgroundResource(R.drawable.light_dot);
                        iv_light_dots3.setBackgroundResource(R.drawable.gray_dot);
                        break;
                    case 2:
                        iv_light_dots1.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots2.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots3.setBackgroundResource(R.drawable.light_dot);
                        break;
                }

                if (position == 2) {
                    mBtn_next.setVisibility(View.VISIBLE);
                }

                // Hides the button only if it was visible, so it disappears as soon as the user
                // leaves the last page.
                if (position != 2 && mBtn_next.getVisibility() == View.VISIBLE) {
                    mBtn_next.setVisibility(View.GONE);
                }
            }

            // 监听选中
            @Override
            public void onPageSelected(int position) {
                // Repeats the same dot and button update when a page becomes selected, so the
                // final state follows the selected page.
                switch (position) {
                    case 0:
                        iv_light_dots1.setBackgroundResource(R.drawable.light_dot);
                        iv_light_dots2.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots3.setBackgroundResource(R.drawable.gray_dot);
                        break;
                    case 1:
                        iv_light_dots1.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots2.setBackgroundResource(R.drawable.light_dot);
                        iv_light_dots3.setBackgroundResource(R.drawable.gray_dot);
                        break;
                    case 2:
                        iv_light_dots1.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots2.setBackgroundResource(R.drawable.gray_dot);
                        iv_light_dots3.setBackgroundResource(R.drawable.light_dot);
                        break;
                }

                if (position == 2) {
                    mBtn_next.setVisibility(View.VISIBLE);
                }

                if (position != 2 && mBtn_next.getVisibility() == View.VISIBLE) {
                    mBtn_next.setVisibility(View.GONE);
                }
            }

            //监听停止滚动
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 初始化数据（页面数据）
    private void initData() {
        // 存储引导页面
        mViewList = new ArrayList<View>();
        // 因为需要自定义引导页面，所以先创建引导页面对应的布局文件
        getLayoutInflater();
        // Pages are inflated with a null parent, so they are not attached to any view here.
        LayoutInflater lf = LayoutInflater.from(this);
        // 首页
        View view1 = lf.inflate(R.layout.we_indicator1, null);
        View view2 = lf.inflate(R.layout.we_indicator2, null);
        View view3 = lf.inflate(R.layout.we_indicator3, null);

        // Adding order fixes page order: view1 is page 0 and view3, the last, is page 2.
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);

    }

    // 初始化控件
    private void initView() {

        iv_light_dots1 = findViewById(R.id.iv_light_dots1);
        iv_light_dots2 = findViewById(R.id.iv_light_dots2);
        iv_light_dots3 = findViewById(R.id.iv_light_dots3);

        // Starts with the first dot lit to match page 0 before any page callback arrives.
        iv_light_dots1.setBackgroundResource(R.drawable.light_dot);
        iv_light_dots2.setBackgroundResource(R.drawable.gray_dot);
        iv_light_dots3.setBackgroundResource(R.drawable.gray_dot);

        mIn_vp = (ViewPager) findViewById(R.id.in_viewpager);
        mIn_ll = (LinearLayout) findViewById(R.id.in_ll);
        mBtn_next = findViewById(R.id.bt_next);
        // Finishing here means Back from PrivacyActivity does not return to the guide.
        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(GuidePageActivity.this,PrivacyActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
