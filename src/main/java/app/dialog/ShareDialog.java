/*
 * A bottom sheet that shares a web page to WeChat, either to Moments or to a chat. Every click
 * closes the sheet. The two share options load the thumbnail URL as a Bitmap through Glide into a
 * ShareThumbnailTarget, which calls shareWebpage with the image, or with the app logo if loading
 * fails. shareWebpage crops the image to a square, JPEG-compresses it at falling quality until it
 * fits 32 KB, and sends a SendMessageToWX request.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dallara.R;
import com.dallara.ui.product.TurboWebActivity;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信 APP 分享弹窗
 */
public final class ShareDialog extends AlertDialog implements View.OnClickListener {

    public final Activity activity;
    public final String webpageUrl;
    public final String title;
    public final String description;
    public final String thumbUrl;

    public ShareDialog(TurboWebActivity activity, String webpageUrl,
                       String title, String description, String thumbUrl) {
        super(activity, R.style.DialogScaleCenter);
        this.activity = activity;
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);// 显示的位置
        getWindow().setWindowAnimations(R.style.DialogAnimationBottom);
        setCanceledOnTouchOutside(true);// 点击对话框以外的地方可关闭对话框
        setCancelable(true);// 可通过返回键关闭对话框
        view.findViewById(R.id.dialog_share_circle).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_friend).setOnClickListener(this);
        view.findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every option closes the sheet first, and cancel does nothing more.
        dismiss();
        if (v.getId() == R.id.dialog_share_cancel) {

        } else if (v.getId() == R.id.dialog_share_circle) {
            // WXSceneTimeline posts to Moments, and WXSceneSession (below) sends to a chat.
            loadThumbnailAndShare(activity, webpageUrl, title, description,thumbUrl,
                    SendMessageToWX.Req.WXSceneTimeline);
        } else if (v.getId() == R.id.dialog_share_friend) {
            loadThumbnailAndShare(activity, webpageUrl, title, description,thumbUrl,
                    SendMessageToWX.Req.WXSceneSession);
        }
    }

    /**
     * Static, so it can be used without the dialog. Glide.with(activity) ties the image request to
     * the activity's lifecycle. The share itself happens later, in the target's callbacks.
     */
    public static void loadThumbnailAndShare(Activity activity,
                                              String webpageUrl, String title, String description,
                                              String url, int scene) {
        ShareThumbnailTarget target = new ShareThumbnailTarget(activity, webpageUrl, title, description, scene);
        Glide.with(activity).asBitmap().load(url)
                .into(target);
    }

    /**
     * 分享网页到微信
     * @param title 标题
     * @param description 描述
     * @param scene 场景
     */
    public static void shareWebpage(Activity activity, String webpageUrl,
                                     String title, String description, Bitmap bitmap, int scene) {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        int baseWidth;
        int baseHeight;
        Bitmap thumb;
        int quality = 100;
        do {
            // The square's side is the shorter dimension, anchored at the top-left. Example: a
            // 400x300 bitmap gives a 300x300 square of its left part.
            if(bitmap.getHeight() > bitmap.getWidth()) {  // 取左上角的正方形区域
                baseWidth = bitmap.getWidth();
                baseHeight = bitmap.getWidth();
            } else {
                baseWidth = bitmap.getHeight();
                baseHeight = bitmap.getHeight();
            }
            // RGB_565 drops alpha, which JPEG cannot store anyway, and uses 2 bytes per pixel.
            thumb = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(thumb);
            do {
                // Source and destination rects are the same, so pixels are copied 1:1 with no
                // scaling. The square's size is never reduced, only the JPEG quality.
                Rect rect = new Rect(0, 0, baseWidth, baseHeight);
                Rect rect2 = new Rect(0, 0, baseWidth, baseHeight);
                canvas.drawBitmap(bitmap, rect, rect2, null);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // thumb is recycled after every attempt. A lower-quality retry breaks to the outer
                // loop, which builds a new bitmap and canvas.
                thumb.recycle();
                byte[] thumbBytes = baos.toByteArray();
                try {
                    baos.close();
                } catch (Exception e) {
                    baseWidth = bitmap.getHeight();
                    baseHeight = bitmap.getHeight();
                    continue;
                }
                // 32768 bytes (32 KB) is the size WeChat accepts for thumbData.
                if(thumbBytes.length <= 32768) {
                    msg.thumbData = thumbBytes;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A timestamp keeps each request's transaction string distinct, so a response
                    // can be matched to its request.
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = scene;
                    api.sendReq(req);
                    return;
                } else {
                    // 壓縮精度
                    if(quality > 10) {
                        quality -= 10;
                    } else {
                        quality --;
                    }
                    // After the attempt at quality 1 is still too large, quality reaches 0. Those
                    // last bytes are sent anyway, so the share always goes out.
                    if(quality <= 0) {
                        msg.thumbData = thumbBytes;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = msg;
                        req.scene = scene;
                        api.sendReq(req);
                        return;
                    }
                    // 以更低的精度重新生成缩略图
                    break;
                }
            } while(true);

        } while(true);
    }

}
