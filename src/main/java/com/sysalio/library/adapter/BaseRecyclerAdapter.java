package com.sysalio.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of models: subclasses create the holders and fill each row in
 * fillData; the listeners set here are handed to the holders they create.
 */
public abstract class BaseRecyclerAdapter<M> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<M> mDatas = new ArrayList<>();
    protected OnRecyclerItemClickListener mOnRVItemClickListener;
    protected OnRecyclerItemLongClickListener mOnRVItemLongClickListener;
    protected OnItemChildClickListener mOnItemChildClickListener;
    protected OnItemChildLongClickListener mOnItemChildLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        fillData(holder.getViewHolderHelper(), position, getItem(position));
    }

    /**
     * Fills one row with its model.
     */
    protected abstract void fillData(BaseViewHolder helper, int position, M model);

    /**
     * Hook for registering the row's child views with addChildClickListener.
     */
    protected void setItemChildListener(BaseViewHolder helper) {
    }

    /**
     * Same hook for adapters whose rows differ by view type.
     */
    protected void setItemChildListener(BaseViewHolder helper, int viewType) {
    }

    public M getItem(int position) {
        return mDatas.get(position);
    }

    public List<M> getDatas() {
        return mDatas;
    }

    /**
     * Keeps the given list itself (not a copy); null empties the adapter.
     */
    public void setDatas(List<M> datas) {
        if (datas != null) {
            mDatas = datas;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnRVItemClickListener(OnRecyclerItemClickListener onRVItemClickListener) {
        mOnRVItemClickListener = onRVItemClickListener;
    }

    public void setOnRVItemLongClickListener(OnRecyclerItemLongClickListener onRVItemLongClickListener) {
        mOnRVItemLongClickListener = onRVItemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener onItemChildLongClickListener) {
        mOnItemChildLongClickListener = onItemChildLongClickListener;
    }
}
