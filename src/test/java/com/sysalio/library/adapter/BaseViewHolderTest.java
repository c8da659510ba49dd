/*
 * Checks that a click and a long click on a child view inside a RecyclerView row reach the
 * adapter's item-child listeners with that row's position. NameAdapter builds each row in code as
 * a LinearLayout around a TextView. It wires the adapter's listeners into the holder and its
 * helper, and fills the text with the model string.
 */
package com.sysalio.library.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sysalio.library.TAApplication;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = TAApplication.class)
public class BaseViewHolderTest {
    /**
     * Id set on each row's TextView. The adapter looks it up to fill the text and registers it for
     * child clicks.
     */
    private static final int CHILD_ID = 0x7f0d7001;

    static class NameAdapter extends BaseRecyclerAdapter<String> {
        NameAdapter(Application context) {
            super(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(mContext);
            TextView name = new TextView(mContext);
            name.setId(CHILD_ID);
            row.addView(name);
            // The holder gets the adapter's row listeners and its helper gets the child listeners
            // before setItemChildListener registers the child id.
            RecyclerViewHolder holder = new RecyclerViewHolder(row, mOnRVItemClickListener, mOnRVItemLongClickListener);
            holder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
            holder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
            setItemChildListener(holder.getViewHolderHelper());
            return holder;
        }

        @Override
        protected void setItemChildListener(BaseViewHolder helper) {
            helper.addChildClickListener(CHILD_ID);
        }

        @Override
        protected void fillData(BaseViewHolder helper, int position, String model) {
            helper.<TextView>getView(CHILD_ID).setText(model);
        }
    }

    @Test
    public void childClickAndLongClickReachListenersWithPosition() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        NameAdapter adapter = new NameAdapter(app);
        adapter.setOnItemChildClickListener((v, i) -> events.add("click " + i));
        adapter.setOnItemChildLongClickListener((v, i) -> {
            events.add("long " + i);
            return true;
        });
        adapter.setDatas(new ArrayList<>(Arrays.asList("a", "b", "c")));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // Measuring and laying out the list at a fixed size makes it create and bind rows, so
        // getChildAt(1) is the row showing "b".
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        TextView second = (TextView) list.getChildAt(1).findViewById(CHILD_ID);
        assertEquals("b", second.getText().toString());
        // Both events report position 1. performLongClick returns true because the long-click
        // listener returns true.
        second.performClick();
        assertTrue(second.performLongClick());
        assertEquals(Arrays.asList("click 1", "long 1"), events);
    }
}
