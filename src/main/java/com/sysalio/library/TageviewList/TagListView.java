/*
 * Keeps a list of Tag models with a TagView child at the same index for each; addTag, setTags and
 * removeTag change both together. onMeasure and onLayout walk the visible children with the same
 * wrapping rule, so the measured height matches the rows laid out. Each TagView carries its Tag as
 * its view tag, which onClick reads back.
 */
package com.sysalio.library.TageviewList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out left to right, wrapping to a new line when a tag does not fit, and reports
 * a click on a tag to the OnTagClickListener.
 */
public class TagListView extends ViewGroup implements View.OnClickListener {
    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * 8 dp gap both between tags on a line and between lines.
     */
    private final int mSpacing;
    private OnTagClickListener mOnTagClickListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public void setTags(List<Tag> tags) {
        // Both are cleared before the rebuild so that list and child indices line up.
        removeAllViews();
        mTags.clear();
        for (Tag tag : tags) {
            addTag(mTags.size(), tag);
        }
    }

    public void addTag(int index, Tag tag) {
        // The index must be between 0 and the size. The list throws otherwise, before any view is
        // added.
        mTags.add(index, tag);
        TagView tagView = new TagView(getContext(), tag);
        tagView.setOnClickListener(this);
        addView(tagView, index);
    }

    public void removeTag(Tag tag) {
        int index = mTags.indexOf(tag);
        if (index >= 0) {
            mTags.remove(index);
            // findViewWithTag finds the view whose tag equals this Tag, as set in TagView's
            // constructor.
            removeView(findViewWithTag(tag));
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnTagClickListener != null) {
            // Only TagView children get this listener, so the casts hold.
            mOnTagClickListener.onTagClick((TagView) v, (Tag) v.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no limit, so tags never wrap.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A line wraps only when it already holds a tag, so a tag wider than the line gets a
            // line of its own instead of leaving an empty one.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Example: maxWidth 200, spacing 8, widths 80, 80, 80. After the first tag lineWidth
            // is 88; 88 + 80 fits, giving 176; 176 + 80 = 256 wraps. The width is 168, the widest
            // line without its trailing spacing.
            lineWidth += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, lineWidth - mSpacing);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        // An exact width is used as given; otherwise the content width is limited by the spec.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout wraps against the width actually assigned, with the right padding excluded.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same rule as in onMeasure: wrap only when the current line already holds a tag.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
