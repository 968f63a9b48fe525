/*
 * Shared base for presenters that adds a password rule check.
 */
package com.ixneren.mine.mvp.presenter;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;

public abstract class MineBasePresenter<V extends BaseView, M extends BaseModel> extends BasePresenter<V, M> {

    /** A password must contain both letters and digits. */
    public boolean checkPassword(String password) {
        // matches tests the whole string, hence the .* wrappers. Example: "abc123" passes, while
        // "abcdef" and "123456" fail. A null password throws NullPointerException.
        return password.matches(".*[a-zA-Z].*") && password.matches(".*[0-9].*");
    }
}
