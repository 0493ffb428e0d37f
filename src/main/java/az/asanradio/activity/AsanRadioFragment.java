/*
 * Shows a play/pause button for the live stream and the title of the program on air now. Playback
 * goes through a static LibVLC instance: the first tap creates it if needed and calls
 * startwithVLC, and the next tap calls stopwithVLC, which destroys it. On creation a
 * GetProgramName task reads the schedule off the main thread and picks the title to show. Then
 * onPostExecute starts mStatusChecker, which replays a text animation every 10 seconds until
 * stopAnim removes it. Static fields keep the playing state, text view, context and handler
 * reachable from the static methods and across fragment instances.
 */
package az.asanradio.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import az.asanradio.R;
import az.asanradio.util.Utils;

import java.io.IOException;
import java.sql.Time;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

public class AsanRadioFragment extends Fragment implements View.OnClickListener {

	public static LibVLC libVLC;
	public static LibVLC mLibVLC;
	private AudioManager audioManager;
	ImageView imgV;
	/**
	 * Static, so a recreated fragment still knows the stream is playing, and onCreateView picks
	 * the button icon from it.
	 */
	public static Boolean playing = false;
	Boolean muted = false;
	/**
	 * Written on the background thread by fetchProgramName and read in onPostExecute. If no entry
	 * qualifies it keeps its previous value, null at first.
	 */
	static String programname;
	Typeface fBold,fSemibold,fRegular;
	private static MediaPlayer player;
	/**
	 * Application context, also read by RadioService.createNotification and by anim, so this
	 * onCreate must have run before either is called.
	 */
	public static Context ctx;
	static TextView txt;
	private static Handler mHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity().getApplicationContext();
		fBold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font_bold.otf");
		fRegular = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font_regular.otf");
		fSemibold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/font_semibold.otf");
		try {

			// mLibVLC and libVLC always refer to the same instance, and stopwithVLC calls through
			// both. An instance that still plays, or waits for the first tap, is kept.
			if (mLibVLC == null) {
				mLibVLC = new LibVLC();
				libVLC = mLibVLC;
				libVLC.setAout(0);
				libVLC.setVout(0);
				mLibVLC.setHardwareAcceleration(2);

				mLibVLC.init(ctx);
			}
			
		} catch (LibVlcException e) {

		}

