/*
 * Shows user reviews in a RecyclerView, giving each card the reviewer's nickname, creation time,
 * star rating and text from a UserRating. onCreateViewHolder inflates the card and wires the base
 * adapter's item and child listeners. fillData binds one review per call, and getItemCount reports
 * the size of the base adapter's data list.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.shopping.R;
import com.sysalio.shopping.modle.bean.UserRating;

public class RatingAdapter extends BaseRecyclerAdapter<UserRating> {

    public RatingAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the layout's root size parameters are not resolved
        // against the RecyclerView.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_rating, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(inflate
                , mOnRVItemClickListener, mOnRVItemLongClickListener);
        holder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
        holder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
        setItemChildListener(holder.getViewHolderHelper());
        return holder;
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position, UserRating model) {
        View view = holder.getItemView();
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView time = (TextView) view.findViewById(R.id.time);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        TextView comment = (TextView) view.findViewById(R.id.content);

        // getMember is read without a check, so each rating must carry its member.
        name.setText(model.getMember().getNickname());
        time.setText(model.getCreateTime());
        // getStar goes straight to setRating, which shows it within the bar's own star count and
        // step size.
        ratingBar.setRating(model.getStar());
        comment.setText(model.getContent());
        // consume all touches so the rating stays read-only
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }



    /**
     * Reads mDatas without a null check, so the list must exist before the RecyclerView asks for a
     * count.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
