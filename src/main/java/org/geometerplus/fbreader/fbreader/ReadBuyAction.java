/*
 * Opens the purchase dialog for the book being read. Price data arrives as an Object array in
 * params[2]; its pay type is mapped to the dialog's type, which is also logged. A listener
 * attached to the dialog downloads the bought chapters and preloads the book's volumes once the
 * purchase succeeds.
 */
package org.geometerplus.fbreader.fbreader;

import android.content.Context;
import android.text.TextUtils;

import com.ixneren.readbusiness.dialog.PayDialog;
import com.ixneren.reader.ui.util.ChapterBatchDownloader;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.report.LogReporter;

import java.lang.ref.SoftReference;

import org.geometerplus.fbreader.formats.m17k.MTxtNovelReader;

/**
 * 购买
 *
 */
public class ReadBuyAction extends FBAction {

    public ReadBuyAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected void run(Object... params) {
        int payType = 0;
        long copperPrice = 0;
        String vipPrice = "0";
        Chapter currentReadChapter = null;
        // Expected params[2] layout: {Integer payType, Long copperPrice, String vipPrice,
        // Chapter}. The casts unbox, so a boxed value of another type throws ClassCastException.
        if (params.length > 2) {
            Object[] vipCopperNumber = (Object[]) params[2];
            if (vipCopperNumber != null) {
                payType = (int) vipCopperNumber[0];
                copperPrice = (long) vipCopperNumber[1];
                vipPrice = (String) vipCopperNumber[2];
                currentReadChapter = (Chapter) vipCopperNumber[3];
            }
        }

        // An empty or null price becomes "0", so Integer.parseInt below does not fail on it; a
        // non-numeric string still throws.
        if (TextUtils.isEmpty(vipPrice)) {
            vipPrice = "0";
        }

        // Maps input type 1 to 3 and 2 to 1; any other value gives 0.
        int showpayType = 0;
        if (payType == 1) {
            showpayType = 3;
        } else if (payType == 2) {
            showpayType = 1;
        }
        sendLog(showpayType);
        PayDialog dialog = PayDialog.newInstance(((MTxtNovelReader)Reader.getBookReader()).getBookId() + "",
                Integer.parseInt(vipPrice), (int) copperPrice, showpayType);
        dialog.showIfAlive(Reader.getAppContext());
        dialog.setBuyListener(new PayListener(Reader.getAppContext().getShelfItemBook(), currentReadChapter, showpayType, dialog));
    }

    private void sendLog(int type) {
        // Type 3 logs "1-1"; types 0 and 1 both log "1-3".
        LogReporter.recordLog("3613", type == 3 ? "1-1" : "1-3");
    }

    /**
     * Holds what the dialog cannot supply on success: the shelf book, the chapter being read and
     * the mapped pay type.
     */
    private class PayListener implements PayDialog.BuyListener {
        private Chapter mReadingChapter;
        private ShelfItemBook book;
        private int payType;
        private PayDialog dialog;

        private PayListener(ShelfItemBook book, Chapter readingChapter, int payType, PayDialog dialog) {
            this.mReadingChapter = readingChapter;
            this.book = book;
            this.payType = payType;
            this.dialog = dialog;
        }

        @Override
        public void onBuySuccess() {
            // Type 1 (input pay type 2) downloads all chapters and reports success directly;
            // otherwise downloadPaid is given the reading chapter as both range arguments and
            // reports through the result listener.
            if (payType == 1) {
                ChapterBatchDownloader.getInstance(Reader.getAppContext()).downloadAllChapters(book, mReadingChapter);
                dialog.getResultListener().onPaySuccess();
            } else {
                ChapterBatchDownloader.getInstance(Reader.getAppContext()).downloadPaid(dialog.getResultListener(),
                        book, mReadingChapter, mReadingChapter);
            }

            BookVolumeStore.getInstance().preloadVolumes(new SoftReference<Context>(Reader.getAppContext()), book.getBookId());
        }

        @Override
        public void onBuyError(String error) {
        }
    }
}
