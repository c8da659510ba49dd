/*
 * Backs a list of push messages. The row count comes from _list, and a null list counts as empty.
 * getView inflates item_user_push once for each new row and caches its child views in a ViewHolder
 * stored as the row's tag. It reuses that holder when a recycled convertView is passed in.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.modle.bean.UserPush;

import java.util.List;

//我的推送
public class UserPushAdapter extends BaseAdapter{

    private final Context context;
    /**
     * Public and not copied in the constructor, so the caller's own list is what the adapter
     * counts.
     */
    public List<UserPush> _list;

    private LayoutInflater inflater;

    public UserPushAdapter(Context context, List<UserPush> _list) {
        inflater = LayoutInflater.from(context);
        this._list = _list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public Object getItem(int position) {
        return _list == null ? 0 : _list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return _list == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // convertView is null only when there is no view to reuse; otherwise its tag already holds
        // the ViewHolder built in this branch.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_user_push, null);
            holder = new ViewHolder();

            holder.push_data_tv = (TextView) convertView.findViewById(R.id.push_data_tv);
            holder.push_title_tv = (TextView) convertView.findViewById(R.id.push_title_tv);
            holder.push_img = (ImageView) convertView.findViewById(R.id.push_img);
            holder.push_context_tv = (TextView) convertView.findViewById(R.id.push_context_tv);
            holder.push_layout = (LinearLayout) convertView.findViewById(R.id.push_layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder{
        TextView push_data_tv;//时间
        TextView push_title_tv;//标题
        ImageView push_img;//图片
        TextView push_context_tv;//内容
        LinearLayout push_layout;//布局
    }

}
