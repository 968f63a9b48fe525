/*
 * Runs text-to-speech reading, auto page flipping and the reader's bottom popups for a reading
 * activity, acting as both the speech engine's listener and the menu widget's controller. startTts
 * requests audio focus and starts the engine; once ready, speakPage feeds one sentence at a time
 * from the text view and is re-entered from onSpeechFinish. At a page end it turns the page and
 * repaintListener restarts speech; at the book end it fetches the book status and speaks a closing
 * message. Calls, focus loss and a reading timer pause or release the engine, and release must run
 * when the activity goes away.
 */
package com.ixneren.reader.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.entity.BaseBookHeaderInfo;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.TtsReadNotification;
import com.ixneren.reader.ui.view.readmenu.AutoFlipMenuPopupWindow;
import com.ixneren.reader.ui.view.readmenu.ReadMenuListener;
import com.ixneren.reader.ui.view.readmenu.ReadMenuWidget;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.view.readmenu.TtsMenu;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.tts.jar.Speaker;
import com.ixneren.tts.jar.TTSListener;
import com.cread.baidu.tts.TtsManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.report.LogItem;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ToastUtils;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * Engine callbacks (init, speech, pause, resume, release) arrive through the TTSListener
 * overrides, and menu actions arrive through the ReadMenuListener overrides.
 */
public class ReadTtsController extends TTSListener implements ReadMenuListener {

	/**
	 * Main-thread handler that carries every delayed task here: auto-read start, speech restart,
	 * timer stop and the post-chapter-shift repaint.
	 */
	private Handler uiHandler;
	private ReadActivity readActivity;
	private ReadMenuWidget menuWidget;

	private TtsMenu controlPopup;
	private AutoFlipMenuPopupWindow ttsMenuPopup;

	private TelephonyManager telephonyManager;

	private AudioManager audioManager;

	/**
	 * Set by release; onInitFinish returns at once when it is true, so an engine init that
	 * finishes after teardown leaves the activity alone.
	 */
	private boolean released;
	private TtsReadNotification ttsNotification;

	/**
	 * timerRunning and resumeTime mark the slice of reading-timer time since the last resume or
	 * timer change; onPause adds that slice to the stored passed time.
	 */
	private boolean timerRunning = false;
	private long resumeTime = 0;
	/**
	 * Set on the first successful init only while still zero, so re-inits keep the original start;
	 * onReleased resets it to zero.
	 */
	private long speakStartTime = 0;

    /**
     * When true, the next speakPage(true) restarts from the top of the visible page via startTTS,
     * after waiting out any page animation; when false it continues the current reading content.
     */
    private boolean pendingFirstSpeak = true;
    /**
     * Page animation the user had before speech; speaking forces no animation, and onReleased
     * restores this value and clears it.
     */
    private Animation savedAnimation = null;

    /**
     * Set true when the engine-ready message arrives or speech restarts on an active engine;
     * cleared by exitTts and onReleased.
     */
    private boolean loadingDone = false;

