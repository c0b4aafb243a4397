package com.sellenor.blacklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

/*
 * Clase usada para el adaptador de la lista personalizada de números guardados en la blacklist
 */
public class AdapterListaPersonal extends BaseAdapter{
	/**
	 * items starts as the list the caller passes in; refill() later replaces it with a new list
	 * read from the database. getCount, getItem and getView always read the current one.
	 */
	private ArrayList<ObjetoListaPerso> items;
	Activity activity;
	private ObjetoListaPerso dir;
	Repository BaseDatos;
	SQLiteDatabase db;
	TextView numero;
	Hashtable<Object, Object> tags;
    /*
     * Constructor usado con la clase adaptadora
     */
	public AdapterListaPersonal(Activity act, ArrayList<ObjetoListaPerso> aListaPerso) {
		 activity = act;
		 items    = aListaPerso;
		 tags = new Hashtable<Object, Object>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Row ids are the database _id of each entry, not the list position.
		return items.get(pos).getId();
	}
   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolderLista holder;
		LayoutInflater inf = activity.getLayoutInflater();
		// Views, listeners and the database handle are set up only when a new row view is
		// inflated. A recycled convertView reuses the holder stored in its tag.
		if (v==null){
		v = inf.inflate(R.layout.lista_personalizada, null);
		holder = new ViewHolderLista();
		/*
		 * Acceso a la base de datos
		 */
		BaseDatos =  Repository.getInstance(activity.getBaseContext());
		db= BaseDatos.getReadableDatabase();
		holder.btncolgar=(ImageButton)v.findViewById(R.id.cuelga);
		holder.btnmute=(ImageButton)v.findViewById(R.id.silencia);
        holder.borrar=(ImageButton)v.findViewById(R.id.borra);
        holder.btnBlockSms=(ImageButton)v.findViewById(R.id.blocksms); 
        holder.nombre=(TextView)v.findViewById(R.id.txtListaperso);
        holder.numero=(TextView)v.findViewById(R.id.numperso);
        
        // The listeners read number and position through this holder, whose fields are rewritten
        // on every bind. A click therefore acts on the row currently shown.
        final ViewHolderLista lista = holder;
        holder.btncolgar.setOnClickListener(new View.OnClickListener() {
        @Override
		public void onClick(View v) {			
			//Botones modificar en base de datos al pulsar en colgar
        	BaseDatos.modificar(db, lista.numero.getText().toString(), "1");
        	items.get(lista.position).setTipo("1");
			
			// The database is updated before the icons change. Tipo 1 means hang up, so the mute
			// icon is switched off.
			lista.btncolgar.setImageResource(R.drawable.colgaron);
			lista.btnmute.setImageResource(R.drawable.muteoff);
		}
    });
        
       //Listener del boton de mute
        holder.btnmute.setOnClickListener(new View.OnClickListener() {
        @Override
		public void onClick(View v) {
			// Tipo 2 means mute, which shows the opposite pair of icons to the hang-up button.
			BaseDatos.modificar(db, lista.numero.getText().toString(), "2");
			items.get(lista.position).setTipo("2");
			lista.btncolgar.setImageResource(R.drawable.colgaroff);
			lista.btnmute.setImageResource(R.drawable.muteon);
		
		}
    });
        
        holder.btnBlockSms.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View v) {
        		final int posicion ;
        		// This comes from the holder, which getView updates each time the view is bound to
        		// a row.
        		posicion=lista.position;
        		Log.e("posicion", ""+posicion);
        		String numeroMostrado = lista.numero.getText().toString();
        		int block = 0;
        		ObjetoListaPerso dir ;
        		/*
        		 * Obtenemos el objeto de items en la posición de la vista que hemos pulsado
        		 */
        		dir = items.get(posicion);
        		/*
        		 * Comprobamos el valor y cambiamos los iconos
        		 */       		  
        		if (dir.getBlocksms()<=0){
        		  // This toggles the value: a stored 0 or less becomes 1 (SMS blocked), and any
        		  // positive value becomes 0.
        		  lista.btnBlockSms.setImageResource(R.drawable.smsoff);
        		  block = 1;
        		}
        		else {
        		  lista.btnBlockSms.setImageResource(R.drawable.smson);
        		  block = 0;
        		}
        		//Actualizamos el valor en el objeto y lo enviamos al array para que quede actualizado
        		dir.setBlocksms(block);
        		// The in-memory entry is changed as well, so items stays in step with the database
        		// row.
        		items.set(posicion, dir);
        		/*
        		 * Actualizamos el valor en la base de datos según el número y el valor de block que tenemos
        		 * que puede ser = 0 no sms bloqueados
        		 * o ! = 0 (en este caso 1) los sms no se reciben
        		 */
        		BaseDatos.modificarBlock(db, numeroMostrado, block);
        		
        	}
        });
        
        /*
         * Borrar una entrada de la lista
         */
        holder.borrar.setOnClickListener(new View.OnClickListener() {
	
				@Override
			    public void onClick(final View v) {
					// Deletion asks for confirmation first. setCancelable(false) stops the back
					// key from dismissing the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setMessage(activity.getResources().getString(R.string.seguro))
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											BaseDatos =  Repository.getInstance(activity.getBaseContext());
											SQLiteDatabase db= BaseDatos.getReadableDatabase();
											 // This deletes by the number shown in the row, then
											 // reloads the whole list from the database.
											 BaseDatos.borrar(db, lista.numero.getText().toString());
											 	//recargamos el array en base a borrado
											 refill(items);												
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});
					builder.show();
					
					
					
					 }
			    });
		
        
		v.setTag(holder);
		}
		else {
			holder=(ViewHolderLista)v.getTag();
		}
		// La vista puede reutilizarse para otra fila, se guarda la posición actual
		holder.position = position;
        // Icons are chosen from the entry this view is now bound to, so a recycled view shows its
        // new row. Tipo "1" lights hang-up and "2" lights mute; any other value keeps the current icons.
        dir = items.get(position);
        /*
         * Se comprueba el estado de cada uno de los iconos para usar el correspondiente al tipo(1 colgar 2 mute)
         */
        if (dir.getTipo().equals("1")){
        	holder.btncolgar.setImageResource(R.drawable.colgaron);
        	holder.btnmute.setImageResource(R.drawable.muteoff);
        }
        if (dir.getTipo().equals("2")){
        	holder.btncolgar.setImageResource(R.drawable.colgaroff);
        	holder.btnmute.setImageResource(R.drawable.muteon);
        }
        /*
         * Comprobamos el valor de la variable Blocksms que esta en la base de datos
         * si es > 0 se bloquean los sms de ese número
         */
        if (dir.getBlocksms()>0){
        	holder.btnBlockSms.setImageResource(R.drawable.smsoff);
        }
        else {
        	holder.btnBlockSms.setImageResource(R.drawable.smson);
        }
		/*
		 * Cargamos los campos con los datos del array
		 */
		holder.nombre.setText(items.get(position).getNombre());
		holder.numero.setText(items.get(position).getNumero());
		return v;
	}
	/*
	 * Creamso una clase estatica para poder ir almacenado los holders dentro de cada view
	 * como referencia
	 */
	static class ViewHolderLista {
		//Declaramos las variables del Layout
		public ImageButton btncolgar;
		public ImageButton btnmute;
		public ImageButton borrar;
		public ImageButton btnBlockSms;
		public TextView numero;
		public TextView nombre;
		public int position;
		
	}
	
	/*
	 * Recarga el array con los datos
	 */
	public void refill(ArrayList<ObjetoListaPerso> arraylista){
		// This empties the list passed in, then swaps items for a fresh list from the database
		// sorted by name and redraws. When called with items, the old list is cleared before the
		// reference changes.
		BaseDatos =  Repository.getInstance(activity.getBaseContext());
		db= BaseDatos.getReadableDatabase();
		//Vaciamos el array para pasarle el nuevo valor y se actualice la vista 
		arraylista.clear();
		//cargamos de la base de datos el array
		items = BaseDatos.recuperarTodos(db);
	    notifyDataSetChanged();
	}
	
	/*
	 * Al pulsar en uno de los campos
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * Callback method to be invoked when an item in this view has been
         * clicked.
         * <p/>
         * Implementers can call getItemAtPosition(position) if they need
         * to access the data associated with the selected item.
         *
         * @param parent   The AdapterView where the click happened.
         * @param v        The view within the AdapterView that was clicked (this
         *                 will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	
}
    };
}
