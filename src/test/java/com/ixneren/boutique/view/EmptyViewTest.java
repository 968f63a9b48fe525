/*
 * Checks that a click on an EmptyView sets it to GONE and reports, exactly once, through the
 * registered EmptyViewListener, the same EmptyViewType last passed to showType.
 */
package com.ixneren.boutique.view;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {

    @Test
    public void tappingTheEmptyStateHidesItAndAsksForAReloadOfThatState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyView emptyView = new EmptyView(activity);
        final List<EmptyView.EmptyViewType> reloads = new ArrayList<>();
        emptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                reloads.add(type);
            }
        });
        // values()[0] takes the first declared type, and setting VISIBLE explicitly means the
        // later GONE can only come from the click.
        emptyView.showType(EmptyView.EmptyViewType.values()[0]);
        emptyView.setVisibility(View.VISIBLE);

        emptyView.performClick();

        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(1, reloads.size());
        assertEquals(EmptyView.EmptyViewType.values()[0], reloads.get(0));
    }
}
