package com.sellenor.blacklist;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.sellenor.blacklist.comunes.Comunes;
import com.sellenor.blacklist.comunes.ServicioLlamadas;

/*
 * Servicio del modo shake: mientras suena una llamada cuenta los meneos del telefono y, al llegar
 * a "meneos", silencia (0), coge (1) o cuelga (2) segun "cuelgacoge"
 */
public class DetectaLlamadasShake extends ServicioLlamadas implements SensorEventListener {
	// Aceleracion, en g, a partir de la que cuenta un meneo
	private static final double UMBRAL = 2.5;
	// Nanosegundos minimos entre dos meneos, para no contar varias lecturas del mismo
	private static final long PAUSA = 500000000L;
	private SensorManager sensores;
	private int meneos;
	private long ultimo;

	@Override
	public void onCreate() {
		super.onCreate();
		sensores = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void estadoLlamada(int estado, String numero) {
		sensores.unregisterListener(this);
		if (estado == TelephonyManager.CALL_STATE_IDLE)
			restaurarTimbre();
		if (estado == TelephonyManager.CALL_STATE_RINGING
				&& PreferenceManager.getDefaultSharedPreferences(this).getInt("servicio", 0) == 1) {
			meneos = 0;
			ultimo = -PAUSA;
			sensores.registerListener(this, sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		double g = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
				+ event.values[2] * event.values[2]) / SensorManager.GRAVITY_EARTH;
		if (g < UMBRAL || event.timestamp - ultimo < PAUSA)
			return;
		ultimo = event.timestamp;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Sin valor guardado se usan 3 meneos, como en Settings
		if (++meneos < prefs.getInt("meneos", 3))
			return;
		sensores.unregisterListener(this);
		switch (prefs.getInt("cuelgacoge", 0)) {
		case 0:
			silenciar();
			break;
		case 1:
			Comunes.coge(this);
			break;
		case 2:
			Comunes.cuelga(this);
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		sensores.unregisterListener(this);
		super.onDestroy();
	}
}
