/*
 * Model with no state that only fills the BaseModel slot for the lock screen.
 */
package com.cysanor.norvorio.activity.lockscreen.model;

import com.cysanor.common.base.BaseModel;

public class LockScreenModel implements BaseModel {
}
