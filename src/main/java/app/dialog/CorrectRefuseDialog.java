/*
 * Shows one of two small centered dialogs, and the constructor picks which: mode 0 asks for a
 * rejection reason and passes it to the correction screen, and mode 1 lists a name above
 * label/value rows built from a JSON array. onCreate inflates the layout for the mode and wires
 * its controls, and onClick dispatches on the same mode. The untyped fields content and data hold
 * different things per mode, so each cast in onCreate and onClick only holds for the mode that
 * filled them.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.R;
import com.dallara.ui.mine.CorrcetActivity;
import com.dallara.ui.product.PayActivity;

import util.ActivityUtil;
import toast.ToastUtil;
import app.message.ui.CorrectRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CorrectRefuseDialog extends Dialog implements View.OnClickListener{

    public final Activity activity;
    /**
     * Mode 1: the JSONArray from the constructor; mode 0: replaced by the reason EditText once
     * onCreate runs, so onClick relies on onCreate having run first.
     */
    public Object content;
    /**
     * Mode 1: the name String; mode 0: read as a CorrectRecord, which this class never assigns, so
     * it stays null unless set from outside, and confirm then only dismisses.
     */
    public Object data;
    // 0: correct refuse reason input, 1: order ensure info list
    public final int mode;
    @Override
    public final void onClick(View v) {
        switch (this.mode){
            case 0 :
                if (v.getId() == R.id.dialog_manage_correct_refuse_cancel || v.getId() == R.id.dialog_manage_correct_refuse_close){
                    dismiss();
                }
                else if(v.getId() == R.id.dialog_manage_correct_refuse_confirm){
                    // The cast holds only because onCreate stored the EditText in content for mode
                    // 0.
                    String reason = util.TextUtil.getText(((EditText)content));
                    // An empty reason shows a toast and returns without dismissing, so the user
                    // can type a reason and confirm again.
                    if(util.StringUtil.isEmpty(reason)){
                        ToastUtil.showToast("请填写驳回原因");
                        return;
                    }
                    CorrectRecord record = (CorrectRecord) data;
                    if(record != null){
                        CorrcetActivity activityObj = record.activity;
                        ActivityUtil.checkActivity(activityObj);
                        // Posts the rejection with the fixed status string "2", the record id, the
                        // typed reason and the list position, after checkActivity is run on the
                        // target screen.
                        activityObj.PostManageCorrect(record.recordId,"2",reason,record.position);
                    }
                    dismiss();
                }
                break;
            case 1 :
                if (v.getId() == R.id.dialog_order_ensure_info_close){
                    dismiss();
                }
                break;
        }



    }

    /**
     * Mode 1 constructor: stores the rows array and the title name for onCreate to render.
     */
    public CorrectRefuseDialog(PayActivity activity,JSONArray arr, String name) {
        super(activity, R.style.DialogScaleCenter);
        this.mode = 1;
        this.activity = activity;
        this.content=arr;
        this.data=name;
    }
    public CorrectRefuseDialog(Activity activity) {
        super(activity, R.style.DialogScaleCenter);
        this.mode = 0;
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View contentView;
        switch (this.mode){
            case 0 :
                super.onCreate(savedInstanceState);
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                contentView = getLayoutInflater().inflate(R.layout.dialog_manage_correct_refuse, null);
                // Width is four fifths of the screen width in integer pixels, e.g. 1080 * 4 / 5 =
                // 864; the height wraps the content.
                setContentView(contentView, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Touches outside the dialog do not close it, so closing goes through the close
                // and cancel controls.
                setCanceledOnTouchOutside(false);
                ((Button)contentView.findViewById(R.id.dialog_manage_correct_refuse_cancel)).setOnClickListener(this);
                ((Button)contentView.findViewById(R.id.dialog_manage_correct_refuse_confirm)).setOnClickListener(this);
                contentView.findViewById(R.id.dialog_manage_correct_refuse_close).setOnClickListener(this);
                this.content = contentView.findViewById(R.id.dialog_manage_correct_refuse_reason);
                break;
            case 1 :
                super.onCreate(savedInstanceState);
                DisplayMetrics dm1 = getContext().getResources().getDisplayMetrics();
                contentView = getLayoutInflater().inflate(R.layout.dialog_order_ensure_info, null);
                setContentView(contentView, new LinearLayout.LayoutParams(dm1.widthPixels * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                setCanceledOnTouchOutside(false);
                contentView.findViewById(R.id.dialog_order_ensure_info_close).setOnClickListener(this);
                TextView name = contentView.findViewById(R.id.dialog_order_ensure_info_name);
                LinearLayout list = contentView.findViewById(R.id.dialog_order_ensure_info_list);

                name.setText(((String)this.data));
                JSONArray arr = (JSONArray) this.content;
                // Clears any rows already in the container before adding one per array element, so
                // the list shows exactly arr.length() rows.
                list.removeAllViews();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    String value = obj.optString("value");
                    String tipName = obj.optString("tip_name");
                    // Each row is a fresh inflation of the detail layout, with the element's
                    // tip_name as the label and its value as the text; optString gives an empty
                    // string for a missing key.
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_order_ensure_info_detail, null);
                    TextView tipNameView = view.findViewById(R.id.dialog_pay_ensure_info_detail_tip_name);
                    TextView valueView = view.findViewById(R.id.dialog_pay_ensure_info_detail_value);
                    tipNameView.setText(tipName);
                    valueView.setText(value);
                    list.addView(view);
                }
                break;
        }

    }
}
