/*
 * A LinearLayout that measures as usual. When the result is narrower than the app-wide WIDTH
 * value, it resets its width to WIDTH minus 10 dp and keeps the measured height.
 */
package com.sysalio.shopping.ui.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.shopping.SysalioApplication;

public class ItemLinearLayout extends LinearLayout{
private Context mContext;
	
	public ItemLinearLayout(Context context) {
		super(context);
		mContext = context;
	}

	public ItemLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: with WIDTH at 1080 px and 3 px per dp, a row measured at 900 px is set to 1050
		// px.
		if (this.getMeasuredWidth() < SysalioApplication.WIDTH) {
			this.setMeasuredDimension(SysalioApplication.WIDTH-DensityUtil.dip2px(mContext, 10), this.getMeasuredHeight());
		}
	}
}
