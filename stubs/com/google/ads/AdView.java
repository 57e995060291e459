// Stand-in for the AdMob SDK's AdView: an empty layout that fetches and draws no ad. It keeps its
// size, ad unit id, the request it was asked to load and whether it was destroyed, for the tests to
// read. In the game, the AdMob SDK brings the real class; the plug-in jar leaves this one out.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public final AdSize adSize;
    public final String adUnitId;
    public AdRequest request;
    public boolean destroyed;

    public AdView( Activity activity, AdSize adSize, String adUnitId ) {
        super( activity );
        this.adSize   = adSize;
        this.adUnitId = adUnitId;
    }

    public void loadAd( AdRequest request ) { this.request = request; }

    public void destroy() { destroyed = true; }
}
