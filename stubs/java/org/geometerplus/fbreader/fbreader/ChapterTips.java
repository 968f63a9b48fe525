// Stand-in for the project's FBReader ChapterTips (FBReader core, not available): the pay notice shown instead of a chapter that must be bought.
package org.geometerplus.fbreader.fbreader;

import com.ixneren.readerapi.entity.Chapter;

public class ChapterTips {
    private final Chapter myChapter;
    final int PayType;
    final int Balance;
    final long Price;

    ChapterTips(Chapter chapter, int payType, int balance, long price) {
        myChapter = chapter;
        PayType = payType;
        Balance = balance;
        Price = price;
    }

    public Chapter getChapter() {
        return myChapter;
    }
}
