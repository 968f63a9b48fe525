/*
 * Adds vertical spacing under list items: it asks the BoutiqueNewAdapter for each child's view
 * type, leaves no gap under types 10, 16 and 1001, and gives every other item one fixed bottom
 * gap.
 */
package com.ixneren.boutique.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.adapter.BoutiqueNewAdapter;
import com.ixneren.reader.ui.util.GlobalApp;

public class BoardItemDecoration extends RecyclerView.ItemDecoration {


    private BoutiqueNewAdapter adapter;

    /**
     * 间隔高度
     */
    private int spaceHeight;

    public BoardItemDecoration(BoutiqueNewAdapter adapter) {
        this.adapter = adapter;
        // The pixel size is resolved once, at construction, from the global app resources, so
        // every item shares the same gap.
        spaceHeight = (int)GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.board_space_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        int position = parent.getChildAdapterPosition(view);
        int type = adapter.getItemViewType(position);
        // 搜索横幅、语音入口、本地四图标下方不留间隔
        if(10 == type || 16 == type || 1001 == type) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = spaceHeight;
        }
    }

}
