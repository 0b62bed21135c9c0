/*
 * Drives the app's start in one Robolectric test: a first Splashscreen shows a three-page pager at
 * page 0, and its skip button finishes it and starts MainActivity, whose grid then holds three
 * items. A second Splashscreen goes straight on to MainActivity.
 */
package com.galrilio.graffitistepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start job: the intro on the first launch, then straight on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsIntroAndSkipLeadsHomeThenLaunchesGoStraightOn() {
        Splashscreen intro = Robolectric.buildActivity(Splashscreen.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        intro.findViewById(R.id.btn_skip).performClick();
        assertTrue(intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the very intent the splash screen started, so it gets whatever
        // extras that intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        // Nothing but the earlier steps sets this launch apart from the first one, so this check
        // rests on state they leave behind, and moving it before them would break it.
        Splashscreen again = Robolectric.buildActivity(Splashscreen.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
