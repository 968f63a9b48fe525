// Stand-in for the project's FBReader ChapterTips (FBReader core, not available): the pay notice shown instead of a chapter that must be bought.
package org.geometerplus.fbreader.fbreader;

import com.ixneren.readerapi.entity.Chapter;

public class ChapterTips {
    private final Chapter myChapter;
    final int PayType;
    final int Balance;
    final long Price;
    /** What a VIP pays for the chapter, as the server sent it. */
    final int VipPrice;
    /** The chapter's opening the pay page shows, as the server sent it. */
    final String Preview;

    ChapterTips(Chapter chapter, int payType, int balance, long price, int vipPrice, Object descs) {
        myChapter = chapter;
        PayType = payType;
        Balance = balance;
        Price = price;
        VipPrice = vipPrice;
        Preview = descs instanceof byte[] ? new String((byte[]) descs, java.nio.charset.StandardCharsets.UTF_8) : "";
    }

    public Chapter getChapter() {
        return myChapter;
    }
}
