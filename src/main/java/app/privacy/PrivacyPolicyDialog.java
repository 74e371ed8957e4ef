/*
 * Presents the privacy consent text in a modal dialog that only its buttons can close. onCreate
 * sizes the content to four fifths of the screen width and turns the two bracketed agreement
 * titles in policyText into AgreementLinkSpan links. It also wires the agree and refuse buttons to
 * DialogButtonListener types 0 and 1, and the agree listener reads the splash field.
 */
package app.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.R;

import app.splash.SplashRef;

public final class PrivacyPolicyDialog extends AlertDialog {
    public final Activity activity;
    public SplashRef splash;
    public final String policyText = "我们非常重视用户的隐私和个人信息保护，遵循隐私政策收集、使用相关信息，但不会因为同意本隐私政策而采取强制捆绑的方式收集信息。\n\n" +
            "您可以查看完整版《用户服务协议》和《隐私政策》以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。" +
            "如果您同意请点击下面按钮以接受我们的服务";

    public PrivacyPolicyDialog(Activity activity) {
        super(activity, R.style.DialogScaleCenter);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //点击空白不消失
        setCanceledOnTouchOutside(false);

        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        View contentView = getLayoutInflater().inflate(R.layout.dialog_permisson, null);
        int width = dm.widthPixels;
        // The multiplication happens before the integer division, so a 1080-pixel screen gives
        // 1080 * 4 / 5 = 864 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);

        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText(policyText);

        // 设置富文本
        SpannableString spannableString = new SpannableString(policyText);
        final String policyTag = "《用户服务协议》";
        final String privacyTag = "《隐私政策》";

        // Each tag occurs once in policyText, so indexOf finds its only position. Editing the text
        // so a tag disappears yields -1, and setSpan rejects a negative start.
        int pStart = policyText.indexOf(policyTag);
        int prStart = policyText.indexOf(privacyTag);

        // 用户协议
        spannableString.setSpan(new AgreementLinkSpan(activity, 1), pStart, pStart + policyTag.length(),
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私政策
        spannableString.setSpan(new AgreementLinkSpan(activity, 0), prStart, prStart + privacyTag.length(),
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(spannableString);
        // The transparent highlight removes the coloured flash behind a tapped link.
        // LinkMovementMethod is what delivers taps to the spans.
        tvContent.setHighlightColor(android.graphics.Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        contentView.findViewById(R.id.tv_agree).setOnClickListener(
                new DialogButtonListener(this, 0));
        contentView.findViewById(R.id.tv_refuse).setOnClickListener(
                new DialogButtonListener(this, 1));

        // Together with the earlier outside-touch setting, this stops the back key from closing
        // the dialog, so only agree or refuse can end it.
        setCancelable(false);
    }
}
