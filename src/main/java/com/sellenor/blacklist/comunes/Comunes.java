/*
 * Static phone helpers. One normalizes a number for comparison, one silences the ringer and
 * returns the previous mode, one restores a given mode, and the last two end or accept a call
 * through the system TelecomManager.
 */
package com.sellenor.blacklist.comunes;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;

public class Comunes {
public static String formateaString(String numero){
		
		String cadenaFormateada="";
		// Keeps every character except space, parentheses, '#', '*' and '+'. For example, "+34
		// (600) 123" becomes "34600123".
		for(int x=0; x<numero.length();x++){
			
			 if(numero.charAt(x)!=' ' && numero.charAt(x)!=')' &&  numero.charAt(x)!='('&& numero.charAt(x)!='#'&&
					 numero.charAt(x)!='*'&&numero.charAt(x)!='+' ){
				  cadenaFormateada+=numero.charAt(x);
			  }		
			
		}
		 // An empty result, or the literal private-number marker, is turned into the text "null".
		 if(cadenaFormateada.equals("")|| cadenaFormateada.equals("PRIVATENUMBER:")|| cadenaFormateada.equals(" ")){
			 cadenaFormateada="null";
			 
		 }
		 return cadenaFormateada;
	}

	/*
	 * Silencia el timbre y devuelve el modo que tenia, para restaurarlo al colgar
	 */
	public static int silencia(Context contexto){
		AudioManager audio=(AudioManager) contexto.getSystemService(Context.AUDIO_SERVICE);
		// The prior mode is returned so that a caller can later pass it to restauraTimbre.
		int modo=audio.getRingerMode();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		return modo;
	}

	public static void restauraTimbre(Context contexto, int modo){
		((AudioManager) contexto.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(modo);
	}

	public static void cuelga(Context contexto){
		((TelecomManager) contexto.getSystemService(Context.TELECOM_SERVICE)).endCall();
	}

	public static void coge(Context contexto){
		((TelecomManager) contexto.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
	}
}
