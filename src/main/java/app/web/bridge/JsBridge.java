/*
 * Object exposed to page JavaScript. Each annotated method is called on a WebView background
 * thread, so it only posts a task to the WebView's UI-thread queue. BridgeTask, NavigateTask and
 * CallServiceTask choose their work from the action number passed here, and DeprecatedTrackTask
 * handles the retired call.
 */
package app.web.bridge;

import android.webkit.JavascriptInterface;

import com.dallara.ui.product.TurboWebActivity;

public final class JsBridge {

    public final TurboWebActivity activity;

    public JsBridge(TurboWebActivity turboWebActivity) {
        super();
        activity = turboWebActivity;
    }

    // 跳转商品详情
    @JavascriptInterface
    public void app_go_detail(String productId) {// 监听js中被定义的方法
        // This is action 0 of BridgeTask, and the product id becomes the detail page's query
        // value.
        activity.webView.post(new BridgeTask(this, productId, 0));
    }

    // 跳转 个人页面
    @JavascriptInterface
    public void app_personal() {
        // NavigateTask action 1 starts the main screen with jump_mine.
        activity.webView.post(new NavigateTask(this, 1));
    }

    // 跳转 我的订单
    @JavascriptInterface
    public void app_go_orderlist() {
        activity.webView.post(new NavigateTask(this, 0));
    }

    // 返回事件
    @JavascriptInterface
    public void app_go_back() {
        activity.webView.post(new NavigateTask(this, 2));
    }

    // 拨打电话
    @JavascriptInterface
    public void app_call(String phone) {
        // Action 2 has no case of its own in CallServiceTask, so it falls to the default branch,
        // which is the call confirmation.
        activity.webView.post(new CallServiceTask(this, phone, 2));
    }

    // 调用分享
    @JavascriptInterface
    public void app_share(String title) { // obj -> {title,desc,link,imgUrl}
        // The parameter holds the whole share JSON string, not just a title.
        activity.webView.post(new BridgeTask(this, title, 1));
    }

    // 跳转app首页
    @JavascriptInterface
    public void app_go_home() {
        activity.webView.post(new NavigateTask(this, 3));
    }

    // 客服app_service
    @JavascriptInterface
    public void app_service(String serviceUrl) {
        // The service URL decides whether CallServiceTask opens search or requests permissions.
        activity.webView.post(new CallServiceTask(this, serviceUrl, 0));
    }

    // 订单支付
    @JavascriptInterface
    public void ios_order(String obj) {
        activity.webView.post(new CallServiceTask(this, obj, 1));
    }

    // 提交订单埋点（已废弃）
    @JavascriptInterface
    public void app_tjdd_maidian() {
        activity.webView.post(new DeprecatedTrackTask());
    }

    // 打开PDF
    @JavascriptInterface
    public void app_openpdf(String pdfurl) {
        activity.webView.post(new BridgeTask(this, pdfurl, 2));
    }
}