    public ReadTtsController(ReadActivity readActivity,	ReadMenuWidget menuWidget, Handler ui) {
        this.readActivity = readActivity;
        this.menuWidget = menuWidget;
        this.uiHandler = ui;
        this.menuWidget.setMenuController(this, this);

        released = false;

        telephonyManager = (TelephonyManager) readActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state events drive phoneListener; release unregisters it with LISTEN_NONE.
        telephonyManager.listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        audioManager = (AudioManager) readActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Opens only one panel: the speech panel when the engine is active and its state is not 2,
     * else the auto-flip panel when auto-flip is on, else the settings menu if not already open.
     * The status bar is shown in every case.
     */
    public void toggleTts() {
        // 听书中显示听书面板
        if (TtsManager.getInstance().isActive() && TtsManager.getInstance().getState() != 2) {
            showTtsMenu();
        } else {
            // 自动翻页中显示自动翻页面板
            if (ReadSettings.isAutoFlip()) {
                showControlPopup();
            } else {
                // 阅读设置
                if (!menuWidget.isMenuShowing()) {
                    menuWidget.showMenu(readActivity.getCurrentShelfBook(), readActivity.volumeReady);
                }
            }
        }
		readActivity.showStatusBar();
	}

    @Override
    public void stopSpeaking() {
        // The engine is released only while active and not in state 2; otherwise nothing happens.
        if (TtsManager.getInstance().isActive() && TtsManager.getInstance().getState() != 2) {
            TtsManager.getInstance().release();
        }
    }

	/**
	 * The popup is built once and reused. Auto-read pauses while it is visible. On dismiss,
	 * auto-read resumes only if auto-flip is still on, so turning it off from the popup keeps it
	 * stopped.
	 */
	private void showControlPopup() {
		if (ttsMenuPopup == null) {
			ttsMenuPopup = new AutoFlipMenuPopupWindow(readActivity, this);
			ttsMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (ReadSettings.isAutoFlip()) {
						readActivity.getZLWidget().resumeAutoRead();
					}
				}
			});
		}

		if (!ttsMenuPopup.isShowing()) {
			readActivity.getZLWidget().pauseAutoRead();
			ttsMenuPopup.showAtLocation(readActivity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
	}

    /**
     * Built once and reused; its dismiss hides the status bar that toggleTts showed.
     */
    private void showTtsMenu() {
        if (controlPopup == null) {
            controlPopup = new TtsMenu(readActivity, this);
            controlPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    readActivity.hideStatusBar();
                }
            });
        }

        if (!controlPopup.isShowing()) {
            try {
                // Any exception from showing the popup is printed and swallowed, so the panel just
                // stays hidden.
                controlPopup
                        .showAtLocation(readActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * After one second, ttsStartRunnable stops the engine and speaks again from the top of the
	 * current page.
	 */
	public void scheduleTtsStart() {
		uiHandler.postDelayed(ttsStartRunnable, 1000);
	}

	public void restoreAutoRead() {
		// Skipped while the auto-flip popup is showing, because that popup's dismiss listener
		// resumes auto-read itself.
		if (ReadSettings.isAutoFlip()
				&& (ttsMenuPopup == null || !ttsMenuPopup.isShowing())) {
			// In landscape the start is deferred by one second. Removing the pending runnable
			// first means repeated calls leave only one start queued.
			if (readActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				uiHandler.removeCallbacks(autoReadRunnable);
				uiHandler.postDelayed(autoReadRunnable, 1000);
			} else {
				readActivity.getZLWidget().resumeAutoRead();
			}
		}
	}

	/**
	 * newConfig is not read; this acts only when ReadSettings is not ready, auto-flip is on and
	 * landscape is requested.
	 */
	public void onOrientationChange(Configuration newConfig) {
		if (!ReadSettings.isReady() && ReadSettings.isAutoFlip()) {
			if (readActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				uiHandler.removeCallbacks(autoReadRunnable);
				uiHandler.postDelayed(autoReadRunnable, 1000);
			}
		}
	}

	public void pauseAutoRead2() {
		if (ReadSettings.isAutoFlip()) {
			readActivity.getZLWidget().pauseAutoRead();
		}
		// Runs even when auto-flip is off, so a deferred start queued by restoreAutoRead or
		// onOrientationChange cannot fire after the pause.
		uiHandler.removeCallbacks(autoReadRunnable);
	}

	/**
	 * Closes at most one thing per call, in this order: speech panel, auto-flip panel, then the
	 * settings menu.
	 */
	public void dismissPopups() {
		if (controlPopup != null && controlPopup.isShowing()){
			controlPopup.dismiss();
		} else if (ttsMenuPopup != null && ttsMenuPopup.isShowing()) {
			ttsMenuPopup.dismiss();
		} else {
			menuWidget.hideMenu(null);
		}
	}

    public boolean isMenuShowing() {
        return menuWidget.isMenuShowing() ||
                (controlPopup != null && controlPopup.isShowing()) ||
                (ttsMenuPopup != null && ttsMenuPopup.isShowing());
    }

	private Runnable autoReadRunnable = new Runnable() {
		@Override
		public void run() {
			// Conditions are checked again at run time, since settings or the popup may have
			// changed during the one-second delay.
			if (ReadSettings.isAutoFlip()
					&& (ttsMenuPopup == null || !ttsMenuPopup.isShowing())) {
				readActivity.getZLWidget().startAutoRead();
			}
		}
	};

    private Runnable ttsStartRunnable = new Runnable() {
        @Override
        public void run() {
            // Stopping first and setting pendingFirstSpeak makes speakPage start fresh from the
            // page top rather than continue the old sentence.
            TtsManager.getInstance().stop();
            pendingFirstSpeak = true;
            speakPage(true);
        }
    };

    private Runnable ttsStopRunnable = new Runnable() {
        @Override
        public void run() {
			// Fired when the reading timer runs out: closes whatever panel or menu is open, then
			// releases the engine.
			dismissPopups();

			TtsManager.getInstance().release();
			uiHandler.removeCallbacks(ttsStopRunnable);
		}
	};

    /**
     * Passed to doTTSTurnPage. After the turned page is painted it restarts speech from that
     * page's top, unless the engine is inactive or in state 2. The chapter-shift path calls
     * onPaint directly too.
     */
    private final ZLAndroidWidget.OnRepaintFinished repaintListener = new ZLAndroidWidget.OnRepaintFinished() {

        @Override
        public void onPaint() {
            if (!TtsManager.getInstance().isActive()
                    || TtsManager.getInstance().getState() == 2) {
                return;
            }
            pendingFirstSpeak = true;
            speakPage(true);
        }

        @Override
        public boolean isRuningOnce() {
            return true;
        }
    };


	/**
	 * paused records that this listener did the pausing. An idle state then resumes only speech
	 * that ringing paused, and never speech paused some other way.
	 */
	private PhoneStateListener phoneListener = new PhoneStateListener() {
		private boolean paused = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
                // Pauses only when the engine state is 0 at ringing time.
                if (TtsManager.getInstance().getState() == 0) {
                    TtsManager.getInstance().pause();
					paused = true;
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (TtsManager.getInstance().getState() == 1 && paused) {
                    TtsManager.getInstance().resume();
					paused = false;
				}
				break;
			default:
				break;
			}
		}
	};

    /**
     * Asks for long-term focus on the music stream and is true only when granted; startTts,
     * onInitFinish, onResume and onSpeakTimeChanged all proceed only on true.
     */
    private boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Marks a pause caused by focus loss, so a later gain resumes only that pause and not a
        // user pause.
        private boolean focusLost = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.debug("onAudioFocusChange", "focus:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
            	// resume playback
                    if (focusLost) {
                        if (TtsManager.getInstance().getState() == 1) {
                            TtsManager.getInstance().resume();
						focusLost = false;
					}
				}
				break;

                // Permanent, transient and duck-able losses are all handled the same way, by
                // pausing speech in state 0.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            	// pause playback while focus is lost
                if (TtsManager.getInstance().getState() == 0) {
                    TtsManager.getInstance().pause();
                    focusLost = true;
                }
            break;
                default:
                    break;
            }
        }
    };

    /**
     * Stops and releases an active engine, or else closes auto-read if it is on; then it drops the
     * notification and leaves the activity through back navigation.
     */
    @Override
    public void exitTts() {
        loadingDone = false;

        if (TtsManager.getInstance().isActive()) {
            TtsManager.getInstance().stop();
            TtsManager.getInstance().release();
        } else if (ReadSettings.isAutoFlip()) {
            readActivity.getZLWidget().closeAutoRead();
        }

		cancelNotification();

		readActivity.onBackPressed();
	}

