package com.sysalio.library.adapter;

import android.view.View;

/**
 * Whole-item counterpart of OnItemChildClickListener; takes a view and an int.
 */
public interface OnRecyclerItemClickListener {
    void onRVItemClick(View view, int i);
}
