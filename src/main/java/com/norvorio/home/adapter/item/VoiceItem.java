/*
 * Base for home-list item types, each pairing a data type D with a holder type H. obtainViewHolder
 * and bindHolder forward to the subclass's createViewHolder and bindItem. bindBangdan is a shared
 * helper that fills a section header's title, sets up its operation button from moreFlag and sends
 * clicks to HomeRefreshManager.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.NetworkUtils;
import com.norvorio.home.manager.HomeRefreshManager;
import com.norvorio.home.bean.VoiceJpBangdan;

public abstract class VoiceItem<D, H extends RecyclerView.ViewHolder> {

    public final Context context;
    public final LayoutInflater inflater;

    public VoiceItem(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public H obtainViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public void bindHolder(RecyclerView.ViewHolder viewHolder, int position, D data) {
        // The cast to H is unchecked because of erasure, so a wrong holder type fails only at the
        // subclass's own cast. The arguments are reordered from (position, data) to (data,
        // position).
        bindItem((H) viewHolder, data, position);
    }

    public abstract H createViewHolder(ViewGroup parent);

    public abstract void bindItem(H viewHolder, D data, int position);

    public void bindBangdan(final VoiceJpBangdan verBangdan, final int keyId, TextView voiceTitleName, TextView voiceTitleOperation, final int position, final int type) {
        if (verBangdan == null)
            return;

        // A null name shows as an empty title.
        voiceTitleName.setText(verBangdan.getName() == null ? "" : verBangdan.getName());

        // Flags 1, 2, 4 and 6 leave the button's visibility, text and listener as the previous
        // bind left them. Any value outside 0 to 6 only makes the button visible.
        switch (verBangdan.getMoreFlag()) {
            // moreFlag：0 隐藏操作按钮，3 换一换，5 更多
            case 0:
                voiceTitleOperation.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 4:
            case 6:
                break;
            case 3:
                voiceTitleOperation.setVisibility(View.VISIBLE);
                // For example, moreFlag 3 with moreContent present shows that text with the change
                // icon on its right, 5dp apart. If moreContent is null or empty, the button is
                // hidden despite the flag.
                if (!TextUtils.isEmpty(verBangdan.getMoreContent())) {
                    voiceTitleOperation.setText(verBangdan.getMoreContent());
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_change);
                    voiceTitleOperation.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    voiceTitleOperation.setCompoundDrawablePadding((int) NetworkUtils.dipToPx(context, 5.0F));
                    voiceTitleOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The random key is read when the click happens, not at bind time, so
                            // the latest value is sent with keyId, position and name.
                            HomeRefreshManager.getInstance().changeBatch(keyId, verBangdan.getCurrentRandomkey(), position,verBangdan.getName());
                        }
                    });
                } else {
                    voiceTitleOperation.setVisibility(View.GONE);
                }
                break;
            case 5:
                voiceTitleOperation.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(verBangdan.getMoreContent())) {
                    voiceTitleOperation.setText(verBangdan.getMoreContent());
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_more);
                    voiceTitleOperation.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    voiceTitleOperation.setCompoundDrawablePadding((int) NetworkUtils.dipToPx(context, 5.0F));
                    voiceTitleOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the change-batch path, this also passes the item type and
                            // showIconFlag, which is read at click time.
                            HomeRefreshManager.getInstance().openMore(type, keyId, verBangdan.getName(),position,verBangdan.getShowIconFlag());
                        }
                    });
                } else {
                    voiceTitleOperation.setVisibility(View.GONE);
                }

                break;
            default:
                voiceTitleOperation.setVisibility(View.VISIBLE);
                break;
        }
    }
}
