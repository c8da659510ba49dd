/*
 * Registers itself as the click and long-click listener of the item view when built, and passes
 * each event with the holder's current adapter position to the listeners handed over by the
 * adapter. It also wraps the same view in a BaseViewHolder that links back to this holder, and
 * that helper is what fillData works on.
 */
package com.sysalio.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of BaseRecyclerAdapter: forwards clicks and long clicks on the whole item with its
 * adapter position, and carries the row's BaseViewHolder helper and item type.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Null when built with the constructor that takes no item type.
     */
    public ItemType itemType;
    protected OnRecyclerItemClickListener mOnRVItemClickListener;
    protected OnRecyclerItemLongClickListener mOnRVItemLongClickListener;
    protected BaseViewHolder mViewHolderHelper;

    public RecyclerViewHolder(View itemView, OnRecyclerItemClickListener onRVItemClickListener, OnRecyclerItemLongClickListener onRVItemLongClickListener) {
        this(itemView, null, onRVItemClickListener, onRVItemLongClickListener);
    }

    public RecyclerViewHolder(View itemView, ItemType itemType, OnRecyclerItemClickListener onRVItemClickListener, OnRecyclerItemLongClickListener onRVItemLongClickListener) {
        super(itemView);
        this.itemType = itemType;
        mOnRVItemClickListener = onRVItemClickListener;
        mOnRVItemLongClickListener = onRVItemLongClickListener;
        // Listens on the whole row, not on its child views.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        mViewHolderHelper = new BaseViewHolder(itemView);
        mViewHolderHelper.setHolder(this);
    }

    public BaseViewHolder getViewHolderHelper() {
        return mViewHolderHelper;
    }

    @Override
    public void onClick(View v) {
        if (mOnRVItemClickListener != null) {
            // The position is read at click time, so it reflects moves and removals made after the
            // row was bound.
            mOnRVItemClickListener.onRVItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnRVItemLongClickListener != null) {
            // Returns the listener's result; true consumes the long press, so no click follows it.
            return mOnRVItemLongClickListener.onRVItemLongClick(v, getAdapterPosition());
        }
        // With no listener the long press is not consumed.
        return false;
    }
}
