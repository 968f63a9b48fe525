/*
 * Lazily created singleton whose updatePlayState forwards a book, its source and the play flag to
 * HomeRefreshManager. The registered home view receives them, and nothing happens when no view is
 * registered.
 */
package com.norvorio.home.play;

import com.norvorio.home.bean.VoiceJpBangdanBookBean;
import com.norvorio.home.manager.HomeRefreshManager;

public class VoiceHomePlayUtil {

    private static VoiceHomePlayUtil instance;

    public static synchronized VoiceHomePlayUtil getInstance() {
        if (instance == null) {
            instance = new VoiceHomePlayUtil();
        }
        return instance;
    }

    public void updatePlayState(VoiceJpBangdanBookBean book, String source, boolean play) {
        HomeRefreshManager.getInstance().playBook(book, source, play);
    }
}
