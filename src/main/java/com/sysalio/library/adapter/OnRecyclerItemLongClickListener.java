/*
 * Long-click callback for a whole item; returning true marks it handled.
 */
package com.sysalio.library.adapter;

import android.view.View;

public interface OnRecyclerItemLongClickListener {
    boolean onRVItemLongClick(View view, int position);
}
