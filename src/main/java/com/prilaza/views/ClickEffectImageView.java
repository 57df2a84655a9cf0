/*
 * Darkens the image while it is pressed by laying a translucent black color filter over it, and
 * clears the filter on release. Being clickable lets it take press state without a listener.
 */
package com.prilaza.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的ImageView
 */
public class ClickEffectImageView extends ImageView {

	public ClickEffectImageView(Context context) {
		this(context, null);
	}

	public ClickEffectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (pressed) {
			setColorFilter(0x66000000);
		} else {
			clearColorFilter();
		}
	}
}
