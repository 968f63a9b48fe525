/*
 * Loads a book's status and the read info for one chapter through the model, and passes results or
 * errors to the view. The constructor stores the view and a new BookApiImpl in the fields
 * inherited from BookContract.Presenter. Each load method enqueues an asynchronous request. Its
 * callback reports network errors with a fixed prompt to check the network. It treats retCode
 * "0000" as success, and any other code sends the server's retInfo text to the view instead.
 */
package com.ixneren.readbusiness.buy;

import com.ixneren.bookdetail.entity.BaseBookHeaderInfo;
import com.ixneren.bookdetail.entity.BaseBookReadInfo;
import com.ixneren.bookdetail.entity.BookReadInfo;
import com.ixneren.readbusiness.mvp.contract.BookContract;
import com.ixneren.readbusiness.mvp.model.BookApiImpl;
import com.cysanor.common.http.JsonResponseCallback;

import java.util.List;

public class BookPresenter extends BookContract.Presenter {

    /**
     * Both load methods call into model, so it has to be set here, before either of them runs.
     */
    public BookPresenter(BookContract.BookView bookView) {
        view = bookView;
        model = new BookApiImpl();
    }

    public void loadBookStatus(String bookId) {
        model.getHeaderBook(bookId).enqueue(new JsonResponseCallback<BaseBookHeaderInfo>() {
            @Override
            protected void onError(String s) {
                // The view can be cleared while a request is in flight, so every callback checks
                // for null and drops the response if it is gone.
                if (null != view) {
                    view.onLoadFailed("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseBookHeaderInfo body) {
                if (null != view) {
                    switch (body.getRetCode()) {
                        case "0000":
                            String state = body.getResult().getBookStatue();
                            view.onStateLoaded(state);
                            break;
                        default:
                            view.onLoadFailed(body.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBookHeaderInfo> getType() {
                return BaseBookHeaderInfo.class;
            }
        });
    }

    /**
     * This works like loadBookStatus, but both kinds of failure go to onMessage instead of
     * onLoadFailed, and success delivers the whole BookReadInfo list for the given chapter.
     */
    public void loadReadInfo(String bookId, int chapterId) {
        model.getReadOtherBook(bookId, chapterId).enqueue(new JsonResponseCallback<BaseBookReadInfo>() {
            @Override
            protected void onError(String e) {
                if (null != view) {
                    view.onMessage("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseBookReadInfo body) {
                if (null != view) {
                    switch (body.getRetCode()) {
                        case "0000":
                            List<BookReadInfo> list = body.getResult();
                            view.onBookListLoaded(list);
                            break;
                        default:
                            view.onMessage(body.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseBookReadInfo> getType() {
                return BaseBookReadInfo.class;
            }
        });

    }

}
