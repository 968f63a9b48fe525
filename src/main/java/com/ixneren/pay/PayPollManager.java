/*
 * Drives repeated payment status checks on a Handler. startPolling resets state and posts a
 * runnable that calls onStart. Each onPollResult(false) posts that runnable again after a delay
 * until the retry limit, after which onTimeout is called; a true result calls onSuccess.
 */
package com.ixneren.pay;

import android.os.Handler;

/**
 * 支付查询管理
 */

public class PayPollManager {

    public static volatile PayPollManager instance;

    private Handler handler;

    private Runnable retryRunnable;

    private PollCallback callback;

    private boolean retrying = false;

    private int retryCount = 0;

    private PayPollManager() {
        handler = new Handler();
    }

    public static PayPollManager getInstance() {
        if (instance == null) {
            synchronized (PayPollManager.class) {
                if (instance == null) {
                    instance = new PayPollManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling this again replaces the callback and the runnable and resets the count to zero.
     */
    public void startPolling(PollCallback callback) {
        this.retryCount = 0;
        this.retrying = false;
        this.callback = callback;
        this.retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (PayPollManager.this.callback != null) {
                    PayPollManager.this.callback.onStart();
                }
            }
        };
        handler.post(retryRunnable);
    }

    public void onPollResult(boolean isSucceeded) {
        if (isSucceeded) {
            //查询成功
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // 最多重试 5 次，每次间隔 3 秒
            if (retryCount < 5) {
                // Example: failures at retryCount 0 through 4 each schedule a retry, so five
                // retries run; the sixth failure, at count 5, calls onTimeout instead.
                handler.postDelayed(retryRunnable, 3000L);
            } else {
                if (callback != null) {
                    callback.onTimeout();
                }
            }
            retryCount += 1;
        }
    }

    public interface PollCallback {
        void onStart();

        void onSuccess();

        void onTimeout();
    }

}
