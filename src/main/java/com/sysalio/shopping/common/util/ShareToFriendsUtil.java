/*
 * Shares a titled link to WeChat, QQ Zone or Weibo. Each public share method first rejects empty
 * required text with a toast, then builds the SDK request. The overloads that take an image URL
 * download the image on a background thread through loadingImage and finish the request in a
 * Handler.Callback wrapped by WeakHandler. The Bitmap overloads build the request at once. The SDK
 * clients are kept in instance fields, and the last downloaded image is kept in bmp. The QQ and
 * Weibo paths cast the constructor's context to Activity, so it must be an Activity there.
 */
package com.sysalio.shopping.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.ui.base.WeakHandler;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.a.c_2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.j;
import com.sina.weibo.sdk.api.share.p;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ShareToFriendsUtil {
    /**
     * WeChat client; both WeChat overloads build a new one and register it on every call instead
     * of reusing it.
     */
    IWXAPI api;
    /**
     * Holds the last bitmap delivered by loadingImage to the Weibo or WeChat image-URL callbacks;
     * each new download overwrites it.
     */
    Bitmap bmp;

    /**
     * Built in the constructor and passed to every QQ Zone share, so the share result shows up
     * only as toasts.
     */
    IUiListener qqShareListener;
    /**
     * Static, so the latest WeChat check result is shared by all instances; each WeChat share
     * rewrites it.
     */
    static private boolean sIsWXAppInstalledAndSupported;
    Context mContext;
    /**
     * Written by both shareBySina overloads during client setup.
     */
    private int supportApiLevel;
    /**
     * Edge in pixels of the square WeChat thumbnail; a 400x300 download is scaled to 90x90, so the
     * aspect ratio is not kept.
     */
    private final int THUMB_SIZE = 90;
    /**
     * 微博
     */
    g mWeiboShareAPI;
    private boolean isInstalledWeibo;
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private b_2 mAccessToken;
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * qqzone share
     */
    Tencent mTencent;

    /**
     * Stores only the context and the QQ listener; the SDK clients are created later, on the first
     * share that needs them.
     */
    public ShareToFriendsUtil(Context mContext) {
        this.qqShareListener = new IUiListener() {
            public void onCancel() {
                ToastUtil.showToastFailPic("取消分享到QQZone");
            }

            public void onComplete(Object response) {
                ToastUtil.showToastOkPic("分享到QQZone成功");
            }

            public void onError(UiError error) {
                // The toast text joins the SDK's error message and its error code.
                ToastUtil.showToastFailPic("分享到QQZone失败" + error.errorMessage + " 错误码" + error.errorCode);
            }
        };
        this.mContext = mContext;
    }

    /**
     * Posts to the QQ SDK's main-thread handler, so the Tencent client is fetched, or created on
     * first use, and the share starts on the main thread whatever thread calls this.
     */
    private void doShareToQzone(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                ShareToFriendsUtil.this.mTencent = ShareToFriendsUtil.this.getmTencent(ShareToFriendsUtil.this.mContext);
                ShareToFriendsUtil.this.mTencent.shareToQzone((Activity) ShareToFriendsUtil.this.mContext, params, ShareToFriendsUtil.this.qqShareListener);
            }
        });
    }

    /**
     * Renders the drawable at its intrinsic size, so the drawable must report a positive intrinsic
     * width and height for createBitmap to accept them.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // opaque drawables need no alpha channel
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds a drawable draws into an empty rectangle and the bitmap would stay blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI wxApi) {
        // True only when WeChat is installed and also supports the SDK API; the result is copied
        // into the static field.
        sIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Downloads on a new thread and sends one message whose obj is a bitmap. A non-200 response or
     * an IOException sends the nopic resource instead, so the callback still runs when the
     * download fails. decodeStream can return null for data it cannot decode, which is why the
     * callbacks check obj.
     */
    private void loadingImage(final String url, final WeakHandler handler) {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection urlConnection = null;
                // Only obj is set; the callbacks read nothing else from the message.
                Message msg = new Message();
                try {
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        msg.obj = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        handler.sendMessage(msg);
                    } else {
                        //加载失败显示默认图片
                        msg.obj = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nopic);
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    msg.obj = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nopic);
                    handler.sendMessage(msg);
                } finally {
                    // Runs on success and on failure, so the connection is released in both cases.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Weibo share with an image given by URL. After the download, the callback builds a text
     * message and attaches the image if one arrived. It then sends the message with the stored
     * token, or with an empty string when none is read. On completion the listener stores the
     * token parsed from the result; cancel and error do nothing.
     */
    private void sendMsgRequest(final String title, final String desc, final String url, String imgurl) {
        loadingImage(imgurl, new WeakHandler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                TextObject textObject = new TextObject();
                // Desc and url are joined with no separator: title "A", desc "B" and url "C" give
                // "A:\tBC".
                textObject.g = title + ":\t" + desc + url;

                i mMultiMessage = new i();
                // With a null obj no image object is made, and the message carries text only.
                if (msg.obj != null) {
                    bmp = (Bitmap) msg.obj;
                    if (bmp != null) {
                        ImageObject imageObject = new ImageObject();
                        imageObject.a(bmp);
                        mMultiMessage.b = imageObject;
                    }
                }
                j mShareMessage = new j();
                mShareMessage.a = String.valueOf(System.currentTimeMillis());
                mShareMessage.c = mMultiMessage;

                mMultiMessage.a = textObject;

                a_2 mAuthInfo = new a_2((Activity) mContext, "YOUR_WEIBO_APP_KEY", "http://www" +
                        ".shop.example", "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");

                b_2 accessToken = AccessTokenKeeper.readAccessToken(mContext);
                accessToken.c();
                String token = "";
                if (accessToken != null) {
                    token = accessToken.b();
                }
                mWeiboShareAPI.a((Activity) mContext, mShareMessage, mAuthInfo, token, new c_2() {
                    @Override
                    public void onComplete(Bundle values) {
                        // 从 Bundle 中解析 Token
                        b_2 mAccessToken = b_2.a(values);
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                    }
                    @Override
                    public void onWeiboException(com.sina.weibo.sdk.c.b_2 e) {

                    }

                    @Override
                    public void onCancel() {
                    }
                });

                // Returning true marks the message as handled.
                return true;
            }
        }));
    }


    private void sendRequestSina(String title, String desc, String url, Bitmap bmp) {
        TextObject mTextObject;
        j mShareMessage = new j();
        //设置文字
        mTextObject = new TextObject();
        mTextObject.g = "@" + title + ":\t" + desc + url;
        //将微博数据构造成多媒体消息结构体
        i mMultiMessage = new i();
        ImageObject mImageObject = new ImageObject();
        //获取分享的图片
        mImageObject.a(bmp);
        mMultiMessage.b = mImageObject;
        mMultiMessage.a = mTextObject;
        mShareMessage.a = String.valueOf(System.currentTimeMillis());
        mShareMessage.c = mMultiMessage;
        a_2 mAuthInfo = new a_2((Activity) mContext, "YOUR_WEIBO_APP_KEY", "http://www" +
                ".shop.example", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");
        // With no stored token the empty string is sent.
        b_2 accessToken = AccessTokenKeeper.readAccessToken(mContext);
        String token = "";
        if (accessToken != null) {
            token = accessToken.b();
        }
        mWeiboShareAPI.a((Activity) mContext, mShareMessage, mAuthInfo, token, new c_2() {
            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                b_2 mAccessToken = b_2.a(values);
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWeiboException(com.sina.weibo.sdk.c.b_2 e) {
            }
        });
    }

    /**
     * Lossless PNG of the whole bitmap, and PNG ignores the quality 100. Unlike bmpToByteArray,
     * the bitmap is never recycled here.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 需要分享的图片转成byte数组
     */
    public  byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress has written the pixels to the stream, so the bytes stay
        // valid; the caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        final byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the catch only logs.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Drops the cached Weibo client so the next getIWeiApiInstance builds a new one.
     */
    public void clearSina() {
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI = null;
        }
    }

    /**
     * Builds the Weibo client on first call and returns the cached one after that.
     */
    public g getIWeiApiInstance(Context context) {
        if (this.mWeiboShareAPI == null) {
            this.mWeiboShareAPI = p.a(context, "YOUR_WEIBO_APP_KEY");
        }
        return this.mWeiboShareAPI;
    }

    /**
     * Builds the Tencent client on first call; doShareToQzone gets it through here.
     */
    public Tencent getmTencent(Context context) {
        if (this.mTencent == null) {
            this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return this.mTencent;
    }

    /**
     * Needs title and targetUrl; summary may be empty. The bitmap must be non-null, because it is
     * encoded to PNG bytes before anything is sent. The one-element imageUrl list carries the path
     * of redFile.
     */
    public void shareByQQZone(String title, String summary, String targetUrl, Bitmap bitmap) {
        if ((!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(targetUrl))) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", targetUrl);
            ArrayList<String> imageUrls = new ArrayList<>();
            // The image bytes are the given bitmap; imageUrl carries redFile, the shop's logo.
            imageUrls.add(SysalioApplication.redFile.getPath());
            bundle.putByteArray("imageLocalUrl", this.Bitmap2Bytes(bitmap));
            bundle.putStringArrayList("imageUrl", imageUrls);
            doShareToQzone(bundle);
            return;
        }
        ToastUtil.showToast("分享信息未获取到", mContext);
    }


    /**
     * Same checks and bundle keys, but the image is given only as the URL string in the list;
     * nothing is downloaded here.
     */
    public void shareByQQZone(String title, String summary, String targetUrl, String imageUrl) {
        if ((!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(targetUrl))) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", targetUrl);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            bundle.putStringArrayList("imageUrl", imageUrls);
            doShareToQzone(bundle);
            return;
        }
        ToastUtil.showToast("分享信息未获取到", mContext);
    }

    /**
     * Needs title and url; desc may be empty. A new Weibo client replaces any cached one, runs its
     * three setup calls in order, and the bitmap share is sent right away.
     */
    public void shareBySina(final String title, final String desc, final String url, final Bitmap bitmap) {
        if ((TextUtils.isEmpty(title)) || (TextUtils.isEmpty(url))) {
            ToastUtil.showToast("分享信息未获取到", mContext);
            return;
        }
        mWeiboShareAPI = p.a(mContext, "YOUR_WEIBO_APP_KEY");
        //检查是否已安装微博客户端
        isInstalledWeibo = mWeiboShareAPI.a();
        //获取当前微博开放平台 SDK 版本号
        supportApiLevel = mWeiboShareAPI.b();
        //注册到新浪微博
        mWeiboShareAPI.c();
        sendRequestSina(title, desc, url, bitmap);
    }

    /**
     * Stricter than the bitmap overload, since desc must be non-empty too. After the same setup
     * the image is fetched first, so the share is sent later from the handler callback.
     */
    public void shareBySina(String title, final String desc, final String url, final String imgurl) {
        if ((TextUtils.isEmpty(title)) || (TextUtils.isEmpty(desc)) || (TextUtils.isEmpty(url))) {
            ToastUtil.showToast("分享信息未获取到", mContext);
            return;
        }

        mWeiboShareAPI = p.a(mContext, "YOUR_WEIBO_APP_KEY");
        //检查是否已安装微博客户端
        isInstalledWeibo = mWeiboShareAPI.a();
        //获取当前微博开放平台 SDK 版本号
        supportApiLevel = mWeiboShareAPI.b();
        //注册到新浪微博
        mWeiboShareAPI.c();
        sendMsgRequest(title, desc, url, imgurl);
    }

    /**
     * 分享到微信好友或朋友圈
     * @param title
     * @param desc
     * @param url
     * @param mBitmap
     * @param shareTo  0 好友 1 朋友圈
     */
    public void shareWyByWXFriend(final String title, final String desc, final String url, Bitmap mBitmap, final int shareTo) {

        if ((TextUtils.isEmpty(title)) || (TextUtils.isEmpty(desc)) || (TextUtils.isEmpty(url))) {
            ToastUtil.showToast("分享信息未获取到", mContext);
            return;
        }
        // Registration comes before the install check and before sendReq.
        this.api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        this.api.registerApp("YOUR_WX_APP_ID");
        if (!isWXAppInstalledAndSupported(this.mContext, this.api)) {
            ToastUtil.showToast("微信客户端未安装，请确认", mContext);
            return;
        }

        WXMediaMessage mMWXMediaMessage = new WXMediaMessage();
        // The given bitmap is used as the thumbnail without scaling, unlike the URL overload,
        // which scales it to THUMB_SIZE.
        mMWXMediaMessage.setThumbImage(mBitmap);
        WXWebpageObject mWXWebpageObject = new WXWebpageObject();

        mWXWebpageObject.webpageUrl = url;
        mMWXMediaMessage.mediaObject = mWXWebpageObject;
        mMWXMediaMessage.title = title;
        mMWXMediaMessage.description = desc;
        SendMessageToWX.Req mReq = new SendMessageToWX.Req();
        // "urls" followed by the current millisecond count, so two requests get the same id only
        // if they are sent in the same millisecond.
        mReq.transaction = "urls" + String.valueOf(System.currentTimeMillis());
        mReq.message = mMWXMediaMessage;
        // Only 0 selects a chat session; any other value, such as 1 or -1, posts to the timeline.
        mReq.scene = (shareTo == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        this.api.sendReq(mReq);
    }


    /**
     * Same checks and client setup as the bitmap overload, but the request is built only after
     * loadingImage delivers the image.
     */
    public void shareWyByWXFriend(final String title, final String desc, final String url, String imgurl, final int scene) {
        if ((TextUtils.isEmpty(title)) || (TextUtils.isEmpty(desc)) || (TextUtils.isEmpty(url))) {
            ToastUtil.showToast("分享信息未获取到", mContext);
            return;
        }
        api = WXAPIFactory.createWXAPI(this.mContext, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        if (!isWXAppInstalledAndSupported(mContext, api)) {
            ToastUtil.showToast("微信客户端未安装，请确认", mContext);
            return;
        }

        final WeakHandler handler = new WeakHandler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                bmp = (Bitmap) msg.obj;
                WXMediaMessage mMediaMessage = new WXMediaMessage();
                if (msg.obj != null) {
                    bmp = (Bitmap) msg.obj;
                    if (bmp != null) {
                        // The filter flag true gives smoother scaling when the download is shrunk
                        // to the thumbnail size.
                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE,
                                true);
                        // true recycles only the scaled copy after encoding; the downloaded bitmap
                        // stays intact in bmp.
                        mMediaMessage.thumbData = bmpToByteArray(thumb, true);
                    }
                }
                //构造WXWebpageObject对象
                WXWebpageObject mWebpageObject = new WXWebpageObject();
                //设置消息主体的分享页面地址
                mWebpageObject.webpageUrl = url;
                //设置消息主体
                mMediaMessage.mediaObject = mWebpageObject;

                mMediaMessage.title = title;
                mMediaMessage.description = desc;
                //构造 Req 对象，准备发送
                SendMessageToWX.Req mReq = new SendMessageToWX.Req();
                mReq.transaction = "urls" + String.valueOf(System.currentTimeMillis());
                mReq.message = mMediaMessage;
                mReq.scene = (scene == 0 ? SendMessageToWX.Req
                        .WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                //发送
                api.sendReq(mReq);

                return true;
            }
        });
        //开始加载
        loadingImage(imgurl, handler);


    }
}
