/*
 * A full-screen image pager with no layout file. Its adapter reads ProductFragment's static
 * productImgs list directly, so that list must be filled before this activity starts and must stay
 * the same size while it is shown. Each page is a new SimpleDraweeView filled by ImageDisplay and
 * removed again when the pager drops it.
 */
package com.sysalio.shopping.ui.activity.productinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;

/**
 * The product's photos full screen, swiped one by one, opened at the int extra "image_index".
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ProductFragment.productImgs.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				SimpleDraweeView image = new SimpleDraweeView(ImagePagerActivity.this);
				// The URL is a fixed prefix, then the image's getImg() value, then
				// SysalioApplication.PRO_DETAIL_IMG appended.
				ImageDisplay.loadImage("http://img.mall.example/" + ProductFragment.productImgs.get(position).getImg()
						+ SysalioApplication.PRO_DETAIL_IMG, image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the pager knows the count; without the extra it opens at 0, and
		// ViewPager clamps an index past the end to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}
}
