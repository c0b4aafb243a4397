/*
 * Opens each screen of the app through Robolectric and drives its views as a user would. It checks
 * what each action stores in the default preferences or the database, which services and
 * activities it starts or stops, and what a reopened screen shows. AppTestBase drops the
 * Repository instance before each test, so database rows do not leak between tests.
 */
package com.sellenor.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTestBase {

	/**
	 * idle() lets work posted to the main looper during setup finish before the test reads the
	 * views.
	 */
	private static <T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	@Test
	public void launcherShowsFourTabsEachWithItsOwnTag() throws Exception {
		// Resolves the launcher entry from the manifest, so the test fails if another activity
		// becomes the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ControlTabsActivity.class.getName(), launch.getComponent().getClassName());
		TabHost host = Robolectric.buildActivity(ControlTabsActivity.class, launch).setup().get().getTabHost();
		String[] labels = { "Home", "Settings", "Blacklist", "About" };
		Class<?>[] screens = { MainActivity.class, Settings.class, CargaNegros.class, AcercaDE.class };
		HashSet<String> tags = new HashSet<String>();
		// Each of the four tabs must show its label, an icon and the intended activity. Collecting
		// tags in a set makes a repeated tag show up as fewer than four.
		for (int i = 0; i < 4; i++) {
			host.setCurrentTab(i);
			tags.add(host.getCurrentTabTag());
			TabHost.TabSpec tab = shadowOf(host).getCurrentTabSpec();
			assertEquals(labels[i], shadowOf(tab).getIndicatorLabel());
			assertNotNull(shadowOf(tab).getIndicatorIcon());
			assertEquals(screens[i].getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(4, tags.size());
	}

	@Test
	public void homeTogglesSaveFlagsStartServicesAndComeBackChecked() {
		MainActivity home = open(MainActivity.class);
		// One click on each toggle turns its mode on, saves 1 under servicio and blacklist, and
		// starts the shake service first.
		home.findViewById(R.id.toggleButton).performClick();
		home.findViewById(R.id.ToggleButton02).performClick();
		assertEquals(1, prefs().getInt("servicio", 0));
		assertEquals(1, prefs().getInt("blacklist", 0));
		assertEquals(DetectaLlamadasShake.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Reopening must check both toggles from the saved flags and start both services again.
		home = open(MainActivity.class);
		assertTrue(((ToggleButton) home.findViewById(R.id.toggleButton)).isChecked());
		assertTrue(((ToggleButton) home.findViewById(R.id.ToggleButton02)).isChecked());
		List<String> started = startedServices();
		assertTrue(started.contains(BlackList.class.getName()) && started.contains(DetectaLlamadasShake.class.getName()));

		while (shadowOf(app).getNextStoppedService() != null);
		home.findViewById(R.id.toggleButton).performClick();
		home.findViewById(R.id.ToggleButton02).performClick();
		assertEquals(0, prefs().getInt("servicio", 1));
		assertEquals(0, prefs().getInt("blacklist", 1));
		// Turning the shake toggle off stops its service, and that is the first stop recorded.
		assertEquals(DetectaLlamadasShake.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void showAddFinishesOnceItsAdHasLoaded() {
		assertTrue(open(ShowAdd.class).isFinishing());
	}

	@Test
	public void settingsSaveTheirChoicesAndTheMenuShowsHelp() {
		Settings settings = open(Settings.class);
		// Turning the SMS filter on saves blocksms 1 and opens ShowAdd.
		settings.findViewById(R.id.TBsms).performClick();
		assertEquals(1, prefs().getInt("blocksms", 0));
		assertEquals(ShowAdd.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.TBsms).performClick();
		assertEquals(0, prefs().getInt("blocksms", 1));

		((RadioButton) settings.findViewById(R.id.Rcuelga)).setChecked(true);
		// Each radio button saves a code: hang up 2 and answer 1, then for hidden numbers silence
		// 1 and hang up 2. These are the codes that BlackList and DetectaLlamadasShake read.
		assertEquals(2, prefs().getInt("cuelgacoge", 0));
		((RadioButton) settings.findViewById(R.id.Rcoge)).setChecked(true);
		assertEquals(1, prefs().getInt("cuelgacoge", 0));
		((RadioButton) settings.findViewById(R.id.RsilenciaOcultos)).setChecked(true);
		assertEquals(1, prefs().getInt("cuelgasilenciaOcultos", 0));
		((RadioButton) settings.findViewById(R.id.RcuelgaOcultos)).setChecked(true);
		assertEquals(2, prefs().getInt("cuelgasilenciaOcultos", 0));

		SeekBar meneos = (SeekBar) settings.findViewById(R.id.seekBar1);
		meneos.setProgress(7);
		assertEquals(7, prefs().getInt("meneos", 0));
		// Progress 0 saves 3, not 0, the same default DetectaLlamadasShake uses when nothing is
		// saved.
		meneos.setProgress(0);
		assertEquals(3, prefs().getInt("meneos", 0));

		// A second instance must show the last choices made above, read back from preferences.
		settings = open(Settings.class);
		assertTrue(((RadioButton) settings.findViewById(R.id.Rcoge)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.RcuelgaOcultos)).isChecked());
		// The settings menu item must be handled and must put the help text on screen.
		assertTrue(shadowOf(settings).clickMenuItem(R.id.action_settings));
		assertTrue(shows(settings, settings.getString(R.string.help)));
	}

	@Test
	public void aboutShowsTheAppsName() {
		// The About screen must show the app's name somewhere in its views.
		assertTrue(shows(open(AcercaDE.class), "Call blocker"));
	}

	@Test
	public void blacklistTabAddsSortedEntriesAndEachRowChangesItsEntry() {
		CargaNegros tab = open(CargaNegros.class);
		addThroughTheForm(tab, "Zoe", "+34 600 111 222");
		addThroughTheForm(tab, "Ana", "600 333 444");
		addThroughTheForm(tab, "ana", "699 999 999");
		ListView list = (ListView) tab.findViewById(R.id.lista);
		// The list must end with two rows: the third entry, whose name differs from the second
		// only in case, does not appear as a new row. Rows are sorted by name, and the number is
		// stored with the plus and spaces dropped.
		assertEquals(2, list.getChildCount());
		assertEquals("Ana", ((TextView) list.getChildAt(0).findViewById(R.id.txtListaperso)).getText().toString());
		assertEquals("34600111222", ((TextView) list.getChildAt(1).findViewById(R.id.numperso)).getText().toString());

		View ana = list.getChildAt(0);
		// The row's buttons write straight to the database: silencia sets tipo 2 and blocksms
		// toggles the SMS flag to 1.
		ana.findViewById(R.id.silencia).performClick();
		ana.findViewById(R.id.blocksms).performClick();
		ObjetoListaPerso entry = repo().recuperarTodos(repo().getReadableDatabase()).get(0);
		assertEquals("2", entry.getTipo());
		assertEquals(1, entry.getBlocksms());
		// Icons follow the state and the unselected action shows off. The SMS icon shows off while
		// blocking is on, and on again once it is cleared.
		assertEquals(R.drawable.muteon, icon(ana, R.id.silencia));
		assertEquals(R.drawable.colgaroff, icon(ana, R.id.cuelga));
		assertEquals(R.drawable.smsoff, icon(ana, R.id.blocksms));
		ana.findViewById(R.id.cuelga).performClick();
		ana.findViewById(R.id.blocksms).performClick();
		entry = repo().recuperarTodos(repo().getReadableDatabase()).get(0);
		assertEquals("1", entry.getTipo());
		assertEquals(0, entry.getBlocksms());
		assertEquals(R.drawable.colgaron, icon(ana, R.id.cuelga));
		assertEquals(R.drawable.smson, icon(ana, R.id.blocksms));

		ana.findViewById(R.id.silencia).performClick();
		// Deleting asks first: the positive button of the latest dialog confirms, and idle() lets
		// the list refresh.
		ana.findViewById(R.id.borra).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, repo().recuperarTodos(repo().getReadableDatabase()).size());
		// After the deletion, the remaining row moves to position 0 and shows tipo 1 icons.
		View zoe = list.getChildAt(0);
		assertEquals("Zoe", ((TextView) zoe.findViewById(R.id.txtListaperso)).getText().toString());
		assertEquals(R.drawable.colgaron, icon(zoe, R.id.cuelga));
		assertEquals(R.drawable.muteoff, icon(zoe, R.id.silencia));
	}

	private static void addThroughTheForm(CargaNegros tab, String nombre, String numero) {
		((EditText) tab.findViewById(R.id.nombre)).setText(nombre);
		((EditText) tab.findViewById(R.id.numero)).setText(numero);
		// idle() after each click lets the list refresh before the next entry is typed.
		tab.findViewById(R.id.anadir).performClick();
		idle();
	}

	private static int icon(View row, int button) {
		// Compares the resource id the button's drawable was created from, rather than the
		// drawable objects.
		return shadowOf(((ImageButton) row.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	private static boolean shows(Activity activity, String text) {
		return shows(activity.findViewById(android.R.id.content), text);
	}

	/**
	 * Walks the view tree depth first and returns true at the first TextView whose text equals the
	 * string exactly. Buttons count too, since they extend TextView.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
