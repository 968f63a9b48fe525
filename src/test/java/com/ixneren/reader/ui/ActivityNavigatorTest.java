package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    @Test
    public void splashLeavesForHomeWithTheAdUrlAndFinishes() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityNavigator.openHomeOrUrl(splash, "http://web.example/notice");

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("none", started.getStringExtra("show_sub_menu"));
        assertEquals("http://web.example/notice", started.getStringExtra("show_url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bookStoreKeepsTheCallerWhenAskedTo() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityNavigator.openBookStore(page, false);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("right", started.getStringExtra("show_sub_menu"));
        assertFalse(page.isFinishing());
    }
}
