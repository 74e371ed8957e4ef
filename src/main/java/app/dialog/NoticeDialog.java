/*
 * Popup notice dialog that shows a title and HTML content in a WebView, with a close icon and an
 * action button. Every click dismisses the dialog first. Close marks the notice read only for
 * close actions 1 and 2. The action button always marks the notice read and then acts by notice
 * type: type 2 opens a product web page, type 3 opens a detail screen with the title and content,
 * and other types do nothing more. Marking read posts the notice id together with the stored user
 * token and passes the reply to a UserInfoCallback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dallara.R;
import com.dallara.ui.product.NoticeDetailActivity;
import com.dallara.ui.product.TurboWebActivity;
import util.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import app.mine.UserInfoCallback;

import log.LogUtil;

import java.util.HashMap;

public final class NoticeDialog extends Dialog implements View.OnClickListener {

    public final          Activity activity;
    public final          int      closeAction;
    public final          int      noticeType;

    public final          int      noticeId;
    /**
     * Not final because onCreate rewrites it with image styling, and that styled HTML is what type
     * 3 later passes to the detail screen.
     */
    public String content;
    public final          String title;
    public final          String productId;

    public NoticeDialog(FragmentActivity activity, String content, String title, int noticeType, int close_action, int noticeId, String productId) {
        super(activity, R.style.DialogScaleCenter);
        this.activity = activity;
        this.content = content;
        this.title = title;
        this.noticeType = noticeType;
        this.closeAction = close_action;
        this.noticeId = noticeId;
        this.productId = productId;
    }

    /**
     * The request is sent without waiting; its reply is handled by the UserInfoCallback built with
     * 1 and this dialog.
     */
    public final void markRead(int id) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as its decimal string; for example, 42 becomes "42".
        params.put("id", "" + id);
        HttpHeaders headers = new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(activity));

        LogUtil.log("上传数据" + params);
        // Tagged with this dialog, so requests can be cancelled together by that tag.
        OkGo.<String>post("https://api.example/turbo_app/popup/read")
                .tag(this).headers(headers).params(params)
                .execute(new UserInfoCallback(1, this));
    }


    @Override public final void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_index_notice_close) {
            // Any other close action dismisses the dialog without marking the notice read.
            if (closeAction == 1 || closeAction == 2) {
                markRead(noticeId);
            }
        } else if (v.getId() == R.id.dialog_index_notice_next) {
            markRead(noticeId);
            // markRead has already been sent before this type check, so type 1 and unknown types
            // are marked read even though they return without navigating.
            Intent intent = new Intent();
            switch (noticeType) {
                case 2:
                    intent.setClass(activity, TurboWebActivity.class);
                    // Appends productId as given and leaves planTypeKey empty.
                    intent.putExtra("web_url", "https://web.example/app-product-detail?productID=" + productId + "&planTypeKey=");
                    break;
                case 3:
                    intent.setClass(activity, NoticeDetailActivity.class);
                    intent.putExtra("notice_title", title);
                    intent.putExtra("notice_content", content);
                    break;
                default:
                    return;
            }

            activity.startActivity(intent);
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_index_notice, null);
        setContentView(contentView, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);

        ImageView close = (ImageView) contentView.findViewById(R.id.dialog_index_notice_close);
        Button next = (Button) contentView.findViewById(R.id.dialog_index_notice_next);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.dialog_index_notice_title);
        WebView contentWebView = (WebView) contentView.findViewById(R.id.dialog_index_notice_content);

        close.setOnClickListener(this);
        next.setOnClickListener(this);
        titleTextView.setText(title);

        // Content must be non-null here. Every img tag gets an inline style that caps its width at
        // the WebView's width.
        content = content.replace("<img", "<img style=\"display:        ;max-width:100%;\"");
        contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        // Only the button label changes here; types outside 1 to 3 keep whatever text the layout
        // gives the button.
        switch (noticeType) {
            case 1:
                next.setText("我知道了");
                break;
            case 2:
                next.setText("立即查看");
                break;
            case 3:
                next.setText("查看详情");
                break;
            default:
        }
    }
}
