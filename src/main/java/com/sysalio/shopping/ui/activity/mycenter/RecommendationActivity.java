/*
 * A static screen: callMe starts it from any Activity, onAfterOnCreate shows the recommendation
 * layout, and the back icon closes it.
 */
package com.sysalio.shopping.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.ui.base.BaseActivity;

/**
 * 相关推荐 (My center's "related recommendation" entry).
 */
public class RecommendationActivity extends BaseActivity {

    /**
     * Puts no extras on the Intent, and the screen reads none.
     */
    public static void callMe(Activity activity) {
        activity.startActivity(new Intent(activity, RecommendationActivity.class));
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation);
        // The back icon is the only control wired in code; the rest of the layout is display only.
        ImageView back = (ImageView) findViewById(R.id.recommendation_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
