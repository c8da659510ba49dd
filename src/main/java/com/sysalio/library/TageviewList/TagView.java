package com.sysalio.library.TageviewList;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows one Tag's title; a checked tag is shown selected.
 */
public class TagView extends TextView {

    public TagView(Context context, Tag tag) {
        super(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        setText(tag.getTitle());
        setSelected(tag.isChecked());
        setTag(tag);
    }
}
