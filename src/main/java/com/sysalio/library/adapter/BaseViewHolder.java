/*
 * Wraps one list item view, caching its child views by id and passing clicks on chosen children to
 * listeners along with the item's position. addChildClickListener makes this object a child's
 * click and long-click listener. onClick and onLongClick then get the position from getPosition,
 * which uses the attached RecyclerViewHolder when one is set.
 */
package com.sysalio.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Caches children by id, so findViewById runs once for each child that is found.
     */
    protected final SparseArray<View> views = new SparseArray<>();
    protected Context context;
    protected OnItemChildClickListener itemChildClickListener;
    protected OnItemChildLongClickListener itemChildLongClickListener;
    protected View itemView;
    protected int position;
    protected RecyclerViewHolder holder;

    public BaseViewHolder(View view) {
        itemView = view;
        context = view.getContext();
    }

    public RecyclerViewHolder getHolder()
    {
        return holder;
    }

    /**
     * A view id that is not inside itemView gives a null view here, and the calls below then throw
     * NullPointerException.
     */
    public void addChildClickListener(int id) {
        View view = getView(id);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public void setItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public void setItemChildLongClickListener(OnItemChildLongClickListener listener) {
        itemChildLongClickListener = listener;
    }


    public void setHolder(RecyclerViewHolder holder)
    {
        this.holder = holder;
    }

    public int getPosition()
    {
        if (holder != null) {
            return holder.getAdapterPosition();
        }

        return position;
    }


    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);

        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View view) {
        if (this.itemChildClickListener != null)
            this.itemChildClickListener.onItemChildClick(view, getPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        // When no listener is set, this returns false and the long click is left unconsumed.
        if (itemChildLongClickListener != null)
            handled = itemChildLongClickListener.onItemChildLongClick(view, this.getPosition());
        return handled;
    }
}
