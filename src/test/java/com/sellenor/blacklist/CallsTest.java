/*
 * Drives the call-handling services through Robolectric as the phone would: broadcasts start them,
 * a shadow TelephonyManager changes the call state, and shadow sensor events act as shakes. A
 * shadow TelecomManager counts hang-ups and answers, and the AudioManager's ringer mode shows
 * silencing, so each test checks what the app asked of the phone. The counters are static and
 * outlive a test, so each test first resets them and sets the ringer to normal.
 */
package com.sellenor.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * Installs the recording shadow for TelecomManager in every test of the class, so hang-up and
 * answer requests land in its counters.
 */
@Config(shadows = CallsTest.RecordingTelecom.class)
public class CallsTest extends AppTestBase {

	/* The device's part: records what the app asks of the phone. */
	@Implements(TelecomManager.class)
	public static class RecordingTelecom extends ShadowTelecomManager {
		/**
		 * Static because Robolectric creates the shadow itself; phone() resets both before each
		 * test.
		 */
		static int ended;
		static int accepted;

		@Implementation
		@Override
		public boolean endCall() {
			// Counts instead of ending a call, and returns true to report success to the caller.
			ended++;
			return true;
		}

		@Implementation
		@Override
		protected void acceptRingingCall() {
			accepted++;
		}
	}

	private AudioManager audio;

