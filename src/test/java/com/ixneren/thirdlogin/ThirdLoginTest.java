/*
 * Starts a QQ login through LoginHelper in a Robolectric activity, where no QQ app is installed,
 * and expects exactly one onAppNotInstalled call and no other callback. Recorder writes one word
 * per callback, so the whole sequence is compared as a single string.
 */
package com.ixneren.thirdlogin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    /**
     * Both success callbacks write the same word, so either one would show up as a success in the
     * recorded sequence.
     */
    private static class Recorder implements LoginService.LoginCallback {
        final StringBuilder events = new StringBuilder();

        @Override
        public void onLoginSuccess(String openId, String nickName, String sex, String smallUrl, String bigUrl) {
            events.append("success ");
        }

        @Override
        public void onLoginSuccessDetailed(String openid, String unionid, String name, String iconurl,
                                           String gender, String country, String province, String city) {
            events.append("success ");
        }

        @Override
        public void onLoginFailed() {
            events.append("failed ");
        }

        @Override
        public void onAppNotInstalled() {
            events.append("not-installed ");
        }
    }

    @Test
    public void qqLoginNeedsTheApp() {
        // The static field is cleared, so an object left by an earlier test in the same run is not
        // reused.
        LoginFactory.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();

        LoginHelper.startLogin(activity, LoginType.QQ_LOGIN, recorder);

        // Each event ends with a space, so this string means exactly one callback, and it was
        // onAppNotInstalled.
        assertEquals("not-installed ", recorder.events.toString());
    }
}
