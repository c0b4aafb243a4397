/*
 * Builds the blocking settings screen and loads a banner ad. Each control is set from the default
 * shared preferences, and every change is written back straight away with commit. The SMS toggle
 * writes "blocksms", which MySMSReceiver reads. The call-action group writes "cuelgacoge", the
 * seek bar writes "meneos" and the second radio group writes "cuelgasilenciaOcultos". Each control
 * is set from its stored value before its listener is attached, so that setup does not write the
 * value back.
 */
package com.sellenor.blacklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Settings extends Activity {

	/**
	 * Base context, used only to reach the default shared preferences.
	 */
	Context contexto;
	SharedPreferences prefs;
	private LinearLayout lytMain;
	private RadioGroup rgOpcionesOcultos;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;
	int numeros;
	SeekBar sb;
	private InterstitialAd interstitial;
	private RadioGroup rgOpciones;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Must run after setContentView, because admob looks up the AdView in the inflated layout.
		admob();
		contexto = getBaseContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(contexto);

		final ToggleButton tbSms=(ToggleButton) findViewById(R.id.TBsms);
		// Only a stored 1 checks the toggle; the default 0, or any other value, leaves it as the
		// layout defines it.
		if(prefs.getInt("blocksms", 0)==1){
			tbSms.setChecked(true);
		}
	tbSms.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Checking the toggle stores 1 and opens ShowAdd; unchecking stores 0. commit writes
			// synchronously, so the SMS receiver sees the new value on the next message.
			if(tbSms.isChecked()){
				SharedPreferences.Editor editor1 = prefs.edit();
				 editor1.putInt("blocksms",1);
				 editor1.commit();
				 startActivity(new Intent(Settings.this,ShowAdd.class));
			}
			if(!tbSms.isChecked()){
				SharedPreferences.Editor editor1 = prefs.edit();
				editor1.putInt("blocksms",0);
				editor1.commit();
			}
			
		}
		
	});
		
		// RADIO GROUP SETUP
		int tipo = prefs.getInt("cuelgacoge", 0);

		sb = (SeekBar) findViewById(R.id.seekBar1);
		rgOpciones = (RadioGroup) findViewById(R.id.RadioGroup01);
		r1 = (RadioButton) findViewById(R.id.Rsilencia);
		r2 = (RadioButton) findViewById(R.id.Rcoge);
		r3 = (RadioButton) findViewById(R.id.Rcuelga);
		// Stored values 0, 1 and 2 select r1, r2 and r3; any other value leaves no button checked.
		switch (tipo) {
		case 0:
			r1.setChecked(true);
			break;
		case 1:
			r2.setChecked(true);
			break;
		case 2:
			r3.setChecked(true);
			break;
		}

		rgOpciones
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Only the branch whose id matches checkedId puts a value and commits, so
						// the key holds 0, 1 or 2.
						SharedPreferences.Editor editor = prefs.edit();

						// r1..r3 se reasignan luego a los botones de ocultos, se usa el id marcado
						if (checkedId == R.id.Rsilencia) {
							editor.putInt("cuelgacoge", 0);
							editor.commit();
						}
						if (checkedId == R.id.Rcoge) {

							editor.putInt("cuelgacoge", 1);
							editor.commit();

						}
						if (checkedId == R.id.Rcuelga) {
							editor.putInt("cuelgacoge", 2);
							editor.commit();
						}
					}

				});
		/**
		 * SEEKBAR SETUP
		 */

		sb = (SeekBar) findViewById(R.id.seekBar1);
		// Progress can range from 0 to 20.
		sb.setMax(20);

		// With no stored value the bar starts at 3.
		sb.setProgress(prefs.getInt("meneos", 3));

		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				SharedPreferences.Editor editor2 = prefs.edit();
				// A progress of 0 is stored as 3, and any other progress is stored as is; for
				// example, 7 stays 7. Through this listener "meneos" never becomes 0, and every
				// move of the bar commits.
				if (progress > 0)
					editor2.putInt("meneos", progress);
				if (progress == 0)
					editor2.putInt("meneos", progress + 3);
				editor2.commit();

			}
		});

		/**
		 * RADIOGROUP OCULTOS SETUP
		 */
		
		int tipoAccion =prefs.getInt("cuelgasilenciaOcultos", 0);
		// From here on, r1 to r3 point at this group's buttons, which its listener below reads.
		rgOpcionesOcultos=(RadioGroup) findViewById(R.id.radioGroup2);
		r1=(RadioButton) findViewById(R.id.RnadaOcultos);
		
		r2=(RadioButton) findViewById(R.id.RsilenciaOcultos);
		r3=(RadioButton) findViewById(R.id.RcuelgaOcultos);
		switch(tipoAccion){
		case 0:
			r1.setChecked(true);
			break;
		case 1:
			r2.setChecked(true);
			break;
		case 2:
			r3.setChecked(true);
			break;
		}
		
		rgOpcionesOcultos.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor editor = prefs.edit();
				// Reads the fields' checked state rather than checkedId, storing 0 for none, 1 for
				// silence and 2 for hang up.
				if(r1.isChecked()){
					
					editor.putInt("cuelgasilenciaOcultos", 0);
					editor.commit();
				}
				if(r2.isChecked()){
					
					editor.putInt("cuelgasilenciaOcultos", 1);
					editor.commit();
				}
				if(r3.isChecked()){
					editor.putInt("cuelgasilenciaOcultos", 2);
					editor.commit();}
				
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Replaces the whole content view with the help layout, so the settings controls are
			// no longer shown.
			FrameLayout ventana = new FrameLayout(this);
			setContentView(ventana);

			getLayoutInflater().inflate(R.layout.help, ventana, true);

			return true;
		default:
			// Any other item falls through to the default Activity handling.
			return super.onOptionsItemSelected(item);
		}
	}

	private void admob() {
		adView = (AdView) this.findViewById(R.id.adView);

		// Builds a default request with no targeting options.
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}

}