	@Before
	public void phone() {
		RecordingTelecom.ended = 0;
		RecordingTelecom.accepted = 0;
		audio = app.getSystemService(AudioManager.class);
		// Starting from normal means a silent ringer after a call can only come from the app, and
		// a restore can be checked against normal.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	/* Starts the services as the phone does, through the manifest's receivers. */
	private List<String> broadcast(String action) {
		// The receivers react on the main looper, so idle() must run before the started services
		// are read. startedServices() drains the queue, so each call sees only the starts from its
		// own broadcast.
		app.sendBroadcast(new Intent(action));
		idle();
		return startedServices();
	}

	/* Detectorllamadas starts a running service again on every phone state change. */
	private static void run(Class<? extends Service> type) {
		// Two start commands: if each start added a call-state listener, every action would run
		// twice and the ended counts of 1 below would become 2.
		Robolectric.buildService(type).create().startCommand(0, 1).startCommand(0, 2);
	}

	private void call(int state, String numero) {
		// Setting the shadow's call state notifies registered PhoneStateListeners; idle() lets
		// that callback run before the asserts.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, numero);
		idle();
	}

	private Bundle blackScreen() {
		// Takes the next started activity off the queue, so each call consumes one start of the
		// black screen.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Pantallanegra.class.getName(), started.getComponent().getClassName());
		return started.getExtras();
	}

	@Test
	public void bootStartsFlaggedServicesAndPhoneStateStartsBoth() {
		put("servicio", 1);
		// At boot only the service whose flag is 1 starts. A phone state change starts both
		// regardless of the flags, as the third assertion shows with servicio back at 0.
		assertEquals(List.of(DetectaLlamadasShake.class.getName()), broadcast(Intent.ACTION_BOOT_COMPLETED));
		put("servicio", 0);
		put("blacklist", 1);
		assertEquals(List.of(BlackList.class.getName()), broadcast(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(List.of(BlackList.class.getName(), DetectaLlamadasShake.class.getName()),
				broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	@Test
	public void blacklistHangsUpTipo1AndSilencesTipo2UnderTheBlackScreen() {
		put("blacklist", 1);
		add("Cuelga", "600 111 222", "1");
		add("Silencia", "600 333 444", "1");
		// Changes the second entry to tipo 2 by its number without spaces, so the test expects
		// insertion to store numbers that way.
		repo().modificar(repo().getWritableDatabase(), "600333444", "2");
		run(BlackList.class);

		// Tipo 1 hangs up without touching the ringer, so the following IDLE has nothing to
		// restore and starts no black screen.
		call(TelephonyManager.CALL_STATE_RINGING, "600111222");
		assertEquals(1, RecordingTelecom.ended);
		call(TelephonyManager.CALL_STATE_IDLE, "");
		assertNull(shadowOf(app).getNextStartedActivity());

		// The number rings with spaces, yet it is expected to match the stored entry.
		call(TelephonyManager.CALL_STATE_RINGING, "600 333 444");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// kill 0 opens the black screen while the ringer is muted; the IDLE after it restores the
		// normal ringer and sends kill 1 to close the screen.
		assertEquals(0, blackScreen().getInt("kill"));
		call(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(1, blackScreen().getInt("kill"));

		// An unlisted number is neither hung up nor silenced.
		call(TelephonyManager.CALL_STATE_RINGING, "699999999");
		assertEquals(1, RecordingTelecom.ended);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void hiddenNumbersGetWhatTheSettingSays() {
		put("blacklist", 1);
		run(BlackList.class);
		put("cuelgasilenciaOcultos", 0);
		// An empty number is treated as hidden. Setting 0 does nothing, 1 silences (3-1=2, mute)
		// and 2 hangs up (3-2=1).
		call(TelephonyManager.CALL_STATE_RINGING, "");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		put("cuelgasilenciaOcultos", 1);
		call(TelephonyManager.CALL_STATE_RINGING, "");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(0, RecordingTelecom.ended);
		// Restores the ringer so the hang-up case starts from normal.
		call(TelephonyManager.CALL_STATE_IDLE, "");
		put("cuelgasilenciaOcultos", 2);
		call(TelephonyManager.CALL_STATE_RINGING, "");
		assertEquals(1, RecordingTelecom.ended);
	}

	@Test
	public void blacklistModeOffLeavesListedNumbersAlone() {
		add("Cuelga", "600111222", "1");
		run(BlackList.class);
		call(TelephonyManager.CALL_STATE_RINGING, "600111222");
		assertEquals(0, RecordingTelecom.ended);
	}

	private Sensor accelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(sensor);
		return sensor;
	}

	/**
	 * Sensor timestamps in nanoseconds, kept across shake() calls in a test. The first reading at
	 * 0 counts because ultimo starts at minus the pause: 0-(-500000000) is not below 500000000.
	 */
	private long clock;

	/* One strong reading a second: each one is a shake. */
	private void shake(Sensor sensor, int times) {
		// A reading of 30 on one axis is about 3.06 g (30 / 9.80665), above the 2.5 g threshold.
		// One second apart is past the half-second pause, so each reading counts as one shake.
		for (int i = 0; i < times; i++, clock += 1000000000L)
			shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensor).setValues(new float[] { 30f, 0f, 0f }).setTimestamp(clock).build());
	}

	@Test
	public void shakesSilenceAnswerOrHangUpAsSet() {
		Sensor sensor = accelerometer();
		put("servicio", 1);
		// Two shakes are needed: after one the ringer is still normal, and the second silences it.
		put("meneos", 2);
		run(DetectaLlamadasShake.class);
		call(TelephonyManager.CALL_STATE_RINGING, "600111222");
		shake(sensor, 1);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		shake(sensor, 1);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// IDLE restores the ringer that the shakes silenced, and each RINGING resets the count, so
		// every case below needs two shakes again.
		call(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		put("cuelgacoge", 1);
		call(TelephonyManager.CALL_STATE_RINGING, "600111222");
		shake(sensor, 2);
		assertEquals(1, RecordingTelecom.accepted);
		call(TelephonyManager.CALL_STATE_IDLE, "");

		put("cuelgacoge", 2);
		call(TelephonyManager.CALL_STATE_RINGING, "600111222");
		shake(sensor, 2);
		assertEquals(1, RecordingTelecom.ended);
		// accepted stays 1, showing the hang-up case did not also answer.
		assertEquals(1, RecordingTelecom.accepted);
	}

	@Test
	public void shakeModeOffIgnoresShakes() {
		Sensor sensor = accelerometer();
		put("cuelgacoge", 2);
		// servicio is unset, so RINGING never registers the accelerometer and five shakes do
		// nothing.
		run(DetectaLlamadasShake.class);
		call(TelephonyManager.CALL_STATE_RINGING, "600111222");
		shake(sensor, 5);
		assertEquals(0, RecordingTelecom.ended);
	}

	@Test
	public void blackScreenClosesAfter15SecondsOrAtOnceWithKill() {
		Pantallanegra screen = Robolectric.buildActivity(Pantallanegra.class,
				new Intent(app, Pantallanegra.class).putExtra("kill", 0)).setup().get();
		// The screen closes on its own after 15 seconds: still open at 14, finishing at 15. With
		// kill 1 it is already finishing right after setup.
		ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
		assertFalse(screen.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(screen.isFinishing());
		assertTrue(Robolectric.buildActivity(Pantallanegra.class,
				new Intent(app, Pantallanegra.class).putExtra("kill", 1)).setup().get().isFinishing());
	}
}
