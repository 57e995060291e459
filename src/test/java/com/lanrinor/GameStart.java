/*
 * Runs the ad and share plug-in the way a game's scripts would and prints what each call leaves
 * behind. Nothing here is asserted. The activity is published through UnityPlayer.currentActivity
 * before any plug-in call. The AdMob calls come in a fixed order: banner shown, hidden, then the
 * fullscreen ad loaded, shown, removed, and finally everything destroyed. After each step print
 * walks the content view. The Share calls are read back by popping the shadow activity's queue of
 * started intents, one per call.
 */
package com.lanrinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.lanrinor.admob.AdMob;
import com.lanrinor.share.Share;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does Unity's part. A plain activity stands for the game's, and the plug-in is called
 * as the game's scripts call it. Run by name (see README); the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private Activity activity;

    @Test
    public void play() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must come first: the AdMob tests expect that with this left null the plug-in calls only
        // log and add no views.
        UnityPlayer.currentActivity = activity;

        // Test ads on, horizontal 0 and vertical -1; in the AdMob tests horizontal 0 gave a
        // centred banner and vertical -1 a bottom-aligned layout.
        new AdMob("pub-example", true, 0, -1);
        AdMob.ShowAd();
        print("ShowAd");
        AdMob.HideAd();
        print("HideAd");
        AdMob.LoadFullscreenAd();
        AdMob.ShowFullscreenAd();
        print("LoadFullscreenAd, ShowFullscreenAd");
        // True removes and destroys the fullscreen ad view, where false would only set its layout
        // GONE and keep the view.
        AdMob.HideFullscreenAd(true);
        print("HideFullscreenAd(true)");
        AdMob.DestroyAdView();
        print("DestroyAdView");

        Share share = Share.instance();
        share.LaunchShare("Share your score", "My score", "/sdcard/screenshot.png", "My best run");
        // Each getNextStartedActivity call pops one intent, so this one is the chooser and the
        // next read gets the Facebook intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("LaunchShare: started " + chooser.getAction() + " \"" + chooser.getStringExtra(Intent.EXTRA_TITLE)
                + "\" around " + send.getAction() + " " + send.getType() + " " + send.getExtras());
        share.LaunchFacebook("gamepage", "1234");
        System.out.println("LaunchFacebook: started VIEW " + shadowOf(activity).getNextStartedActivity().getData());
    }

    /** What the call left on the activity's screen: each layout that AdMob added and its ad views. */
    private void print(String call) {
        System.out.println(call + ":");
        // The casts below hold only while the plain activity's content holds nothing but AdMob's
        // layouts, each holding only AdViews.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup layout = (ViewGroup) content.getChildAt(i);
            StringBuilder line = new StringBuilder("  " + layout.getClass().getSimpleName() + " " + visibility(layout));
            for (int j = 0; j < layout.getChildCount(); j++) {
                AdView ad = (AdView) layout.getChildAt(j);
                // A null request means loadAd was never called on that view.
                line.append(", AdView ").append(ad.adSize).append(" ").append(ad.adUnitId)
                        .append(ad.request == null ? "" : ", loading with " + ad.request.testDevices.size() + " test devices")
                        .append(ad.destroyed ? ", destroyed" : "");
            }
            System.out.println(line);
        }
    }

    private static String visibility(View view) {
        int visibility = view.getVisibility();
        // Any value other than VISIBLE or INVISIBLE is printed as GONE.
        return visibility == View.VISIBLE ? "VISIBLE" : visibility == View.INVISIBLE ? "INVISIBLE" : "GONE";
    }
}
