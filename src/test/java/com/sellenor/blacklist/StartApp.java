/*
 * Opens the launcher activity as a real start would and walks its tabs one by one. For each tab it
 * opens the tab's activity and prints its visible views as an indented list, giving a text view of
 * every screen. It asserts nothing and only prints.
 */
package com.sellenor.blacklist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*
 * Starts the app as the launcher would and prints each tab's screen: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TabHost host = ((TabActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))).getTabHost();
		// The loop has no bound of its own; it ends only when the current tag reads null after
		// setting tab i.
		for (int i = 0; ; i++) {
			host.setCurrentTab(i);
			if (host.getCurrentTabTag() == null)
				break;
			TabHost.TabSpec tab = shadowOf(host).getCurrentTabSpec();
			System.out.println("Tab " + (i + 1) + ": " + shadowOf(tab).getIndicatorLabel());
			// Robolectric records the tab; the device would start its activity
			print(open(shadowOf(tab).getContentAsIntent()).findViewById(android.R.id.content), "  ");
		}
	}

	private static Activity open(Intent intent) throws Exception {
		// Turns the intent's component name into the activity class, so any tab's activity can be
		// built without knowing its type.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Lets posted work run so the views are filled in before printing.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void print(View v, String indent) {
		// A hidden view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		String name = v.getClass().getSimpleName();
		// CompoundButton is checked before TextView because it extends TextView; in the reverse
		// order its checked state would never print.
		if (v instanceof CompoundButton)
			System.out.println(indent + name + " \"" + ((TextView) v).getText() + "\" " + (((CompoundButton) v).isChecked() ? "checked" : "unchecked"));
		else if (v instanceof TextView)
			System.out.println(indent + name + " \"" + ((TextView) v).getText() + "\"" + (((TextView) v).getHint() != null ? " hint \"" + ((TextView) v).getHint() + "\"" : ""));
		else if (v instanceof ProgressBar)
			System.out.println(indent + name + " at " + ((ProgressBar) v).getProgress() + " of " + ((ProgressBar) v).getMax());
		else if (v instanceof ImageView)
			System.out.println(indent + name + " " + v.getResources().getResourceEntryName(v.getId()));
		// Containers print through their children, all with the same indent at every depth.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}
}
