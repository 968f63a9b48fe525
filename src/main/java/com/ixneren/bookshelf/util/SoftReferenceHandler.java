/*
 * Handler on the main looper that holds its target only through a SoftReference and passes each
 * message to onTargetMessage. Once the target has been cleared, messages are dropped.
 */
package com.ixneren.bookshelf.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public abstract class SoftReferenceHandler<T> extends Handler {

	private SoftReference<T> softRef;
	
	public SoftReferenceHandler(T target) {
		super(Looper.getMainLooper());
		softRef=new SoftReference<T>(target);
	}

	@Override
	public void handleMessage(Message msg) {
		T target = softRef==null?null:softRef.get();
		if(target!=null){
			onTargetMessage(target, msg);
		}
	}

	protected abstract void onTargetMessage(T target,Message msg);
}
