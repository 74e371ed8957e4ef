/*
 * Displays the detail of a correction or surrender request that is still pending review, parsed
 * from the JSON string given to the constructor. onCreate inflates the layout, caches its views
 * and calls bindDetail. bindDetail fills the type-specific section, the identity card and
 * signature images, and either a waiting-status text or the refuse/approve buttons. onClick closes
 * the dialog, opens an image viewer on the stored card photo URLs, or forwards refuse and approve
 * to the hosting screen through reviewEntry, which must be assigned before those buttons are
 * pressed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallara.R;
import com.dallara.bean.CorrectContent;
import com.dallara.ui.ImageActivity;
import com.dallara.ui.mine.CorrcetActivity;

import toast.ToastUtil;
import app.message.ui.ReviewActionHandler;
import app.message.ui.ReviewEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PendingReviewDetailDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;
    public  CorrectDetailAdapter correctAdapter;
    /**
     * Whether the viewer is a manager; together with status it decides between the waiting text
     * and the action buttons.
     */
    public final boolean manager;
    public final String orderJson;
    public View contentView;
    public RecyclerView correctList;
    public TextView titleView;
    public TextView reasonView;
    public LinearLayout refundLayout;
    /**
     * Supplies the handler for the refuse and approve buttons; it is not set in this class, so the
     * caller must assign it before those clicks.
     */
    public
    ReviewEntry reviewEntry;
    /**
     * Card photo URLs in the order front then back, matching the positions 0 and 1 that onClick
     * passes to openImage.
     */
    public final ArrayList imagePaths = new ArrayList();
    public TextView statusView;
    public LinearLayout statusButtons;

    public PendingReviewDetailDialog(CorrcetActivity activity, String orderJson, boolean manager) {
        super(activity, R.style.DialogScaleCenter);
        this.activity = activity;
        this.manager = manager;
        this.orderJson = orderJson;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        this.contentView = getLayoutInflater().inflate(R.layout.dialog_manage_pending_review_detail, null);
        // Seven eighths of the screen width, e.g. 1080 * 7 / 8 = 945 pixels, with height wrapping
        // the content.
        setContentView(this.contentView, new LinearLayout.LayoutParams(dm.widthPixels * 7 / 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_close).setOnClickListener(this);
        this.titleView = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_title);
        this.reasonView = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_reason);
        this.refundLayout = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_refund_ll);
        this.correctList = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_correct_rl);
        this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_refuse).setOnClickListener(this);
        this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_through).setOnClickListener(this);
        this.statusView = contentView.findViewById(R.id.dialog_manage_pending_review_detail_showtv);
        this.statusButtons = contentView.findViewById(R.id.dialog_manage_pending_review_detail_showbutton);
        // Malformed JSON surfaces as an unchecked exception from onCreate rather than as a partly
        // filled dialog.
        try {
            bindDetail();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    public final void bindDetail() throws JSONException {
        JSONObject resultObj = new JSONObject(this.orderJson);
        JSONObject result = resultObj.optJSONObject("result");
        // optInt yields 0 for a missing type, so anything other than 1, including no type at all,
        // is shown as a surrender request.
        int type = result.optInt("type");
        if (type == 1) {
            this.titleView.setText("批改详情");
            this.correctList.setVisibility(View.VISIBLE);
            List<CorrectContent> contentList = new ArrayList();
            JSONArray checkFieldArr = result.optJSONArray("checkFieldArr");
            // The first row is a fixed header, so the table has one more row than checkFieldArr
            // has elements.
            contentList.add(new CorrectContent("变更字段", "变更前/变更后"));
            for (int i = 0; i < checkFieldArr.length(); i++) {
                String field = checkFieldArr.optJSONObject(i).optString("field");
                String val = checkFieldArr.optJSONObject(i).optString("val");
                contentList.add(new CorrectContent(field, val));
            }
            // A one-column grid, so each field/value pair takes a full row.
            this.correctList.setLayoutManager(new GridLayoutManager(getContext(), 1));

            // Border color and 2-unit spacings are set on a config and then copied into the
            // divider decoration, which draws with a stroke paint in the same color.
            StyleConfig currentConfig = new StyleConfig();
            currentConfig.borderColor =Color.parseColor("#E9EDF6");
            currentConfig.verticalSpacing = 2;
            currentConfig.horizontalSpacing = 2;
            currentConfig.includeEdge = true;

            // 创建新的装饰器并应用当前设置
            GridDividerDecoration decoration = new GridDividerDecoration();
            decoration.borderColor = currentConfig.borderColor;
            decoration.horizontalSpacing = currentConfig.horizontalSpacing;
            decoration.verticalSpacing = currentConfig.verticalSpacing;
            decoration.includeEdge = currentConfig.includeEdge;
            (decoration.paint = new Paint()).setColor(decoration.borderColor);
            decoration.paint.setStyle(Paint.Style.STROKE);
            correctList.addItemDecoration(decoration);
            correctAdapter = new CorrectDetailAdapter();
            correctList.setAdapter(correctAdapter);
            correctAdapter.setList(contentList);

            // Only check_reason 1 selects the first reason text; any other value, including a
            // missing one read as 0, selects the second.
            if (result.optInt("check_reason") == 1) {
                this.reasonView.setText("变更原因：投保录单时笔误");
            } else {
                this.reasonView.setText("变更原因：更新住址房屋地址变更");
            }

        } else {
            this.titleView.setText("退保详情");
            this.refundLayout.setVisibility(View.VISIBLE);
            String surrenderReason = result.optString("surrender_reason");
            this.reasonView.setText("退保原因：" + surrenderReason);

            ImageView refundStyleOne = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_refund_style1);
            ImageView refundStyleTwo = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_refund_style2);
            LinearLayout bankInfo = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_refund_bankinfo);
            TextView bankName = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_refund_bankname);
            TextView bankNumView = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_refund_banknum);

            // refund_method 1 marks the first refund option; any other value marks the second and
            // reveals the bank name and account read from bank and bank_account.
            if (result.optInt("refund_method") == 1) {
                refundStyleOne.setImageResource(R.mipmap.corrcet_detail_check);
            } else {
                String bank = result.optString("bank");
                String bankNum = result.optString("bank_account");
                bankInfo.setVisibility(View.VISIBLE);
                refundStyleTwo.setImageResource(R.mipmap.corrcet_detail_check);
                bankName.setText(bank);
                bankNumView.setText(bankNum);
            }
        }
        ImageView myselfView = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_myself);
        ImageView proxyView = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_proxy);
        ImageView idCardFront = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_idcard_front);
        ImageView idCardBack = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_idcard_back);
        TextView idCardTitle = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_idcard_title);
        idCardFront.setOnClickListener(this);
        idCardBack.setOnClickListener(this);
        String idCardFrontUrl;
        String idCardBackUrl;
        // is_proxy_processed 1 marks the first option and uses the applicant card photos;
        // otherwise the second option is marked and the agent card photos are used.
        if (result.optInt("is_proxy_processed") == 1) {
            myselfView.setImageResource(R.mipmap.corrcet_detail_check);
            idCardTitle.setText("投保人身份证");
            idCardFrontUrl = result.optString("applicant_id_card_front_photo");
            idCardBackUrl = result.optString("applicant_id_card_back_photo");
        } else {
            idCardTitle.setText("代办人身份证");
            proxyView.setImageResource(R.mipmap.corrcet_detail_check);
            idCardFrontUrl = result.optString("agent_id_card_front_photo");
            idCardBackUrl = result.optString("agent_id_card_back_photo");
        }
        ToastUtil.loadImage(activity,idCardFrontUrl, idCardFront);
        ToastUtil.loadImage(activity,idCardBackUrl, idCardBack);
        // These two entries are all that openImage hands to the viewer; the signature URLs below
        // are loaded but neither stored nor given click listeners, so tapping a signature opens
        // nothing.
        this.imagePaths.add(idCardFrontUrl);
        this.imagePaths.add(idCardBackUrl);

        ImageView signOne = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_sign1);
        ImageView signTwo = this.contentView.findViewById(R.id.dialog_manage_pending_review_detail_sign2);
        String signOneUrl = result.optString("applicant_sign_photo");
        String signTwoUrl = result.optString("agent_sign_photo");
        ToastUtil.loadImage(activity,signOneUrl, signOne);
        ToastUtil.loadImage(activity,signTwoUrl, signTwo);

        // A manager with status 2, or a non-manager with status 3, sees a waiting text; every
        // other pairing shows the action buttons, e.g. a manager viewing status 3 gets the
        // buttons.
        int status = result.optInt("status");
        if(this.manager && status==2){
            this.statusView.setVisibility(View.VISIBLE);
            this.statusView.setText("待主管审核...");
        }else if(!this.manager && status==3){
            this.statusView.setVisibility(View.VISIBLE);
            this.statusView.setText("待超管审核...");
        }else{
            this.statusButtons.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dialog_manage_pending_review_detail_close) {
            this.dismiss();
        } else if (view.getId() == R.id.dialog_manage_pending_review_detail_idcard_front) {
            this.openImage(0);
        } else if (view.getId() == R.id.dialog_manage_pending_review_detail_idcard_back) {
            this.openImage(1);
        } else if(view.getId() == R.id.dialog_manage_pending_review_detail_refuse){
            // The entry's ctx is cast to ReviewActionHandler, whose activity opens the refuse
            // dialog with the handler's mode and detail.
            ReviewActionHandler handler = (ReviewActionHandler) this.reviewEntry.ctx;
            handler.activity.showRefuseDialog(handler.mode, handler.detail);
        } else if (view.getId() == R.id.dialog_manage_pending_review_detail_through){
            // Same handler lookup as refuse, but opens the approve dialog instead.
            ReviewActionHandler handler = (ReviewActionHandler) this.reviewEntry.ctx;
            handler.activity.showThroughDialog(handler.mode, handler.detail);
        }

    }

    /**
     * Starts the image viewer with the whole list of card photo URLs and the index to show first,
     * 0 for the front and 1 for the back.
     */
    public final void openImage(int position) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("image_path",imagePaths);
        intent.putExtra("position",position);
        activity.startActivity(intent);
    }
}
