package com.sellenor.blacklist.comunes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/*
 * Base de los servicios BlackList y DetectaLlamadasShake: escucha el estado de las llamadas
 * y guarda el modo del timbre cuando lo silencia para poder restaurarlo
 */
public abstract class ServicioLlamadas extends Service {
	private TelephonyManager telefono;
	private PhoneStateListener escucha;
	// Modo del timbre antes de silenciarlo, -1 si no se ha cambiado
	private int modoTimbre = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Detectorllamadas lo arranca en cada cambio de estado: solo se registra un listener
		if (escucha == null) {
			telefono = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			escucha = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int estado, String numero) {
					estadoLlamada(estado, numero);
				}
			};
			telefono.listen(escucha, PhoneStateListener.LISTEN_CALL_STATE);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (escucha != null)
			telefono.listen(escucha, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	protected abstract void estadoLlamada(int estado, String numero);

	protected void silenciar() {
		if (modoTimbre == -1)
			modoTimbre = Comunes.silencia(this);
	}

	/*
	 * Devuelve el timbre al modo que tenia; true si lo habia silenciado
	 */
	protected boolean restaurarTimbre() {
		if (modoTimbre == -1)
			return false;
		Comunes.restauraTimbre(this, modoTimbre);
		modoTimbre = -1;
		return true;
	}
}
