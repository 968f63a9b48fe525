/*
 * Shows help-center categories. Each row shows its text and, when that text equals a known
 * category title, the category's icon. The private enum pairs each title with a drawable, and
 * findIconRes scans it to map a row's value to an icon.
 */
package com.ixneren.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.entity.HelpInfo;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;

import java.util.List;

public class HelpCenterAdapter extends CommonAdapter<HelpInfo> {


    public HelpCenterAdapter(Context context, List<HelpInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_help_center_layout;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, HelpInfo helpInfo, int position) {
        ImageView icon = recyclerViewHolder.getView(R.id.iv_item_help_center);
        TextView value = recyclerViewHolder.getView(R.id.tv_item_help_center);

        int iconRes = findIconRes(helpInfo.getValue());
        // -1 means no title matched; the icon is then left as it was rather than cleared.
        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        }
        value.setText(helpInfo.getValue());
    }

    /**
     * Linear scan over the enum constants comparing titles with TextUtils.equals, which also
     * counts two nulls as equal. The first match wins and its drawable id is returned; for
     * example, a value equal to ACCOUNT's title returns R.drawable.ic_problem_account.
     */
    private int findIconRes(String title) {
        HelpProblemType[] types = HelpProblemType.values();
        int res = -1;
        if (types.length <= 0) {
            return res;
        }
        for(int i = 0; i < types.length; i++) {
            if (TextUtils.equals(types[i].getTitle(),title)) {
                res = types[i].getIconRes();
                break;
            }
        }
        return res;
    }

    /**
     * A constant's title must equal a HelpInfo value exactly, character for character, for its
     * icon to appear.
     */
    private enum HelpProblemType {
        ACCOUNT("帐号问题", R.drawable.ic_problem_account),
        BUG("购买问题", R.drawable.ic_problem_buy),
        VIP("VIP服务问题",R.drawable.ic_problem_vip),
        KIM_VOLUME("代金券问题",R.drawable.ic_problem_kims_volume),
        READ("阅读相关问题",R.drawable.ic_problem_read),
        SIGN_IN("签到问题",R.drawable.ic_problem_sign_in),
        URGED("催更问题",R.drawable.ic_problem_urged),
        COMMENTS("评论问题",R.drawable.ic_problem_comments),
        TASK("任务系统问题",R.drawable.ic_problem_task),
        AD("广告问题",R.drawable.ic_problem_ad),
        OTHER("其他问题",R.drawable.ic_problem_other);

        HelpProblemType(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
        private String title;
        private int iconRes;

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
