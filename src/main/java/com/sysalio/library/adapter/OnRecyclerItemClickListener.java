package com.sysalio.library.adapter;

import android.view.View;

/**
 * Whole-item counterpart of OnItemChildClickListener; takes the item view and its adapter position.
 */
public interface OnRecyclerItemClickListener {
    void onRVItemClick(View view, int position);
}
