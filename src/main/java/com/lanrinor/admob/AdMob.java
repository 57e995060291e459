/*
 * Shows AdMob banner and medium-rectangle ads on top of the current Unity activity through static
 * calls. The constructor stores the publisher id, test flag and banner position in static fields,
 * which must be set before any ad view is created. Each static method re-reads
 * UnityPlayer.currentActivity and posts its view work to the UI thread with runOnUiThread. ShowAd,
 * HideAd and DestroyAdView manage the banner; LoadFullscreenAd, ShowFullscreenAd and
 * HideFullscreenAd manage the larger ad, and DestroyAdView tears down both.
 */
package com.lanrinor.admob;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class AdMob {
    /**
     * Set only by the constructor, then read each time an AdView is created or requested.
     */
    static private String pubID; 
    static private boolean testAds;
    /**
     * Non-null from the first ShowAd run on the UI thread until DestroyAdView, together with
     * layout.
     */
    static private AdView adView          = null;
    static private AdView fullscreenAdView= null;
    static private RelativeLayout layout  = null;
    /**
     * Created on the first ShowFullscreenAd and never cleared, so later shows reuse the same
     * container.
     */
    static private LinearLayout fullscreenLayout = null;
    static private Activity activity;
    /**
     * True while fullscreenAdView is a child of fullscreenLayout; guards both adding and removing
     * it.
     */
    static private boolean fullscreenAdAdded = false;
    /**
     * Like verticalPos, read only when the banner layout is first built.
     */
    static private int horizontalPos      = 0;
    static private int verticalPos        = 0;
    
    private static String loggingId = "LanrinorSmash";
    
    /**
     * All fields are static, so each new instance overwrites the settings used by every static
     * call.
     */
    public AdMob( String pubId, boolean testAd, int horizontalPosition, int verticalPosition )
    {
        pubID        = pubId;
        testAds      = testAd;
        horizontalPos= horizontalPosition;
        verticalPos  = verticalPosition;

        activity = UnityPlayer.currentActivity;
        if ( activity==null ) 
            Log.d( loggingId, "Unity activity is null" );
    }
    
    /**
     * Builds a fresh request on every call; with testAds set it adds the emulator and three fixed
     * device ids, then loadAd starts the fetch for the given view.
     */
    private static void requestAd( AdView adView )
    {
        AdRequest adRequest = new AdRequest();    
        if ( testAds ) {
            adRequest.addTestDevice(AdRequest.TEST_EMULATOR); 
            adRequest.addTestDevice("F97D7ADE1FB76B82D6A5ED0DCC46CB9D");
            adRequest.addTestDevice("BF08D036BD1EAD3F767479CB60D85586");
            adRequest.addTestDevice("683F6677A3ACAD644F292CC03A857B70");
        }
        adView.loadAd( adRequest ); 
    }
    
    public static void ShowAd()
    {
        // Re-read on each call, so the work is posted to whatever activity Unity reports at that
        // moment.
        activity = UnityPlayer.currentActivity;
        if ( activity==null ) 
            Log.d( loggingId, "Unity activity is null" );
        else
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The banner layout is built once, until DestroyAdView. Until then, ShowAd only
                    // changes visibility, so position values set later never move the banner.
                    if ( layout == null ) {
                        // set gravity, but this only works for the first time
                        layout = new RelativeLayout( activity );
                        // A negative verticalPos pins the banner to the bottom. Zero or positive
                        // keeps the layout's default gravity.
                        if ( verticalPos < 0 ) layout.setGravity( Gravity.BOTTOM );
                        // The RelativeLayout fills the whole content area, so the gravity set
                        // above places the banner relative to the full screen.
                        activity.addContentView(layout, new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT));
                        adView = new AdView( activity, AdSize.BANNER, pubID ); 
                        requestAd( adView );

                        // The horizontalPos sign picks the alignment: negative is right,
                        // zero is center, positive is left.
                        if ( horizontalPos < 0 )       adView.setGravity( Gravity.RIGHT );
                        else if ( horizontalPos == 0 ) adView.setGravity( Gravity.CENTER );
                        else                           adView.setGravity( Gravity.LEFT );

                        // Before attachment getRootView returns the AdView itself; full width with
                        // wrapped height lets the AdView's gravity align the banner within its
                        // row.
                        layout.addView( adView.getRootView(), new LayoutParams(
                                        LayoutParams.FILL_PARENT,
		                                LayoutParams.WRAP_CONTENT ) );
                    }
                    if ( layout == null )
                        Log.d( loggingId, "AdMob ShowAd, layout not available" );
                    else
                        layout.setVisibility( View.VISIBLE );         
                };
            });
    }

    public static void HideAd()
    {
        activity = UnityPlayer.currentActivity;
        if ( activity!=null ) 
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Before any ShowAd the layout is null and this does nothing; INVISIBLE keeps
                    // the view in place so ShowAd can simply reveal it again.
                    if ( layout != null )
                        layout.setVisibility( View.INVISIBLE );
                };
            });
    }

    public static void DestroyAdView()
    {
        activity = UnityPlayer.currentActivity;
        if ( activity==null ) 
            Log.d( loggingId, "Unity activity is null" );
        else
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Clearing layout as well as adView makes the next ShowAd rebuild the banner,
                    // so new position values take effect then.
                    if ( adView != null ) {
                        ((ViewGroup) layout.getParent()).removeView( layout );
                        layout = null;
                        adView.destroy();
                        adView = null;
                    }
                    if ( fullscreenAdView != null ) {
                        // The view is removed only if ShowFullscreenAd attached it; a view that
                        // was loaded but never shown is just destroyed.
                        if ( fullscreenAdAdded ) fullscreenLayout.removeView( fullscreenAdView );
                        fullscreenAdView.destroy();
                        fullscreenAdView = null;
                        fullscreenAdAdded = false;
                    }
                };
            });
    }

    public static void LoadFullscreenAd()
    {
        activity = UnityPlayer.currentActivity;
        if ( activity==null ) 
            Log.d( loggingId, "Unity activity is null" );
        else
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // An existing view is kept, but every call sends a new request to it.
                    if ( fullscreenAdView == null )
                        fullscreenAdView = new AdView( activity, AdSize.IAB_MRECT, pubID );
                    requestAd( fullscreenAdView );
                };
            });
    }

    public static void ShowFullscreenAd()
    {
        activity = UnityPlayer.currentActivity;
        if  ( activity==null ) 
            Log.d( loggingId, "Unity activity is null" );
        else {
            // With no view yet, this creates and requests one before showing.
            if ( fullscreenAdView == null )
                LoadFullscreenAd();
            if ( fullscreenAdView == null )
                Log.d( loggingId, "fullscreen adview is null" );
            else
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if ( fullscreenLayout == null ) {
                            fullscreenLayout = new LinearLayout( activity );
                            activity.addContentView(fullscreenLayout, new LayoutParams(
                                    LayoutParams.FILL_PARENT,
                                    LayoutParams.FILL_PARENT));
                        }
                        // This flag keeps the view from being added to the layout twice. It is
                        // reset when HideFullscreenAd or DestroyAdView destroys the view.
                        if ( !fullscreenAdAdded ) { 
                            fullscreenAdView.setGravity( Gravity.CENTER );
                            fullscreenLayout.addView( fullscreenAdView.getRootView(), new LayoutParams(
                                    LayoutParams.FILL_PARENT,
                                    LayoutParams.WRAP_CONTENT ) );
                            fullscreenAdAdded = true;
                        }
                        // GONE hides the banner while the larger ad is up; HideFullscreenAd leaves
                        // it hidden, and only ShowAd makes it visible again.
                        if ( layout != null )
                            layout.setVisibility( View.GONE );
                        fullscreenLayout.setVisibility( View.VISIBLE );
                    };
                });
        }
    }
    
    public static void HideFullscreenAd( final boolean removeAd )
    {
        // The queued run() reads this call's own flag. When it is true, the view is destroyed and
        // the next show needs a new load.
        activity = UnityPlayer.currentActivity;
        if ( activity!=null ) 
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if ( fullscreenLayout != null ) {
                        // With removeAd false the view stays attached and loaded, so the next
                        // ShowFullscreenAd only makes the layout visible again.
                        if ( removeAd && fullscreenAdView != null ) {
                            fullscreenLayout.removeView( fullscreenAdView );
                            fullscreenAdView.destroy();
                            fullscreenAdView    = null;
                            fullscreenAdAdded   = false;
                        }
                        fullscreenLayout.setVisibility( View.GONE );
                    }
                };
            });
    }
}
