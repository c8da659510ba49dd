/*
 * A horizontal scroller that snaps to the left edges of the children inside its first child
 * instead of scrolling freely. On each layout pass, receiveChildInfo stores those edges in
 * pointList, takes the first page's width as the page size, and finds maxCurrent, the last
 * reachable page, adjusting its stop point. On release, onTouchEvent compares the finger position
 * with downX, captured in onInterceptTouchEvent, and moves currentPage forward or back. Paging
 * forward from maxCurrent calls the LoadMoreListen, so a listener must be set before the user can
 * reach the end.
 */
package com.sysalio.shopping.ui.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.shopping.SysalioApplication;

import java.util.ArrayList;

public class MyHorizontalScrollView extends HorizontalScrollView {

	private Context mContext;

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	private ViewGroup firstChild = null;
	private int subChildCount = 0;
	private int downX = 0;
	/**
	 * Width of the first page child, used as the page size in every swipe calculation.
	 */
	private int childWidgt;
	private int count;
	/**
	 * Index into pointList of the page now shown; the scroll helpers keep it between 0 and
	 * maxCurrent.
	 */
	private int currentPage = 0;
	private int scrollCount;
	/**
	 * Left edge of each child with a nonzero width, in child order; these are the scroll targets
	 * for pages.
	 */
	private ArrayList<Integer> pointList = new ArrayList<Integer>();
	private LoadMoreListen loadMoreListen;
	private boolean islayout = false;
	private int maxCurrent;
	int moreThan = 0; // 屏幕宽度与子控件宽度相除的余数

