/*
 * Routes WebView navigation for three hosts chosen by type: 0 for the agreement activity, 1 for a
 * fragment, and any other value for the web activity. Telephone links post a dial confirmation to
 * the host's WebView, and payment-scheme links go to external apps through ACTION_VIEW; if the
 * alipay app cannot be started, a dialog offers a download through AlipayDownloadListener. For the
 * fragment host, links from either overload open a new web activity. The default host records the
 * URL and host at page start, uses that host as the Referer for links it reloads itself, and puts
 * the page title in two title views.
 */
package app.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallara.ui.AgreementWebActivity;
import com.dallara.ui.home.FragmentData;
import com.dallara.ui.product.TurboWebActivity;

import java.util.HashMap;

import async.TypedRunnable;
import log.LogUtil;

public final class TurboWebViewClient extends WebViewClient {

    public final int type;
    public final Object target;

    public TurboWebViewClient(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        Intent intent;

        switch (type) {
            case 0:
                if (url.startsWith("tel:")) {
                    // The number is everything after the last colon, so tel:12345 gives 12345. The
                    // confirmation runs later on the UI thread through post.
                    int i = url.lastIndexOf(":");
                    String phone = url.substring(i + 1);
                    AgreementWebActivity activity = (AgreementWebActivity) target;
                    activity.webView.post(new DialConfirmRunnable(5, this, phone));
                } else if (url.startsWith("weixin://wap/pay?")) {
                    LogUtil.logValue("weixin://wap/pay?==", url);
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    ((AgreementWebActivity) target).startActivity(intent);
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        AgreementWebActivity activity = (AgreementWebActivity) target;
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // scheme, and the catch turns that into the install prompt.
                        activity.startActivity(intent);
                    } catch (final Exception e) {
                        new AlertDialog.Builder((AgreementWebActivity) target).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new AlipayDownloadListener(this, 0))
                                .setNegativeButton("取消", null).show();
                    }

                } else {

                    // The thread is created but not started; the WebView loads the page itself.
                    new Thread(new TypedRunnable(2, view, url));
                    return false;
                }
                // Returning true tells the WebView that the URL was handled here, so it does not
                // load it itself.
                return true;
            case 1:
                LogUtil.log(util.TextUtil.concat("shouldOverrideUrlLoading==旧", url));
                intent = new Intent();
                // The link opens a new web activity with the URL and a title flag of 1, instead of
                // navigating the embedded view.
                intent.setClass(((FragmentData) target).getActivity(), TurboWebActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("isshow_title", 1);
                ((FragmentData) target).startActivity(intent);
                return true;
            default:
                if (url.startsWith("tel:")) {
                    int i = url.lastIndexOf(":");
                    String phone = url.substring(i + 1);
                    ((TurboWebActivity) target).webView.post(new DialConfirmRunnable(6, this, phone));
                } else {
                    // context is set in both branches that reach the shared startActivity below.
                    Context context;
                    if (url.startsWith("weixin://wap/pay?")) {
                        LogUtil.logValue("weixin://wap/pay?==", url);
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context = (TurboWebActivity) target;
                    } else {
                        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                            try {
                                ((TurboWebActivity) target)
                                        .startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                                return true;
                            } catch (final Exception e) {
                                new AlertDialog.Builder((TurboWebActivity) target).setMessage("未检测到支付宝客户端，请安装后重试。")
                                        .setPositiveButton("立即安装", new AlipayDownloadListener(this, 1))
                                        .setNegativeButton("取消", null).show();
                                return true;
                            }
                        }
                        // URLs without this host substring are reloaded in the same WebView with a
                        // Referer built from the domain stored at the last page start. URLs that
                        // contain it open in the agreement activity.
                        if (!url.contains("icidp.iachina.cn")) {
                            HashMap<String, String> headers = new HashMap<>();
                            TurboWebActivity activity = (TurboWebActivity) target;
                            headers.put("Referer", "https://" + activity.domain);
                            activity.webView.loadUrl(url, headers);
                            return true;
                        }
                        intent = new Intent();
                        context = (TurboWebActivity) target;
                        intent.setClass(context, AgreementWebActivity.class);
                        intent.putExtra("web_url", url);
                    }
                    context.startActivity(intent);
                }
                return true;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        switch (type) {
            case 0:
            case 1:
                super.onPageStarted(view, url, favicon);
                break;
            default:
                super.onPageStarted(view, url, favicon);

                TurboWebActivity activity = (TurboWebActivity) target;
                // These fields feed the Referer header added in shouldOverrideUrlLoading; getHost
                // returns null for a URL that has no host.
                activity.mCurrentUrl = url;
                activity.domain = Uri.parse(url).getHost();

                LogUtil.log("当前页面" + activity.mCurrentUrl + "\n域名=" + activity.domain);
                break;
        }
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (type) {
            case 0:
                super.onPageFinished(view, url);
                break;
            case 1:
                super.onPageFinished(view, url);
                LogUtil.log(util.TextUtil.concat("onPageFinished==", url));
                break;
            default:
                super.onPageFinished(view, url);
                String title1 = view.getTitle(); //页面标题
                TurboWebActivity activity = (TurboWebActivity) target;
                // Both title views receive the same text.
                activity.layout_titlebar_title1.setText(title1);
                activity.layout_titlebar_title2.setText(title1);
                break;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view,
                                                            WebResourceRequest request) {
        switch (type) {
            case 0:
            default:
                // Each type defers to the default, which returns null so the WebView loads the
                // resource normally.
                return super.shouldInterceptRequest(view, request);
            case 1:
                return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view,
                                                  WebResourceRequest request) {

        // Only the fragment host handles this overload itself, in the same way as case 1 of the
        // string overload. The default passes the URL string to that overload, so the other hosts
        // still get their string-based routing.
        switch (type) {
            case 0:
            default:
                return super.shouldOverrideUrlLoading(view, request);
            case 1:
                String newurl = request.getUrl().toString();
                LogUtil.log(util.TextUtil.concat("shouldOverrideUrlLoading==新", newurl));
                Intent intent = new Intent();
                intent.setClass(((FragmentData) target).getActivity(), TurboWebActivity.class);
                intent.putExtra("web_url", newurl);
                intent.putExtra("isshow_title", 1);
                ((FragmentData) target).startActivity(intent);
                return true;
        }

    }
}
