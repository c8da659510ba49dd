/*
 * Shows ClassesItemData entries as a grid of icon images in a RecyclerView. onCreateViewHolder
 * inflates one item layout and wires the item, long-click and child-click listeners. fillData then
 * builds an image URL from each item's icon and loads it into the row's image view.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sysalio.library.adapter.ItemType;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.modle.bean.ClassesItemData;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchGridAdapter extends BaseRecyclerAdapter<ClassesItemData> {


    public SearchGridAdapter(Context context) {
        super(context);
    }


    @Override
    protected void fillData(BaseViewHolder viewHolder, int position, ClassesItemData classesItemData) {
        // The view is looked up on every bind rather than kept in the holder.
        SimpleDraweeView sdv_search_item_icon = (SimpleDraweeView) viewHolder.getItemView().findViewById(R.id.sdv_search_item_icon);
        // The URL is a fixed host prefix, then the item's icon path, then the INDEX_CLASSES_SIZE
        // suffix appended directly after the path.
        String url = "http://img.91ala.com/" + classesItemData.getIcon() + SysalioApplication.INDEX_CLASSES_SIZE;

        ImageDisplay.loadImage(url,
                sdv_search_item_icon);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is tagged ItemType.BANNER whatever viewType is, because this grid has a
        // single row kind.
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_item, parent, false), ItemType.BANNER, mOnRVItemClickListener, mOnRVItemLongClickListener);
        viewHolder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
        // Registers the icon as a child click target, so taps on it reach the listener attached on
        // the line above.
        setItemChildListener(viewHolder.getViewHolderHelper());
        return viewHolder;
    }


    @Override
    public void setItemChildListener(BaseViewHolder helper) {
        helper.addChildClickListener(R.id.sdv_search_item_icon);
    }
}
