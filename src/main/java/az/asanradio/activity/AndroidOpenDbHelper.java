/*
 * Creates the SQLite database that caches the program schedule. It holds a single table with an
 * autoincrement _id and four required text columns for the entry index, title, start time and
 * presenter. The table and column constants are the names program uses to insert, read and delete
 * rows.
 */
package az.asanradio.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AndroidOpenDbHelper extends SQLiteOpenHelper {

	public final static String TABLE_NAME_ASAN_RADIO = "xercim_details_table";
	public final static String COLLUMN_NAME_IDS = "ids_column";
	public final static String COLLUMN_NAME_PROGRAM_TITLE = "program_title_column";
	public final static String COLLUMN_NAME_PROGRAM_TIME = "program_time_column";
	public final static String COLLUMN_NAME_PROGRAM_APARICI = "program_aparici_column";
	
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "Asan_radio_db";
	
	Context context;
	public AndroidOpenDbHelper(Context contextPara){
		super(contextPara, DB_NAME, null, DB_VERSION);
		this.context = contextPara;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabasePara) {
		
		String UNDER_GRADUATE_DETAILS_TABLE_CREATE_QUERY = "create table if not exists "
				+TABLE_NAME_ASAN_RADIO+" ( _id integer primary key autoincrement, "
				+COLLUMN_NAME_IDS+" text not null, "
				+COLLUMN_NAME_PROGRAM_TITLE+" text not null, "
				+COLLUMN_NAME_PROGRAM_TIME+" text not null, "
				+COLLUMN_NAME_PROGRAM_APARICI+" text not null );";
		
		// The if not exists clause makes a repeat run harmless. Every text column is not null, so
		// an insert carrying a null value fails instead of storing it.
		sqliteDatabasePara.execSQL(UNDER_GRADUATE_DETAILS_TABLE_CREATE_QUERY);
		
	}

	/**
	 * Empty, so raising DB_VERSION would run this and keep the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabasePara, int oldVersion, int newVersion) {
		
	}
	
	
}
