/*
 * Builds every activity the manifest lists, using intents from ScreenExtras.intentFor, lets it
 * settle, and walks its view tree for list-like views whose adapter holds items but which are 0 px
 * high. A failed check or an exception is recorded as text per activity instead of ending the
 * loop, so one run reports every failing screen. Each controller is destroyed in finally, and the
 * test prints every recorded fault, then asserts that the list is empty, with all of them in the
 * message.
 */
package com.ixneren.reader.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;

import static stubserver.Screens.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens every activity of the manifest, with the extras its callers pass, on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EveryScreenOpensTest {

    @Test
    public void everyScreenOpensAndItsFilledListsHaveHeight() throws Exception {
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain Activity serves as the caller handed to intentFor.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> faults = new ArrayList<>();
        // GET_ACTIVITIES fills the activities array of the package info.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = ScreenExtras.intentFor(caller, info.name);
            ActivityController<? extends Activity> controller = null;
            try {
                // The class is loaded by its manifest name; asSubclass throws if it is not an
                // Activity, which the catch below records.
                controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
                controller.setup();
                // settle lets queued work run before the views are looked at.
                settle(12);
                Activity activity = controller.get();
                // Activities that finished during setup are not checked for lists.
                if (!activity.isFinishing()) {
                    checkLists(info.name, activity.getWindow().getDecorView(), faults);
                }
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                faults.add(info.name + " throws " + trace.toString().substring(0, Math.min(1500, trace.getBuffer().length())));
            } finally {
                // Errors while tearing down are dropped, so one screen's destroy cannot stop the
                // others.
                try {
                    if (controller != null) {
                        controller.pause().stop().destroy();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        for (String f : faults) {
            System.out.println("FAULT " + f);
        }
        // All faults joined by newlines form the failure message.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void checkLists(String screen, View view, List<String> faults) {
        // A hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return;
        }
        // -1 marks a view that is not a list or has no adapter; only counts above 0 are checked,
        // so empty lists may be 0 px high.
        int items = -1;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            items = ((RecyclerView) view).getAdapter().getItemCount();
        } else if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            items = ((AbsListView) view).getAdapter().getCount();
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            items = ((ViewPager) view).getAdapter().getCount();
        }
        if (items > 0 && view.getHeight() == 0) {
            // The resource entry name is added only when the view has an id; otherwise that part
            // is empty.
            faults.add(screen + ": " + view.getClass().getSimpleName() + " "
                    + (view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId())) + " holds " + items + " items and is 0 px high");
        }
        // Children are searched recursively, so lists nested at any depth are found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkLists(screen, ((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }
}
