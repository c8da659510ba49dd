/*
 * Activity based on the app's base activity that registers as a click listener but ignores every
 * click.
 */
package com.sysalio.shopping.ui.activity.mycenter.order.activity;

import android.view.View;

import com.sysalio.shopping.ui.base.BaseActivity;

public class InboundActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {
    }
}
