/*
 * Shows a read-only detail of a correction or surrender request after review, parsed from the JSON
 * string passed in along with a policy number and a manager flag. onCreate inflates the layout,
 * caches the shared views and calls bindDetail. bindDetail fills either the correction section
 * (change table, change reason, review result and time) or the surrender section (policy number,
 * reason, refund method, result and time). Statuses 3 and 5 are shown as approved and 4 and 6 as
 * rejected, with 3 and 4 reading manager_* fields and 5 and 6 reading admin_* fields.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallara.R;
import com.dallara.bean.CorrectContent;
import com.dallara.ui.mine.CorrcetActivity;

import adapter.callbacks.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  final class ReviewedDetailDialog extends Dialog implements View.OnClickListener {
    public final String orderJson;
    /**
     * Shown as given on the surrender summary; it is not read from the JSON.
     */
    public final String policyNo;
    /**
     * When true, the follow-up hint for status 3 is not shown in either section.
     */
    public final boolean manager;
    public View contentView;
    public LinearLayout refundLayout;
    /**
     * A second close button that only the surrender section shows, hidden again for a non-manager
     * at status 3.
     */
    public Button refundCloseButton;
    public TextView titleView;
    public LinearLayout correctLayout;
    public TextView firstHintView;
    public TextView secondHintView;
    public ReviewedDetailDialog(CorrcetActivity activity, String orderJson, String policyNo, boolean manager) {
        super(activity, R.style.DialogScaleCenter);
        this.orderJson = orderJson;
        this.policyNo = policyNo;
        this.manager = manager;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        this.contentView = getLayoutInflater().inflate(R.layout.dialog_manage_reviewed_detail, null);
        // Seven eighths of the screen width, e.g. 1080 * 7 / 8 = 945 pixels; touches outside the
        // dialog do not close it.
        setContentView(this.contentView, new LinearLayout.LayoutParams(dm.widthPixels * 7 / 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_close).setOnClickListener(this);
        this.refundCloseButton = contentView.findViewById(R.id.dialog_manage_reviewed_detail_defund_close);
        this.refundCloseButton.setOnClickListener(this);
        this.correctLayout = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_correct_ll);
        this.refundLayout = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_defund_ll);
        this.titleView = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_title);
        this.firstHintView = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_showtv1);
        this.secondHintView = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_showtv2);


        // Malformed JSON surfaces as an unchecked exception from onCreate.
        try {
            bindDetail();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    public final void bindDetail() throws JSONException {
        JSONObject resultObj = new JSONObject(this.orderJson);
        JSONObject result = resultObj.optJSONObject("result");

        // optInt yields 0 for a missing key, so a missing type falls to the surrender branch and a
        // missing status matches none of the handled values, leaving the result and time texts
        // unset.
        int type = result.optInt("type");
        int status = result.optInt("status");

        if (type == 1) {
            this.titleView.setText("批改详情");
            this.correctLayout.setVisibility(View.VISIBLE);

            RecyclerView correctList = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_correct_rl);
            correctList.setLayoutManager(new GridLayoutManager(getContext(), 1));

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
            // The adapter is attached before its list is filled; setList below supplies the header
            // row plus one row per checkFieldArr element.
            BaseRecyclerAdapter correctAdapter = new CorrectDetailAdapter();
            correctList.setAdapter(correctAdapter);

            List<CorrectContent> contentList = new ArrayList();
            JSONArray checkFieldArr = result.optJSONArray("checkFieldArr");
            contentList.add(new CorrectContent("变更字段", "变更前/变更后"));
            for (int i = 0; i < checkFieldArr.length(); i++) {
                String field = checkFieldArr.optJSONObject(i).optString("field");
                String val = checkFieldArr.optJSONObject(i).optString("val");
                contentList.add(new CorrectContent(field, val));
            }
            correctAdapter.setList(contentList);

            int checkReason = result.optInt("check_reason");
            TextView correctChangeReason = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_correct_change_reason);
            // Only check_reason 1 picks the first reason text; any other value picks the second.
            correctChangeReason.setText(checkReason == 1 ? "变更原因：投保录单时笔误" : "变更原因：更新住址房屋地址变更");

            TextView rejectReason = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_correct_reject_reason);
            TextView correctTime = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_correct_time);
            // Approved at manager level: a manager sees nothing more, while anyone else also gets
            // the first hint. The return ends bindDetail, which has no further work on this path.
            if(status == 3){
                correctTime.setText("审核通过时间："+result.optString("manager_check_time"));
                if(manager){
                    return;
                }else {
                    this.firstHintView.setVisibility(View.VISIBLE);
                }

            }else if(status == 4){
                // Rejected at manager level: the reject reason row is revealed and filled from
                // manager_refuse_remark, along with the manager check time.
                rejectReason.setVisibility(View.VISIBLE);
                String managerRefuseRemark = result.optString("manager_refuse_remark");
                String managerCheckTime = result.optString("manager_check_time");
                rejectReason.setText("驳回原因："+ managerRefuseRemark);
                correctTime.setText("审核驳回时间："+managerCheckTime);
            }else if(status == 5){

                // Approved at admin level, with no reject reason and no hint.
                String checkTime = result.optString("admin_check_time");
                correctTime.setText("审核通过时间："+checkTime);
            }else if(status == 6){
                // Rejected at admin level, mirroring status 4 but reading the admin_* fields.
                rejectReason.setVisibility(View.VISIBLE);
                String refuse_remark = result.optString("admin_refuse_remark");
                String checkTime = result.optString("admin_check_time");
                rejectReason.setText("驳回原因："+ refuse_remark);
                correctTime.setText("审核驳回时间："+ checkTime);
            }
        } else {
            // The surrender section shows the extra close button by default; only the non-manager
            // status 3 path hides it again.
            this.refundCloseButton.setVisibility(View.VISIBLE);
            this.titleView.setText("退保详情");
            this.refundLayout.setVisibility(View.VISIBLE);

            TextView policyNoView = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_defund_id);
            TextView reasonView = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_defund_reason);
            TextView refundStyle = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_defund_style);
            TextView statusView = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_defund_status);
            TextView checkTimeView = this.contentView.findViewById(R.id.dialog_manage_reviewed_detail_defund_time);

            String surrenderReason = result.optString("surrender_reason");
            int refundMethod = result.optInt("refund_method");

            policyNoView.setText("保单号："+policyNo);
            reasonView.setText("退保原因："+surrenderReason);
            // refund_method 1 shows the original-route text, and any other value shows the
            // bank-account text.
            refundStyle.setText(refundMethod == 1 ?"退费方式：原路退回" :"退费方式：退回指定银行账户");
            // Rejected statuses share one status text and differ only in which check time they
            // read, e.g. status 6 shows admin_check_time.
            if(status ==4 || status ==6){
                statusView.setText("退保审核状态：驳回");
                if(status == 4){
                    String manager_check_time = result.optString("manager_check_time");
                    checkTimeView.setText("审核时间："+manager_check_time);
                }else if(status == 6){
                    String admin_check_time = result.optString("admin_check_time");
                    checkTimeView.setText("审核时间："+admin_check_time);
                }
            }else if(status == 3 || status == 5) {
                statusView.setText("退保审核状态：通过");
                if (status == 3) {
                    String manager_check_time = result.optString("manager_check_time");
                    checkTimeView.setText("审核时间："+manager_check_time);

                    // A manager stops here with the close button still visible; a non-manager gets
                    // the second hint and loses the surrender close button, leaving the header
                    // close as the way out.
                    if(manager){
                        return;
                    }
                    this.secondHintView.setVisibility(View.VISIBLE);
                    this.refundCloseButton.setVisibility(View.GONE);
                } else if (status == 5) {
                    String admin_check_time = result.optString("admin_check_time");
                    checkTimeView.setText("审核时间："+admin_check_time);
                }

            }


        }
    }
    @Override
    public final void onClick(View view) {
        // Both the header close and the surrender close button only dismiss the dialog.
        if (view.getId() == R.id.dialog_manage_reviewed_detail_close) {
            this.dismiss();
        }else if(view.getId() == R.id.dialog_manage_reviewed_detail_defund_close){
            this.dismiss();
        }

    }
}
