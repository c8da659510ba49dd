/*
 * Callback for a click on a child view, with its item position.
 */
package com.sysalio.library.adapter;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(View view, int position);
}
