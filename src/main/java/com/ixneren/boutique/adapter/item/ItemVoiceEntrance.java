/*
 * Builds and fills a list row that shows a single voice-book entrance image. The holder's
 * ImageView is bound through ButterKnife. bindEntrance loads the section's voice image with a
 * bundled default drawable. A tap on the row switches the hosting IndexActivity to its voice-book
 * tab by clicking that tab's view.
 */
package com.ixneren.boutique.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.bean.ResBoutiqueInfo;
import com.ixneren.reader.ui.IndexActivity;
import com.cysanor.common.imgutils.ImageLoader2;

public class ItemVoiceEntrance extends ItemViewFactory {


    @Override
    public void bindItem(Context context, RecyclerView.ViewHolder holder, Object data, int position) {
        bindEntrance(context, (ItemVoiceEntranceVH) holder, (ResBoutiqueInfo) data, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(Context context, ViewGroup parent) {
        return createEntranceHolder(context, parent);
    }

    public ItemVoiceEntrance(Context context) {
        super(context);
    }

    public ItemVoiceEntranceVH createEntranceHolder(Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boutique_item_voice_layout, parent, false);
        return new ItemVoiceEntranceVH(view);
    }

    public void bindEntrance(Context context, ItemVoiceEntranceVH holder, ResBoutiqueInfo data, int position) {
        // Only the image URL is read from the section; no bind is logged for this row.
        ImageLoader2.getInstance().loadWithPlaceholder(this.context, data.getVoiceImageUrl(),
                holder.voiceEntrance, R.drawable.all_home_jx_voice_entrance, R.drawable.all_home_jx_voice_entrance);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the factory's own context, not the bind argument. When that context is
                // not an IndexActivity, the tap does nothing. performClick lets the tab's own
                // click handling do the switch.
                if (ItemVoiceEntrance.this.context instanceof IndexActivity) {
                    ((IndexActivity) ItemVoiceEntrance.this.context).findViewById(R.id.index_tab_voice_book).performClick();
                }
            }
        });
    }

    static class ItemVoiceEntranceVH extends RecyclerView.ViewHolder {
        @Bind(R.id.voice_entrance)
        ImageView voiceEntrance;

        public ItemVoiceEntranceVH(View itemView) {
            super(itemView);
            // Runs after super so voiceEntrance is filled before bindEntrance uses it.
            ButterKnife.bind(this, itemView);
        }
    }
}
