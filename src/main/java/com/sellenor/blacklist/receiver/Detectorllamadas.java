/*
 * Starts both the BlackList and DetectaLlamadasShake services on every broadcast it receives,
 * without reading the intent. Starting a service that is already running delivers it another start
 * request rather than a second instance.
 */
package com.sellenor.blacklist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellenor.blacklist.BlackList;
import com.sellenor.blacklist.DetectaLlamadasShake;

/**Broadcast que lanza los servicios BlackList y DetectaLlamadasShake
 */

public class Detectorllamadas extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		context.startService(new Intent(context,BlackList.class));
		context.startService(new Intent(context,DetectaLlamadasShake.class));
	}

}
