package com.sellenor.blacklist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.sellenor.blacklist.comunes.Comunes;
import com.sellenor.blacklist.comunes.ServicioLlamadas;

/*
 * Servicio del modo blacklist: cuelga (Tipo 1) o silencia (Tipo 2) las llamadas de los numeros
 * guardados, y hace con los numeros ocultos lo que diga "cuelgasilenciaOcultos"
 */
public class BlackList extends ServicioLlamadas {

	@Override
	protected void estadoLlamada(int estado, String numero) {
		if (estado == TelephonyManager.CALL_STATE_IDLE) {
			// Al terminar la llamada se devuelve el timbre y se cierra la pantalla negra
			if (restaurarTimbre())
				pantallaNegra(1);
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (estado != TelephonyManager.CALL_STATE_RINGING || prefs.getInt("blacklist", 0) != 1)
			return;
		int tipo;
		if (Comunes.formateaString(String.valueOf(numero)).equals("null")) {
			// Ocultos: 0 nada, 1 silenciar, 2 colgar; se pasa a los tipos de la tabla (1 colgar, 2 mute)
			int accion = prefs.getInt("cuelgasilenciaOcultos", 0);
			tipo = accion == 0 ? 0 : 3 - accion;
		} else {
			Repository repo = Repository.getInstance(this);
			tipo = repo.CheckExist(numero, repo.getReadableDatabase());
		}
		if (tipo == 1)
			Comunes.cuelga(this);
		if (tipo == 2) {
			silenciar();
			pantallaNegra(0);
		}
	}

	/*
	 * CLEAR_TOP cierra la pantalla negra que ya estuviera abierta y la vuelve a crear con este extra
	 */
	private void pantallaNegra(int kill) {
		startActivity(new Intent(this, Pantallanegra.class).putExtra("kill", kill)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
