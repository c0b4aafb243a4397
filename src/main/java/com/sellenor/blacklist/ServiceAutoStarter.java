/*
 * Starts, on any broadcast it receives, each service whose switch MainActivity stored as 1 in the
 * default shared preferences: "blacklist" starts BlackList and "servicio" starts
 * DetectaLlamadasShake.
 */
package com.sellenor.blacklist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ServiceAutoStarter extends BroadcastReceiver
{
	/*
	 * Arranca los servicios que estan activados en las preferencias
	 */
    @Override
    public void onReceive(Context context, Intent intent)
    {   SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // A missing key reads as 0, so a switch never set leaves its service stopped.
    if(prefs.getInt("blacklist", 0)== 1)
	{
    	context.startService(new Intent(context,BlackList.class));
    }
    if(prefs.getInt("servicio", 0)== 1)
	{
    	context.startService(new Intent(context,DetectaLlamadasShake.class));
    	}
	}
}
