/*
 * Handles incoming SMS broadcasts. It rebuilds the message from its PDUs and compares the sender
 * with every stored entry after normalizing both numbers. If a matching entry has SMS blocking
 * set, or global blocking is on and the body holds a banned word, it aborts the broadcast so
 * lower-priority receivers don't get the message.
 */
package com.sellenor.blacklist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.sellenor.blacklist.ObjetoListaPerso;
import com.sellenor.blacklist.R;
import com.sellenor.blacklist.Repository;
import com.sellenor.blacklist.comunes.Comunes;

import java.util.ArrayList;

public class MySMSReceiver extends BroadcastReceiver {

	private SQLiteDatabase db;
	private ArrayList<ObjetoListaPerso> arraydir;
	private SharedPreferences prefs;

	@Override
	public void onReceive(Context context, Intent intent) {

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Repository repo = Repository.getInstance(context);
		db = repo.getWritableDatabase();
		// The "pdus" extra holds one raw PDU per part of the message.
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		SmsMessage[] messages = new SmsMessage[pdus.length];

		for (int i = 0; i < pdus.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		}
		 
		// The sender comes from the first PDU; the body joins every part of a multipart message.
		String incomingNumber=messages[0].getOriginatingAddress();
		String texto="";
		for (SmsMessage part : messages)
			texto+=part.getMessageBody();
		
		 // The entries are fetched and stored in arraydir only when the query returns a non-null
		 // list.
		 if (repo.recuperarTodos(db) != null) {
				arraydir = repo.recuperarTodos(db);
			}

			for (ObjetoListaPerso persona : arraydir) {
				Log.e("smsreceiver persona db",
						Comunes.formateaString(persona.getNumero()));
				Log.e("smsreceiver persona incoming", Comunes.formateaString(incomingNumber));

				// Matches when the stored number, normalized, is a substring of the normalized
				// sender. For example, a stored "600123456" matches a sender of "+34600123456",
				// which normalizes to "34600123456".
				if (Comunes.formateaString(incomingNumber).contains(
						Comunes.formateaString(persona.getNumero()))) 
				{
					Log.e("encuentra coincidencia", Comunes.formateaString(incomingNumber)+"=="+Comunes.formateaString(persona.getNumero()));
					Log.e("persona bloqueada", String.valueOf(persona.getBlocksms()));
					// Any value above 0 blocks the message; abortBroadcast only has an effect on
					// ordered broadcasts.
					if(persona.getBlocksms()>0){
						
						 Log.e("persona bloqueada", String.valueOf(persona.getBlocksms()));
						
							this.abortBroadcast();
					}
				}
					
			}
			// Word filtering runs only when the settings toggle has stored 1. The body is
			// lowercased, but each banned word is used as stored, and every matching word calls
			// abortBroadcast again.
			if(prefs.getInt("blocksms", 0)==1){
				String[]strings=context.getResources().getStringArray(R.array.bannedWords);
				for(String palabra:strings){
					if(texto.toLowerCase().contains(palabra)){
						Log.e("smsblock", "palabra prohibida encontrada "+palabra);
						this.abortBroadcast();
					}
				}
			}
		
	}

}
