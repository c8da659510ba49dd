/*
 * Binds each IndividualEvaluated entry to a review row with an image, name, date, star rating and
 * an editable comment. The user's edits are written straight back into that entry. Text changes
 * refresh a character counter and copy the text into the bean. Rating changes store the truncated
 * star count. Rows are created unrecyclable, so each row's listeners stay tied to the entry they
 * were bound with.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.R;
import com.sysalio.shopping.modle.bean.IndividualEvaluated;
import com.sysalio.shopping.modle.viewholder.SearchHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Adapter over the review list; the base class supplies the data list, the context and the click
 * listeners used below.
 */
@SuppressWarnings({"ResourceType"})
public class EvaluatedAdapter extends BaseRecyclerAdapter<IndividualEvaluated> {

	private Context context;
	private LayoutInflater inflater;

	public EvaluatedAdapter(Context context) {
		super(context);
	}

	@Override
	protected void fillData(BaseViewHolder holder, final int position, final IndividualEvaluated evaluated) {
		final View view = holder.getItemView();
		final SimpleDraweeView imageDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_searchresult_icon);
		TextView nameTextView = (TextView) view.findViewById(R.id.tv_searchresult_name);
		TextView dateTextView = (TextView) view.findViewById(R.id.tv_searchresult_date);
		RatingBar starRatingBar = (RatingBar) view.findViewById(R.id.rb_search_star);
		final EditText editText = (EditText) view.findViewById(R.id.editText);
		final TextView editTextNum = (TextView) view.findViewById(R.id.editText_num);
		
		// The watcher is attached before the stored text is set below, so setText already fires
		// it: the counter shows the restored length and the bean receives the same text back.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String edEvaluatedstr=editText.getText().toString();
				// The counter is the current length over a fixed 500; typing "great" shows
				// "5/500".
				editTextNum.setText(edEvaluatedstr.length()+"/500");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				evaluated.setInEditstr(editText.getText().toString());
			}
		});
		
		editText.setText(evaluated.getInEditstr());
		ImageDisplay.loadImage("http://img.mall.example/"+evaluated.getInImgUrl(),imageDraweeView);
		nameTextView.setText(evaluated.getInName());
		dateTextView.setText(evaluated.getInDtate());
		starRatingBar.setRating(evaluated.getInRating());
		starRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){   
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Half stars are dropped by the int cast, so a rating of 3.5 is stored as 3.
				evaluated.setInRating((int) rating);
			}
		});
		editTextNum.clearFocus();
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 使用自定义ViewHolder
		RecyclerViewHolder holder = new SearchHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_result, null), mOnRVItemClickListener, mOnRVItemLongClickListener);
		holder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
		holder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
		setItemChildListener(holder.getViewHolderHelper());
		// Views are never handed to another position, so the watcher and rating listener added in
		// fillData keep writing to the entry they captured.
		holder.setIsRecyclable(false);
		return holder;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
}
