/*
 * Binds each CorrectContent row into two text columns of a list that supports loading more. The
 * first row is styled light grey as a header. Later rows use dark grey text, except that a content
 * value containing a slash is split into coloured parts. Colours are set on every bind because row
 * views are reused between positions.
 */
package app.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dallara.R;
import com.dallara.bean.CorrectContent;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import adapter.callbacks.BaseRecyclerAdapter;

import adapter.module.LoadMoreSupport;

public final class CorrectDetailAdapter extends BaseRecyclerAdapter implements LoadMoreSupport {

    public CorrectDetailAdapter() {
        super(R.layout.dialog_manage_corrcet_detail_column);
    }

    @Override public final void convert(BaseViewHolder helper, Object o) {
        CorrectContent bean = (CorrectContent) o;
        TextView firstColumn = helper.getView(R.id.dialog_manage_corrcet_detail_column_tv1);
        TextView secondColumn = helper.getView(R.id.dialog_manage_corrcet_detail_column_tv2);
        firstColumn.setText(bean.getName());
        secondColumn.setText(bean.getContent());

        // Position 0 is always treated as the header row, whatever its content.
        if (helper.getLayoutPosition() == 0) {
            firstColumn.setTextColor(Color.parseColor("#999999"));
            secondColumn.setTextColor(Color.parseColor("#999999"));
        } else if (bean.getContent().contains("/")) {
            String before = bean.getContent().split("/")[0];
            // The first column is reset here too, because a reused holder may still carry the
            // header's grey.
            firstColumn.setTextColor(Color.parseColor("#333333"));

            SpannableString spannableString = new SpannableString(bean.getContent());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F24A4A")), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), before.length(), before.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#52C41A")), before.length() + 1, bean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            secondColumn.setText(spannableString);
        } else {
            firstColumn.setTextColor(Color.parseColor("#333333"));
            secondColumn.setTextColor(Color.parseColor("#333333"));
        }
    }
}
