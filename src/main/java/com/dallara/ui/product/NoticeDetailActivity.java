/*
 * Shows one notice: the title and HTML body come from the intent extras "notice_title" and
 * "notice_content", the title goes into a TextView, and the body is rendered in a WebView.
 */
package com.dallara.ui.product;

import android.webkit.WebView;
import android.widget.TextView;

import com.dallara.R;
import com.dallara.BaseActivity;

public class NoticeDetailActivity extends BaseActivity {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void initView() {
        setTitle("查看详情");
        TextView activity_notice_detail_title = findViewById(R.id.activity_notice_detail_title);
        WebView webView = findViewById(R.id.activity_notice_detail_content);

        String title = getIntent().getStringExtra("notice_title");
        String content = getIntent().getStringExtra("notice_content");

        activity_notice_detail_title.setText(title);

        // Adds an inline style to every img opening tag so images shrink to the view width; for
        // example "<img src=a>" becomes "<img style=\"display: ...;max-width:100%;\" src=a>".
        content = content.replace("<img", "<img style=\"display: " +
                "       ;max-width:100%;\"");
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public void initData() {

    }

}
