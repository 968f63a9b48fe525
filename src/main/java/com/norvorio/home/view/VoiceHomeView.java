/*
 * Callbacks a home-screen presenter uses to reach its view: player service, finishing state, the
 * home list, errors, a changed VoiceJpBangdan and list refreshes.
 */
package com.norvorio.home.view;

import com.cysanor.common.base.BaseView;
import com.cysanor.norvorio.NorvoRioService2;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceJpBangdan;

import java.util.List;

public interface VoiceHomeView  extends BaseView {

    NorvoRioService2 getPlayerService();

    boolean isFinishing();

    void showHomeList(List<VoiceHomeBean.VoiceHomeItem> titles);

    void showError(int i, String s);

    void showItemChange(VoiceJpBangdan  mVoiceJpBangdan);

    void refreshList();
}
