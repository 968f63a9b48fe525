/*
 * An empty view contract that only inherits BaseView's members.
 */
package com.cysanor.norvorio.activity.lockscreen.view;

import com.cysanor.common.base.BaseView;

public interface LockScreenView extends BaseView {
}
