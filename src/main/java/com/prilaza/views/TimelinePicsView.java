/*
 * Lays out its child views as equal squares, three per row, with a 4dp gap, and fills them with
 * images. onMeasure and onLayout both get the cell size from the width through cellSize, and the
 * height grows with the number of children. setPics loads the i-th address into the i-th child
 * with Picasso and ignores any addresses beyond the last child.
 */
package com.prilaza.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilaza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 九宫格图片：子ImageView每行三个，setPics把每个地址载入对应的子View
 */
public class TimelinePicsView extends ViewGroup {

	private static final int COLUMNS = 3;
	private int gap;

	public TimelinePicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 4dp gap in pixels; the cast truncates the fraction.
		gap = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public void setPics(List<String> urls, Context context) {
		for (int i = 0; i < urls.size() && i < getChildCount(); i++) {
			// Each child must be an ImageView; the same drawable shows while the image loads and
			// after a failure.
			Picasso.with(context).load(urls.get(i)).placeholder(R.drawable.image_bg).error(R.drawable.image_bg)
					.into((ImageView) getChildAt(i));
		}
	}

	private int cellSize(int width) {
		// Example: width 330 with no padding and a gap of 6 gives (330 - 12) / 3 = 106 per cell;
		// integer division drops any remainder.
		return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		// Rounds up: 4 children need (4 + 2) / 3 = 2 rows.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
		}
		// The height uses only the given width size, whatever the measure mode; zero children give
		// zero rows and no gap.
		setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * gap);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child 4 sits in column 1 of row 1, so it starts one cell plus one gap in from both
			// padding edges.
			int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
			int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
			child.layout(left, top, left + cell, top + cell);
		}
	}
}
