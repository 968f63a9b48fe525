/*
 * Fills each row of a ranking list with cover, name, remark, author, a rank badge and a colored
 * category tag. The badge uses a numbered drawable for the first ten positions and is hidden for
 * the rest. The tag's text color and matching border come from the RankType given to the
 * constructor, so one adapter instance styles every row the same way. Rows are read by position
 * from the base adapter, and the row layout is supplied by getItemLayoutId.
 */
package com.ixneren.booklibrary.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.ui.activity.RankActivity;
import com.ixneren.booklibrary.ui.bean.RankingList;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.ImageUtils;

import java.util.List;

public class RankContentAdapter extends BaseEasyAdapter<RankingList> {
    /**
     * Fixed at construction and read on every bind; a null value makes the switch in convert throw
     * a NullPointerException.
     */
    private RankActivity.RankType rankType;
    //序号
    private int[] icons = new int[]{R.drawable.icon_one, R.drawable.icon_two,
            R.drawable.icon_three, R.drawable.icon_four,
            R.drawable.icon_five, R.drawable.icon_six,
            R.drawable.icon_seven, R.drawable.icon_eight,
            R.drawable.icon_nine, R.drawable.icon_ten};

    public RankContentAdapter(Context context, List<RankingList> dataList, RankActivity.RankType rankType) {
        super(context, dataList);
        this.rankType = rankType;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        RankingList rank = getItem(position);
        ImageView imgView = (ImageView) holder.getView(R.id.iv_img);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView author = (TextView) holder.getView(R.id.tv_author);
        TextView hotNum = (TextView) holder.getView(R.id.tv_hot_num);
        TextView desc = (TextView) holder.getView(R.id.tv_desc);
        TextView bookPos = (TextView) holder.getView(R.id.tv_book_pos);

        // Only positions 0 to 9 have a badge, e.g. position 0 shows the first drawable and
        // position 10 hides the badge; visibility is reset both ways because views are recycled.
        if (position < icons.length) {
            bookPos.setBackgroundResource(icons[position]);
            bookPos.setVisibility(View.VISIBLE);
        } else {
            bookPos.setVisibility(View.GONE);
        }
        title.setText(rank.getBookName());
        desc.setText(rank.getRemark());
        // The view named hotNum shows the category name; concatenating with the empty string turns
        // a null name into the text "null" instead of throwing.
        hotNum.setText(rank.getCategorySecName() + "");
        author.setText(rank.getAuthor());
        // The default cover is passed as both drawable arguments, so it is what the view shows
        // before and instead of a loaded image.
        ImageLoader2.getInstance().loadWithPlaceholder(context, rank.getImgUrl(), imgView, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        //男生网文, 女生网文, 出版书籍
        switch (rankType) {
            // Each case sets both the text color and a border drawable in that same color, so the
            // tag outline always matches its text.
            case BOY:
                int aTypeBoy = Color.argb(255, 156, 189, 255);
                hotNum.setTextColor(aTypeBoy);
                hotNum.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, aTypeBoy, 1, 50));
                break;
            case GRIL:
                int aTypeGirl = Color.argb(255, 255, 154, 184);
                hotNum.setTextColor(aTypeGirl);
                hotNum.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, aTypeGirl, 1, 50));
                break;
            case PUB:
                int aTypepub = Color.argb(255, 254, 201, 129);
                hotNum.setTextColor(aTypepub);
                hotNum.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, aTypepub, 1, 50));
                break;
            // The fallback uses the same color values as BOY, so any other RankType is styled like
            // BOY.
            default:
                int color = Color.argb(255, 156, 189, 255);
                hotNum.setTextColor(color);
                hotNum.setBackgroundDrawable(ImageUtils.createBorderDrawable(0, color, 1, 50));
                break;
        }
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.frag_rank_content_layout;
    }

}
