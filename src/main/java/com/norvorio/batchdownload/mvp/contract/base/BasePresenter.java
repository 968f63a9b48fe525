/*
 * Binds the shared common presenter base to this feature's view and model interfaces, without
 * adding any members.
 */
package com.norvorio.batchdownload.mvp.contract.base;

public abstract class BasePresenter extends com.cysanor.common.base.BasePresenter<BatchDownloadView, BatchDownloadApi> {
}
