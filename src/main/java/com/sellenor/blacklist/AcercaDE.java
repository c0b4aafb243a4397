package com.sellenor.blacklist;

import android.app.Activity;
import android.os.Bundle;

/*
 * Pestaña Acerca de: nombre de la aplicacion y lo que hace
 */
public class AcercaDE extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acerca_de);
	}
}
