/*
 * Adds error, content and loading display states to BaseView.
 */
package com.cysanor.common.base;

public interface DataView extends BaseView {
    void showError(String message);

    void showContent();

    void showLoadingState();
}
