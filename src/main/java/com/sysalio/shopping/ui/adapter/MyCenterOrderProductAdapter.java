/*
 * Supplies one thumbnail cell per image URL for an order's product grid, loading each URL into a
 * recycled image view through LoaderImage. The URL list is held as given, so a null list shows no
 * cells.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.LoaderImage;

import java.util.List;

public class MyCenterOrderProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> _imgs;

    public MyCenterOrderProductAdapter(Context context, List<String> _imglist) {
        inflater = LayoutInflater.from(context);
        // Stored without copying; MyCenterOrderAdapter passes the list it saved in imgUrlList for
        // that row.
        this._imgs = _imglist;
    }

    @Override
    public int getCount() {
        return _imgs == null ? 0 : _imgs.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields a boxed Integer 0 rather than null.
        return _imgs == null ? 0 : _imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return _imgs == null ? 0 : position;
    }

    class ViewHolder {
        private ImageView mycenterorder_img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_myorder_img_item, null);
            holder = new ViewHolder();
            holder.mycenterorder_img = (ImageView) convertView
                    .findViewById(R.id.mycenterorder_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled views, so a reused cell is always given the URL of its
        // current position.
        LoaderImage.loadPhoto(_imgs.get(position), holder.mycenterorder_img);
        return convertView;
    }

}
