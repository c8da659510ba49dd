/*
 * Callback for a long click on a child; returning true consumes it.
 */
package com.sysalio.library.adapter;

import android.view.View;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(View view, int position);
}
