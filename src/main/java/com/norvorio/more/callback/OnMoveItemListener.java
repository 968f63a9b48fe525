package com.norvorio.more.callback;

import com.norvorio.home.bean.VoiceJpBangdanBookBean;

/**
 * Listener given to MoveAdapter, which calls onRetryLoad when the failed-load footer is tapped.
 */
public interface OnMoveItemListener {
    void onBookClick(VoiceJpBangdanBookBean bookBean,int position);
    void onBookPlay(VoiceJpBangdanBookBean bookBean,int position);
    void onRetryLoad();
}
