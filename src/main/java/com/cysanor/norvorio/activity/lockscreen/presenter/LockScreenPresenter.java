/*
 * Pairs the lock screen view with a fresh empty model, using the view and model fields inherited
 * from BasePresenter.
 */
package com.cysanor.norvorio.activity.lockscreen.presenter;

import com.cysanor.common.base.BasePresenter;
import com.cysanor.norvorio.activity.lockscreen.view.LockScreenView;
import com.cysanor.norvorio.activity.lockscreen.model.LockScreenModel;

public class LockScreenPresenter extends BasePresenter<LockScreenView, LockScreenModel> {
    public LockScreenPresenter(LockScreenView inBaseView) {
        view = inBaseView;
        model = new LockScreenModel();
    }
}
