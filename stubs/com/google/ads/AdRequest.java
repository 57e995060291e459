// Stand-in for the AdMob SDK's AdRequest: it keeps the test devices it is given, for the tests to
// read. In the game, the AdMob SDK brings the real class; the plug-in jar leaves this one out.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public final Set<String> testDevices = new LinkedHashSet<String>();

    public AdRequest addTestDevice( String testDevice ) {
        testDevices.add( testDevice );
        return this;
    }
}
