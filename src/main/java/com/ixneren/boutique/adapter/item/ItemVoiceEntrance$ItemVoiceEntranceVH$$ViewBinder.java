/*
 * Binds ItemVoiceEntranceVH's voiceEntrance field to the R.id.voice_entrance view as an ImageView,
 * and clears it on unbind.
 */
package com.ixneren.boutique.adapter.item;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ItemVoiceEntrance$ItemVoiceEntranceVH$$ViewBinder<T extends ItemVoiceEntrance.ItemVoiceEntranceVH> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field-name text is used in the error raised when the view is missing or is not an
        // ImageView.
        view = finder.findRequiredView(source, R.id.voice_entrance, "field 'voiceEntrance'");
        target.voiceEntrance = (ImageView) finder.castView(view, R.id.voice_entrance, "field 'voiceEntrance'");
    }

    @Override public void unbind(T target) {
        target.voiceEntrance = null;
    }
}
