/*
 * Runs a full-screen, portrait-only guide: a ViewPager of image pages, a row of dot views beneath
 * it, and skip and start buttons. Either button opens MainActivity, stores isRead as true through
 * IdsUtils and finishes the guide. Page changes toggle the buttons, so skip is offered on every
 * page but the last, where start replaces it.
 */
package com.branovia.jifen.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovia.jifen.MainActivity;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.adapter.ViewListPagerAdapter;
import com.branovia.jifen.utils.IdsUtils;

import java.util.ArrayList;
import java.util.List;

//引导页
public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	/**
	 * One drawable id per page. Its length also decides which position onPageSelected treats as
	 * the last page.
	 */
	private int[] pageImages;
	private List<View> pageViews;
	private ImageView indicatorView;
	private ImageView[] indicatorViews;
	private Button startButton, skipButton;
	private ViewGroup indicatorContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guide);
		startButton = (Button) findViewById(R.id.guide_ib_start);
		skipButton = (Button) findViewById(R.id.btn_tiaoguo);
		// An alpha of 100 out of 255 leaves each button background about 39 percent opaque.
		skipButton.getBackground().setAlpha(100);
		startButton.getBackground().setAlpha(100);

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				IdsUtils.putBoolean("isRead", true);
				GuideActivity.this.finish();
			}
		});

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				IdsUtils.putBoolean("isRead", true);
				GuideActivity.this.finish();
			}
		});
		// 初始化引导页视图列表
		setupViewPager();
		// 初始化底部小点
		setupIndicators();
	}

	/**
	 * Reads pageViews, so it must run after setupViewPager. It creates one ImageView per page
	 * (three here) and appends them to the guide_ll_point container in page order.
	 */
	private void setupIndicators() {
		// 在布局组件中动态的添加引导界面上的小圆点图片
		indicatorContainer = (ViewGroup) findViewById(R.id.guide_ll_point);
		indicatorViews = new ImageView[pageViews.size()];
		int index = pageViews.size();
		for (int i = 0; i < index; i++) {
			// 描述ImageView的layout params(宽、高各占25像素)
			indicatorView = new ImageView(this);
			indicatorView.setLayoutParams(new ViewGroup.LayoutParams(25, 25));//大小控制
			indicatorView.setPadding(30, 0, 30, 0);//小点距离

			indicatorViews[i] = indicatorView;
			indicatorContainer.addView(indicatorViews[i]);
		}
	}

	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.guide_vp);
		// All three entries use the same image, so the guide shows three identical pages.
		pageImages = new int[]{R.mipmap.startpage, R.mipmap.startpage, R.mipmap.startpage};
		pageViews = new ArrayList<View>();
		// One params object is shared by all page views, and FILL_PARENT makes each page fill the
		// pager.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		for (int imageID : pageImages) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(imageID);
			pageViews.add(imageView);
		}
		ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// Registers this activity so onPageSelected runs on page changes. It is not called for the
		// first page, so the buttons start with the visibility set in the layout.
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 当滑动状态改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 当前页面被滑动时调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 当新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int position) {
		// With three pages, position 2 is the last, so start shows and skip hides. Positions 0 and
		// 1 do the reverse, so swiping back from the end brings skip back.
		if ((position + 1) == pageImages.length) {
			startButton.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.GONE);
		} else {
			startButton.setVisibility(View.GONE);
			skipButton.setVisibility(View.VISIBLE);
		}

	}

}
