package com.renvoria.app;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

/**
 * Robolectric's TabActivity shadow hands out a new TabHost that was never set up; this one
 * hands out the layout's TabHost, as Android does.
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowTabActivity {

	@RealObject
	TabActivity tabActivity;

	@Implementation
	protected TabHost getTabHost() {
		return (TabHost) tabActivity.findViewById(android.R.id.tabhost);
	}
}
