/*
 * Binds UpdNicknameActivity's nickname input: bind finds the required et_upd_nickname view and
 * casts it into etNickname, failing if the layout lacks it, and unbind nulls the field again.
 */
package com.ixneren.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.ClearEditText;

public class UpdNicknameActivity$$ViewBinder<T extends UpdNicknameActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_upd_nickname, "field 'etNickname'");
        target.etNickname = finder.castView(view, R.id.et_upd_nickname, "field 'etNickname'");
    }

    @Override public void unbind(T target) {
        target.etNickname = null;
    }
}
