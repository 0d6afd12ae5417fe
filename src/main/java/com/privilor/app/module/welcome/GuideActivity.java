/*
 * Help guide that shows four images in a ViewPager and a row of indicator dots under them.
 * initView builds one dot per page and lights the first dot before the adapter is set. The adapter
 * creates a fresh full-size ImageView for each page the pager asks for. The page-change listener
 * keeps the lit dot on the current page.
 */
package com.privilor.app.module.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privilor.app.R;
import com.privilor.app.usage.AppManager;

/**
 * 帮助页面
 */
public class GuideActivity extends Activity {

	/**
	 * The single source of the page count: the adapter's getCount, the dot array size and the
	 * loops all come from this array's length, so adding a drawable here adds both a page and a
	 * dot.
	 */
	private static final int[] PAGES = { R.drawable.item1, R.drawable.item2, R.drawable.item3, R.drawable.item4 };

	private ViewPager guidePages;
	private ViewGroup viewGroup;
	/**
	 * Index i holds the dot for page i; setIndicator relies on this alignment.
	 */
	private ImageView[] imageViews = new ImageView[PAGES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		AppManager.getInstance().addActivity(this);
		initView();
		setListener();
	}

	private void initView() {
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		for (int i = 0; i < PAGES.length; i++) {
			imageViews[i] = new ImageView(this);
			imageViews[i].setPadding(10, 0, 10, 0);
			viewGroup.addView(imageViews[i]);
		}
		// Called by hand because onPageSelected is not fired for the initial page, so without it
		// no dot would be lit at start.
		setIndicator(0);
		guidePages.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is made on every call, and destroyItem removes it from the container;
				// the view itself is the key object, which is why isViewFromObject compares by
				// identity.
				ImageView page = new ImageView(GuideActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void setListener() {
		guidePages.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}
		});
	}

	/**
	 * 当前页的圆点高亮
	 */
	private void setIndicator(int position) {
		// Lights exactly one dot: for position 3, dot 3 gets the focused drawable and dots 0 to 2
		// get the plain one.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setImageResource(i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

}
