/*
 * Static entry point that records a browse history entry. Each call builds a new presenter and
 * passes it the book's id, name and type, which are then sent asynchronously.
 */
package com.cysanor.norvorio.history;

import com.cysanor.norvorio.history.presenter.BrowseHistoryPresenter;

/**
 * <pre>
 *     @desc  ： 浏览历史提交的接口
 * </pre>
 */
public class BrowseHistoryFacade {

    public static void addBrowseHistory(String bookId, String bookName, int bookType){
        BrowseHistoryPresenter presenter = null;
        if(presenter == null){
            presenter = new BrowseHistoryPresenter();
        }
        if(presenter != null){
            presenter.addHistory(bookId,bookName,bookType);
        }
    }

}
