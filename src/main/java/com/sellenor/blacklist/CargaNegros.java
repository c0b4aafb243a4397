package com.sellenor.blacklist;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/*
 * Pestaña de la blacklist: lista de numeros guardados y campos para añadir uno nuevo
 */
public class CargaNegros extends Activity {
	private Repository BaseDatos;
	private SQLiteDatabase db;
	private ArrayList<ObjetoListaPerso> lista;
	private AdapterListaPersonal adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carga_negros);
		BaseDatos = Repository.getInstance(getBaseContext());
		db = BaseDatos.getWritableDatabase();
		lista = BaseDatos.recuperarTodos(db);
		adapter = new AdapterListaPersonal(this, lista);
		((ListView) findViewById(R.id.lista)).setAdapter(adapter);

		final EditText nombre = (EditText) findViewById(R.id.nombre);
		final EditText numero = (EditText) findViewById(R.id.numero);
		findViewById(R.id.anadir).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (numero.getText().toString().trim().length() == 0)
					return;
				// Los nuevos se guardan con tipo 1 (colgar); el tipo se cambia desde su fila
				BaseDatos.insertar(db, nombre.getText().toString(), numero.getText().toString(), "1");
				nombre.setText("");
				numero.setText("");
				adapter.refill(lista);
			}
		});
	}
}
