/*
 * Static toast and image helpers that share one application context set by init; until init runs,
 * show does nothing, and showToast is only another name for show.
 */
package toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * Description:Toast 与图片加载工具；init 在 BaseApplication 里调用
 */
public class ToastUtil {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // Keeping the application context rather than the caller's avoids holding an activity in a
        // static field.
        context = ctx.getApplicationContext();
    }

    public static void show(String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void loadImage(Context ctx, String url, ImageView imageView) {
        Glide.with(ctx).load(url).into(imageView);
    }
}