	private void init(Context context) {
		this.setHorizontalScrollBarEnabled(false);
		mContext = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Only release and cancel are handled here. Returning true skips HorizontalScrollView's own
	 * release handling, so no fling runs and the view ends at a page edge. Other actions, moves
	 * included, scroll normally.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (firstChild.getChildCount() > 0) {
				int changeX = (int) (ev.getX() - downX);
				// A drag longer than one page moves by whole pages, adding one more when the
				// leftover exceeds a third of a page. Example: page width 300 and a drag of -700
				// give a leftover of 100 and a count of 2. Since 100 is not above 100, the view
				// advances two pages.
				if (Math.abs(ev.getX() - downX) > childWidgt) {
					scrollCount = Math.abs(changeX % childWidgt);
					count = (int) (Math.abs(ev.getX() - downX) - scrollCount) / childWidgt;
					if (scrollCount > childWidgt / 3) {
						count++;
					}
					if (changeX > 0) {
						smoothScrollToPrePage(count);
					} else {
						smoothScrollToNextPage(count);
					}
				} else if (changeX > 0) {
					if (Math.abs(changeX) > childWidgt / 3) {
						smoothScrollToPrePage(1);
					} else {
						smoothScrollToCurrent();
					}
				} else {
					if (Math.abs(changeX) > childWidgt / 3) {
						smoothScrollToNextPage(1);
					} else {
						smoothScrollToCurrent();
						// A short leftward drag on the last page does not move the view but still
						// asks for more items.
						if (currentPage == maxCurrent) {
							this.getLoadMoreListen().onLordMore();
						}
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Page positions are recomputed after every layout, except in the layout editor preview.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!this.isInEditMode()) {
			receiveChildInfo();
		}
	}

	/**
	 * Reads the pages from the first child. It does nothing when there is no first child or when
	 * that child has no children.
	 */
	public void receiveChildInfo() {
		firstChild = (ViewGroup) this.getChildAt(0);
		if (firstChild == null)
			return;

		subChildCount = firstChild.getChildCount();
		if (subChildCount > 0) {// 是否应该初始化子控件
			pointList.clear();

			childWidgt = firstChild.getChildAt(0).getMeasuredWidth(); // 获得子控件的宽度
			for (int i = 0; i < subChildCount; i++) {
				if (firstChild.getChildAt(i).getWidth() > 0) { // 初始化子控件的左侧边距
					pointList.add(firstChild.getChildAt(i).getLeft());
				}
			}

			if (pointList.size() > 0) {
				// When a page is narrower than the screen, moreThan is the screen width left over
				// after whole pages. If the last page starts past the screen, maxCurrent is the
				// page count minus the pages that fit, minus one. Example: WIDTH 1080 and page 300
				// give moreThan 180 and 3 pages that fit, so 10 pages give maxCurrent 6. When
				// every page starts on screen, maxCurrent is 0.
				if (childWidgt < SysalioApplication.WIDTH) {
					moreThan = SysalioApplication.WIDTH % childWidgt;
					if (pointList.get(pointList.size() - 1) > SysalioApplication.WIDTH) {
						maxCurrent = (SysalioApplication.WIDTH - moreThan) / childWidgt;
						maxCurrent = pointList.size() - maxCurrent - 1;
					} else {
						maxCurrent = 0;
					}
				} else {
					moreThan = childWidgt % SysalioApplication.WIDTH;
					maxCurrent = pointList.size() - 1;
				}
				// The stop point of the last reachable page is shifted by the difference between a
				// 65 dp offset and moreThan. For pages wider than the screen, it is moved back by
				// the screen width less 65 dp.
				int current = pointList.get(maxCurrent);
				if (childWidgt < SysalioApplication.WIDTH) {
					if (DensityUtil.dip2px(mContext, 65) > moreThan) {
						pointList.set(maxCurrent, current + (DensityUtil.dip2px(mContext, 65) - moreThan));// 需要增加point的距离
					} else {
						pointList.set(maxCurrent, current - (moreThan - DensityUtil.dip2px(mContext, 65)));// 需要减小point的距离
					}
				} else {
					current = current - (SysalioApplication.WIDTH - DensityUtil.dip2px(mContext, 65));
					pointList.set(maxCurrent, current);// 需要减小point的距离
				}

				// 若最后一个childview的左边距小于屏幕宽度，则重设其padding和宽度
				if (pointList.get(pointList.size() - 1) < SysalioApplication.WIDTH) {
					// The new width is the distance from that left edge to the screen width, so
					// the last child fills the rest of the screen.
					firstChild.getChildAt(pointList.size() - 1).setPadding(0,
							DensityUtil.dip2px(mContext, 5), 0, 0);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							Math.abs(SysalioApplication.WIDTH - pointList.get(pointList.size() - 1)),
							LayoutParams.MATCH_PARENT);
					firstChild.getChildAt(
							pointList.size() - 1).setLayoutParams(lp);
					invalidate();
				}
			}

		}
	}

	private void smoothScrollToCurrent() {
		smoothScrollTo(pointList.get(currentPage), 0);
	}

	/**
	 * Accepts pages 0 through subChildCount - 2 and returns false for others without scrolling.
	 */
	public boolean gotoPage(int page) {
		if (page >= 0 && page < (subChildCount - 1)) {
			smoothScrollTo(pointList.get(page), 0);
			currentPage = page;
			return true;
		} else {
			return false;
		}
	}

	public void nextPage() {
		smoothScrollToNextPage(1);
	}

	public void prePage() {
		smoothScrollToPrePage(1);
	}

	/**
	 * The load-more callback fires when a forward move starts from maxCurrent. The target is then
	 * clamped, so currentPage never passes maxCurrent.
	 */
	private void smoothScrollToNextPage(int n) {
		if (currentPage == maxCurrent) {
			this.getLoadMoreListen().onLordMore();
		}
		if (currentPage + n >= maxCurrent) {
			currentPage = maxCurrent;
		} else {
			currentPage = currentPage + n;
		}

		smoothScrollTo(pointList.get(currentPage), 0);
	}

	/**
	 * Clamps at page 0 instead of going negative.
	 */
	private void smoothScrollToPrePage(int n) {
		if (currentPage - n <= 0) {
			currentPage = 0;
		} else {
			currentPage = currentPage - n;
		}
		smoothScrollTo(pointList.get(currentPage), 0);
	}

	public interface LoadMoreListen {
		public void onLordMore();
	}

	public LoadMoreListen getLoadMoreListen() {
		return loadMoreListen;
	}

	public void setLoadMoreListen(LoadMoreListen loadMoreListen) {
		this.loadMoreListen = loadMoreListen;
	}

}
