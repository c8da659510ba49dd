/*
 * Adds nothing to RecyclerViewHolder except its own class, which sets its rows apart from the
 * other holders. The view, ItemType and both listeners go unchanged to the base constructor.
 */
package com.sysalio.shopping.modle.viewholder;

import android.view.View;

import com.sysalio.library.adapter.ItemType;
import com.sysalio.library.adapter.OnRecyclerItemClickListener;
import com.sysalio.library.adapter.OnRecyclerItemLongClickListener;
import com.sysalio.library.adapter.RecyclerViewHolder;

public class MobileHolder extends RecyclerViewHolder {

    public MobileHolder(View itemView, ItemType itemType, OnRecyclerItemClickListener onRecyclerItemClickListener,
            OnRecyclerItemLongClickListener onRecyclerItemLongClickListener) {
        super(itemView, itemType, onRecyclerItemClickListener, onRecyclerItemLongClickListener);
    }
}
