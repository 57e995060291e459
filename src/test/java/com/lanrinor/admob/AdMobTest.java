/*
 * Checks AdMob's static calls against a Robolectric activity published through
 * UnityPlayer.currentActivity. Results are read back from the activity's content view and from
 * what AdView and AdRequest keep: size, unit id, loaded request and destroyed flag. AdMob holds
 * its views in static fields, so setUp resets them by reflection and builds a fresh activity
 * before every test. Tests that need a second configuration call setUp again mid-test. Layouts are
 * found by their position in the content view, so each test depends on the order in which its
 * calls add them.
 */
package com.lanrinor.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // AdMob keeps its views in static fields, which outlive a test: start each test without them.
        for (String name : new String[] {"adView", "fullscreenAdView", "layout", "fullscreenLayout"}) {
            setStatic(name, null);
        }
        setStatic("fullscreenAdAdded", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = AdMob.class.getDeclaredField(name);
        // setAccessible lets the write go through whatever the field's access; the null target
        // works because the field is static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The index-th layout that AdMob added to the activity's content. */
    private ViewGroup added(int index) {
        // getChildAt returns null past the last child, which the no-activity test relies on to
        // show nothing was added.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
    }

    private AdView showBanner(boolean testAd, int horizontalPosition, int verticalPosition) {
        new AdMob("pub-1", testAd, horizontalPosition, verticalPosition);
        AdMob.ShowAd();
        // Assumes the banner layout is the first one added and the banner its first child.
        return (AdView) added(0).getChildAt(0);
    }

    @Test
    public void showAdAddsLoadedBanner() {
        AdView banner = showBanner(true, -1, -1);
        RelativeLayout layout = (RelativeLayout) added(0);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The mask keeps only the vertical bits, since the layout's gravity may also carry
        // horizontal ones.
        assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertSame(AdSize.BANNER, banner.adSize);
        assertEquals("pub-1", banner.adUnitId);
        assertEquals(Gravity.RIGHT, banner.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // Test flag true is expected to add the emulator as a test device; with false the set
        // stays empty, as checked below.
        assertTrue(banner.request.testDevices.contains(AdRequest.TEST_EMULATOR));
    }

    @Test
    public void positionsAndTestFlagPickAlignmentAndDevices() throws Exception {
        AdView banner = showBanner(false, 0, 0);
        assertEquals(Gravity.CENTER, banner.getGravity());
        assertEquals(Gravity.TOP, ((RelativeLayout) added(0)).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(banner.request.testDevices.isEmpty());

        // JUnit runs setUp once per test, so it is called by hand to clear AdMob's statics and get
        // a new banner instead of the old one.
        setUp();
        banner = showBanner(false, 1, 0);
        // Horizontal 1 gives LEFT, where -1 gave RIGHT and 0 CENTER.
        assertEquals(Gravity.LEFT, banner.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void hideAdHidesBannerAndShowAdShowsItAgain() {
        showBanner(false, 0, 0);
        AdMob.HideAd();
        // Hiding the banner uses INVISIBLE, while showing the fullscreen ad hides it with GONE.
        assertEquals(View.INVISIBLE, added(0).getVisibility());
        AdMob.ShowAd();
        assertEquals(View.VISIBLE, added(0).getVisibility());
    }

    @Test
    public void fullscreenAdShowsCentredAndHidesBanner() {
        showBanner(false, 0, 0);
        AdMob.LoadFullscreenAd();
        AdMob.ShowFullscreenAd();
        // Index 1, because the banner's layout was added first.
        LinearLayout fullscreen = (LinearLayout) added(1);
        AdView ad = (AdView) fullscreen.getChildAt(0);
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertSame(AdSize.IAB_MRECT, ad.adSize);
        assertNotNull(ad.request);
        assertEquals(Gravity.CENTER, ad.getGravity());
        assertEquals(View.GONE, added(0).getVisibility());
    }

    @Test
    public void hideFullscreenAdKeepsOrRemovesTheView() {
        new AdMob("pub-1", false, 0, 0);
        // No banner and no LoadFullscreenAd, so the fullscreen layout is the first child of the
        // content view.
        AdMob.ShowFullscreenAd();
        ViewGroup fullscreen = added(0);
        AdView ad = (AdView) fullscreen.getChildAt(0);

        AdMob.HideFullscreenAd(false);
        assertEquals(View.GONE, fullscreen.getVisibility());
        assertSame(ad, fullscreen.getChildAt(0));
        // The same view object stays in place, undestroyed, ready to be shown again.
        assertFalse(ad.destroyed);

        AdMob.HideFullscreenAd(true);
        assertEquals(0, fullscreen.getChildCount());
        assertTrue(ad.destroyed);
    }

    @Test
    public void destroyAdViewDestroysBannerAndFullscreenAd() {
        AdView banner = showBanner(false, 0, 0);
        AdMob.LoadFullscreenAd();
        AdMob.ShowFullscreenAd();
        AdView ad = (AdView) added(1).getChildAt(0);
        AdMob.DestroyAdView();
        assertTrue(banner.destroyed);
        assertTrue(ad.destroyed);

        // Shown again, both are new: the fullscreen layout stays first, the new banner layout follows.
        AdMob.ShowAd();
        AdMob.LoadFullscreenAd();
        AdMob.ShowFullscreenAd();
        assertFalse(((AdView) added(0).getChildAt(0)).destroyed);
        assertFalse(((AdView) added(1).getChildAt(0)).destroyed);
    }

    @Test
    public void withoutUnityActivityCallsOnlyLog() {
        // With no activity the calls are expected to do nothing on screen; the two log entries
        // under this tag are the expected count for the constructor and ShowAd together.
        UnityPlayer.currentActivity = null;
        ShadowLog.clear();
        new AdMob("pub-1", false, 0, 0);
        AdMob.ShowAd();
        assertEquals(2, ShadowLog.getLogsForTag("LanrinorSmash").size());
        assertNull(added(0));
    }
}
