/*
 * Drives page-turn animation and page-bitmap caching for a reader widget. Providers are built once
 * per animation type, and one of them is current. A bitmap manager holds the current, previous and
 * next page bitmaps. Touch input reaches the current provider on the caller's thread, while
 * turn-page, repaint and auto-update requests become messages or runnables for a HandlerThread
 * made by start(). Drawing, provider swaps and bitmap shifts share the static lock mLockObj. Until
 * start() runs, or after close(), those messages and runnables are dropped silently; close()
 * queues MSG_CLOSE, which frees the bitmaps, view and reader and ends the thread.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ixneren.reader.ui.ReaderGlobals;
import com.ixneren.reader.ui.util.ReaderConfigUtil;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.PageIndex;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.geometerplus.zlibrary.ui.android.view.animation.BaseAnimationProvider.AnimationFling;

public class AnimationManager {
    /**
     * Values of Message.what sent to the rendering thread's handler.
     */
    public static final int MSG_START = 1;
    public static final int MSG_CLOSE = 2;
    public static final int MSG_AUTO_UPDATE = 3;
    public static final int MSG_UPDATE = 4;
    public static final int MSG_EVT_TURNPAGE = 5;
    
    /**
     * A zero-length array used only as a monitor; being static, it is shared by every instance.
     * Synchronized methods lock this instance instead, which is a separate monitor.
     */
    public static final byte[] mLockObj = new byte[0];
    /**
     * Delay in milliseconds before the next MSG_AUTO_UPDATE tick while an automatic animation
     * runs, which caps it at roughly 100 ticks per second.
     */
    private static final int minUpdateInterval = 10;
    /**
     * Starts at -1, so setSize sees the first real size as a change and applies it.
     */
    private int myWidth = -1;
    private int myHeight = -1;
	protected ZLAndroidWidget myWidget;
    private BitmapManager myBitmapManager;
    public boolean isNewChapter = true;
    
    protected FBView myFBView;
    protected BaseAnimationProvider myCurAnimationProvider;
    /**
     * Lazily filled by getAnimationProvider, one provider per type; doClose clears it and sets it
     * to null.
     */
    protected HashMap<Animation, BaseAnimationProvider> myAnimations = new HashMap<Animation, BaseAnimationProvider>();
    Paint myPaint; // android.graphics.Paint
    private long mLastPaintTime = System.currentTimeMillis();
    private long mLastPaintEndTime = System.currentTimeMillis();
    /**
     * Volatile because isAnimating reads it without holding the monitor that the touch methods use
     * when they write it.
     */
    private volatile boolean myIsKeyPressed = false;
    protected BookReader myBookReader;
	/**
	 * One-shot hook: when set, the next doShiftTurnPageContent runs it in place of the page shift
	 * and then clears it.
	 */
	private Runnable mTurnPageHookCallBack = null;
    /**
     * Time of the last repaint requested on the render paths; start() resets it to -1.
     */
    private long mLastCacheRepaintTime = -1;
    /**
     * Set on press and on each move the provider accepts; -1 after release.
     */
    private long mLastPressedTime = -1;
    
    private HandlerThread mWorkingThread;
    private Handler myWorkingThreadHandler;

    /**
     * Registers itself with the widget. Anti-aliasing, dither and filtering are off because page
     * bitmaps are drawn at the origin without scaling.
     */
    public AnimationManager(ZLAndroidWidget widget) {
        myWidget = widget;
        myBitmapManager = new BitmapManager(widget);
        myPaint = new Paint();
        myPaint.setAntiAlias(false);
        myPaint.setDither(false);
        myPaint.setFilterBitmap(false);
        myWidget.setAnimationManager(this);
    }

    public void setBookReader(BookReader bookReader) {
        myBookReader = bookReader;
    }

    public void setFBView(FBView fbView) {
        myFBView = fbView;
    }

    /**
     * Closes the outgoing provider, then fetches the cached provider for the type or builds one.
     * It gives that provider the stored size, which is still -1 by -1 before setSize, and clears
     * its bitmap cache so no frame from another animation type is shown.
     */
    public void setAnimation(Animation animationType) {
        synchronized( mLockObj ){
            if(myCurAnimationProvider != null) {
                myCurAnimationProvider.close();
            }
            myCurAnimationProvider = null;
            myCurAnimationProvider = getAnimationProvider(animationType);
            if(myCurAnimationProvider != null) {
                myCurAnimationProvider.setSize(myWidth, myHeight);
                myCurAnimationProvider.resetAllBitmapCache();
            }
        }
    }

    /**
     * Returns true only when the manager is alive and the size actually changed; for example, a
     * second call with 1080 by 1920 returns false. On a change it resizes the bitmap manager and
     * every cached provider, then re-selects the provider from the configured animation.
     */
    public boolean setSize(int w, int h) {
        synchronized (mLockObj) {
            if ((myBitmapManager != null) && (myAnimations != null)
                    && ((myWidth != w) || (myHeight != h))) {
                myWidth = w;
                myHeight = h;

                myBitmapManager.setSize(w, h);

                for (Map.Entry<Animation, BaseAnimationProvider> entry : myAnimations.entrySet()) {
                    BaseAnimationProvider it;
                    if(entry != null) {
                        it = entry.getValue();
                    }else {
                        it = null;
                    }

                    if (it != null) {
                        it.setSize(w, h);
                        it.resetAllBitmapCache();
                    }
                }
                // Re-reads the configured animation, so the current provider matches the setting
                // after a resize.
                myCurAnimationProvider = getAnimationProvider(ReaderConfigUtil.getPageAnimation());
                if(myCurAnimationProvider != null) {
                    myCurAnimationProvider.setSize(w, h);
                    myCurAnimationProvider.resetAllBitmapCache();
                }
                return true;
            }

            return false;
        }
    }

    public int getWidth() {
        return myWidth;
    }

    public int getHeight() {
        return myHeight;
    }

    /**
     * A null type returns null without touching the cache. Lookup and creation happen under
     * mLockObj, so two threads cannot create two providers for the same type. After doClose the
     * map is null, so each call builds a new provider that is not cached.
     */
    public BaseAnimationProvider getAnimationProvider(Animation type) {
        BaseAnimationProvider animation = null;
        if(type != null) {
            LogUtil.log("READER_LOG", "AnimationManager getAnimationProvider = " + type.name());
            synchronized( mLockObj ){
                if(myAnimations != null) {
                    animation = myAnimations.get(type);
                }

                if (animation == null) {
                    // Case labels are matched whatever their order, so default applies only to the
                    // types not listed below it, and those get NoneAnimationProvider.
                    switch (type) {
                        default:
                            animation = new NoneAnimationProvider(myWidget, this);
                            break;
                        case curl:
                            animation = new CurlAnimationProvider(myWidget, this);
                            break;
                        case slide:
                            animation = new SlideAnimationProvider(myWidget, this);
                            break;
                        case shift:
                            animation = new ShiftAnimationProvider(myWidget, this);
                            break;
                        case vertical:
                            animation = new VerticalShiftAnimationProvider(myWidget, this);
                            break;
                        case autoread_overlap:
                            animation = new OverlapAnimationProvider(myWidget, this);
                            break;
                        case autoread_scroll:
                            animation = new ScrollAnimationProvider(myWidget, this);
                            break;
                    }

                    if(myAnimations != null) {
                        myAnimations.put(type, animation);
                    }
                }
            }
        }
        return animation;
    }

    /**
     * Marks the press and picks a provider if none is set. If the provider accepts the press, it
     * asks the render thread to repaint ahead of queued work.
     */
    public synchronized void doPress(int x, int y) {
    	
        this.myIsKeyPressed = true;
        mLastPressedTime = System.currentTimeMillis();
        if (this.myCurAnimationProvider == null) {
            setAnimation(ReaderConfigUtil.getPageAnimation() );
        }
        
        boolean result = myCurAnimationProvider != null ? myCurAnimationProvider.onPressDown(x, y) : false;
        if (result && myWorkingThreadHandler != null) {
            myWorkingThreadHandler.sendMessageAtFrontOfQueue(Message.obtain(null, MSG_UPDATE));
        }
    }

    /**
     * Moves are ignored unless a press is active. Only moves the provider accepts refresh the
     * press time and trigger a repaint.
     */
    public synchronized void doMove(int x, int y) {
        if (myIsKeyPressed && myCurAnimationProvider != null) {
            long now = System.currentTimeMillis();
            boolean result = myCurAnimationProvider.onMove(x, y);
            if (result) {
                mLastPressedTime = now;
                if (myWorkingThreadHandler != null) {
                    myWorkingThreadHandler.sendMessageAtFrontOfQueue(Message.obtain(null, MSG_UPDATE));
                }
            }
        }
    }

    /**
     * Acts only after a press, so a second release does nothing. The fling and end point go to the
     * provider, which decides how the animation finishes.
     */
    public synchronized void doRelease(AnimationFling fling, int x, int y) {
        if (myIsKeyPressed) {
            this.myIsKeyPressed = false;
            mLastPressedTime = -1;
            if (this.myCurAnimationProvider == null) {
                setAnimation(ReaderConfigUtil.getPageAnimation() );
            }

            if (myCurAnimationProvider != null) {
                myCurAnimationProvider.onRelease(fling, x, y);
            }
        }
    }

    public void turnPage(boolean isNext) {
        turnPage(isNext, -1, -1, null);
    }

    /**
     * The point (x, y) travels in arg1/arg2 and becomes the start point for the provider's auto
     * mode; the one-argument form passes -1, -1. The direction is autoboxed into msg.obj. The
     * request is dropped if start() has not created the handler.
     */
    public void turnPage(boolean isNext, int x, int y, Object extData) {
        if (myWorkingThreadHandler != null) {
            Message msg = Message.obtain(myWorkingThreadHandler, MSG_EVT_TURNPAGE);
            msg.what = MSG_EVT_TURNPAGE;
            msg.obj = isNext;
            msg.arg1 = x;
            msg.arg2 = y;
            myWorkingThreadHandler.sendMessageAtFrontOfQueue(msg);
        }
    }
    
    /**
     * Replaces any pending hook; only the most recent one runs.
     */
    public void setTurnPageHookCallBack(Runnable r)
    {
    	mTurnPageHookCallBack = r;
    }

    /**
     * Once the bitmap manager has rotated its slots, this rebinds the provider's three bitmap
     * references. The slot in the direction of travel is set to null, and current plus the
     * opposite neighbour are re-read from the manager. The caller must already hold a current
     * provider.
     */
    public void doShiftChapter(boolean isNext) {
    
    	synchronized( mLockObj ){
    		BaseAnimationProvider provider = myCurAnimationProvider;
    		
    		if(myBitmapManager != null) {
    			myBitmapManager.shift(isNext);
    		}
    		
    		if(isNext) {
    			provider.myNextPageBitmap = null;
    			provider.myCurrentPageBitmap = getBitmapCached(PageIndex.current);
    			provider.myPrevPageBitmap = getBitmapCached(PageIndex.previous);
    		} else {
    			provider.myPrevPageBitmap = null;
    			provider.myCurrentPageBitmap = getBitmapCached(PageIndex.current);
    			provider.myNextPageBitmap = getBitmapCached(PageIndex.next);
    		}
    	}
    }

    public void doShiftPageOnPageContentLoaded(boolean isNextPage) {
        doShiftTurnPageContent(isNextPage, false);
    }

    /**
     * Without a hook, it resets the bitmap cache and prepares paint info for the target page. It
     * then shifts the view, rotates the bitmap slots and rebinds the provider, all under mLockObj,
     * and repaints after releasing the lock.
     */
    public void doShiftTurnPageContent(boolean isNextPage, boolean onTurnPages) {

		if (mTurnPageHookCallBack != null) {
			mTurnPageHookCallBack.run();
			mTurnPageHookCallBack = null;
		} else {
			LogUtil.log("READER_LOG","AnimationManager doShiftTurnPageContent  isForward = " + isNextPage);
			synchronized (mLockObj) {
				BaseAnimationProvider provider = myCurAnimationProvider;
				clearBitmapCache();
				if (isNextPage) {
					prepareNextPagePaintInfo();
				} else {
					preparePrevPagePaintInfo();
				}

				myFBView.doShiftPage(isNextPage ? PageIndex.next : PageIndex.previous);

				if (myBitmapManager != null) {
					myBitmapManager.shift(isNextPage);
				}

				if (isNextPage) {
					provider.myNextPageBitmap = null;
					provider.myCurrentPageBitmap = getBitmapCached(PageIndex.current);
					provider.myPrevPageBitmap = getBitmapCached(PageIndex.previous);
				} else {
					provider.myPrevPageBitmap = null;
					provider.myCurrentPageBitmap = getBitmapCached(PageIndex.current);
					provider.myNextPageBitmap = getBitmapCached(PageIndex.next);
				}
			}

			LogUtil.log("READER_LOG", "AnimationManager  doShiftTurnPageContent");
			myWidget.repaint();
		}
	}
    
    /**
     * Drops a pending hook without running it.
     */
    public void stopTurnPageCallBack()
    {
    	if (mTurnPageHookCallBack != null) {
			mTurnPageHookCallBack = null;
		}
    }

    /**
     * Shifts the page content at once, with no animation. This is the same path the render thread
     * takes for NoneAnimationProvider.
     */
    public void doTurnPage(boolean isNextPage) {
        doShiftTurnPageContent(isNextPage, true);
    }

    public void reset() {
        if(myBitmapManager != null) {
            myBitmapManager.reset();
        }
    }

    /**
     * Called by the widget to paint. The provider is read once into a local, so it is the one
     * drawn even if setAnimation swaps the field meanwhile. The timestamps give the gap since the
     * last finished draw and the duration of this one. With no provider, the current page is drawn
     * as a still image.
     */
    public void draw(Canvas canvas) {
    	
        long ms = System.currentTimeMillis();
        LogUtil.log("READER_LOG", "AnimationManager draw  t = " + (ms - mLastPaintEndTime) + "myCurAnimationProvider = " + myCurAnimationProvider);
	LogUtil.d("ANIPAINT","上次绘制完成与本次绘制时间间隔:"+(ms - mLastPaintEndTime));
        mLastPaintTime = ms;
        BaseAnimationProvider provider = myCurAnimationProvider;
        if (provider != null) {
            
        	synchronized( mLockObj ){
        		provider.onDraw(canvas);
        		mLastPaintEndTime = System.currentTimeMillis();
        		LogUtil.d("ANIPAINT", "本次绘制耗时" + (mLastPaintEndTime - ms));
            }
        } else {
            synchronized( mLockObj ){
                drawStatic(canvas);
            }
        }
    }

    /**
     * Paint info must be prepared before the bitmap is fetched, so the current slot holds the page
     * to show.
     */
    private void drawStatic(Canvas canvas) {
        prepareCurrentPagePaintInfo();

        Bitmap curPage = getBitmapCached(PageIndex.current);
        canvas.drawBitmap(curPage, 0, 0, myPaint);
    }

    /**
     * Quits any earlier rendering thread and builds a fresh one. getLooper blocks until the new
     * thread's looper exists, so the handler can be created right after. Synchronized on this
     * instance, matching the MSG_CLOSE teardown block.
     */
    public synchronized void start() {
        if (myWorkingThreadHandler != null) {
            if (mWorkingThread != null && mWorkingThread.isAlive()) {
                mWorkingThread.quit();
            }
        }

        mWorkingThread = null;
        mLastCacheRepaintTime = -1;

        LogUtil.log("READER_LOG", "AnimationManager  start");

        mWorkingThread = new HandlerThread(
                "t_rendering_thread", 5);
        mWorkingThread.start();

        Looper looper = mWorkingThread.getLooper();

        if (looper != null) {
            myWorkingThreadHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
            	    LogUtil.log("READER_LOG", "AnimationManager t_rendering_thread = " + msg.what);
                    switch (msg.what) {
                        case MSG_AUTO_UPDATE: {
                            // Collapses duplicate ticks. startAuto, resumeAuto, startRollback and
                            // turn-page all front-queue MSG_AUTO_UPDATE, and removing pending ones
                            // keeps a single self-rescheduling chain.
                            removeMessages(MSG_AUTO_UPDATE);

                            BaseAnimationProvider autoProvider = myCurAnimationProvider;
                            if (autoProvider != null) {
                                long ms = System.currentTimeMillis();

                                // Each tick advances the provider under the lock, repaints and
                                // schedules the next tick 10 ms later. The chain stops once the
                                // provider is no longer running or is in manual mode.
                                if (autoProvider.getState() == BaseAnimationProvider.AnimationState.is_running) {
                                    if (!autoProvider.isManualMode()) {
                                        synchronized( mLockObj ){
                                            autoProvider.doUpdate();
                                        }

                                        mLastCacheRepaintTime = System.currentTimeMillis();
                                        myWidget.repaint();

                                        if(myWorkingThreadHandler != null) {
                                            myWorkingThreadHandler.sendMessageDelayed(Message.obtain(null, MSG_AUTO_UPDATE), minUpdateInterval);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        // Only a repaint is needed, because onPressDown or onMove already updated
                        // the provider on the touch thread.
                        case MSG_UPDATE:
                            if (myCurAnimationProvider != null) {
                                long ms = System.currentTimeMillis();
                                mLastCacheRepaintTime = System.currentTimeMillis();
                                myWidget.repaint();
                            }
                            break;
                        // Ignored while an animation is running, so taps during a turn are
                        // dropped. With NoneAnimationProvider the content shifts at once; other
                        // providers start auto mode at the requested point and the tick loop
                        // begins.
                        case MSG_EVT_TURNPAGE: {
                            if (myCurAnimationProvider == null) {
                                setAnimation(ReaderConfigUtil.getPageAnimation());
                            }

                            BaseAnimationProvider autoProvider = myCurAnimationProvider;
                            if (autoProvider != null) {
                                boolean isNext = (Boolean) msg.obj;
                                LogUtil.d("ANIEVT", "msg_evt_turnpage state:"+autoProvider.getState());
                                if (autoProvider.getState() != BaseAnimationProvider.AnimationState.is_running){
                                    if (autoProvider instanceof NoneAnimationProvider) {
                                        doShiftTurnPageContent(isNext, true);
                                    } else {
                                        autoProvider.startAutoMode(isNext, msg.arg1, msg.arg2);
                                        this.sendMessageAtFrontOfQueue(Message.obtain(null, MSG_AUTO_UPDATE));
                                    }
                                }
                            }
                            break;
                        }
                        // Pending messages are cleared first so nothing runs against the fields
                        // doClose nulls. The teardown locks this instance, like start(), so a
                        // concurrent start() cannot interleave with clearing the thread and
                        // handler.
                        case MSG_CLOSE:
                        	myWorkingThreadHandler.removeCallbacksAndMessages(null);
                            doClose(); // 必须先释放图片，之后再退出Looper
                            synchronized( AnimationManager.this ){
                                if(mWorkingThread != null) {
                                    mWorkingThread.quit();
                                }
                                myWorkingThreadHandler = null;
                                mWorkingThread = null;
                            }
                            break;
                    }
                }
            };
        }

        setAnimation(ReaderConfigUtil.getPageAnimation() );
        BaseAnimationProvider autoProvider = myCurAnimationProvider;
        if (autoProvider != null && autoProvider.getState() == BaseAnimationProvider.AnimationState.is_running) {
            if (!autoProvider.isManualMode()) {
                if(myWorkingThreadHandler != null) {
                    myWorkingThreadHandler.sendEmptyMessage(MSG_START);
                }
            }
        }
    }

    /**
     * Clears queued work from the caller's thread and puts MSG_CLOSE first. It does nothing if
     * start() never ran.
     */
    public void close() {
        if (myWorkingThreadHandler != null && mWorkingThread != null) {
        	myWorkingThreadHandler.removeCallbacksAndMessages(null);
            myWorkingThreadHandler.sendMessageAtFrontOfQueue(Message.obtain(null, MSG_CLOSE));
        }
    }

    /**
     * Same effect as reset(): empties the bitmap manager's slots.
     */
    public void clearBitmapCache() {
        if (myBitmapManager != null) {
            myBitmapManager.reset();
        }
    }

    /**
     * Each prepare method delegates to the bitmap manager and does nothing after doClose.
     */
    public void prepareCurrentPagePaintInfo() {
        if (myBitmapManager != null) {
        	LogUtil.d("阅读器时间","----15秒时间到--Animationmaager--prepareCurrentPagePaintInfo");
            myBitmapManager.prepareCurrentPagePaintInfo();
        }
    }

    public void prepareNextPagePaintInfo() {
        if (myBitmapManager != null) {
            myBitmapManager.prepareNextPagePaintInfo();
        }
    }

    public void preparePrevPagePaintInfo() {
        if (myBitmapManager != null) {
            myBitmapManager.preparePrevPagePaintInfo();
        }
    }

    /**
     * Takes the configured provider if none is set, closes it and starts auto mode going forward
     * with no start point. The tick loop then drives it.
     */
    public void startAuto() {
        if (myCurAnimationProvider == null) {
            myCurAnimationProvider = getAnimationProvider(ReaderConfigUtil.getPageAnimation());
        }

        BaseAnimationProvider p = myCurAnimationProvider;
        p.close();

        if (p != null) {
            p.startAutoMode(true, -1, -1);
            if(myWorkingThreadHandler != null) {
                myWorkingThreadHandler.sendMessageAtFrontOfQueue(Message.obtain(null, MSG_AUTO_UPDATE));
            }
        }
    }

    /**
     * Only removes pending ticks and leaves the provider's state alone, so resumeAuto can restart
     * the same animation.
     */
    public void pauseAuto() {
        if (myCurAnimationProvider == null) {
            myCurAnimationProvider = getAnimationProvider(ReaderConfigUtil.getPageAnimation());
        }

        BaseAnimationProvider p = myCurAnimationProvider;

        if ((p != null) && (myWorkingThreadHandler != null)) {
            myWorkingThreadHandler.removeMessages(MSG_AUTO_UPDATE);
        }
    }

    /**
     * Removing before front-queuing leaves exactly one tick chain, even if one was already queued.
     */
    public void resumeAuto() {
        if (myCurAnimationProvider == null) {
            myCurAnimationProvider = getAnimationProvider( ReaderConfigUtil.getPageAnimation());
        }

        BaseAnimationProvider p = myCurAnimationProvider;
        if ((p != null) && (myWorkingThreadHandler != null)) {
            myWorkingThreadHandler.removeMessages(MSG_AUTO_UPDATE);
            myWorkingThreadHandler.sendMessageAtFrontOfQueue(Message.obtain(null, MSG_AUTO_UPDATE));
        }
    }

    /**
     * The provider animates back toward its starting page, driven by the same tick loop as auto
     * mode.
     */
    public void startRollback(boolean isAnimationPrev) {
        if (myCurAnimationProvider == null) {
            myCurAnimationProvider = getAnimationProvider(ReaderConfigUtil.getPageAnimation());
        }

        if (myCurAnimationProvider != null) {
            myCurAnimationProvider.startRollback(isAnimationPrev);
            if(myWorkingThreadHandler != null) {
                myWorkingThreadHandler.sendMessageAtFrontOfQueue(Message.obtain(null, MSG_AUTO_UPDATE));
            }
        }
    }

    /**
     * Removes no queued tick; the tick handler stops rescheduling once the provider no longer
     * reports is_running.
     */
    public void stopAuto() {
        BaseAnimationProvider p = myCurAnimationProvider;

        if (p != null) {
            p.stopAutoMode();
        }
    }

    /**
     * Pixel buffer reused between calls, sized width times height of the target bitmap; it is
     * reallocated only when that product changes.
     */
    private int[] clipRowPixels = null; // 缓存当前页该行的像素

    /**
     * Copies the part of the current page centred on (x, y) into bmp, clamped to the page edges.
     * For example, with a 100 by 100 bmp on a page 1080 wide, x=20 gives px=-30, which becomes 0.
     * With x=1070, px=1020 overruns, so it becomes 980. The clamping assumes bmp fits inside the
     * page.
     */
    public void drawCurrentPageOnBitmap(Bitmap bmp, int x, int y) {
        synchronized(mLockObj) {
            Bitmap current = myBitmapManager.getBitmapCached(PageIndex.current);

            if (current != null) {
                int px, py;
                px = x - (bmp.getWidth() / 2);
                py = y - (bmp.getHeight() / 2);
                int size = bmp.getWidth() * bmp.getHeight();

                if ((clipRowPixels == null) || (clipRowPixels.length != size)) {
                    clipRowPixels = new int[size];
                }

                if (px < 0) {
                    px = 0;
                } else {
                    if (px + bmp.getWidth() > current.getWidth()) {
                        px = current.getWidth() - bmp.getWidth();
                    }
                }

                if (py < 0) {
                    py = 0;
                } else {
                    if (py + bmp.getHeight() > current.getHeight()) {
                        py = current.getHeight() - bmp.getHeight();
                    }
                }

                current.getPixels(clipRowPixels,0, bmp.getWidth(), px, py, bmp.getWidth(), bmp.getHeight());
                bmp.setPixels( clipRowPixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight() );
            }
        }
    }

    /**
     * True while a finger is down or the provider reports running; false when there is no
     * provider.
     */
    public boolean isAnimating() {
        if (myCurAnimationProvider != null) {
            return myIsKeyPressed || myCurAnimationProvider.isRunning();
        }
        return false;
    }

    /**
     * Dropped when no rendering thread exists. With front=true the runnable goes ahead of queued
     * ticks and repaints.
     */
    public void postRunnableToRenderThread(Runnable r, boolean front) {
        LogUtil.log("READER_LOG", "AnimationManager postRunnableToRenderThread = " + front);

        if (myWorkingThreadHandler != null) {
            if (front) {
                myWorkingThreadHandler.postAtFrontOfQueue(r);
            } else {
                myWorkingThreadHandler.post(r);
            }
        }
    }

    /**
     * Runs on the render thread. It clears the press flag, closes the provider and posts a full
     * repaint to the front of the queue.
     */
    private void abortAnimation() {
        this.myIsKeyPressed = false;

        BaseAnimationProvider p = myCurAnimationProvider;

        if (p != null) {
            p.close();
        }

        forceRepaintly();
    }

    public void doAbortAnimation() {
        postRunnableToRenderThread(new Runnable() {
            @Override
            public void run() {
                abortAnimation();                
            }
        }, true);
    }

    /**
     * Bitmaps are freed before the view and the reader are destroyed. Afterwards every field the
     * other methods null-check is gone, so most calls become no-ops, and getAnimationProvider no
     * longer caches.
     */
    private void doClose() {
        synchronized(mLockObj) {
            myBitmapManager.close();
            if (myFBView != null) {
                myFBView.destroy();
            }
            myFBView = null;
            myBitmapManager = null;

            myAnimations.clear();
            myAnimations = null;
            myWidget = null;
            myCurAnimationProvider = null;
            myPaint = null;

            ReaderGlobals.release();

            if (myBookReader != null) {
                myBookReader.destroy();
            }
            myBookReader = null;
        }

        System.gc();
        System.gc();
    }

    public void resetAnimation() {
        setAnimation(ReaderConfigUtil.getPageAnimation());
    }

    /**
     * Posted to the render thread so model changes are serialised with drawing and page shifts.
     */
    public void setNextModelData(final Chapter chapter, final ZLTextModel model) {
        postRunnableToRenderThread(new Runnable() {

            @Override
            public void run() {
                myFBView.setNextModel(chapter, model);
            }
        }, true);
    }

    public void setPrevModelData(final Chapter chapter, final ZLTextModel model, final boolean toFirstPage) {
        postRunnableToRenderThread(new Runnable() {

            @Override
            public void run() {
                myFBView.setPrevModel(chapter, model, toFirstPage);
            }
        }, true);
    }

    /**
     * Stops any pending page-data load before swapping in the model at the file's start position,
     * then repaints.
     */
    public void setModel(final ZLFile file, final ZLTextModel model) {
        postRunnableToRenderThread(new Runnable() {

            @Override
            public void run() {
		        LogUtil.log("READER_LOG","AnimationManager setModel  刷新当前modle PendingLoadPageData = "+myFBView.isPendingLoadPageData());
                myFBView.stopPendingLoadPageData();
                myFBView.setModel(model, file.getStartPositioin());
                myWidget.repaint();
            }
        }, true);
    }

    public void loadFailed(final ZLFile file, final String errMsg) {
        postRunnableToRenderThread(new Runnable() {

            @Override
            public void run() {
                myFBView.initErrorInfo(errMsg);
            }
        }, true);
    }

    /**
     * Returns null once doClose has released the bitmap manager.
     */
    public Bitmap getEmptyBitmap(PageIndex index) {
        synchronized(mLockObj) {
            return myBitmapManager != null ? myBitmapManager.getEmptyBitmap(index) : null;
        }
    }

    /**
     * Returns null once doClose has released the bitmap manager.
     */
    public Bitmap getBitmapCached(PageIndex index) {
        synchronized(mLockObj) {
            return myBitmapManager != null ? myBitmapManager.getBitmapCached(index) : null;
        }
    }

    /**
     * On the render thread, it clears and re-prepares the provider's bitmaps, rotates the page
     * slots through doShiftChapter and repaints. The nested lock on mLockObj inside doShiftChapter
     * is allowed because Java monitors are reentrant.
     */
    public void doShiftChapterDirectly(final boolean isNext) {
        postRunnableToRenderThread(new Runnable() {
            @Override
            public void run() {
                BaseAnimationProvider provider = myCurAnimationProvider;
                if(provider != null){
                    synchronized(mLockObj) {
                        provider.clearCacheBitmap();
                        provider.preparePaintInfo();
                        mLastCacheRepaintTime = System.currentTimeMillis();
                        doShiftChapter(isNext);
                        LogUtil.log("READER_LOG", "AnimationManager  doShiftChapterDirectly");
                        myWidget.repaint();
                    }
                }
            }
        }, true);
    }

    /**
     * Runs on the caller's thread. Unlike repaintLayout, it leaves the bitmap manager's slots in
     * place.
     */
    public void clearCacheAndRePaint() {
        BaseAnimationProvider provider = myCurAnimationProvider;
        if(provider != null) {
            synchronized(mLockObj) {
                provider.clearCacheBitmap();
                provider.preparePaintInfo();
                mLastCacheRepaintTime = System.currentTimeMillis();
		LogUtil.log("READER_LOG", "AnimationManager  clearCacheAndRePaint");
                myWidget.repaint();
            }
        }
    }

    /**
     * Synchronous counterpart of forceRepaintly.
     */
    public void doForceRepaintly() {
        repaintLayout();
    }

    /**
     * Heavier than clearCacheAndRePaint: it resets the manager's slots as well as all of the
     * provider's bitmap caches before re-preparing and repainting.
     */
    private void repaintLayout() {
        BaseAnimationProvider provider = myCurAnimationProvider;
        if(provider != null) {
            synchronized(mLockObj) {
                if(myBitmapManager != null) {
                    myBitmapManager.reset();
                }
                provider.resetAllBitmapCache();
                provider.preparePaintInfo();
                mLastCacheRepaintTime = System.currentTimeMillis();
                myWidget.repaint();
            }
        }
    }

    /**
     * Queues repaintLayout at the front of the render thread, so it runs before pending ticks.
     */
    public void forceRepaintly() {
    
		LogUtil.log("READER_LOG", "AnimationManager  forceRepaintly");
        postRunnableToRenderThread(new Runnable() {

            @Override
            public void run() {
                repaintLayout();
            }
        }, true);
    }

    public void repaint() {
        myWidget.repaint();
    }
    
    
}
