/*
 * Receives a download item's description when its choice icon is tapped.
 */
package com.norvorio.download.adapter;

import com.norvorio.batchdownload.entity.VoiceDesInfo;

public interface ChoiceListener {
    void onSelected(VoiceDesInfo downloadBean);
    void onDeselected(VoiceDesInfo downloadBean);
}
