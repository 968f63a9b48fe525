/*
 * Declares a contract for showing a loading indicator, optionally with a message or cancel
 * handling, hiding it, and checking visibility.
 */
package com.cysanor.common.activity;

import android.content.DialogInterface;

public interface LoadingDisplay {
	public void showLoading();

	public void showLoading(String message);

	/**
	 * The listener uses Android's dialog cancel callback type.
	 */
	public void showLoading(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

	public void dismissLoading();

	public boolean isShowingLoading();
}
