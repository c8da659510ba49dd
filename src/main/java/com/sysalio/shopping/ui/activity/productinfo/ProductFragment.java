/*
 * Shows one product's details. onCreate inflates and caches the layout once, then requests details
 * for the productId argument. The reply is parsed into mProduct and the static productImgs list,
 * and a what=0 message makes onUIHandler fill the image slider and text views and pass the product
 * to the hosting ProductDetailsActivity. onCreateView reuses the cached view, detaching it from
 * any old parent. onResume and onPause bracket a timer whose length in seconds is sent to
 * analytics with the product name.
 */
package com.sysalio.shopping.ui.activity.productinfo;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.bean.ProductImage;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Transformers.DefaultTransformer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {
	/**
	 * 商品信息fragment
	 */
	private long browsingTime=0;
	View mainView;
	/**
	 * Set once in onCreate; onUIHandler casts it to ProductDetailsActivity, so this fragment must
	 * be hosted by that activity.
	 */
	private FragmentActivity mContext;

	/*********************** 商品详情 *****************************/
	public static String proDetailHtml;
	private SliderLayout sliderView;
	private SimpleDraweeView ivBrand;
	private SimpleDraweeView ivCountry;
	private TextView tvWarehouse;
	private TextView tvProName, proDetail;
	private TextView tvProPrice;
	private TextView tvAlaPrice;
	private TextView touchText,salesNumber;

	/*********************** 商品对象 ******************************/
	private Product mProduct;
	/*********************** 商品图片列表 ******************************/
	public static List<ProductImage> productImgs=new ArrayList<ProductImage>();


	/**
	 * Loads product data from the bundled product.json asset off the UI thread instead of the
	 * server, reading its data field in the shape analyticalProductJson expects. Message 0 is sent
	 * even when parsing throws, so the UI is filled from whatever mProduct and productImgs already
	 * hold.
	 */
	protected void startloadData() {
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(findData());
					analyticalProductJson(json.getString("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				myHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * The product and productImgs keys are each optional; a missing key leaves the previous
	 * mProduct or list unchanged, and invalid JSON is only logged.
	 */
	@SuppressWarnings("unchecked")
	final void analyticalProductJson(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null) {
				if (jsonObject.has("product")) {
					mProduct = baseGson.fromJson(jsonObject.getString("product"),
							Product.class);
					// proDetailHtml is static, so the last parsed product's HTML is shared by
					// every instance. The backslashes are regex escapes for the quotes, so a tag
					// like <img src=a> becomes <img width="100%"  src=a>.
					proDetailHtml = mProduct.getDetails().replaceAll("<img",
							"<img width=\\\"100%\\\" ");
				}
				if (jsonObject.has("productImgs")) {
                    productImgs.clear();
					// The old list is emptied and then replaced by a new one, so a reference taken
					// earlier ends up empty rather than updated.
					productImgs=baseGson.fromJson(jsonObject.getString("productImgs"), new TypeToken<List<ProductImage>>(){}.getType());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the asset's lines without newlines; on an IOException it returns what was read so far,
	 * possibly empty, which makes the JSONObject in startloadData throw.
	 */
	final String findData() {
		StringBuilder buffer = new StringBuilder();
		AssetManager assetManager = mContext.getAssets();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(assetManager.open("product.json")))) {
			String jsonString;
			while ((jsonString = reader.readLine()) != null) {
				buffer.append(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * Adds one slide per image, so an empty list adds no slides.
	 */
	private void initBannerPager(List<ProductImage> productImgs) {
		for (int i = 0; i < productImgs.size(); i++) {
			TextSliderView textSliderView = new TextSliderView(mContext);
			// The image URL is the fixed host, then the image path, then
			// SysalioApplication.PRO_DETAIL_IMG as a suffix.
			textSliderView.description("") //文本标签(目前不需要)
					.image("http://img.mall.example/" + productImgs.get(i).getImg()+SysalioApplication.PRO_DETAIL_IMG)
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);

			textSliderView.bundle(new Bundle());
			// Stores the slide's position as a string, such as "2" for the third image;
			// onSliderClick parses it back to open the pager at that image.
			textSliderView.getBundle().putString("extra", i + "");

			sliderView.addSlider(textSliderView);
		}
		sliderView.setPresetTransformer(SliderLayout.Transformer.Accordion);
		sliderView
				.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		DefaultTransformer transformer = new DefaultTransformer();
		sliderView.setPagerTransformer(true, transformer);
		// Auto-cycling is stopped, so slides change only when swiped.
		sliderView.stopAutoCycle();
	}

	private void initProduct() {
		// Nothing is shown when no product was parsed.
		if (mProduct != null) {
			tvWarehouse.setText(mProduct.getDeliveryInformation());
			ImageDisplay.loadImage(
					"http://img.mall.example/"
							+ mProduct.getProductOrigin().getIcon(),
					ivCountry);
			if (!TextUtils.isEmpty(mProduct.getBrand())){
			}
			proDetail.setText(mProduct.getPromptInfo());
			tvProName.setText(mProduct.getName());
			// A flash-sale price of 0 means no sale: only the regular price shows, and the
			// crossed-out label is hidden.
			if(mProduct.getFlashSalePrice()==0){
				// NumberUtil.isDecimal picks between StringUtil.toPrice and StringUtil.toInteger
				// formatting, and the same choice repeats for each price below.
				if(NumberUtil.isDecimal(mProduct.getPrice())){
					tvProPrice.setText(StringUtil
							.toPrice(Double.valueOf(mProduct.getPrice())));
				}else{
					tvProPrice.setText(StringUtil
							.toInteger(Double.valueOf(mProduct.getPrice())));
				}
				tvAlaPrice.setVisibility(View.GONE);
			}else{
				// On sale, the sale price takes the main label, and the regular price moves to the
				// second label with a ¥ prefix.
				if(NumberUtil.isDecimal(mProduct.getFlashSalePrice())){
					tvProPrice.setText(StringUtil
							.toPrice(Double.valueOf(mProduct.getFlashSalePrice())));
				}else{
					tvProPrice.setText(StringUtil
							.toInteger(Double.valueOf(mProduct.getFlashSalePrice())));
				}
				if(NumberUtil.isDecimal(mProduct.getPrice())){
					tvAlaPrice.setText("¥"+StringUtil
							.toPrice(Double.valueOf(mProduct.getPrice())));
				}else{
					tvAlaPrice.setText("¥"+StringUtil
							.toInteger(Double.valueOf(mProduct.getPrice())));
				}
				// OR-ing keeps the paint's existing flags while adding the strike-through.
				tvAlaPrice.getPaint().setFlags(tvAlaPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}

			salesNumber.setText("30天已售"+mProduct.getSalesNumber()+"件");
		}
	}

	private void initView() {
		sliderView = (SliderLayout) mainView.findViewById(R.id.product_banner);
		ivBrand = (SimpleDraweeView) mainView.findViewById(R.id.iv_brand);
		ivCountry = (SimpleDraweeView) mainView.findViewById(R.id.ordershop_name_iv);
		tvWarehouse = (TextView) mainView.findViewById(R.id.ordershop_state_tv);
		tvProName = (TextView) mainView.findViewById(R.id.order_name_tv);
		proDetail = (TextView) mainView.findViewById(R.id.order_detial_tv);
		tvProPrice = (TextView) mainView.findViewById(R.id.root_order_price);
		tvAlaPrice = (TextView) mainView.findViewById(R.id.ala_order_price);
		touchText = (TextView) mainView.findViewById(R.id.touch_text);
		salesNumber = (TextView) mainView.findViewById(R.id.number_sale);
	}

	// 网络请求
	private void startRequest() {
		showLoading();
		// getArguments() is read here without a check, so the productId argument must be set
		// before onCreate runs.
		params.put("pid", getArguments().getString("productId"));
		asyncHttpClient.request(HttpRequestUrl.getUserProductdetails(),params,httpOkHandler);
	}

	public void setmProduct(Product mProduct) {
		this.mProduct = mProduct;
	}

	public Product getmProduct() {
		return mProduct;
	}

	@Override
	public void httpFailed(String url, String msg, String errorCode) {
		super.httpFailed(url, msg, errorCode);
		Message message=new Message();
		message.what=-1;
		message.obj=TextUtils.isEmpty(msg)?errorCode:msg;
		myHandler.sendMessage(message);
	}

	@Override
	public void httpSuccess(String url, int code, Object result) {
		super.httpSuccess(url, code, result);
		if(HttpRequestUrl.getUserProductdetails().equals(url)){
			// Parsing runs in this callback before the message is sent; onUIHandler then renders
			// the parsed fields.
			analyticalProductJson(result.toString());
			myHandler.sendEmptyMessage(0);
		}

	}

	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		hideLoading();
		switch (msg.what) {
		case 0:
			// Renders from the fields set by analyticalProductJson, then hands mProduct, null if
			// no product key was ever parsed, to the host activity's popup setup.
			initBannerPager(productImgs);
			initProduct();
			((ProductDetailsActivity)mContext).initPopupWindowData(mProduct, 1);
			break;
		case -1:
			if(msg.obj!=null)
				ToastUtil.showToastFailPic(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//缓存的mainView如已有parent，需先从parent中移除
		ViewGroup p = (ViewGroup) mainView.getParent();
		// Android rejects adding a view that already has a parent, so the cached view is detached
		// first.
		if (p != null) {
			p.removeView(mainView);
		}
		return mainView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mainView lives as long as the fragment instance, so the layout is inflated and looked up
		// only once, while the request below runs on every onCreate.
		if (mainView == null) {
			mContext = this.getActivity();
			mainView = LinearLayout.inflate(mContext,
					R.layout.activity_product, null);
			initView();
		}
		startRequest();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		Bundle bundle = new Bundle();
		// Reads back the position stored in initBannerPager.
		int index = Integer.parseInt(slider.getBundle().getString("extra"));
		bundle.putInt("image_index", index);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品详情");
		MobclickAgent.onEvent(mContext, "GraphicDetailsFrequency");
		// The cast applies to the millisecond difference before dividing, giving whole seconds: a
		// resume 45,300 ms earlier gives 45.
		int browingTime=(int) (System.currentTimeMillis()-browsingTime)/1000;
		Map<String , String> value =new HashMap<String, String>();
		// An empty name is sent while no product has loaded.
		value.put("goodsName", mProduct!=null?mProduct.getName():"");
		MobclickAgent.onEventValue(mContext, "DetailTime", value, browingTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品详情");
		// Start time for the duration reported in onPause.
		browsingTime = System.currentTimeMillis();
	}


}