		// Created on the main thread, so mStatusChecker runs there. It must exist before
		// GetProgramName finishes, because onPostExecute starts the repeating animation.
		mHandler = new Handler();
		new GetProgramName().execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_asan_radio,container, false);
		initializeUIElements(rootView);

		// The layout's own icon is replaced only while a stream is already playing, so the button
		// matches the state after the view is rebuilt.
		if (playing) {
			imgV.setImageResource(R.drawable.btn_pause);
		}
		return rootView;
	}

	private void initializeUIElements(View rootView) {
		imgV = rootView.findViewById(R.id.image);
		txt = rootView.findViewById(R.id.textView);
		imgV.setOnClickListener(this);
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	public void onClick(View v) {
		if (v == imgV) {
			// Without a connection, playing stays false and only a toast is shown, so the next tap
			// tries again.
			if (playing == false) {
				if (Utils.isNetworkConnected(getActivity().getApplicationContext())) {

					try {
						playing = true;
						// A new instance is made when stopwithVLC has destroyed the previous one.
						if (mLibVLC == null) {
							mLibVLC = new LibVLC();
							libVLC = mLibVLC;
							libVLC.setAout(0);
							libVLC.setVout(0);
							mLibVLC.setHardwareAcceleration(2);
							mLibVLC.init(getActivity().getApplicationContext());
						}

					} catch (LibVlcException e) {

					}

					imgV.setImageResource(R.drawable.btn_pause);
					startwithVLC();
				}
				else{

				Toast.makeText(getActivity().getApplicationContext(),"Zəhmət olmasa internetə qoşulun!",Toast.LENGTH_SHORT).show();
				}

			} else if (playing == true) {
				try {
					// The flag and icon change before stopwithVLC. If stopping throws, the catch
					// only logs it, and the button already shows play.
					playing = false;
					imgV.setImageResource(R.drawable.btn_play);
					stopwithVLC();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void startPlaying() {
		try {
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					player.start();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the player and at once builds a new one with the data source set, so a later
	 * startPlaying always has an unprepared player to work on.
	 */
	private void stopPlaying() {
		try {
			player.stop();
			player.reset();
			player.release();
			initializeMediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors while setting the source are only printed, which leaves a player without a source.
	 * Buffering progress is logged as a percentage.
	 */
	private void initializeMediaPlayer() {

		player = new MediaPlayer();

		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource("http://203.0.113.10:4448/stream1");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Log.i("Buffering", "" + percent);
			}
		});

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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending animation post, so mStatusChecker stops touching the text view once
		// the fragment is destroyed.
		stopAnim();
	}

	/**
	 * Needs a live mLibVLC; onClick creates one before calling this.
	 */
	public static void startwithVLC() {
		mLibVLC.playMRL("http://203.0.113.10:4448/stream1");
	}

	/**
	 * Stops the stream through both fields, destroys the one instance, and clears both so the next
	 * tap builds a fresh one. The title animation stops as well.
	 */
	public static void stopwithVLC() {

		mLibVLC.stop();
		libVLC.stop();
		mLibVLC.destroy();
		mLibVLC = libVLC = null;
		stopAnim();
	}

	/**
	 * Runs on the AsyncTask thread and scans the whole array without stopping early. programname
	 * is overwritten by each entry that has started, so the last qualifying entry in array order
	 * wins. For example, with 09:00 then 14:30 at 15:05, the 14:30 title is shown.
	 */
	public void fetchProgramName() {

		ServiceHandler sh = new ServiceHandler();

		String jsonStr = sh.makeServiceCall("http://schedule.example/programs/apiformobile.php?key=YOUR_API_KEY",1);
		Log.e("Response: ", "> " + jsonStr);

		if (jsonStr != null) {
			try {

				JSONArray js = new JSONArray(jsonStr);
				for (int i = 0; i < js.length(); i++) {

					JSONObject programObj = (JSONObject) js.get(i);
					String time = programObj.getString("start");
					// Values of 16 characters or more are cut to characters 11-15, read as HH:mm. A
					// start of 14:30 gives 870 minutes, so at 15:05 (905) that entry qualifies.
					if(time.length()>=16){
					time = time.substring(11, 16);
					}
					time = time.trim();
					// Current hour and minute from the device clock in local time, compared as
					// minutes since midnight.
					int hours = new Time(System.currentTimeMillis()).getHours();
					int minutes = new Time(System.currentTimeMillis()).getMinutes();

					// Shorter values are used as is after trimming. A value not in HH:mm form
					// throws NumberFormatException or StringIndexOutOfBoundsException, which the
					// JSONException catch doesn't take, so it ends the scan and reaches
					// doInBackground's catch.
					int radioHour = Integer.parseInt(time.substring(0, 2));
					int radiominute = Integer.parseInt(time.substring(3, 5));

					if(hours * 60 + minutes >= radioHour * 60 + radiominute){
						programname = programObj.getString("title");
					}
					
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			Log.e("JSON Data", "Didn't receive any data from server!");
		}
	}

	/**
	 * doInBackground does the network work off the main thread. onPostExecute runs on the main
	 * thread, so the text view is only touched there.
	 */
	class GetProgramName extends AsyncTask<Void, Void, Void> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				if ((Utils.isNetworkConnected(getActivity().getApplicationContext()))) {

					

					fetchProgramName();

				} else {
					// A toast needs the main thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ctx, "İnternet şəbəkəsi yoxdur.", Toast.LENGTH_LONG).show();
						}
					});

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
				
					txt.setTypeface(fSemibold);
					txt.setText(programname);
					// Runs even when no title was found. The first animation plays now, and then
					// mStatusChecker reposts itself every 10000 ms.
					startRepeatingTask();
				
				
				
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		

	}
	/**
	 * Static and shared, posted through whichever mHandler the latest onCreate set.
	 */
	static Runnable mStatusChecker = new Runnable() {
        @Override 
        public void run() {
            try {
                anim();
            } finally {
                // always reschedule, even if the animation call throws
                mHandler.postDelayed(mStatusChecker, 10000);
            }
        }
	};
	
	void startRepeatingTask() {
		mStatusChecker.run(); 
	}
	/**
	 * Removes only posts still waiting. It needs mHandler set by onCreate, or it throws
	 * NullPointerException.
	 */
	public static void stopAnim() {
	    mHandler.removeCallbacks(mStatusChecker);
	}
	
	

	/**
	 * Loads the animation resource again on each call and plays it on the current static text
	 * view.
	 */
	public static void anim() {
		txt.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.anim));
	}

}
