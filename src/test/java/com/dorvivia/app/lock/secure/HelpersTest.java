/*
 * Robolectric tests of the screen-density helpers and of one receiver. The Config qualifiers on
 * each test fix the simulated screen size and density. The helpers are then called directly with a
 * freshly opened Home, and the test checks either their return values or the layout params they
 * leave on the views passed in.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivia.app.lock.secure.display.ScreenDensity;
import com.dorvivia.app.lock.secure.receiver.UsageAccessReciever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 19: the screen-density helpers and the usage-access broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeTextAndWeightsFollowTheDensity() {
        Home screen = open(Home.class);
        // At xhdpi the scale is 2, so 360dp of width gives 720 pixels, and the two width helpers
        // must agree.
        assertEquals(720, ScreenDensity.getWidth(screen));
        assertEquals(ScreenDensity.Width(screen), ScreenDensity.getWidth(screen));
        assertEquals(28f, ScreenDensity.getDensityText(10, screen), 0.001f);
        RelativeLayout rel = new RelativeLayout(screen);
        TextView image = new TextView(screen);
        ScreenDensity.getDensityImage(screen, rel, image, new Button[0], new TextView(screen));
        // The cast to LinearLayout params also checks the type of params the helper sets: 4.5 for
        // the container and 1.8 for the image at this density.
        assertEquals(4.5f, ((LinearLayout.LayoutParams) rel.getLayoutParams()).weight, 0.001f);
        assertEquals(1.8f, ((LinearLayout.LayoutParams) image.getLayoutParams()).weight, 0.001f);
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void unlistedDensityGivesTheFixedTextSizeAndKeepsTheLayout() {
        Home screen = open(Home.class);
        // 420dpi is not a density the helper lists, so a base of 10 comes back as a fixed 15
        // rather than a scaled size.
        assertEquals(15f, ScreenDensity.getDensityText(10, screen), 0.001f);
        RelativeLayout rel = new RelativeLayout(screen);
        ScreenDensity.getDensityImage(screen, rel, new TextView(screen), new Button[0], new TextView(screen));
        // At an unlisted density the helper sets no layout params at all, so the views keep
        // whatever their layout gave them.
        assertNull(rel.getLayoutParams());
    }

    @Test
    public void usageAccessBroadcastShowsAToast() {
        // The intent names the receiver class directly, so no action filter is involved, and
        // delivery happens only once idle runs the queued work.
        app().sendBroadcast(new Intent(app(), UsageAccessReciever.class));
        idle();
        assertEquals("Intent Detected.", toast());
    }
}
