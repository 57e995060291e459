// Stand-in for the AdMob SDK's AdSize: only the sizes the plug-in asks for. In the game, the AdMob
// SDK brings the real class; the plug-in jar leaves this one out.
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER    = new AdSize( "BANNER" );
    public static final AdSize IAB_MRECT = new AdSize( "IAB_MRECT" );

    private final String name;

    private AdSize( String name ) { this.name = name; }

    @Override
    public String toString() { return name; }
}
