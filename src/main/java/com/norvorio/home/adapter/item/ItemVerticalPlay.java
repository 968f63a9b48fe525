/*
 * Shows a ranked section as a header plus a vertical nested list. VerticalPlayVH gives the nested
 * RecyclerView a linear layout, a bottom gap per row and its own VerticalPlayAdapter. On bind, the
 * section's jpBangdan fills the header through bindBangdan, and its book list goes to that adapter
 * with the section name and icon flag.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.NetworkUtils;
import com.norvorio.home.adapter.VerticalPlayAdapter;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceJpBangdan;
import com.norvorio.home.bean.VoiceJpBangdanBookBean;

import java.util.List;

public class ItemVerticalPlay extends VoiceItem<Object, RecyclerView.ViewHolder> {

    public ItemVerticalPlay(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    public VerticalPlayVH inflateHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.voice_vertical_play, parent, false);
        return new VerticalPlayVH(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // data must be a VoiceHomeBean.VoiceHomeItem, or the cast throws.
        bindVerticalPlay((VerticalPlayVH) viewHolder, (VoiceHomeBean.VoiceHomeItem) data, position);
    }

    public void bindVerticalPlay(VerticalPlayVH holder, VoiceHomeBean.VoiceHomeItem data, int position) {
        VoiceJpBangdan verBangdan = data.getJpBangdan();
        // Without a jpBangdan, the header and the nested list both stay as they were.
        if (verBangdan == null)
            return;
        bindBangdan(verBangdan, data.getKeyId(), holder.voiceTitleName, holder.voiceTitleOperation,position,data.getType());

        List<VoiceJpBangdanBookBean> itemList = data.getJpBangdan().getJpBangdanBook();

        // A null or empty book list still gets its header set above, but the adapter keeps
        // whatever data it had.
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        holder.adapter.setData(itemList,data.getJpBangdan().getName(),data.getJpBangdan().getShowIconFlag());
    }

    class VerticalPlayVH extends RecyclerView.ViewHolder {

        @Bind(R.id.voice_title_name)
        TextView voiceTitleName;
        @Bind(R.id.voice_title_operation)
        TextView voiceTitleOperation;
        @Bind(R.id.rv_vertival_play)
        RecyclerView rvVertivalPlay;
        /**
         * The adapter is created once per holder and reused across binds, so each bind changes
         * only its data, through setData.
         */
        VerticalPlayAdapter adapter;

        public VerticalPlayVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // context comes from the enclosing ItemVerticalPlay, so this holder can only be
            // created through an instance of it.
            rvVertivalPlay.setLayoutManager(new LinearLayoutManager(context));
            rvVertivalPlay.setHasFixedSize(true);

            adapter = new VerticalPlayAdapter(context);
            rvVertivalPlay.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every row, the last one included, gets a 15dp bottom gap, converted to
                    // pixels and truncated to int.
                    outRect.bottom = (int) NetworkUtils.dipToPx(context, 15.0F);
                }
            });
            rvVertivalPlay.setAdapter(adapter);
        }
    }
}
