/*
 * A GridView that keeps the width its parent gives but measures its height as tall as all its
 * rows, so it can sit inside a scrolling container.
 */
package com.norridor.mlmmjs.loginManager.CityPickerUtil.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class QGridView extends GridView {
	public QGridView(Context context) {
		super(context);
	}

	public QGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size must fit in the other 30.
		// Shifting MAX_VALUE right by two gives the largest size that fits, and with AT_MOST the
		// grid takes its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
