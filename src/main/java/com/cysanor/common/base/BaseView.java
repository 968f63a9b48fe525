/*
 * Method-less interface used as the bound for BasePresenter's view type.
 */
package com.cysanor.common.base;

public interface BaseView {
}
