/*
 * Binds one message to a row view. The checkbox is shown only in checkMode. Unread messages show
 * the mark control and others the read label. The check icon follows the row's isIscheck flag, and
 * the text shows the title in bold, then a full-width colon, then the body. The constructor
 * registers the two child views whose taps are reported to the item child click listener.
 */
package app.message.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.R;
import com.dallara.bean.MessageBean;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import adapter.callbacks.BaseRecyclerAdapter;
import adapter.module.LoadMoreSupport;

public final class MessageAdapter extends BaseRecyclerAdapter<MessageBean.ResultDTO.DataDTO> implements LoadMoreSupport {
    /**
     * Read only while binding, so rows show a change only once they are rebound.
     */
    public boolean checkMode;

    public MessageAdapter() {
        // Each row is inflated from this layout, which must contain every id looked up in convert.
        super(R.layout.item_mine_message);
        //子控件点击事件
        addChildClickViewIds(R.id.item_mine_message_read_mark);
        addChildClickViewIds(R.id.item_mine_message_ischeck);
    }

    @Override
    public final void convert(BaseViewHolder helper, MessageBean.ResultDTO.DataDTO messagedto) {
        TextView time = helper.getView(R.id.item_mine_message_time);
        TextView mark = helper.getView(R.id.item_mine_message_read_mark);
        TextView read = helper.getView(R.id.item_mine_message_read);
        ImageView ischeck = helper.getView(R.id.item_mine_message_ischeck);
        if (checkMode) {
            ischeck.setVisibility(View.VISIBLE);
        } else {
            ischeck.setVisibility(View.GONE);
        }
        // Status 0 shows the mark control; any other value shows the read label.
        if (messagedto.getRead_status() == 0) {
            read.setVisibility(View.GONE);
            mark.setVisibility(View.VISIBLE);
        } else {
            mark.setVisibility(View.GONE);
            read.setVisibility(View.VISIBLE);
        }
        // The row icon uses the theme-stroke unchecked drawable, while the activity's select-all
        // icon uses the gray one.
        ischeck.setImageResource(messagedto.isIscheck() ? R.drawable.ic_checked : R.drawable.ic_uncheck_stoke_theme);
        TextView content1 = helper.getView(R.id.item_mine_message_content);
        time.setText(messagedto.getCreate_time_text());
        SpannableString spannableString = new SpannableString(messagedto.getTitle() + "：" + messagedto.getMessage_content());
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The span covers the title plus the colon: title "Hi" (2 chars) bolds indices 0 to 3,
        // that is "Hi：".
        spannableString.setSpan(boldSpan, 0, messagedto.getTitle().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content1.setText(spannableString);
    }
}
