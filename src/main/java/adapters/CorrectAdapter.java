package adapters;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dallara.R;
import com.dallara.bean.ManageCorrectListBean;

import adapter.callbacks.BaseRecyclerAdapter;
import adapter.module.LoadMoreSupport;

/**
 * Amendment review rows. Mode 0 (pending tab) labels the row button 审核, mode 1 (approved and
 * refused tabs) 查看详情; the button is the child-click view handled through itemListener.
 */
public final class CorrectAdapter extends BaseRecyclerAdapter<ManageCorrectListBean.ResultDTO.DataDTO> implements LoadMoreSupport {
    /**
     * Read only in convert, so a change shows once the rows are bound again.
     */
    public int mode;

    public CorrectAdapter() {
        super(R.layout.item_manage_correct);
        // The review button goes to itemListener as a child click, apart from a tap on the row
        // itself.
        addChildClickViewIds(R.id.item_manage_correct_review);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder holder, ManageCorrectListBean.ResultDTO.DataDTO item) {
        holder.setText(R.id.item_manage_correct_product, item.getProduct_name());
        holder.setText(R.id.item_manage_correct_policy, item.getPolicy_num());
        holder.setText(R.id.item_manage_correct_applicant, item.getBgb_applicant_name());
        // type 1 is an amendment, any other a surrender (as in the detail dialogs)
        holder.setText(R.id.item_manage_correct_type, Integer.valueOf(1).equals(item.getCheck_type()) ? "批改" : "退保");
        // A missing status reads as 0, which outside the pending tab gives an empty status label.
        int status = item.getCheck_status() == null ? 0 : item.getCheck_status();
        // the pending tab (mode 0) holds 2, for a super admin also 3 (approved by the manager, waiting for
        // the super admin); elsewhere 3 and 5 approved, 4 and 6 refused (as in ReviewedDetailDialog)
        holder.setText(R.id.item_manage_correct_status, mode == 0 ? "待审核"
                : status == 3 || status == 5 ? "已通过" : status == 4 || status == 6 ? "已驳回" : "");
        holder.setText(R.id.item_manage_correct_review, mode == 0 ? "审核" : "查看详情");
    }
}
