package com.sellenor.blacklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/*
 * Clase principal del programa contiene los componentes de GUI a utilizar y el toggle button
 * para poder activar los servicios para el modo shake o el modo blacklist
 *
 */
public class MainActivity extends Activity
{	
	private Context contexto;
	private SharedPreferences prefs;
	private int numeros;
	private ToggleButton tb;
	private ToggleButton tb2;
	private AdView adView;
	private InterstitialAd interstitial;
	private LinearLayout lytMain;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Ads are requested before the rest of the screen is set up. The interstitial shows itself
		// as soon as it finishes loading.
		admob();

	
		contexto = getBaseContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(contexto);
		tb = (ToggleButton)findViewById(R.id.toggleButton);
		tb2 = (ToggleButton)findViewById(R.id.ToggleButton02);
		/*
		 * Comprobacion para saber si tenemos el valor ativado o no
		 */
		if(prefs.getInt("servicio", 0)== 1)
		{
			// A saved "servicio" of 1 stops and restarts the shake service so it runs as a fresh
			// instance. The default of 0 leaves it off.
			tb.setChecked(true);
		    stopService(new Intent(MainActivity.this,DetectaLlamadasShake.class));
		    startService(new Intent(MainActivity.this,DetectaLlamadasShake.class));
		   
		}
		if(prefs.getInt("servicio", 0)== 1)
		{
			tb.setChecked(true);
		    stopService(new Intent(MainActivity.this,DetectaLlamadasShake.class));
		    startService(new Intent(MainActivity.this,DetectaLlamadasShake.class));
		   
		}
		tb = (ToggleButton)findViewById(R.id.toggleButton);
		tb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tb.isChecked())
				{			
					SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("servicio",1);
                    // commit() writes synchronously, so the flag is stored before the service is
                    // restarted and ServiceAutoStarter sees it later.
                    edit.commit();
                    stopService(new Intent(MainActivity.this,DetectaLlamadasShake.class));
				    startService(new Intent(MainActivity.this,DetectaLlamadasShake.class));
				    
				}
				if (!tb.isChecked())
				{
					SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("servicio",0);
                    edit.commit();
                    // Turning the toggle off stores 0 and stops the service. It is not started
                    // again until the flag is 1.
                    stopService(new Intent(MainActivity.this,DetectaLlamadasShake.class));
				  
					
				}
			}
		});
		/*
		 * Segundo ToggleButton para activar o desactivar el modo blacklist;
		 * si estaba activado se reinicia el servicio BlackList
		 * */
		if(prefs.getInt("blacklist", 0)== 1)
		{
			// This is the same restart pattern for the BlackList service, keyed by the "blacklist"
			// preference.
			tb2.setChecked(true);
		    stopService(new Intent(MainActivity.this,BlackList.class));
		    startService(new Intent(MainActivity.this,BlackList.class));
		}
	    tb2 = (ToggleButton)findViewById(R.id.ToggleButton02);
	    tb2.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
				if (tb2.isChecked())
				{	
					
					// This listener only saves the flag. The BlackList service is started from it
					// at the next onCreate or by ServiceAutoStarter.
					SharedPreferences.Editor edit = prefs.edit();
	                edit.putInt("blacklist",1);
	                edit.commit();
				    
				}
				if (!tb2.isChecked())
				{
					SharedPreferences.Editor edit = prefs.edit();
	                edit.putInt("blacklist",0);
	                edit.commit();
				}
			}});

	  }
	/*
	 * Config de admob para mostrar los anuncios
	 */
	private void admob(){
			//Load Adds
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    
		    // Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		    
		    // Create ad request.
		    AdRequest adRequestInterst = new AdRequest.Builder().build();

		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequestInterst);
		    // The interstitial is shown from onAdLoaded, so it appears as soon as loading
		    // finishes.
		    interstitial.setAdListener(new AdListener() {
		        @Override
		        public void onAdLoaded() {
		            displayInterstitial();
		        }
		    });
		    
		}

	    public void displayInterstitial() {
	        // If Ads are loaded, show Interstitial else show nothing.
	        if (interstitial.isLoaded()) {
	            interstitial.show();
	        }

	    }
	}
