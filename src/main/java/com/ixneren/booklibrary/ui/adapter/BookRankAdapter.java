/*
 * Binds each ranking-category cell to its title and picture, and wires a tap to one of two screens
 * depending on whether the entry is a voice item. Voice items show a local drawable and open
 * VoiceClassifyDetailsActivity with the whole voice list serialized to JSON plus the tapped
 * position, then report a campaign event. Other items load a cover image from a URL and open
 * ClassifyRankActivity through ClickListener, which carries the adapter's full list, the entry
 * name and its index as intent extras. Listeners are set again on every bind, so a recycled cell
 * always points at the item it currently shows.
 */
package com.ixneren.booklibrary.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.ui.activity.ClassifyRankActivity;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.google.gson.Gson;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.classify.VoiceClassifyDetailsActivity;
import com.norvorio.classify.bean.VoiceClassifyInfo;

import java.util.ArrayList;

public class BookRankAdapter extends CommonAdapter<SKLMainList> {

    public BookRankAdapter(Context context, ArrayList<SKLMainList> datas) {
        // Rows are inflated from the fixed rank cell layout; the list handed in becomes the
        // adapter's data and is what getData returns later.
        super(context, datas, R.layout.frag_book_rank_rl_adapter);
    }

    @Override
    public void convert(RecyclerViewHolder holder, SKLMainList item, int position) {
        ImageView imgView = (ImageView) holder.getView(R.id.iv_img);
        TextView title = (TextView) holder.getView(R.id.tv_item_title);

        title.setText(item.getIndexName());
        // Both branches set a click listener on the same root view, so whichever branch runs
        // replaces the listener left by the previous item bound to this recycled view.
        if (item.isVoice()) {
            imgView.setBackgroundResource(item.getVoiceResource());

            // The anonymous listener captures item and position as they were when the row was
            // bound.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<VoiceClassifyInfo.ResultBean> allList = item.getVoiceAllList();
                    // The list is flattened to a JSON string so it can be passed as a plain string
                    // extra.
                    String listString = new Gson().toJson(allList);
                    LogUtils.logDebug("分类", "----" + position);
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // fails here with a ClassCastException when tapped.
                    VoiceClassifyDetailsActivity.start((Activity) context, listString, position);
                    EventReporter.reportCampaign(21, String.valueOf(item.getIndex()), item.getIndexName(), "");
                }
            });
        } else {
            // The default cover is passed as both drawable arguments, so it is what the view shows
            // before and instead of a loaded image.
            ImageLoader2.getInstance().loadWithPlaceholder(context, item.getImgUrl(), imgView, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            // The cast assumes getData returns an ArrayList; the whole list, not just this item,
            // is forwarded so the next screen can show the sibling categories.
            holder.getConvertView().setOnClickListener(new ClickListener((ArrayList<SKLMainList>) getData(), item.getIndexName(), item.getIndex()));
        }

    }

    /**
     * Holds one tap's data so each bound row gets its own listener instance; it reads the
     * adapter's context, which is why it is an inner rather than static class.
     */
    public class ClickListener implements View.OnClickListener {
        private ArrayList<SKLMainList> items;
        private String title;
        private int classifyId;

        public ClickListener(ArrayList<SKLMainList> items, String title, int classifyId) {
            this.items = items;
            this.title = title;
            this.classifyId = classifyId;
        }

        @Override
        public void onClick(View v) {
            reportClick();
            Intent intent = new Intent(context, ClassifyRankActivity.class);
            // The list goes in as a Serializable extra, so its elements must be serializable when
            // the intent is marshalled.
            intent.putExtra("book_rank_frag_type_list", items);
            intent.putExtra("book_rank_frag_title_name", title);
            intent.putExtra("book_rank_frag_classify_id", classifyId);
            ActivityNavigator.startActivity(context, intent);
        }

        private void reportClick() {
            // The classify index is turned into a string by concatenation with the empty string
            // before it is logged with the title.
            LogReporter.recordLogWithMsg("3304", "", "" + classifyId, title);
        }
    }

}
