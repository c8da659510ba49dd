/*
 * Binds a list of saved addresses to ListView rows and forwards row actions to a Callback supplied
 * at construction. getView inflates a row once, keeps its child views in an AdressViewHolder set
 * as the row's tag, and on reuse fills them from the list entry at that position. Edit and delete
 * clicks reach the adapter's own onClick, which dispatches by view id. A checkbox click calls
 * setDefault directly with the row position. The list is held by reference in the public _list
 * field, so changes made to it appear on the next bind pass.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.modle.bean.MyCenterAdress;

import java.util.ArrayList;

public class MyCenterOrderAdressListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;

    /**
     * Shared with the caller and may be null, in which case the count is zero.
     */
    public ArrayList<MyCenterAdress> _list;

    public MyCenterOrderAdressListAdapter(Context context, ArrayList<MyCenterAdress> list
            , Callback callback) {
        inflater = LayoutInflater.from(context);
        this._list = list;
        mCallback = callback;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdressViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout params are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_addressinfo, null);
            holder = new AdressViewHolder(this);
            holder.address_info_name = (TextView) convertView.findViewById(R.id.address_info_name);
            holder.address_info_adress = (TextView) convertView.findViewById(R.id.address_info_adress);
            holder.address_info_phone = (TextView) convertView.findViewById(R.id.address_info_phone);
            holder.address_info_idcard = (TextView) convertView.findViewById(R.id.address_info_idcard);
            holder.address_info_state = (CheckBox) convertView.findViewById(R.id.address_info_state);
            holder.edit_address = (TextView) convertView.findViewById(R.id.edit_address);
            holder.del_address = (TextView) convertView.findViewById(R.id.del_address);

            convertView.setTag(holder);
        } else {
            holder = (AdressViewHolder) convertView.getTag();
        }
        // Listeners and tags are set on every bind, not only on inflation, because a recycled row
        // must carry the position it now shows; setEdit and setDel then receive a view whose tag
        // is that Integer position, e.g. 3 for the fourth address.
        holder.edit_address.setOnClickListener(this);
        holder.del_address.setOnClickListener(this);
        holder.edit_address.setTag(position);//设置tag
        holder.del_address.setTag(position);
        holder.address_info_name.setText(_list.get(position).getReceiveName());
        holder.address_info_phone.setText(StringUtil.replacePhoneChar(_list.get(position).getPhoneNumber()));
        // Region and street address are joined with no separator between them.
        holder.address_info_adress.setText(_list.get(position).getRegion() + _list.get(position).getAddress());
        holder.address_info_idcard.setText(StringUtil.replaceIdCardChar(_list.get(position).getIdcard()));
        // A new listener is created on each bind and captures this call's position, so a reused
        // checkbox reports the row it now shows; it always passes true, whatever the box's checked
        // state.
        holder.address_info_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.setDefault(position,true);
            }
        });

        // a default address is marked with 1
        if (_list.get(position).getDefaultAddress() != 1) {

            // Both branches are needed because a recycled row keeps the checked state of the item
            // it showed before.
            holder.address_info_state.setChecked(false);
        } else {
            holder.address_info_state.setChecked(true);
        }
        return convertView;
    }

    /**
     * Receiver for all row actions; it is set once in the constructor and used without a null
     * check.
     */
    Callback mCallback;

    /**
     * Implemented by the owning screen; setDel and setEdit get the clicked view, whose tag holds
     * the row position.
     */
    public interface Callback {
        void setDefault(int position, boolean checked);

        void setDel(View v);

        void setEdit(View v);
    }

    @Override
    public void onClick(View v) {
        // Only the edit and delete views are registered with this listener, so any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.edit_address:
                mCallback.setEdit(v);
                break;
            case R.id.del_address:
                mCallback.setDel(v);
                break;
        }
    }


}
