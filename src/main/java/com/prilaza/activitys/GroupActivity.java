/*
 * Hosts four child activities as swipeable pages under a radio-button tab bar, keeping the two in
 * step both ways. onCreate starts each class in pages through the LocalActivityManager, keyed by
 * its simple class name, and stores each child window's decor view in views. The PagerAdapter
 * hands those same views to the ViewPager. Swiping checks the radio whose id sits at the same
 * index in tabs, and checking a radio moves the pager to that index, so pages and tabs must keep
 * the same length and order.
 */
package com.prilaza.activitys;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.prilaza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的主界面：底部四个标签，每页是一个子Activity
 */
@SuppressWarnings("deprecation")
public class GroupActivity extends ActivityGroup {

	/**
	 * Index i of pages pairs with index i of tabs, and page.getSimpleName() becomes the id the
	 * child is kept under.
	 */
	private Class<?>[] pages = { ValidateActivity.class, ConsumerCountActivity.class, ReviewActivity.class, PersonalActivity.class };
	private int[] tabs = { R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4 };
	private List<View> views = new ArrayList<View>();
	private ViewPager vPager;
	private RadioGroup radiogroup;

	public GroupActivity() {
		// 四个页面同时处于运行状态
		super(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		for (Class<?> page : pages) {
			// startActivity returns the child's Window, and its decor view is built once here and
			// reused for the life of the pager.
			views.add(getLocalActivityManager().startActivity(page.getSimpleName(), new Intent(this, page)).getDecorView());
		}
		vPager = (ViewPager) findViewById(R.id.vPager);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so identity comparison
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// This only detaches the view: the child activity keeps running, and the same view
				// object is added again when the page returns.
				container.removeView((View) object);
			}
		});
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				radiogroup.check(tabs[position]);
			}
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not found in tabs leaves the pager where it is.
				for (int i = 0; i < tabs.length; i++) {
					if (tabs[i] == checkedId) {
						vPager.setCurrentItem(i);
					}
				}
			}
		});
	}
}
