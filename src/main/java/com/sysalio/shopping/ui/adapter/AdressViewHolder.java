/*
 * Holds the row views of one address item, so the address adapter can look them up once per
 * inflated row and reuse them from the row's tag.
 */
package com.sysalio.shopping.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class AdressViewHolder {
    TextView address_info_name;
    final MyCenterOrderAdressListAdapter adapter;
    TextView address_info_adress;
    TextView address_info_phone;
    TextView address_info_idcard;
    CheckBox address_info_state;
    TextView edit_address;
    TextView del_address;

    AdressViewHolder(MyCenterOrderAdressListAdapter adapter) {
        this.adapter = adapter;
    }
}
