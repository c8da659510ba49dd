/*
 * Builds each endpoint url by joining the current server address with a fixed path in url(), and
 * every getter rebuilds the text on each call. The three static constants are the exception. They
 * are evaluated once, when this class first loads, and do not follow later address changes. After
 * the address changes, comparing one of them with a freshly built url fails.
 */
package com.sysalio.shopping.modle.constant;

/**
 * The shop server's endpoints: the server address (HttpServerPort.APPPORT, read on each call) and each
 * endpoint's path. The screens tell replies apart by comparing these texts with the url they get back.
 */
public class HttpRequestUrl {

    /** The older cart screen's names for the cart list, edit and delete. */
    public static final String SHOPINGCAR = getSHOPINGCARLIST();
    public static final String SHOPCAR_EDITOR = getShopcarEditor();
    public static final String SHOPCAR_DELETE = getShopcarDelete();

    private static String url(String path) {
        return HttpServerPort.APPPORT + path;
    }

    public static String getHomeTopImageUrl() {
        return url("/home/top");
    }

    public static String getHomeUpImageUrl() {
        return url("/home/more");
    }

    public static String getIndexCategory() {
        return url("/index/category");
    }

    public static String getIndexSubcategory() {
        return url("/index/subcategory");
    }

    public static String getIndexSubcategorydetailed() {
        return url("/index/subcategory/products");
    }

    public static String getIndexTheme() {
        return url("/index/theme");
    }

    public static String getSearchHot() {
        return url("/search/hot");
    }

    public static String getSearchProduct() {
        return url("/search/product");
    }

    public static String getUserProductdetails() {
        return url("/product/details");
    }

    public static String getShopcartQuantity() {
        return url("/shopcar/quantity");
    }

    public static String getADDSHOPPINGCAR() {
        return url("/shopcar/add");
    }

    /**
     * Also called once during class loading to fill SHOPINGCAR.
     */
    public static String getSHOPINGCARLIST() {
        return url("/shopcar/list");
    }

    public static String getShopcarEditor() {
        return url("/shopcar/editor");
    }

    public static String getShopcarDelete() {
        return url("/shopcar/delete");
    }

    public static String getCONFIRMORDER() {
        return url("/order/confirm");
    }

    public static String getSUBMITORDER() {
        return url("/order/submit");
    }

    public static String getLianlianzhifuOrder() {
        return url("/pay/lianlian");
    }

    public static String getALIPAY() {
        return url("/pay/alipay");
    }

    public static String getMyOrderAll() {
        return url("/order/list");
    }

    public static String getMyCenterCancel() {
        return url("/order/cancel");
    }

    public static String getMyConfirmreceiving() {
        return url("/order/receive");
    }

    public static String getMyCenterProduct() {
        return url("/order/info");
    }

    public static String getMyLogistics() {
        return url("/order/logistics");
    }

    public static String getMyRefund() {
        return url("/order/refund");
    }

    public static String getMyEvaluated() {
        return url("/order/evaluate");
    }

    public static String getMyOrderStatu() {
        return url("/user/orderstate");
    }

    public static String getMyOrderAvatar() {
        return url("/user/avatar");
    }

    public static String getCouponList() {
        return url("/coupon/list");
    }

    public static String getCouponExchange() {
        return url("/coupon/exchange");
    }

    public static String getMyCenterFeed() {
        return url("/user/feedback");
    }

    public static String getMyCenterAdressAll() {
        return url("/address/list");
    }

    public static String getMyCenterAdress() {
        return url("/address/add");
    }

    public static String getMyCenterUpdateAdress() {
        return url("/address/update");
    }

    public static String getMyCenterDefaultAdress() {
        return url("/address/default");
    }

    public static String getMyCenterAdressDelete() {
        return url("/address/delete");
    }

    public static String getMyCenterLocation() {
        return url("/address/region");
    }

    public static String getMyCenterAbout() {
        // The only path here that names a file, an html page served from the same server address.
        return url("/about/agreement.html");
    }

    public static String getUserRegister() {
        // Callers get the send-code path here. The register path comes from getUserInfo and the
        // code check from getUserCode.
        return url("/user/sendcode");
    }

    public static String getUserCode() {
        return url("/user/checkcode");
    }

    public static String getUserInfo() {
        return url("/user/register");
    }

    public static String getUserLogin() {
        return url("/user/login");
    }

    public static String getUserSetnewpwd() {
        return url("/user/resetpwd");
    }

    public static String getMyCenterChangePwd() {
        return url("/user/changepwd");
    }

    /**
     * Each getter returns a new String, so compare results with equals, never ==.
     */
    public static String getVersionUpdate() {
        return url("/version/check");
    }
}
