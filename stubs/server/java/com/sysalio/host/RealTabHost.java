/*
 * Part of the Robolectric host: Robolectric's own shadow of TabHost keeps tabs in a list of its own and adds
 * their indicators to the TabHost itself, not to its TabWidget. This empty shadow, named in
 * robolectric.properties, takes its place, so that Android's real TabHost code runs, as on a device.
 */
package com.sysalio.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabHost's tab specs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
