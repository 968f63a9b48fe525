/*
 * Binds each DownloadInfo row to show the book name, chapter name, cover and a choice icon. The
 * icon's visibility follows selectable, which applies to all rows at once. The adapter never
 * changes isChecked itself. A tap only reports the item to ChoiceListener, and the icon changes
 * only after the listener updates the flag and the rows are bound again.
 */
package com.norvorio.download.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.imgutils.ImageLoader2;
import com.norvorio.batchdownload.entity.VoiceDesInfo;
import com.norvorio.downloadmanager.DownloadInfo;

import java.util.List;

public class DownloadChoiceAdapter extends CommonAdapter<DownloadInfo> {
    /**
     * Starts false, so choice icons stay hidden until setSelectable(true) is called.
     */
    private boolean selectable = false;

    private ChoiceListener listener;

    public DownloadChoiceAdapter(Context context, List<DownloadInfo> datas) {
        super(context, datas);
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_download_manager_layout;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Rebinds every row so that convert applies the new icon visibility to rows already on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerViewHolder holder, final DownloadInfo downloadInfo, int position) {

        final ImageView ivDownloadChoice = (ImageView) holder.getView(R.id.iv_item_download_choice);
        ImageView ivDownloadBookCover = holder.getView(R.id.iv_item_download_book_cover);
        TextView tvDownloadBookName = holder.getView(R.id.tv_item_download_book_name);
        TextView tvDownloadChapterName = holder.getView(R.id.tv_item_download_chapter_name);

        // Requires getDownloadDes to hold a VoiceDesInfo; any other type throws ClassCastException
        // at bind time.
        final VoiceDesInfo desInfo = (VoiceDesInfo) downloadInfo.getDownloadDes();

        tvDownloadBookName.setText(desInfo.getBookName());
        tvDownloadChapterName.setText(desInfo.getChapterName());
        ImageLoader2.getInstance().loadWithPlaceholder(context, desInfo.getCover(),
                ivDownloadBookCover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);

        if (selectable) {
            ivDownloadChoice.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space in the row when selection is
            // off.
            ivDownloadChoice.setVisibility(View.GONE);
        }

        // 0 shows the unchecked image; any other value, for example 1, shows the checked one.
        if (desInfo.getIsChecked() == 0) {
            ivDownloadChoice.setImageResource(R.drawable.ic_chapter_nor);
        } else {
            ivDownloadChoice.setImageResource(R.drawable.ic_chapter_pre);
        }

        //是否选中下载
        ivDownloadChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isChecked at tap time, not bind time: an item bound as 0 but since set to
                // 1 reports onDeselected. With no listener set, taps do nothing.
                if (desInfo.getIsChecked() == 0) {
                    if (listener != null) {
                        listener.onSelected(desInfo);
                    }
                } else {
                    if (listener != null) {
                        listener.onDeselected(desInfo);
                    }
                }
            }
        });
    }


}
