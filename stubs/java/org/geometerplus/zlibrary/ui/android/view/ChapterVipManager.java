// Stand-in for the project's FBReader ChapterVipManager (FBReader core, not available): the reader tells it the pay state of the chapter fetched; nothing in the app asks for it back.
package org.geometerplus.zlibrary.ui.android.view;

public class ChapterVipManager {
    private static final ChapterVipManager ourInstance = new ChapterVipManager();

    public static ChapterVipManager getInstance() {
        return ourInstance;
    }

    public void setChapterState(int state) {
    }
}
