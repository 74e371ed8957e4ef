/*
 * Collects a bank card for binding: the user types or scans the card number, can look up the bank
 * name from it, and fills in branch and reserved phone before posting. Each request here passes
 * its reply to a BindBankDataCallback with a code saying which request it was: 0 loads the current
 * card on entry, 1 posts the binding, 2 is the OCR result and 3 is the bank-name lookup. Scanning
 * is split into public steps (pick or shoot a picture, fetch a Baidu token that carries the image
 * path, upload with that token) so objects given this activity can drive it.
 */
package com.dallara.ui.mine.setting;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import util.TextUtil;
import com.dallara.BaseActivity;
import com.dallara.R;
import util.UserPrefs;
import util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

import toast.ToastUtil;

import app.ui.mine.BindBankDataCallback;
import app.ui.mine.BindBankPermissionHandler;
import app.ui.mine.PictureResultCallback;

import app.message.ui.BaiduTokenCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import app.dialog.AvatarChooseDialog;

import log.LogUtil;

import tools.PictureImageEngine;

/**
 * 绑卡页面
 */

public class BindBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name, card number and bank name are public, so objects handed this activity can read or fill
     * them; branch and phone are only read inside this class.
     */
    public TextView activity_bind_bank_name;
    public EditText activity_bind_bank_cardno;
    public TextView activity_bind_bank_bankname;
    private EditText activity_bind_bank_bankbranch;
    private EditText activity_bind_bank_phone;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_bind_bank;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        setTitle("绑定银行卡");

        activity_bind_bank_name = findViewById(R.id.activity_bind_bank_name);

        activity_bind_bank_cardno = findViewById(R.id.activity_bind_bank_cardno);

        activity_bind_bank_bankname = findViewById(R.id.activity_bind_bank_bankname);

        activity_bind_bank_bankbranch = findViewById(R.id.activity_bind_bank_bankbranch);

        activity_bind_bank_phone = findViewById(R.id.activity_bind_bank_phone);

        Button activity_bind_bank_next = findViewById(R.id.activity_bind_bank_next);

        ImageView activity_bind_bank_cardno_camera = findViewById(R.id.activity_bind_bank_cardno_camera);


        // The activity handles all three clicks itself, and onClick tells them apart by view id.
        activity_bind_bank_next.setOnClickListener(this);

        activity_bind_bank_cardno_camera.setOnClickListener(this);

        activity_bind_bank_bankname.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Fields are checked in the order card, branch, phone, and the first empty one stops with
        // its own toast, so at most one message shows per tap.
        if (view.getId() == R.id.activity_bind_bank_next) {

            String cardno = TextUtil.getText(activity_bind_bank_cardno);

            String bank_branch = TextUtil.getText(activity_bind_bank_bankbranch);

            String mobile = TextUtil.getText(activity_bind_bank_phone);


            if (StringUtil.isEmpty(cardno)) {
                ToastUtil.show("请输入或扫描获取卡号");
                return;
            }

            if (StringUtil.isEmpty(bank_branch)) {
                ToastUtil.show("请输入开户支行");
                return;
            }

            if (StringUtil.isEmpty(mobile)) {
                ToastUtil.show("请输入预留手机号");
                return;
            }

            changeBinkInfo(cardno,bank_branch,mobile);

        }else if (view.getId() == R.id.activity_bind_bank_bankname){

            // Tapping the bank-name field starts a lookup from the card number, so a number must
            // be entered or scanned first.
            String cardno = activity_bind_bank_cardno.getText().toString();

            if (StringUtil.isEmpty(cardno)) {
               ToastUtil.show("请输入或扫描获取卡号");
                return;
            }

            getBankName(cardno);
        }else if (view.getId() == R.id.activity_bind_bank_cardno_camera){
            bankImageOcr();
        }

    }

    /**
     * The dialog is shown first and the permission handler, which holds both this activity and the
     * dialog, is attached as its listener afterwards.
     */
    private void bankImageOcr() {

        AvatarChooseDialog dialog = new AvatarChooseDialog(BindBankActivity.this, null);
        dialog.show();

        BindBankPermissionHandler binkPermissionListener = new BindBankPermissionHandler(this, dialog);

        dialog.listener = binkPermissionListener;
    }

    /**
     * 从相册选择图片
     */
    public final void setAvatarFromAlbum() {
        // Single-image gallery pick. The result callback gets code 1 here and 0 on the camera
        // path, so it can tell the two sources apart.
        PictureSelector.create(BindBankActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(PictureImageEngine.instance)
                .forResult(new PictureResultCallback(BindBankActivity.this, 1));
    }

    /**
     * 用相机拍摄图片
     */
    public final void setAvatarFromCamera() {

        PictureSelector.create(BindBankActivity.this)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new PictureResultCallback(BindBankActivity.this, 0));
    }

    /**
     * 更改绑卡信息
     */

    private void changeBinkInfo(String cardno,String bank_branch,String mobile) {

        // The three form fields sent for binding. The bank name shown on screen is not part of the
        // request.
        HashMap<String, String> params = new HashMap<>();

        params.put("bank_card_number", cardno);

        params.put("bank_branch", bank_branch);

        params.put("mobile", mobile);

        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));

        LogUtil.log("上传数据=" + params);

        // Posts to the same bank_info path that getBinkInfo reads with GET; code 1 marks the reply
        // as the bind result.
        OkGo.<String>post("https://api.service.example/app/v2/user_person_info/bank_info")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new BindBankDataCallback(this, this, 1));

    }

    /***
     * 获取token
     */
    public final void getBaiduToken(String image_path) {

        HashMap<String, String> params = new HashMap<>();

        HttpHeaders headers =new HttpHeaders();

        LogUtil.log("上传数据=" + params);

        // Client-credentials token request. The image path is not sent; it goes to
        // BaiduTokenCallback so it is still known when the token arrives.
        OkGo.<String>get("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new BaiduTokenCallback(this, this, image_path, 1));
    }


    /**
     * Resolves path to a file path, decodes a scaled-down bitmap, encodes it as JPEG and then
     * Base64, and posts it with the access token to the bank-card OCR endpoint, whose reply goes
     * to code 2.
     */
    public final void upLoadFileForBaidu(String path,String token) {

        HashMap<String, String> params = TextUtil.mapOf("access_token",token);

        Uri uri = Uri.parse(path);

        String realPathFromUri = null;

        if (uri != null) {
            String scheme = uri.getScheme();
            // 以file:///开头的使用这个方法
            if (scheme == null || "file".equals(scheme)) {
                realPathFromUri = uri.getPath();
            } else if ("content".equals(scheme)) { // 以content://开头的使用这个方法
                // Asks MediaStore for the DATA column. No cursor, an empty cursor or a missing
                // column all leave the path null for the fallback below.
                Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex > -1) {
                            realPathFromUri = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }

            // 如果路径为空
            if (TextUtils.isEmpty(realPathFromUri)) {
                String uriString = uri.toString();
                String filename = uriString.substring(uriString.lastIndexOf("/"));
                File file = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                File mCurrentPhotoFile = new File(file, filename);

                // 去app的相册目录中查找图片文件
                if (!mCurrentPhotoFile.exists()) {
                    file = this
                            .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    mCurrentPhotoFile = new File(file, filename);
                }
                // The app-folder path is used even if no file exists there; decoding then fails
                // and the null check below stops the upload.
                realPathFromUri = mCurrentPhotoFile.getAbsolutePath();
            }

        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        // First pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(realPathFromUri, options);

        // If the file cannot be decoded, both sizes are -1, so sampleSize stays 1 and the second
        // decode returns null.
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;

        // The target box is 800 high and 480 wide. For example, 1600x960 gives ratios 2 and 2, so
        // sampleSize is 2. 3000x1000 gives 4 and 2, and the smaller value, 2, is used.
        if (height > 800 || width > 480) {
            int heightRatio = Math.round((float) height / (float) 800);
            int widthRatio = Math.round((float) width / (float) 480);
            // Rounding can give 0: 1000 high by 200 wide gives ratios 1 and 0, so the minimum is
            // 0, which BitmapFactory treats like 1 and so decodes at full size.
            sampleSize = Math.min(heightRatio, widthRatio);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(realPathFromUri, options);
        LogUtil.log("e", "压缩后的大小="+bitmap + "==");
        // A missing or undecodable file gives no bitmap, so nothing is sent.
        if (bitmap == null) {
            ToastUtil.show("图片读取失败");
            return;
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Quality 100 is the highest setting, so the upload size comes mainly from the sampling
        // above.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout);
        byte[] bytes = bout.toByteArray();
        LogUtil.log("e", "压缩后的大小=" + bytes.length);
        // 将字节数组编码为base64字符串
        String base64String = Base64.encodeToString(bytes, Base64.DEFAULT);

        params.put("image", base64String);//图片

        HttpHeaders headers =new HttpHeaders();
        // The OCR endpoint takes the token and image as form fields.
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        // Only the keys are logged, which keeps the long Base64 image and the token out of the
        // log.
        LogUtil.log("上传数据=" + params.keySet());

        OkGo.<String>post("https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new BindBankDataCallback(this, this, 2));

    }


    private void getBankName(String cardno) {

        // The card number is sent twice: as the last path segment and as the card_no parameter.
        HashMap<String, String> params = TextUtil.mapOf("card_no",cardno);

        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));

        LogUtil.log("上传数据=" + params);

        OkGo.<String>get("https://api.service.example/app/v2/common/card_info/"+cardno)
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new BindBankDataCallback(this, this, 3));

    }


    /**
     * Runs from initData on entry; code 0 lets the callback treat the reply as the currently bound
     * card.
     */
    private void getBinkInfo() {

        HashMap<String, String> params = new HashMap<>();

        HttpHeaders headers =new HttpHeaders();
        headers.put("Token", UserPrefs.getToken(this));

        LogUtil.log("上传数据=" + params);

        OkGo.<String>get("https://api.service.example/app/v2/user_person_info/bank_info")
                .tag(this)
                .headers(headers)
                .params(params)
                .execute(new BindBankDataCallback(this, this, 0));

    }



    @Override
    public void initData() {
        getBinkInfo();
    }
}
