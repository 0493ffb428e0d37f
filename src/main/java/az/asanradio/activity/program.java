/*
 * Shows the station's program list. When the view is created, a GetSchedule task runs. With a
 * connection, fetchSchedule downloads the schedule JSON, clears the SQLite cache and the four
 * static lists, and refills both entry by entry. Without one, offinitdata reloads the lists from
 * the cache. Back on the main thread, a new Program_adapter is built over the static lists and set
 * on the list view, and the progress dialog closes.
 */
package az.asanradio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;

import az.asanradio.R;
import az.asanradio.model.UndergraduateDetailsPojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class program extends Fragment {

	ListView list;
	public static Program_adapter adapter;
	
	/**
	 * The four lists are parallel: index i in each belongs to the same program. Every writer
	 * clears or appends all four together to keep them aligned.
	 */
	static List<String> name_list = new ArrayList<>();
	static List<String> id_list = new ArrayList<String>();
	static List<String> time_list = new ArrayList<String>();
	static List<String> aparici_list = new ArrayList<String>();
	private static ArrayList<UndergraduateDetailsPojo> undergraduateDetailsPojoObjArrayList;
	ProgressDialog pdialog;
	public static Context ctx;
	Typeface fBold, fSemibold, fRegular;
	Animation anim;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static application context that insertUndergraduate and deleteUgraduateDetailsrow open
		// the database with, so onCreate must run before fetchSchedule.
		ctx = getActivity().getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.program, container, false);
		
		list = rootView.findViewById(R.id.carListView);
		
		try {
			 // Runs each time the view is created, so returning to this fragment fetches the
			 // schedule again.
			 new GetSchedule().execute();
			 
		} catch (Exception e) {
			Log.e("Program.java", "Exception onCreateView");
		}


		return rootView;
	}

	
	public static void fetchSchedule(){
		ServiceHandler sh = new ServiceHandler();
		
		String jsonStr = sh.makeServiceCall("http://schedule.example/programs/apiformobile.php?key=YOUR_API_KEY",1);
		Log.e("Response: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {

				JSONArray js = new JSONArray(jsonStr);

				// The cache and the lists are cleared only after the whole answer parses as an
				// array, so malformed text leaves the old data. If a later entry lacks title,
				// start or presenter, getString throws, and the loop stops with only the earlier
				// entries in both lists and cache.
				deleteUgraduateDetailsrow();
				name_list.clear();
				id_list.clear();
				time_list.clear();
				aparici_list.clear();

					for (int i = 0; i < js.length(); i++) {

					JSONObject programObj = (JSONObject) js.get(i);

					// The id is the array position as a string, so ids run "0", "1", and so on in
					// response order.
					String id = Integer.toString(i);
					String name = programObj.getString("title");
					String time = programObj.getString("start");
					// Values shorter than 16 characters become an empty time, so the row shows no
					// time.
					if(time.length()>=16){
					    time = time.substring(11, 16);
					}
					else{
						time="";
					}
					String aparici = programObj.getString("presenter");
					
					// Each entry opens, inserts into and closes the database on its own, outside
					// any transaction, so rows written before a failure stay.
					additemtoSqlite(id,name,time,aparici);
					
					id_list.add(id);
					name_list.add(name);
					time_list.add(time);
					aparici_list.add(aparici);
					}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			// No answer: the lists and the cache keep what they held.
			Log.e("JSON Data", "Didn't receive any data from server!");
		}		
	}
	
	public static void additemtoSqlite(String id, String name, String time,	String aparici) {

		undergraduateDetailsPojoObjArrayList = new ArrayList<UndergraduateDetailsPojo>();

		UndergraduateDetailsPojo undergraduateDetailsPojoObj = new UndergraduateDetailsPojo();
		undergraduateDetailsPojoObj.setId(id);
		undergraduateDetailsPojoObj.setName(name);
		undergraduateDetailsPojoObj.setTime(time);
		undergraduateDetailsPojoObj.setAparici(aparici);

		undergraduateDetailsPojoObjArrayList.add(undergraduateDetailsPojoObj);

		insertUndergraduate(undergraduateDetailsPojoObj);
	}
		
		 public static void insertUndergraduate(UndergraduateDetailsPojo paraUndergraduateDetailsPojoObj) {

			AndroidOpenDbHelper androidOpenDbHelperObj = new AndroidOpenDbHelper(	ctx);
			SQLiteDatabase sqliteDatabase = androidOpenDbHelperObj.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(AndroidOpenDbHelper.COLLUMN_NAME_IDS,	paraUndergraduateDetailsPojoObj.getId());
			contentValues.put(AndroidOpenDbHelper.COLLUMN_NAME_PROGRAM_TITLE,paraUndergraduateDetailsPojoObj.getName());
			contentValues.put(AndroidOpenDbHelper.COLLUMN_NAME_PROGRAM_TIME,paraUndergraduateDetailsPojoObj.getTime());
			contentValues.put(AndroidOpenDbHelper.COLLUMN_NAME_PROGRAM_APARICI,paraUndergraduateDetailsPojoObj.getAparici());
			 
			 // insert returns -1 instead of throwing when a row can't be written, for example when
			 // a not-null column gets null.
			 sqliteDatabase.insert(AndroidOpenDbHelper.TABLE_NAME_ASAN_RADIO,null,contentValues);
			 sqliteDatabase.close();
			 
		 }
		

		/**
		 * Called from doInBackground, so the database read happens off the main thread. No orderBy
		 * is given, so the lists follow whatever order the cursor returns, which SQLite doesn't
		 * guarantee.
		 */
		public void offinitdata() {
			id_list.clear();
			name_list.clear();
			time_list.clear();
			aparici_list.clear();
			
			AndroidOpenDbHelper openHelperClass = new AndroidOpenDbHelper(getActivity());
			SQLiteDatabase sqliteDatabase = openHelperClass	.getReadableDatabase();

			Cursor cursor = sqliteDatabase.query(
					AndroidOpenDbHelper.TABLE_NAME_ASAN_RADIO, null, null, null,	null, null, null);
			while (cursor.moveToNext()) {
				String program_id = cursor.getString(cursor	.getColumnIndex(AndroidOpenDbHelper.COLLUMN_NAME_IDS));
				String program_name = cursor.getString(cursor.getColumnIndex(AndroidOpenDbHelper.COLLUMN_NAME_PROGRAM_TITLE));
				String program_time = cursor.getString(cursor.getColumnIndex(AndroidOpenDbHelper.COLLUMN_NAME_PROGRAM_TIME));
				String program_aparici = cursor.getString(cursor.getColumnIndex(AndroidOpenDbHelper.COLLUMN_NAME_PROGRAM_APARICI));
		
				id_list.add(program_id);
				name_list.add(program_name);
				time_list.add(program_time);
				aparici_list.add(program_aparici);
			}
			cursor.close();
			sqliteDatabase.close();
		}
		

		// Check if the device has network connecivity
		private boolean isNetworkConnected() {
			ConnectivityManager connMgr = (ConnectivityManager) getActivity().getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, hence the check before
			// isConnected.
			return networkInfo != null && networkInfo.isConnected();
		}
		

		@Override
		public void onPause() {

			super.onPause();
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

		}

		@Override
		public void onDetach() {
			super.onDetach();

		}

		/**
		 * Waits 5 seconds, then deletes every cached row. fetchSchedule calls it once the answer
		 * parses, before it refills the table.
		 */
		private static void deleteUgraduateDetailsrow() {
			try {
				// Runs on the AsyncTask thread, so the wait delays the fetch, not the UI, while
				// the progress dialog stays up.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AndroidOpenDbHelper androidOpenDbHelper = new AndroidOpenDbHelper(ctx);
			SQLiteDatabase sqliteDatabase = androidOpenDbHelper.getWritableDatabase();
			// A null where clause removes every row. AUTOINCREMENT keeps _id counting up from the
			// old highest value rather than restarting.
			sqliteDatabase.delete(AndroidOpenDbHelper.TABLE_NAME_ASAN_RADIO,null, null);// deletes rows from table
			sqliteDatabase.close();
		}
	
	/**
	 * Async task class to get json by making HTTP call
	 * */
	class GetSchedule extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute dismisses it, whether the
			// fetch worked or not.
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage("Yüklənir");
			pdialog.setCancelable(false);
			pdialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				if ((isNetworkConnected())) {

					fetchSchedule();

				} else {
					    offinitdata();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

					// A new adapter is built on every run, over the same static lists the
					// background step just filled.
					adapter = new Program_adapter(getActivity().getApplicationContext(), name_list, time_list,aparici_list);
					list.setAdapter(adapter);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Placed after the catch, so the dialog closes even when setting up the adapter threw.
			if (pdialog.isShowing())
				pdialog.dismiss();
		}
		

	}

}
