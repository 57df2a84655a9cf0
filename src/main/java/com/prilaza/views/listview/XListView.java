/*
 * Adds a pull-to-refresh header and a tap-to-load footer to a ListView, driven by one touch
 * handler and two busy flags. Dragging down at the top grows the header. Releasing it past
 * refreshHeight sets refreshing and calls onRefresh, and tapping the footer sets loading and calls
 * onLoadMore. Each flag stays set until stopRefresh or stopLoadMore, which blocks a second request
 * meanwhile. The footer is attached only through setPullLoadEnable.
 */
package com.prilaza.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的ListView。头部始终是第一行，所以列表位置比数据下标大1
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private TextView headerText;
	private TextView footer;
	private IXListViewListener listener;
	private boolean pullRefresh = true, refreshing, loading;
	private int headerHeight, refreshHeight;
	private float lastY;
	private String refreshTime;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		// The refresh threshold is five times 12dp, that is 60dp.
		refreshHeight = padding * 5;
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		header.addView(headerText);
		// The header is not selectable and starts at height 0, so it stays hidden until pulled.
		addHeaderView(header, null, false);
		setHeaderHeight(0);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, padding, 0, padding);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
	}

	private void setHeaderHeight(int height) {
		headerHeight = height;
		headerText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		// Refreshing wins over everything; otherwise a header above the threshold asks the user to
		// release.
		String text = refreshing ? "正在刷新..." : height > refreshHeight ? "松开刷新数据" : "下拉刷新";
		headerText.setText(refreshTime == null ? text : text + "\n最后更新：" + refreshTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Applies only while the first visible row is the header and the header is already
			// open or the finger moves down, so pushing back up shrinks an open header.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				// Movement is damped by 1.8, so a 180-pixel drag adds 100 pixels of header, never
				// below 0; the event is consumed so the list does not scroll meanwhile.
				setHeaderHeight(Math.max(0, headerHeight + (int) (deltaY / 1.8f)));
				return true;
			}
			break;
		// Covers ACTION_UP, ACTION_CANCEL and any other action, such as extra pointers.
		default:
			if (headerHeight > 0 && !refreshing) {
				// 松手时不当作点击列表项
				ev.setAction(MotionEvent.ACTION_CANCEL);
				// Without a listener, a pull past the threshold just collapses.
				if (headerHeight > refreshHeight && listener != null) {
					refreshing = true;
					// The header is held at the threshold height while the refresh runs.
					setHeaderHeight(refreshHeight);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		// The count check keeps the footer from being added twice, but it counts any footer, not
		// only this one.
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(footer);
		} else if (!enable) {
			removeFooterView(footer);
		}
	}

	public void stopRefresh() {
		// With no refresh running, an open header is left as it is.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		// Re-applies the current height so the label picks up the new time.
		setHeaderHeight(headerHeight);
	}
}
