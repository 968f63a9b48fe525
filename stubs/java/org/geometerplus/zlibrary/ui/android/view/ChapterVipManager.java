// Stand-in for the project's FBReader ChapterVipManager (FBReader core, not available): remembers the pay state of the chapter last fetched.
package org.geometerplus.zlibrary.ui.android.view;

public class ChapterVipManager {
    private static final ChapterVipManager ourInstance = new ChapterVipManager();
    private int myChapterState;

    public static ChapterVipManager getInstance() {
        return ourInstance;
    }

    public void setChapterState(int state) {
        myChapterState = state;
    }
}
