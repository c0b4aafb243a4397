package com.sellenor.blacklist;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellenor.blacklist.comunes.Comunes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The database is blacklist.sqlite copied from the app's assets, not tables built in onCreate.
 * There is one shared instance per process.
 */
public class Repository extends SQLiteOpenHelper {
	
	public static final String KEY_TABLE1_ID = "_id";
	// Nombre
	public static final String KEY_TABLE1_COL1 = "Nombre";
	// Numero
	public static final String KEY_TABLE1_COL2 = "Numero";
	// Tipo (tabla blacklist)
	public static final String KEY_TABLE1_COL3 = "Tipo";
	// Tipo (tabla blacklist) ampliada para poder guardar parametros extra como block sms
	public static final String KEY_TABLE1_COL4 = "blocksms";
	// Descripcion db
	private static final String DATABASE_NAME = "blacklist.sqlite";
	// Version de la base de datos
	private static final int VERSION = 1;
	//File para saber donde esta alojado el fichero de db
	private static File DATABASE_FILE;
	private static Repository mInstance=null;
	private boolean mInvalidDatabaseFile=false;
	private boolean mIsUpgraded=false;
	private int mOpenConnections=0;
	private Context mContext;
	
	private Repository(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		mContext=context;
		SQLiteDatabase db=null;
		try{
			// Opening here makes SQLiteOpenHelper call onCreate or onUpgrade, which only set
			// flags. The asset copy happens below, once this handle is closed.
			db=this.getReadableDatabase();
			if(db!=null)
				db.close();
			// The path must be set before copyDatabase, which writes to it.
			DATABASE_FILE=context.getDatabasePath(DATABASE_NAME);
			if(mInvalidDatabaseFile)
				this.copyDatabase();
			if(mIsUpgraded)
				this.doUpgrade();
		}catch(SQLiteException e){
			// Without a database there is no instance: the next getInstance tries again.
			throw e;
		}finally{
			if(db!=null && db.isOpen())
				db.close();
		}
	}
	public static synchronized Repository getInstance(Context context) {
		if (mInstance == null) {
			// Only the application context is kept, so the singleton never holds the Activity that
			// first asked for it.
			mInstance = new Repository(context.getApplicationContext());
		}
		return mInstance;
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// This only marks the file for replacement; the schema comes from the asset copy.
		mInvalidDatabaseFile=true;
	}
	
	@Override
    public void onUpgrade(SQLiteDatabase database, int old_version, int new_version) {
        // Al cambiar de version se copiará de nuevo el fichero de la base de datos de assets
            mInvalidDatabaseFile=true;
            mIsUpgraded=true;
    }
	
	private void doUpgrade(){
		/*
		 * Hay que sobreescribirlo si se necesita añadir mas campos
		 */
		
		
	}
	
	@Override
	public synchronized void onOpen(SQLiteDatabase db){
		super.onOpen(db);
		// Opens are counted so that close() only really closes once every opener has closed.
		mOpenConnections++;
		if(!db.isReadOnly()){
			// Foreign key enforcement is switched on only for writable connections.
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}
	
	@Override
	public synchronized void close(){
		mOpenConnections--;
		if(mOpenConnections==0)
			super.close();
	}
	
	private void copyDatabase(){
		AssetManager assetManager = mContext.getResources().getAssets();
		InputStream in=null;
		OutputStream out=null;
		try{
			in=assetManager.open(Repository.DATABASE_NAME);
			out = new FileOutputStream(Repository.DATABASE_FILE);
			// The file is copied in 1 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int read;
			while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
			}
		}catch(IOException e){
			// A partial copy is removed and not stamped, so the next open copies the asset again.
			Repository.DATABASE_FILE.delete();
			throw new SQLiteException("blacklist.sqlite could not be copied", e);
		}finally{
			try{
				if(in!=null)
					in.close();
				in = null;
			}catch(IOException ex){}
			try{
				if(out!=null)
					out.close();
				out = null;
			}catch(IOException ex){}
		}
		// This stamps user_version = VERSION, so later opens treat the file as current and do not
		// call onCreate or onUpgrade.
		setDatabaseVersion();
		mInvalidDatabaseFile=false;
	}
	
