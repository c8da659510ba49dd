/*
 * A RecyclerViewHolder subclass with nothing of its own. Unlike the other holders, it takes no
 * ItemType and calls the three-argument base constructor with the view and both listeners.
 */
package com.sysalio.shopping.modle.viewholder;

import android.view.View;

import com.sysalio.library.adapter.OnRecyclerItemClickListener;
import com.sysalio.library.adapter.OnRecyclerItemLongClickListener;
import com.sysalio.library.adapter.RecyclerViewHolder;

public class SearchHolder extends RecyclerViewHolder {

    public SearchHolder(View itemView, OnRecyclerItemClickListener onRecyclerItemClickListener,
            OnRecyclerItemLongClickListener onRecyclerItemLongClickListener) {
        super(itemView, onRecyclerItemClickListener, onRecyclerItemLongClickListener);
    }
}
