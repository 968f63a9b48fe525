/*
 * Holds a view and a model typed by the generic bounds; nothing here assigns them.
 */
package com.cysanor.common.base;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected V view;
    protected M model;
}