	private void setDatabaseVersion(){
		SQLiteDatabase db=null;
		try{
			db = SQLiteDatabase.openDatabase(Repository.DATABASE_FILE.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			db.execSQL("PRAGMA user_version = " + VERSION);
		}catch(SQLiteException e){
		}finally{
			if(db!=null && db.isOpen())
				db.close();
		}
	}
	/*
     * Metodo que recibe el valor a insertar
     * Nombre + numero + tipo(1 colgar, 2 mute)
     */
    public void insertar(SQLiteDatabase db,String nombr, String numero, String tipo){
    	// Contenido del valor a insertar
	    ContentValues valores=new ContentValues();
	    valores.put(KEY_TABLE1_COL1, nombr);
	    // Numbers are stored trimmed and passed through Comunes.formateaString. The lookups below
	    // format the number the same way before comparing.
	    valores.put(KEY_TABLE1_COL2, Comunes.formateaString(numero.trim()));
	    valores.put(KEY_TABLE1_COL3, tipo);
	    //Comprobamos si el nombre ya existe en la base de datos
        Cursor c=db.rawQuery("SELECT * FROM blacklist WHERE Nombre LIKE ?", new String[] { nombr });
	    // If an existing entry matches the name (LIKE, case-insensitive for ASCII), the insert is
	    // skipped; otherwise the row is added.
	    if (c!=null && (c.getCount()>0)){    	
	        Log.d("insercion blacklist", "ya esta en la tabla");
	    }
	    else
	    {
          db.insert("blacklist", null, valores);
        
	      Log.d("insercion blacklist","valor insertado");
	    }
	    c.close();
	    
	 }
	public void borrar(SQLiteDatabase db,String num)
	{
		//Borrar
		db.execSQL("DELETE FROM blacklist WHERE Numero LIKE ?", new Object[] { Comunes.formateaString(num.trim()) });
	}
	public void modificar(SQLiteDatabase db,String num,String tipo)
	{	
		db.execSQL("Update blacklist SET Tipo = ? Where Numero = ?", new Object[] { tipo, Comunes.formateaString(num) });
		Log.v("update","update de tabla");
	}
	//Actualiza el campo blocksms
	public void modificarBlock(SQLiteDatabase db,String num, int block){
	    // block is an int, so it enters the SQL text as a number, while the phone number is bound
	    // as a parameter.
	    db.execSQL("Update blacklist SET blocksms ='"+block+"' Where Numero = ?", new Object[] { Comunes.formateaString(num) });
        Log.v("update","update de tabla set block="+block +" con numero ="+Comunes.formateaString(num));
	}
	public ArrayList<ObjetoListaPerso> recuperarTodos(SQLiteDatabase db) 
	{
		String[] cols = new String[] { KEY_TABLE1_ID, KEY_TABLE1_COL1,KEY_TABLE1_COL2,KEY_TABLE1_COL3,KEY_TABLE1_COL4 };
		ArrayList<ObjetoListaPerso> arraydir = new ArrayList<ObjetoListaPerso>() ; 
		//Cursor de resultados de la base de datos
		Cursor result = db.query("blacklist", cols,null, null, null,null, "Nombre");
		int count = result.getCount();
		if(count>0)
		{
			result.moveToFirst();
			do
		    {
				arraydir.add(new ObjetoListaPerso(result.getInt(result.getColumnIndex(KEY_TABLE1_ID)),result.getString(result.getColumnIndex(KEY_TABLE1_COL1)),
						result.getString(result.getColumnIndex(KEY_TABLE1_COL2)),result.getString(result.getColumnIndex(KEY_TABLE1_COL3)),result.getInt(result.getColumnIndex(KEY_TABLE1_COL4))));		
		    }while (result.moveToNext());
		    
		}
		result.close();
		return arraydir;
			
	}
	public int CheckExist(String num,SQLiteDatabase db) 
	{
		int enviar = 0;
		String[] cols = new String[] { KEY_TABLE1_COL3 };	 
		//Cursor de resultados de la base de datos
		Cursor result2 = db.query("blacklist", cols,"Numero = ?", new String[] { Comunes.formateaString(num.trim()) }, null,null, "Nombre");
		int count = result2.getCount();
		if (count>0)
		{
			result2.moveToFirst();
			// This returns the Tipo of the first match in name order (1 hang up, 2 mute), or 0
			// when the number is not listed.
			enviar =  result2.getInt(0);
		
		}
		result2.close();
		return enviar;
		
	}
}
