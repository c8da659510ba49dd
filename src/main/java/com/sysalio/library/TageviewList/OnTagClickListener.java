/*
 * Callback of TagListView for a tapped tag, given with its view and its Tag.
 */
package com.sysalio.library.TageviewList;

public interface OnTagClickListener {
    void onTagClick(TagView tagView, Tag tag);
}
