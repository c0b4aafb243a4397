package com.sellenor.blacklist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class Pantallanegra extends Activity{
	private Runnable mMyRunnable= new Runnable() {
		   @Override
		   public void run() {
			   finish();
		   }
	};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_pantallanegra);
			/*
			 * Si la actividad se lanza con el extra "kill" a 1
			 * se cierra para que no se quede la pantalla encendida
			 */
			if (getIntent().getExtras().getInt("kill",0)==1)
			finish();
			
						/*
						 * Iniciamos un handler para que a los 15 segundos se cierre la pantalla
						 */
						 Handler myHandler = new Handler();
						 // 15000 ms = 15 s after creation, the runnable finishes the activity. The
						 // finish() above does not end onCreate, so this is posted in that case
						 // too.
						 myHandler.postDelayed(mMyRunnable, 15000);
						
					}
		
}
