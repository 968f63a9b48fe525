/*
 * Checks the order-status poll against Robolectric's paused main looper: a callback records each
 * check, payment and timeout as text. Six unpaid replies, each followed by three seconds of looper
 * time, end in six checks and then one timeout. A restarted poll that gets a paid reply ends with
 * a payment.
 */
package com.ixneren.pay;

import android.app.Activity;

import com.ixneren.pay.entity.AliPayResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void orderCheckTimesOutUnlessTheServerSaysPaid() {
        // The singleton is reset so getInstance builds a fresh manager with no state from another
        // test.
        PayPollManager.instance = null;
        final StringBuilder events = new StringBuilder();
        PayPollManager.PollCallback callback = new PayPollManager.PollCallback() {
            @Override
            public void onStart() {
                events.append("check ");
            }

            @Override
            public void onSuccess() {
                events.append("paid ");
            }

            @Override
            public void onTimeout() {
                events.append("timeout ");
            }
        };
        PayPollManager poll = PayPollManager.getInstance();

        poll.startPolling(callback);
        // Running posted work records the first check before any reply arrives.
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 6; i++) {
            poll.onPollResult(false);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals("check check check check check check timeout ", events.toString());

        // The same manager is reused, so this also shows a timed-out poll can be started again.
        events.setLength(0);
        poll.startPolling(callback);
        shadowOf(getMainLooper()).idle();
        poll.onPollResult(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A paid reply ends the poll at once, with no further looper time needed.
        poll.onPollResult(true);
        assertEquals("check check paid ", events.toString());
    }
}
