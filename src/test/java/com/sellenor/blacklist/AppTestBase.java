package com.sellenor.blacklist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*
 * Each test gets a fresh app and data folder; Repository's static instance would still point at
 * the last test's, so it is dropped here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void freshRepository() throws Exception {
		Field instance = Repository.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	protected void put(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	protected Repository repo() {
		return Repository.getInstance(app);
	}

	protected void add(String nombre, String numero, String tipo) {
		repo().insertar(repo().getWritableDatabase(), nombre, numero, tipo);
	}

	/* The services started since the last call, by class name. */
	protected List<String> startedServices() {
		List<String> started = new ArrayList<String>();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			started.add(i.getComponent().getClassName());
		return started;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
