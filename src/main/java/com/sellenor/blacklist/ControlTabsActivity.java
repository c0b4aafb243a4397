package com.sellenor.blacklist;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/*
 * Clase que contiene el control de las pestañas con las diferentes pestañas.
 */
public class ControlTabsActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);
 
 
		Resources res = getResources(); //recursos
		TabHost tabH = getTabHost(); //Colocamos el tabHost con las pestañas
		Intent intent ; //intent a usar

		//Seteamos el icono en la pestaña y el contenido
		intent = new Intent().setClass(this, MainActivity.class);
		// Tabs appear in the order they are added. This first one, Home, hosts MainActivity and is
		// the tab shown when the screen opens.
		TabHost.TabSpec tab = tabH.newTabSpec("pestaña1")
				.setIndicator("Home", res.getDrawable(R.drawable.home_selector)) //texto.icono
				.setContent(intent); //actividad
 
		tabH.addTab(tab); //añado pestaña al tabHost

		//Seteamos el icono en la pestaña y el contenido
		intent = new Intent().setClass(this, Settings.class);
		// Each tab's content is a whole activity, started from its intent inside the TabHost.
		tab = tabH.newTabSpec("pestaña2")
				.setIndicator(res.getString(R.string.action_settings), res.getDrawable(R.drawable.settings_selector)) 
				.setContent(intent); 
 
		tabH.addTab(tab); //añado pestaña al tabHost

		//Seteamos el icono en la pestaña y el contenido
		intent = new Intent().setClass(this, CargaNegros.class);
		tab = tabH.newTabSpec("pestaña3")
				.setIndicator(res.getString(R.string.negros), res.getDrawable(R.drawable.blacklist_selector))
				.setContent(intent);

		tabH.addTab(tab); //añado pestaña al tabHost

		//Seteamos el icono en la pestaña y el contenido
		intent = new Intent().setClass(this, AcercaDE.class);
		tab = tabH.newTabSpec("pestaña4")
				.setIndicator(res.getString(R.string.title_activity_acerca_de), res.getDrawable(R.drawable.about_selector))
				.setContent(intent);

		tabH.addTab(tab); //añado pestaña al tabHost

		// Los servicios y el receptor de SMS necesitan estos permisos, que se piden al usuario
		requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
				Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.RECEIVE_SMS }, 0);
	}
}
