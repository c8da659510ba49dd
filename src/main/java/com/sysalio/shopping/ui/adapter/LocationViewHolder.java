/*
 * Caches the single text view of a location row, stored as the row view's tag for reuse.
 */
package com.sysalio.shopping.ui.adapter;

import android.widget.TextView;

class LocationViewHolder {
    TextView tv_loaction_father;
    final MyLocationListAdapter adapter;

    LocationViewHolder(MyLocationListAdapter adapter) {
        this.adapter = adapter;
    }
}