// interface: ReadMenuListener
	@Override
	public void applyBrightness() {
		try {
			if (ReadSettings.isAutoLight()) {
				readActivity.setScreenBrightnessAuto();
			} else {
				readActivity.setScreenBrightness(ReadSettings.getScreenBrightness());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAutoFlipToggle() {
		// Reads the setting after the toggle: on starts auto-read, off closes it and shows a
		// toast. Both paths need a live, non-finishing activity with a reader widget.
		if (ReadSettings.isAutoFlip() && readActivity != null
				&& !readActivity.isFinishing() && readActivity.getZLWidget() != null) {
			readActivity.getZLWidget().startAutoRead();
		} else if (readActivity != null && !readActivity.isFinishing() && readActivity.getZLWidget() != null) {
			readActivity.getZLWidget().closeAutoRead();
			ToastUtils.show(readActivity.getString(R.string.read_auto_flip_quited));
		}
	}

	@Override
	public void applyPageTurnMode() {
		readActivity.bindVolumeKeys(ReadSettings.isKeyFlip());
	}

	@Override
	public void applyReadStyle() {
		FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp.Instance();
		if (fbReaderApp != null) {
			Object bgdata = ReadSettings.getBackground();
			// A colour background clears the wallpaper so the colour shows; otherwise the setting
			// is taken as a wallpaper string.
			if (bgdata instanceof ZLColor) {
				fbReaderApp.getColorProfile().WallpaperOption.setValue("");
				fbReaderApp.getColorProfile().BackgroundOption.setValue((ZLColor) bgdata);
			} else {
				fbReaderApp.getColorProfile().WallpaperOption.setValue((String) bgdata);
			}
			fbReaderApp.getColorProfile().RegularTextOption.setValue(ReadSettings.getTextColor());
			fbReaderApp.getViewWidget().repaintForcely();
		}

		ReadStyle style = ReadSettings.getCurrentStyle();
		// The eye-shield style is applied but never stored as the global read style.
		if(!style.value().equals(ReadStyle.EYESHIELD.value())) {
			GlobalApp.getInstance().setReadStyle(style);
		}

		if (menuWidget != null) {
			menuWidget.applyReadStyle();
		}
	}

	@Override
	public void onSettingsClick() {
        readActivity.openChapterDrawer();
    }

	@Override
	public void onTtsStopped() {
		readActivity.hideStatusBar();
	}

	@Override
	public void onEngineStatus(boolean enginePrepare, Speaker speaker, int errCode, String message) {

	}

    @Override
	public void onInit() {
		readActivity.showLoading(readActivity.getString(R.string.read_speak_loading));
	}

    @Override
	public void onInitFinish(boolean isSuccess, String message) {
		if (released) {
			return;
		}

		readActivity.dismissLoading();
		// Needs both a successful init and granted audio focus; otherwise it shows the engine's
		// message, or a default failure text when the message is empty.
		if (isSuccess && requestAudioFocus()) {
			if (speakStartTime == 0) {
				speakStartTime = System.currentTimeMillis();
			}

			FBReaderApp fbReaderApp = ((FBReaderApp) FBReaderApp.Instance());
			// startTts may already have saved the animation, so it is saved here only when nothing
			// is stored yet.
			if (savedAnimation == null) {
				savedAnimation = ReadSettings.getAnimation();
        }
        // No animation makes page turns during speech instant, so speakPage's delay is 0. Volume
        // keys are unbound so they don't turn pages while listening.
        ReadSettings.setAnimation(Animation.none);
			fbReaderApp.getBookReader().getAnimationManager().setAnimation(Animation.none);
			readActivity.bindVolumeKeys(false);
			speakPage(true);
			// 显示notification
			if (ttsNotification == null) {
				ttsNotification = new TtsReadNotification(readActivity);
			}
			ttsNotification.show();
		} else {
			if (readActivity != null && !readActivity.isFinishing()) {
				ToastUtils.show(TextUtils.isEmpty(message)?
						readActivity.getString(R.string.read_speak_load_fail) : message);
			}
		}

	}

    @Override
    public void onSynthesizeStart(String paramString) {
    }

    @Override
    public void onSynthesizeDataArrived(String paramString, byte[] paramArrayOfByte, int paramInt) {

    }

    @Override
    public void onSynthesizeFinish(String paramString) {
    }

    @Override
    public void onSpeechStart(String paramString) {
		// Refreshes the notification with the current book and chapter name at the start of each
		// utterance.
		showNotification();
    }

    @Override
    public void onSpeechFinish(String paramString) {
    	// Each finished utterance pulls the next sentence, which chains sentence after sentence
    	// until a page end is reached.
    	speakPage(false);
    }

    @Override
    public void onSpeechProgressChanged(String paramString, int paramInt) {
    }

	@Override
	public void onError(String paramString1, int paramInt, String paramString2) {
	}

	@Override
	public void onReleased() {
        // Undoes what speech set up: notification, volume keys, audio focus, the timer callback
        // and setting, the saved animation, text highlighting and pendingFirstSpeak. Then it
        // repaints and reports a log entry.
        LogUtils.info("", "onReleased" + (ttsNotification!=null));

		cancelNotification();
		if (readActivity != null && !readActivity.isFinishing()) {
            // The quit toast is skipped when the engine reports state 2.
            if (TtsManager.getInstance().getState() != 2) {
				ToastUtils.show(readActivity.getString(R.string.read_speak_quited));
			}
			readActivity.bindVolumeKeys(ReadSettings.isKeyFlip());
		}

        // 语音结束
        abandonAudioFocus();

        uiHandler.removeCallbacks(ttsStopRunnable);
        ReadSettings.setAnimation(savedAnimation);
        FBReaderApp fbReaderApp = ((FBReaderApp) FBReaderApp.Instance());
        fbReaderApp.getBookReader().getAnimationManager().setAnimation(savedAnimation);
        savedAnimation = null;

        // Resets the reading timer to zero, so a timer set in this session does not carry over to
        // the next one.
        ReadSettings.setReadTimer(0);
        fbReaderApp.getTextView().closeTTS();
        pendingFirstSpeak = false;
        loadingDone = false;
        fbReaderApp.getViewWidget().repaintForcely();

        ShelfItemBook book = currentShelfBook();
        if (book != null && book.getBookType() == IBookbase.BookType.Type_IxneRen) {
            book.getBookId();
        }

        reportLog("3611", "1-4", "", "");
		speakStartTime = 0;
    }

    @Override
    public void onPause() {
        // Gives up focus while paused. onResume asks for it again before restarting the timer.
        abandonAudioFocus();

        if (ttsNotification != null)
            ttsNotification.onPauseStateChanged();

        // 听书定时
        int readTimer = ReadSettings.getReadTimer();
        LogUtils.debug(this, "tts onPause:" + readTimer);
        // Cancels the pending stop so paused time does not count, and banks the elapsed slice. For
        // example, with 60000 ms passed, resumed at 1000000 and paused at 1090000, the passed time
        // becomes 150000.
        if (readTimer > 0) {
            uiHandler.removeCallbacks(ttsStopRunnable);
            if (timerRunning) {
                int readTime = (int) (ReadSettings.getReadTimerPassed() + System.currentTimeMillis() - resumeTime);
                LogUtils.debug(this, "tts onPause passed:" + readTime);
                ReadSettings.setReadTimerPassed(readTime);
            }
        }
    }

    @Override
    public void onResume() {
        // Nothing resumes on this side unless focus is granted again.
        if (requestAudioFocus()) {
            if (ttsNotification != null)
                ttsNotification.onPlayStateChanged();

            // 定时听书
            uiHandler.removeCallbacks(ttsStopRunnable);
            int readTimer = ReadSettings.getReadTimer();
            LogUtils.debug(this, "tts onResume:" + readTimer);
            if (readTimer > 0) {
                // Only the remaining time is scheduled. For example, a 600000 ms timer with 150000
                // passed posts the stop for 450000 ms.
                int timer = readTimer - ReadSettings.getReadTimerPassed();
                uiHandler.postDelayed(ttsStopRunnable, timer);

                resumeTime = System.currentTimeMillis();
                timerRunning = true;
            } else {
                timerRunning = false;
            }
        }
    }

	@Override
	public void onSpeakTimeChanged() {
		if (requestAudioFocus()) {
			uiHandler.removeCallbacks(ttsStopRunnable);
		    int readTimer = ReadSettings.getReadTimer();
		    LogUtils.debug(this, "tts onSpeakTimeChanged:" + readTimer);
		    if (readTimer > 0) {
				// A timer of zero or less only clears timerRunning, so no stop is scheduled.
				uiHandler.postDelayed(ttsStopRunnable, readTimer);

				resumeTime = System.currentTimeMillis();
				timerRunning = true;
			} else {
				timerRunning = false;
			}
		}
	}

    @Override
    public void onInstalled(boolean installed, String error) {
        if (readActivity != null && !readActivity.isFinishing())
            readActivity.dismissLoading();
        menuWidget.onStateChanged(installed, error);
    }

    @Override
    public void onInstalling() {
        menuWidget.onMenuReset();
    }

    public void release() {
        // Order matters: released is set before the engine is released, so a late onInitFinish is
        // ignored. readActivity is nulled last, and later callbacks check it for null.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

        // 语音结束
        abandonAudioFocus();

		released = true;
		cancelNotification();
        if (TtsManager.getInstance().isActive()) {
            TtsManager.getInstance().release();
        }
        if (menuWidget != null) {
            menuWidget.release();
			menuWidget = null;

            // Pending handler work is cleared only when the menu widget was still set.
            uiHandler.removeCallbacksAndMessages(null);
		}
        readActivity = null;
	}

    @Override
    public void startTts() {
        try {
            FBReaderApp fbReaderApp = ((FBReaderApp) FBReaderApp.Instance());
			// Speech is refused with a purchase prompt while the text view shows chapter tips.
			if (fbReaderApp.getTextView().getChapterTips() != null) {
				ToastUtils.show("请购买后使用听书功能");
                return;
            }
            if (TtsManager.getInstance() != null && TtsManager.getInstance().isActive()) {
                // An active engine in state 2 is restarted from the page top without a new init.
                if (TtsManager.getInstance().isActive()
                        && TtsManager.getInstance().getState() == 2) {
					pendingFirstSpeak = true;
					loadingDone = true;
					speakPage(true);
				}
			} else {
                savedAnimation = ReadSettings.getAnimation();
                // Vertical scrolling is swapped for curl before speech begins. savedAnimation
                // keeps the vertical mode so onReleased restores it.
                if (savedAnimation == Animation.vertical) {
                    ReadSettings.setAnimation(Animation.curl);
                    FBReaderApp fbReaderApp2 = ((FBReaderApp) FBReaderApp.Instance());
                    if (fbReaderApp2 != null) {
                        fbReaderApp2.getBookReader().getAnimationManager().resetAnimation();
                    }
                    fbReaderApp2.getViewWidget().repaintForcely();
                }

                if (requestAudioFocus()) {
                    onInit();
                    // initHandler receives the engine-ready message and onInitFinish receives the
                    // init result; both call speakPage.
                    TtsManager.init(readActivity, initHandler, this);
                }
            }
        } catch (Exception e) {
        }
    }

	Handler initHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Message 2 marks loading done, starts speaking and hides the loading indicator.
				case 2:
					loadingDone = true;
					// 朗读
					speakPage(true);
					if (readActivity != null) {
						readActivity.dismissLoading();
					}
					break;

				default:
					break;
			}
		}
	};

    /**
     * With initSpeak true it starts or resumes page reading; with false it asks for the next
     * sentence. The text view throws TTSPlayEndException when the page has no more sentences,
     * which sets needTurnPage.
     */
    private void speakPage(boolean initSpeak) {
        boolean needTurnPage = false;
        FBReaderApp fbReaderApp = ((FBReaderApp) FBReaderApp.Instance());
        ZLTextView zlTextView = fbReaderApp.getTextView();
        try {
            String readingTTS;
			if (initSpeak) {
		    if (pendingFirstSpeak) {
		    	// 兼容动画时延
                int delay = ReadSettings.getAnimation() == Animation.none ? 0 : 300;
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readingTTS = zlTextView.startTTS();
            } else {
                readingTTS = zlTextView.getReadingTTSContent();
                // With no current reading content it falls back to starting from the page top.
                if (readingTTS == null) {
                    readingTTS = zlTextView.startTTS();
                }
            }
            pendingFirstSpeak = false;
        } else {
            readingTTS = zlTextView.nextTTSSentence();
        }
                TtsManager.getInstance().speak(readingTTS);

                // Repaints so the sentence now being spoken shows in the view.
                fbReaderApp.getViewWidget().repaintForcely();
        } catch (ZLTextView.TTSPlayEndException e) {
            e.printStackTrace();
            needTurnPage = true;
        } catch (NullPointerException e) {
          e.printStackTrace();
            TtsManager.getInstance().release();
        }

        // 自动翻页
        if (needTurnPage) {
            // If the chapter has a next page, the page turns and repaintListener restarts speech.
            // Otherwise highlighting closes and chapter or book end handling follows.
            if (zlTextView.canScroll(ZLViewEnums.PageIndex.next)) {
                fbReaderApp.getViewWidget().doTTSTurnPage(true, repaintListener);
        } else{
            zlTextView.closeTTS();
			if (fbReaderApp.Model != null && fbReaderApp.Model.Book !=null && fbReaderApp.Model.Book.getReader()!=null ) {
				if (fbReaderApp.Model.Book.getReader() instanceof BasicChapterReader) {
					boolean hasNextChapter = ((BasicChapterReader) fbReaderApp.Model.Book.getReader()).hasNextChapter();
					if (hasNextChapter) {
						// After the chapter shift, speech restarts 200 ms later through
						// repaintListener.onPaint.
						zlTextView.setOnShiftChapterListener(new Runnable() {
							@Override
							public void run() {
								uiHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										repaintListener.onPaint();
									}
								}, 200);
							}
						});
						fbReaderApp.doAction("nextPage");
					} else {
						// 取消通知
						cancelNotification();
						// 下一页面为空,则听书结束
						fetchBookStatus(fbReaderApp.getTextView().myReadingFile.getShelfBook().getBookId());
						// When ReadSettings is ready the end page is only flagged on the activity;
						// otherwise it opens now.
						if (ReadSettings.isReady()) {
							readActivity.showEndPage = true;
						} else {
							readActivity.startReadEndPage();
						}
					}
				} else {
					// Readers without chapters just stop at the last page.
					TtsManager.getInstance().stop();
				}
			} else {
				TtsManager.getInstance().stop();
			}
			}
		}

    }

	/**
	 * Every outcome ends in handleBookStatus: the book status on "0000", the server's info text on
	 * other codes, the error message on failure, and a network prompt when the body or result is
	 * missing.
	 */
	public void fetchBookStatus(String bookId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("bookid", bookId);
		HttpClient2.newCall(RequestFactory.build(UrlManager.getHeaderBook(), requestParams))
				.enqueue(new JsonResponseCallback<BaseBookHeaderInfo>() {
					@Override
					protected void onError(String errorMessage) {
						handleBookStatus(errorMessage);
					}

					@Override
					protected void onSuccess(BaseBookHeaderInfo baseBookHeaderInfo) {
						if (baseBookHeaderInfo != null
								&& baseBookHeaderInfo.getResult() != null) {
							switch (baseBookHeaderInfo.getRetCode()) {
								case "0000":
									handleBookStatus(baseBookHeaderInfo.getResult().getBookStatue());
									break;
								default:
									handleBookStatus(baseBookHeaderInfo.getRetInfo());
									break;
							}
						} else {
							handleBookStatus("请检查网络");
						}
					}

					@Override
					protected Class<BaseBookHeaderInfo> getType() {
						return BaseBookHeaderInfo.class;
					}
				});
	}

	public void handleBookStatus(String bookStatus) {
		// "03" speaks the finished-book message. Any other string, including error texts from
		// fetchBookStatus, speaks the not-yet-finished message. Both apply only while the engine
		// is active and not in state 2.
		if (bookStatus.equals("03")) {
			if (TtsManager.getInstance().isActive()
					&& TtsManager.getInstance().getState() != 2) {
				TtsManager.getInstance().stop();
				TtsManager.getInstance().speakMessage("亲，这本书已经读完了");
			}
		} else {
			if (TtsManager.getInstance().isActive()
					&& TtsManager.getInstance().getState() != 2) {
				TtsManager.getInstance().stop();
				TtsManager.getInstance().speakMessage("本书尚未完结，作者正在疯狂码字中~");
			}
		}
	}

    /**
     * Creates the notification on first use if the activity is live, ignoring creation errors. Any
     * existing one is updated with the book and chapter.
     */
    private void showNotification() {
        if (ttsNotification == null) {
            if (readActivity != null && !readActivity.isFinishing()) {
                try {
                    ttsNotification = new TtsReadNotification(readActivity);
                    ttsNotification.show();
                } catch (Exception e) {
                }
        }
        }
        if (ttsNotification != null) {
            ttsNotification.update(currentShelfBook(), currentChapterName());
        }
    }

	public void cancelNotification() {

		// With no instance it cancels by the id R.string.plugin_tts through the system service.
		// The field is always cleared, so showNotification builds a new one next time.
		if (ttsNotification != null) {
			ttsNotification.dismiss();
		} else if (GlobalApp.getAppContext() != null) {
			NotificationManager nm = (NotificationManager) GlobalApp.getAppContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(R.string.plugin_tts);
		}
		ttsNotification = null;
	}

    /**
     * Returns null when any link from model to shelf book is missing.
     */
    private ShelfItemBook currentShelfBook() {
        FBReaderApp fbReaderApp = ((FBReaderApp) FBReaderApp.Instance());
        return (fbReaderApp.Model != null && fbReaderApp.Model.Book != null && fbReaderApp.Model.Book.File != null && fbReaderApp.Model.Book.File.getShelfBook() != null) ?
                fbReaderApp.Model.Book.File.getShelfBook() : null;
    }

    private String currentChapterName() {
        FBReaderApp fbReaderApp = ((FBReaderApp) FBReaderApp.Instance());
        return (fbReaderApp.Model != null && fbReaderApp.Model.Book != null && fbReaderApp.Model.Book.File != null) ?
                fbReaderApp.Model.Book.File.getChapterName() : null;
    }

	/**
	 * Null message and book id become empty strings before the item is submitted.
	 */
	private void reportLog(String objId, String pageId, String msg, String bookId) {
		LogItem logItem = new LogItem(objId, pageId);
		logItem.setMsg(msg == null ? "" : msg);
		logItem.setDid(bookId == null ? "" : bookId);
		LogReporter.submitLog(logItem);
	}
}
