/*
 * Shows a local PDF file as a vertical stack of images, one per page. Each page is drawn with
 * PdfRenderer into a bitmap as wide as the screen. The bitmaps are added in page order to the
 * layout's page container.
 */
package com.dallara.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallara.BaseActivity;
import com.dallara.R;

import java.io.File;

import toast.ToastUtil;

/**
 * 查看已下载的 PDF（extra pdf_url 为本地文件路径），每页画成一张图
 */
public class WebPdfActivity extends BaseActivity {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_web_pdf;
    }

    @Override
    public void initView() {
        File file = new File(getIntent().getStringExtra("pdf_url"));
        setTitle(file.getName());
        LinearLayout pages = findViewById(R.id.web_pdf_pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        // try-with-resources closes the renderer when all pages are drawn or when an error occurs.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio. On a 1080-pixel-wide screen, a
                    // 612×792 page gives 1080*792/612 = 1397 pixels after integer division.
                    // Multiplying first keeps that precision.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Filling with white first keeps pages that have no background of their own
                    // from showing as transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView);
                }
            }
        } catch (Exception e) {
            // Any failure shows one toast. Pages already added before the failure stay on screen.
            ToastUtil.show("文件打开失败");
        }
    }

    @Override
    public void initData() {
    }
}
