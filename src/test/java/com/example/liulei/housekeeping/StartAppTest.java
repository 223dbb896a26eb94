/*
 * Drives the first launch against the local backend: it pages through the three guide pages in
 * HelloAty and checks that only the last page enables the start button. It then follows the intent
 * that button starts into MainAty and waits for the Home tab to show its city text. Finally it
 * builds HelloAty again to confirm that a later start finishes at once and goes straight to
 * MainAty. The second start is only checked after the guide was completed once in the same test.
 */
package com.example.liulei.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: the guide pages, the Home tab, and a second start that skips the guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void guideOpensHomeAndSecondStartSkipsIt() throws Exception {
        // Starts the backend on the app's server port before any activity sends a request, and
        // re-enables ButterKnife clicks.
        TestSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE");
        HelloAty hello = Robolectric.buildActivity(HelloAty.class).setup().get();
        ViewPager pager = hello.findViewById(R.id.hello_pager);
        View button = hello.findViewById(R.id.hello_btn);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // Only index 2, the last page, may enable the button: pages 0 and 1 expect false.
            assertEquals(page == 2, button.isEnabled());
            TestSupport.show(hello, "start_guide_" + (page + 1));
        }
        button.performClick();
        // Pops the intent the click recorded, so the same call on this shadow would not return it
        // again.
        Intent next = shadowOf(hello).getNextStartedActivity();
        assertEquals(MainAty.class.getName(), next.getComponent().getClassName());
        assertTrue(hello.isFinishing());

        MainAty main = Robolectric.buildActivity(MainAty.class, next).setup().get();
        View cover = main.findViewById(R.id.main_img);
        // The cover is hidden asynchronously; await runs the main looper for up to 15 seconds.
        TestSupport.await(() -> cover.getVisibility() == View.GONE);
        String home = TestSupport.show(main, "start_home");
        assertTrue(home, home.contains("南京"));

        // Built with no extras, so the quick finish comes only from state left by the first start.
        HelloAty again = Robolectric.buildActivity(HelloAty.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainAty.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isEmpty());
    }
}
