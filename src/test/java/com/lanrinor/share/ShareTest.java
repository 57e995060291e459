/*
 * Checks the intents the Share plug-in starts under Robolectric. Each call is expected to start
 * one activity, which started() pops from the shadow activity's queue for inspection. The first
 * two tests build Share directly on a fresh activity. The last resets the singleton by reflection
 * and goes through UnityPlayer.currentActivity, the way the game reaches it.
 */
package com.lanrinor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity activity;

    @Before
    public void setUp() {
        // currentActivity is not set here; only the singleton test needs it and sets it itself.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent started() {
        // Pops the next started intent, or returns null if nothing was started since the last pop.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShareStartsChooserAroundSend() {
        Share share = new Share(activity);
        share.LaunchShare("Share score", "My score", "/sdcard/shot.png", "I won");
        Intent chooser = started();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share score", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("I won", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("My score", send.getStringExtra(Intent.EXTRA_SUBJECT));

        share.LaunchShare("Share score", "", "/sdcard/shot.png", "text");
        // An empty subject is expected to leave EXTRA_SUBJECT out entirely, not send it as an
        // empty string.
        assertFalse(((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void launchFacebookOpensAppWhenInstalledElseBrowser() {
        Share share = new Share(activity);
        share.LaunchFacebook("gamepage", "123");
        assertEquals(Uri.parse("https://www.facebook.com/gamepage"), started().getData());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "fb.app";
        app.activityInfo.name = "fb.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123")), app);
        share.LaunchFacebook("gamepage", "123");
        assertEquals(Uri.parse("fb://page/123"), started().getData());
    }

    @Test
    public void instanceSharesOnUnityActivity() throws Exception {
        Field instance = Share.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        // Clearing m_instance makes instance() build on this test's activity rather than on one
        // left over from an earlier test.
        instance.set(null, null);
        UnityPlayer.currentActivity = activity;
        Share.instance().LaunchShare("Share score", "", "/sdcard/shot.png", "");
        assertNotNull(started().getParcelableExtra(Intent.EXTRA_INTENT));
    }
}
