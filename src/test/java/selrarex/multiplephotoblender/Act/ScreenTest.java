/*
 * Robolectric tests of EditActivity_First, started and tapped through the EditScreen helper. They
 * check that the back arrow finishes the activity, and that the interstitial flow opens no
 * activity or dialog when the stubbed ad never fills.
 */
package selrarex.multiplephotoblender.Act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import selrarex.multiplephotoblender.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    public void backArrowClosesTheScreen() {
        EditActivity_First activity = EditScreen.start();
        EditScreen.tap(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialLoadsOnResumeAndIsNotShownWithoutAnAd() throws Exception {
        EditActivity_First activity = EditScreen.start();
        // The ad field is private, so the test reads it by reflection. With the stub, every load
        // ends in onError with NO_FILL, so isAdLoaded stays false.
        Field field = EditActivity_First.class.getDeclaredField("interstitialAdFB");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(activity);
        assertNotNull(ad);
        assertFalse(ad.isAdLoaded());
        assertTrue(activity.handler.hasCallbacks(activity.runnable));

        // Moves the main looper's clock on four seconds, so the posted runnable runs and leaves
        // the handler's queue.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertFalse(activity.handler.hasCallbacks(activity.runnable));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
