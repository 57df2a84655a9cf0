/*
 * Shows a list of image URLs as a swipeable full-screen gallery that opens at a chosen index.
 * onCreate reads the position and the URL list from the intent extras and turns each URL, in
 * order, into a zoomable image view. It then hands the finished list to TouchImageAdapter, so list
 * index, URL index and pager position all match. The page listener keeps the header counter in
 * step with the current page and closes the screen when a drag on the first page ends without
 * turning the page.
 */
package com.prilaza.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.prilaza.R;
import com.prilaza.bases.BaseActivity;
import com.prilaza.entitys.CommentDetailsEntity;
import com.prilaza.views.ExtendedViewPager;
import com.prilaza.views.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePicViewPagerActivity extends BaseActivity {
	
	private int choosePosition;
	private ExtendedViewPager mViewPager;
	private TouchImageAdapter adapter;
	private ArrayList<View> listViews = null;
	private List<CommentDetailsEntity.CommentDetailsInfo.IllustrateUrlList> illustrateUrlList ;
	/**
	 * Cleared when a drag starts and set again on settling or idle; onPageScrollStateChanged reads
	 * it to tell whether a drag turned the page.
	 */
	private Boolean flag;
	 
  private int  maxNumber;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_choose_pic_viewpager);
		
		Bundle bundle = getIntent().getExtras();
		
		 choosePosition=bundle.getInt("position");
		 illustrateUrlList = (List<CommentDetailsEntity.CommentDetailsInfo.IllustrateUrlList>) bundle.getSerializable("info") ;
		 // maxNumber is both the loop bound and the page total shown in the header; an empty list
		 // yields no pages.
		 maxNumber = illustrateUrlList.size();
		 for(int i=0;i<maxNumber;i++){
			 initListViews(illustrateUrlList.get(i).qpicUrl);
		 }
		
		 mViewPager=(ExtendedViewPager)findViewById(R.id.view_pager);
		 
		 adapter=new TouchImageAdapter(listViews);
		 mViewPager.setAdapter(adapter);
		 mViewPager.setCurrentItem(choosePosition);

		mViewPager.setOnPageChangeListener(pageChangeListener);

		// The header shows a one-based counter, e.g. position 2 of 5 images reads "3/5 张".
		setHeaderTitle((choosePosition + 1) + "/" + maxNumber + " 张");

		
	}
	
	/**
	 * 初始化图片
	 */
	private void initListViews(String url) {
		// The list is created on the first call only, so later calls append in the order onCreate
		// passes the URLs.
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		
			TouchImageView img = new TouchImageView(this);
			
			img.setBackgroundColor(Color.BLACK);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// Picasso loads asynchronously; the view shows image_bg until the load finishes and
			// keeps it if the load fails.
			Picasso.with(this)  
			.load(url)
			.error(R.drawable.image_bg)
			.placeholder(R.drawable.image_bg)
			.into(img);

			listViews.add(img);// 添加view
	}

	
	

	
	
	
	/**
	 * Serves a fixed list of prebuilt views; the page count is captured in size when the list is
	 * set, so changes to the list itself are not seen until setListViews is called.
	 */
	static class TouchImageAdapter extends PagerAdapter {

	    private
	    ArrayList<View> listViews;

	    private int size;

	    public TouchImageAdapter(ArrayList<View> listViews) {
	        this.listViews = listViews;
	        size = listViews == null ? 0 : listViews.size();
	    }

	    public void setListViews(ArrayList<View> listViews) {
	        this.listViews = listViews;
	        size = listViews == null ? 0 : listViews.size();
	    }

	    public int getCount() {
	        return size;
	    }

	    public int getItemPosition(Object object) {
	        // POSITION_NONE tells ViewPager every existing page is stale, so all pages are rebuilt
	        // after notifyDataSetChanged.
	        return POSITION_NONE;
	    }

	    @Override
	    public View instantiateItem(ViewGroup container, int position) {
	        // getCount returns size, so positions stay below size and the modulo leaves them
	        // unchanged, e.g. position 2 of 3 gives 2 % 3 = 2; the view itself is returned as the
	        // page key, which isViewFromObject matches by identity.
	        container.addView(listViews.get(position % size), 0);


	        return listViews.get(position % size);
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View) object);
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object o) {
	        return view == o;
	    }
	    }
	
	 
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
        	setHeaderTitle((position + 1) + "/" + maxNumber + " 张");
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // A drag on page 0 that returns to idle without settling onto another page closes the
        // screen.
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:// 空闲
                    // 在第一页拖动后未翻页则关闭
                    if ((mViewPager.getCurrentItem() == 0) && !flag) {
                        finish();
                    }
                    flag = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:// 开始滑动
                    flag = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 自动滑到目标页
                    flag = true;
                    break;
            }
        }

    };
}
