/*
 * Converts sizes given for a 1080x1920 reference layout into pixel values for the current screen.
 * scale orders the screen's sides and multiplies by the smaller of short-side/1080 and
 * long-side/1920. scaleValue first adjusts the input on dense screens, and setTextSize applies the
 * scaled value as pixels.
 */
package com.sysalio.shopping.ui.appwidget.TopSlidingTabView;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class ViewUtil {
	public static int UI_DENSITY = 640;
	public static int UI_WIDTH = 1080;
	public static int UI_HEIGHT = 1920;
	
	public static DisplayMetrics getDisplayMetrics(Context c) {
		// A null context falls back to the system resources' metrics.
		Resources res = c == null ? Resources.getSystem() : c.getResources();
		return res.getDisplayMetrics();
	}
	
	public static int scale(int screen_width, int screen_height, float f)
    {
		if (f == 0f)
			return 0;
        // Ordering the sides gives portrait and landscape the same ratio.
        int min = screen_width, max = screen_height;
        if (min > max)
        {
            int tmp = max;
            max = min;
            min = tmp;
        }

		float v;

		try {
			v = Math.min((float) min / (float) UI_WIDTH,
                	(float) max / (float) UI_HEIGHT);
		}catch (Exception e){
			v = 1;
		}
   
        // Example: a 720x1280 screen with f=30 gives v=0.667, and 20+0.5 rounds to 21.
        return Math.round(v * f + 0.5f);
    }
	
	public static int scaleTextValue(Context c, float f)
    {
		DisplayMetrics dm = getDisplayMetrics(c);
        return scale(dm.widthPixels, dm.heightPixels, f);
    }
	
	public static int scaleValue(Context c, float f) {
		final DisplayMetrics dm = getDisplayMetrics(c);
		int screen_min = dm.widthPixels;
		int screen_max = dm.heightPixels;
		if(screen_min > screen_max){
			screen_min = dm.heightPixels;
			screen_max = dm.widthPixels;
		}
		// The input is only changed above 640 dpi, and it stays unchanged when the short side is
		// exactly 1080.
		if (dm.densityDpi > UI_DENSITY) {
			if (screen_min > UI_WIDTH) {
				f *= 1.3f - 1.0f / dm.scaledDensity;
			} else if (screen_min < UI_WIDTH) {
				f *= 1f - 1.0f / dm.scaledDensity;
			}
		}
		
        return scale(dm.widthPixels, dm.heightPixels, f);
	}
	
	public static void setTextSize(TextView tv, float textsp){
		// The unit is pixels because scaleTextValue already returns a pixel count.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextValue(tv.getContext(),textsp));
	}
}
