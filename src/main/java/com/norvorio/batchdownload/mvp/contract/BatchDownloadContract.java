/*
 * Groups the batch download view contract; its nested view interface adds no methods to the base
 * view.
 */
package com.norvorio.batchdownload.mvp.contract;

public interface BatchDownloadContract {
    interface BatchDownloadView extends com.norvorio.batchdownload.mvp.contract.base.BatchDownloadView {
    }
}
