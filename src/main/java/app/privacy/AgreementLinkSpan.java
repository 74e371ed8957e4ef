/*
 * Makes a stretch of text a tappable agreement link. A click opens AgreementWebActivity with a
 * "web_url" extra chosen by kind, and drawing recolours the span blue without an underline.
 */
package app.privacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dallara.ui.AgreementWebActivity;

public final class AgreementLinkSpan extends ClickableSpan {
    public final Activity activity;
    public final int kind;

    public AgreementLinkSpan(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, AgreementWebActivity.class);
        // kind 0 opens the privacy-policy page. Any other value, including the 1 that
        // PrivacyPolicyDialog passes for the service agreement, opens the service-policy page.
        if (kind == 0) {
            intent.putExtra("web_url", "https://app.example/policy-privacy");
            activity.startActivity(intent);
        } else {
            intent.putExtra("web_url", "https://app.example/policy-service");
            activity.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#5C8DFF"));
        ds.setUnderlineText(false);
    }
}
