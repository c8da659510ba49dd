/*
 * Runs the user's personal-center screen. On each resume it shows either the logged-in user's
 * nickname and round avatar or a login prompt, and for a logged-in user it requests order counts
 * by state. Those counts come back through httpSuccess, are posted to the fragment's handler as
 * message 0, and initData draws them as badges. The avatar flow chains activity results: camera or
 * gallery, then a 300×300 system crop, then the bitmap is shown, written as a JPEG and uploaded.
 * The returned icon name arrives as message 1 and is also stored in the saved user; message -1
 * carries failures.
 */
package com.sysalio.shopping.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.http.UploadManager;
import com.sysalio.library.util.image.ImageCacheManager;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.AlbumUtil;
import com.sysalio.shopping.common.util.DialogUtil;
import com.sysalio.shopping.common.util.FileManagerUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.OrderCount;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.mycenter.MyFeedActivity;
import com.sysalio.shopping.ui.activity.mycenter.RecommendationActivity;
import com.sysalio.shopping.ui.activity.mycenter.address.MyAddressActivity;
import com.sysalio.shopping.ui.activity.mycenter.coupon.CouponActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserCenterSetActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserPushActivity;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MyCenterFragment extends BaseFragment implements OnClickListener {

	/**
	 * Request code for the gallery pick on API 19 and up. Request codes 0, 1, 2, 3 and
	 * REQUEST_CODE_CROP + 8 (that is 10) must stay distinct, because onActivityResult tells the
	 * steps apart only by these values.
	 */
	private static final int RESULT_PICK_PHOTO_KITKAT = 3;
	/**
	 * Fixed scratch file in the image cache. The camera writes here and the camera-path crop
	 * overwrites it in place, so each new capture replaces the previous one.
	 */
	private static final String IMAGE_FILE_LOCATION = ImageCacheManager.externalCachePath + "/temp.png";// temp file
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_IMAGE = 0;
	private static final int REQUEST_CODE_CROP = 2;

	/**
	 * ActionBar
	 */
	private TextView title;
	private ImageView left_set_img;
	private ImageView right_set_img;

	private SimpleDraweeView mAvatar;

	private TextView login_Register;
	private LinearLayout user_Info_layout;
	private TextView user_Name;
	private RelativeLayout my_Coupon_layout;

	private RelativeLayout waiting_Payed_layout;
	private RelativeLayout waiting_Sended_layout;
	private RelativeLayout waiting_Received_layout;
	private RelativeLayout waiting_Comment_layout;
	private RelativeLayout my_Order_layout;
	private RelativeLayout address_Manage_layout;
	private RelativeLayout custmer_service_layout;
	private RelativeLayout feed_Back_layout;
	private RelativeLayout service_Hotline_layout;
	private RelativeLayout related_recommendation_layout;
	private TextView mWaiting_payed;
	private TextView mWaiting_sended;
	private TextView mWaiting_received;
	private TextView mWaiting_comment;
	private int mCouponsCount = 0;
	/**
	 * Last parsed order counts. httpSuccess replaces the whole list, updateUserInfo clears it for
	 * a logged-out user, and initData reads it.
	 */
	private List<OrderCount> _stateList = new ArrayList<OrderCount>();
	private String mCountState = null;
	/**
	 * Path of the JPEG most recently written by saveBitmap; uploadAvatar reads it to choose the
	 * file to send.
	 */
	private String filePaths = "";

	Context mContext;
	private View myCenterView;

	/**
	 * File Uri of IMAGE_FILE_LOCATION, shared as the camera output and as both the crop input and
	 * crop output.
	 */
	Uri imageUri = Uri.parse("file://" + IMAGE_FILE_LOCATION);
	AlertDialog avatorDialog;
	private Boolean isHiden = true;

	/**
	 * Asks a crop activity to read and write the same uri, with a 1:1 box and return-data false.
	 * The result therefore lands in the file rather than in the intent, and handleImageUri decodes
	 * it from there after REQUEST_CODE_CROP returns.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);// 输出图片大小
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Decodes at inSampleSize 4, so the 300×300 crop becomes a 75×75 bitmap, with RGB_565 using 2
	 * bytes per pixel. It returns null when the stream cannot be opened or decoded, because the
	 * IOException is only printed.
	 */
	@SuppressWarnings("deprecation")
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[100 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inSampleSize = 4;// 图片大小
			options.inInputShareable = true;
			
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 裁剪后处理
	 */
	private void handleImageUri() {
		// When decoding yields null, nothing is shown, saved or uploaded.
		if (imageUri != null) {
			Bitmap bitmap = decodeUriAsBitmap(imageUri);// decode bitmap
			if (bitmap != null) {
				mAvatar.setImageBitmap(bitmap);
				// The millisecond timestamp gives each save its own file name; saveBitmap deletes
				// a same-named file before writing.
				filePaths = saveBitmap(System.currentTimeMillis() + ".jpg", bitmap);
				uploadAvatar();
			}
		}
	}

	/**
	 * 启动系统裁剪
	 */
	private void cropPickedImage(Intent data, int outputX, int outputY, int requestCode) {
		// Unlike cropImageUri, this sets no EXTRA_OUTPUT and asks for return-data true. The
		// cropped bitmap therefore comes back in the result extras under "data", where
		// handleCropData reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");

		// On KitKat and later, resolve the picked Uri to a file path first
		if (Build.VERSION.SDK_INT >= 19) {
			String path = AlbumUtil.getPath(mContext, data.getData());
			File file = new File(path);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
		}else {
			intent.setDataAndType(data.getData(), "image/*");
		}

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Gallery-path counterpart of handleImageUri: it takes the bitmap from the intent extras
	 * rather than from a file, then shows, saves and uploads it the same way.
	 */
	private void handleCropData(Intent data) {
		Bundle bundle = data.getExtras();
		// Nothing is shown or uploaded when the crop returned no bitmap.
		if (bundle != null && bundle.getParcelable("data") != null) {
			Bitmap bitmap = bundle.getParcelable("data");
			mAvatar.setImageBitmap(bitmap);
			filePaths = saveBitmap(System.currentTimeMillis() + ".jpg", bitmap);

			uploadAvatar();
		}
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionbar() {
		// Looks up the title bar inside myCenterView, so it must run after inflation. It is called
		// first from initView.
		title = (TextView) myCenterView.findViewById(R.id.title_show_name);
		right_set_img = (ImageView) myCenterView.findViewById(R.id.title_right_img);
		left_set_img = (ImageView) myCenterView.findViewById(R.id.title_left_img);
		title.setVisibility(View.VISIBLE);
		title.setText("个人中心");

		left_set_img.setVisibility(View.VISIBLE);
		left_set_img.setImageDrawable(getResources().getDrawable(R.drawable.selector_set_msg));
		left_set_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent infoIntent = new Intent(mContext, UserPushActivity.class);
				mContext.startActivity(infoIntent);

			}
		});

		right_set_img.setVisibility(View.VISIBLE);
		right_set_img.setImageDrawable(getResources().getDrawable(R.drawable.selector_set));
		right_set_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent setIntent = new Intent(mContext, UserCenterSetActivity.class);
				mContext.startActivity(setIntent);
			}
		});
	}

	/**
	 * Each recognised state string overwrites its counter, so when a state appears twice the last
	 * count wins. Unknown states are ignored, and a state missing from the list stays 0. Example:
	 * [{NON_PAYMENT,2},{PAID,0}] shows "2" on the waiting-payment badge and hides the other three.
	 */
	private void initData() {
		int waitingPayedCount = 0;
		int waitingSendedCount = 0;
		int waitingReceivedCount = 0;
		int waitingCommentCount = 0;
		if (_stateList.size() > 0) {

			for (int i = 0; i < _stateList.size(); i++) {
				switch (_stateList.get(i).getState()) {
				case "NON_PAYMENT":// 待付款数量
					waitingPayedCount = _stateList.get(i).getCount();
					break;
				case "PAID":// 已付款数量
					waitingSendedCount = _stateList.get(i).getCount();
					break;
				case "NON_RECEIVING": // 待收货数量
					waitingReceivedCount = _stateList.get(i).getCount();
					break;
				case "NON_EVALUATE":// 待评论数量
					waitingCommentCount = _stateList.get(i).getCount();
					break;
				default:
					break;
				}
			}
		}

		// 待付款数量
		if (waitingPayedCount > 0) {
			mWaiting_payed.setVisibility(View.VISIBLE);
			mWaiting_payed.setBackgroundResource(R.drawable.ic_alarm);
			mWaiting_payed.setText(String.valueOf(waitingPayedCount));
		} else {
			mWaiting_payed.setVisibility(View.GONE);
			mWaiting_payed.setText("");
		}
		// 已付款 待发货
		if (waitingSendedCount > 0) {
			mWaiting_sended.setVisibility(View.VISIBLE);
			mWaiting_sended.setBackgroundResource(R.drawable.ic_alarm);
			mWaiting_sended.setText(String.valueOf(waitingSendedCount));
		} else {
			mWaiting_sended.setVisibility(View.GONE);
			mWaiting_sended.setText("");
		}

		// 待收货
		if (waitingReceivedCount > 0) {
			mWaiting_received.setVisibility(View.VISIBLE);
			mWaiting_received.setBackgroundResource(R.drawable.ic_alarm);
			mWaiting_received.setText(String.valueOf(waitingReceivedCount));
		} else {
			mWaiting_received.setVisibility(View.GONE);
			mWaiting_received.setText("");
		}

		// 待评论
		if (waitingCommentCount > 0) {
			mWaiting_comment.setVisibility(View.VISIBLE);
			mWaiting_comment.setBackgroundResource(R.drawable.ic_alarm);
			mWaiting_comment.setText(String.valueOf(waitingCommentCount));
		} else {
			mWaiting_comment.setVisibility(View.GONE);
			mWaiting_comment.setText("");
		}
	}

	/**
	 * 显示头像设置对话框
	 */
	private void showAvatarDialog() {
		// A new dialog is built on each call. It is kept in avatorDialog so that the two button
		// listeners can dismiss it after starting their activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_modify_avator, null);

		// used to modify the user avator
		// The camera take the photo button
		dialogView.findViewById(R.id.tv_modify_avator_take).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera writes its full photo into imageUri; on RESULT_OK, onActivityResult
				// sends that file to cropImageUri.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				Log.i("zy", imageUri.toString());
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
				avatorDialog.dismiss();
			}
		});

		// Choose picture button
		dialogView.findViewById(R.id.tv_modify_avator_choose).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Below API 19 it picks from the MediaStore images with request code 0; from API
				// 19 on it uses a typed ACTION_PICK with code 3. Both results go to
				// cropPickedImage.
				if (Build.VERSION.SDK_INT < 19) {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_CODE_IMAGE);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, RESULT_PICK_PHOTO_KITKAT);
				}
				avatorDialog.dismiss();
			}
		});

		builder.setView(dialogView);
		avatorDialog = builder.create();
		avatorDialog.setCanceledOnTouchOutside(true);
		avatorDialog.show();
	}

	/**
	 * 跳转到登录
	 */
	private void toLogin() {
		// Started from the host activity with request code 333, so the result is delivered to the
		// activity's onActivityResult, not to this fragment's switch.
		Intent intent = new Intent(mContext, LoginActivity.class);
		((Activity) mContext).startActivityForResult(intent, 333);
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar() {
		// Sends an empty token when no user is saved.
		params = new RequestParams();
		params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
				.getToken());
		
		File f = null;

		// filePaths is the file written by saveBitmap in handleImageUri or handleCropData.
		if (imageUri != null) {
			f = new File(filePaths);
		} else {
			f = new File(IMAGE_FILE_LOCATION);
		}

		// A file that saveBitmap could not write is not uploaded.
		if (f == null || !f.exists()) {
			ToastUtil.showToastFailPic("文件为空");
			return;
		}

		// init runs before getInstance. The response comes back through httpOkHandler to
		// httpSuccess under the getMyOrderAvatar url.
		UploadManager.init();
		UploadManager.getInstance().uploadFile(HttpRequestUrl.getMyOrderAvatar(), "file", f, params, httpOkHandler, null);
	}

	@Override
	public void httpFailed(String url, String failedMsg, String errCode) {
		super.httpFailed(url, failedMsg, errCode);

		// The what value -1 routes this message to the failure case in onUIHandler.
		Message msg = new Message();
		msg.what = -1;

		// For the order-count request msg.obj stays null, so onUIHandler hides the loading
		// indicator but shows no toast. Other failures show failedMsg, or errCode when the
		// first is empty.
		if (!HttpRequestUrl.getMyOrderStatu().equals(url)) {
			msg.obj = !TextUtils.isEmpty(failedMsg) ? failedMsg : errCode;

		}

		myHandler.sendMessage(msg);
	}

	@Override
	public void httpSuccess(String url, int code, Object object) {
		super.httpSuccess(url, code, object);
		hideLoading();
		if (HttpRequestUrl.getMyOrderStatu().equals(url)) {
			JSONObject jsonObject;
			// The list starts empty, so a JSON parse failure still clears _stateList below and
			// initData then hides every badge.
			List<OrderCount> listState = new ArrayList<OrderCount>();
			try {
				jsonObject = new JSONObject(object.toString());
				// The coupon count is kept in a field; this fragment does not draw it.
				mCouponsCount = jsonObject.getInt("couponsCount");

				String stateStr = jsonObject.getString("ordersStateCount");
				listState = baseGson.fromJson(stateStr, new TypeToken<List<OrderCount>>() {
				}.getType());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Clearing before adding makes each response replace the counts instead of adding to
			// them.
			_stateList.clear();

			if (listState.size() > 0) {
				_stateList.addAll(listState);

			}
			// The badges are updated through the handler as message 0 rather than directly here.
			myHandler.sendEmptyMessage(0);
		}

		if (HttpRequestUrl.getMyOrderAvatar().equals(url)) {
			Message msg = new Message();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(object.toString());
				// The server returns an icon name that onUIHandler prefixes with the image host
				// before loading it.
				String icon = jsonObject.getString("icon");

				msg.what = 1;
				msg.obj = icon;
				myHandler.sendMessage(msg);

				// The saved user is updated so that the next updateUserInfo, on resume, loads the
				// new icon.
				UserInfo user = SysalioApplication.getUser(mContext);
				if (user != null) {
					user.setIcon(jsonObject.getString("icon"));
					SysalioApplication.saveUser(mContext, user);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs once, from onCreateView, after myCenterView is inflated. The fragment itself is the
	 * single click listener for the header and every row. The recommendation row keeps its
	 * listener but is hidden.
	 */
	public void initView() {

		initActionbar();
		login_Register = (TextView) myCenterView.findViewById(R.id.login_register);
		user_Info_layout = (LinearLayout) myCenterView.findViewById(R.id.user_info_layout);
		mAvatar = (SimpleDraweeView) myCenterView.findViewById(R.id.user_Head);
		user_Name = (TextView) myCenterView.findViewById(R.id.user_name);

		waiting_Payed_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_waiting_payed);
		waiting_Sended_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_waiting_sended);
		waiting_Received_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_waiting_received);
		waiting_Comment_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_waiting_comment);
		my_Order_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_my_order);
		my_Coupon_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_my_coupon);

		address_Manage_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_address_manage);
		custmer_service_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_custmer_service);
		feed_Back_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_feedback);
		service_Hotline_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_service_hotline);
		related_recommendation_layout = (RelativeLayout) myCenterView.findViewById(R.id.rl_related_recommendation);

		mWaiting_payed = (TextView) myCenterView.findViewById(R.id.tv_waiting_payed);

		mWaiting_sended = (TextView) myCenterView.findViewById(R.id.tv_waiting_sended);
		mWaiting_received = (TextView) myCenterView.findViewById(R.id.tv_waiting_received);
		mWaiting_comment = (TextView) myCenterView.findViewById(R.id.tv_waiting_comment);

		mAvatar.setOnClickListener(this);

		login_Register.setOnClickListener(this);

		waiting_Payed_layout.setOnClickListener(this);
		waiting_Sended_layout.setOnClickListener(this);
		waiting_Received_layout.setOnClickListener(this);
		waiting_Comment_layout.setOnClickListener(this);
		my_Order_layout.setOnClickListener(this);
		my_Coupon_layout.setOnClickListener(this);

		address_Manage_layout.setOnClickListener(this);
		feed_Back_layout.setOnClickListener(this);
		custmer_service_layout.setOnClickListener(this);
		service_Hotline_layout.setOnClickListener(this);
		related_recommendation_layout.setOnClickListener(this);

		related_recommendation_layout.setVisibility(View.GONE);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Results other than RESULT_OK are ignored, so a cancelled camera, pick or crop ends the flow.
	 * There are two chains: camera (1), then crop (2), then handleImageUri; or gallery (0 or 3),
	 * then crop (2 + 8 = 10), then handleCropData.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				cropImageUri(imageUri, 300, 300, REQUEST_CODE_CROP);
				// the photo is handled once the crop comes back
				break;
			case REQUEST_CODE_CROP:
				handleImageUri();
				break;
			case REQUEST_CODE_IMAGE:
				cropPickedImage(data, 300, 300, REQUEST_CODE_CROP + 8);
				break;
			case RESULT_PICK_PHOTO_KITKAT:
				cropPickedImage(data, 300, 300, REQUEST_CODE_CROP + 8);
				break;
			case REQUEST_CODE_CROP + 8:
				handleCropData(data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_register:
			toLogin();
			break;
		case R.id.user_Head:// 设置头像
			showAvatarDialog();
			break;

		case R.id.rl_waiting_payed:// 待付款
			MyOrderActivity.callMe(getActivity(), 2);
			break;
		case R.id.rl_waiting_sended:// 待发货
			MyOrderActivity.callMe(getActivity(), 3);
			break;
		case R.id.rl_waiting_received:// 待收货
			MyOrderActivity.callMe(getActivity(), 4);
			break;
		case R.id.rl_waiting_comment:// 待评价
			MyOrderActivity.callMe(getActivity(), 8);
			break;
		case R.id.rl_my_order:// 我的订单
			MyOrderActivity.callMe(getActivity(), 1);
			break;
		case R.id.rl_my_coupon:// 我的优惠券
			Intent couponIntent = new Intent(mContext, CouponActivity.class);
			mContext.startActivity(couponIntent);
			break;
		case R.id.rl_address_manage:// 收货地址管理
			Intent addressIntent = new Intent(mContext, MyAddressActivity.class);
			addressIntent.putExtra("confirmflag", "11");
			mContext.startActivity(addressIntent);
			break;
		case R.id.rl_custmer_service: {// 在线客服
			// Online service needs a saved user; its title and info text are "nickname:username".
			// A logged-out user is sent to login instead.
			if (SysalioApplication.getUser(mContext) != null) {
				String info = SysalioApplication.getUser(mContext).getNickname() + ":"
						+ SysalioApplication.getUser(mContext).getUsername();
				ConsultSource source = new ConsultSource("sourceUrl", info, "custom information string");
				Unicorn.openServiceActivity(mContext, /* 聊天窗口的标题 */
						info, /* 会话来源，第三方可以传入一些自定义字段，在客服聊天界面会显示，方便客服了解用户问题 */
						source);
			} else {
				toLogin();
			}
			break;
		}
		case R.id.rl_feedback:// 意见反馈
			MyFeedActivity.callMe(getActivity());
			break;
		case R.id.rl_service_hotline: // 服务热线
			DialogUtil.showAlertDialog(getActivity(), "提示", mContext.getString(R.string.phone), "取消", "确认",
					new DialogUtil.DialogOnClickListener() {

						@Override
						public void onConfirmClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							// ACTION_CALL dials the number from resources directly after the user
							// confirms, rather than only opening the dialer.
							startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:"
									+ mContext.getResources().getString(R.string.phone_number))));
						}

						@Override
						public void onCancelClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
			break;
		case R.id.rl_related_recommendation: // 相关推荐
				RecommendationActivity.callMe(getActivity());
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (myCenterView == null) {
			mContext = inflater.getContext();
			myCenterView = inflater.inflate(R.layout.fragment_my_center, null);
			initView();
		}
		return myCenterView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		isHiden = hidden;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end for the analytics page; it pairs with onPageStart in onResume under the same
		// page name.
		MobclickAgent.onPageEnd("个人中心");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人中心");
		updateUserInfo();
		if (SysalioApplication.getUser(mContext) != null) {

			requestOrderCount();
		}
	}

	@Override
	public void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		hideLoading();
		switch (msg.what) {
		case -1:
			if (msg.obj != null) {
				ToastUtil.showToastFailPic(msg.obj.toString());
			}
			break;
		case 0:
			initData();
			break;
		case 1:
			if (msg.obj != null) {
				// The icon name from the upload response is joined to the same image host that
				// updateUserInfo uses.
				String icon = "http://img.example/" + msg.obj.toString();
				ImageDisplay.loadCircleImage(icon, mAvatar);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the user's token, or an empty string, to the order-state url. The reply is handled in
	 * httpSuccess or httpFailed.
	 */
	public void requestOrderCount() {
		RequestParams params = new RequestParams();
		params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
				.getToken());
		asyncHttpClient.request(HttpRequestUrl.getMyOrderStatu(), params, httpOkHandler);
	}

	/**
	 * Writes the bitmap as a quality-90 JPEG into the app directory and returns the path even when
	 * writing failed. uploadAvatar therefore checks that the file exists before sending it.
	 * Example: name 1700000000000.jpg gives that file name under FileManagerUtil.getAppPath().
	 */
	public String saveBitmap(String bitName, Bitmap bitmap) {
		File f = new File(FileManagerUtil.getAppPath(), bitName);
		if (f.exists()) {
			f.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(f);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file is removed, so it is not uploaded.
			f.delete();
		}
		return f.getPath();
	}

	/**
	 * Reads the saved user on each call. It shows either the user block with the avatar and
	 * nickname, or the login prompt with the order list cleared and every badge hidden.
	 */
	public void updateUserInfo() {
		if (SysalioApplication.getUser(mContext) != null) {
			login_Register.setVisibility(View.GONE);
			user_Info_layout.setVisibility(View.VISIBLE);
			String icon = "http://img.example/" + SysalioApplication.getUser(mContext).getIcon();
			ImageDisplay.loadCircleImage(icon, mAvatar);
			user_Name.setText(SysalioApplication.getUser(mContext).getNickname());
		} else {
			login_Register.setVisibility(View.VISIBLE);
			user_Info_layout.setVisibility(View.GONE);
			_stateList.clear();
			mWaiting_payed.setVisibility(View.GONE);
			mWaiting_sended.setVisibility(View.GONE);
			mWaiting_received.setVisibility(View.GONE);
			mWaiting_comment.setVisibility(View.GONE);
		}

	}
}
