/*
 * Fills each row of a recycler list from a ReplyInfo record with an avatar, a name and the reply
 * text. getLayoutId names the row layout and convert fills one row's views. A type 0 record takes
 * its avatar and nickname from the current account held by GlobalApp. Any other type uses a fixed
 * drawable and the record's own customer name.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.ReplyInfo;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.view.CircleImageView;

import java.util.List;

public class ReplyAdapter extends CommonAdapter<ReplyInfo> {

    public ReplyAdapter(Context context, List<ReplyInfo> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_reply_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ReplyInfo replyInfo, int pos) {
        CircleImageView iconView = (CircleImageView) holder.getView(R.id.iv_item_reply);
        TextView nameText = (TextView) holder.getView(R.id.tv_item_reply_name);
        TextView contentText = (TextView) holder.getView(R.id.tv_item_reply_content);
        // Only 0 picks the account branch; any other value goes to the else branch.
        if (replyInfo.getFbType() == 0) {
            // 自己发的评论
            ImageLoader2.getInstance().loadWithPlaceholder(context,
                    GlobalApp.getInstance().getAccountInfo().getLogo(),
                    iconView,
                    R.drawable.rv3_nan1,
                    R.drawable.rv3_nan1);
            // The name is read from the logged-in account, not from replyInfo, so every type 0 row
            // shows the same name and avatar.
            nameText.setText(GlobalApp.getInstance().getAccountInfo().getNickName());
        } else {
            // 客服发的评论
            iconView.setImageResource(R.drawable.ic_customer_header);
            nameText.setText(replyInfo.getCustomername());
        }

        // The reply text is set after the branch and applies to both types.
        contentText.setText(replyInfo.getComment());
    }
}
