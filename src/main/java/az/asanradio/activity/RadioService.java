/*
 * Plays the stream from a background service with a static MediaPlayer. onCreate sets up the
 * player with the stream source. Each start command prepares it on a new thread, starts playback
 * once it is prepared, and posts a notification. onDestroy stops and releases the player and
 * leaves a fresh unprepared one for the next start. createNotification reads
 * AsanRadioFragment.ctx, so that fragment must have been created first.
 */
package az.asanradio.activity;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RemoteViews;

import az.asanradio.R;

import java.io.IOException;

public class RadioService extends Service{
	
	static String Radio_Url = "http://203.0.113.10:4448/stream1";
	private boolean isRunning = false;
	private static MediaPlayer player;
	ImageButton not_button;
	private static final String TAG ="RadioService";
	public RadioService() 
	{
		
	}
	
	@Override
	public void onCreate() {
		
		Log.i(TAG, "Service onCreate");
		// onCreate only sets the data source, unless the fresh player that stopPlaying left is
		// there already. Preparing waits until a start command arrives.
		if (player == null) {
			initializeMediaPlayer();
		}
		isRunning = true;
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.i(TAG, "Service onStartCommand");
		
		//Creating new thread for my service
	    Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				startPlaying();
			}
		});
		thread.start();
		
		Log.i(TAG, "Service running");
		
		// If the system kills the service, it is not recreated until another start command
		// arrives.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		isRunning = false;
		stopPlaying();
		Log.i(TAG, "Service onDestroy");
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "Service onBind");
		return null;
	}
	
	static ImageButton noti_button;
	 public static void startPlaying() {
			try {
			
				// The listener is set first: the player may report prepared before this thread
				// gets past prepareAsync.
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						player.start();
					}
				});
				player.prepareAsync();
				
				createNotification();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		private static void initializeMediaPlayer() {
			
			player = new MediaPlayer();
			
			try {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(Radio_Url);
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
		
		/**
		 * Stop, reset and release run in that order, and then a new player with the source set
		 * replaces the released one. Any exception skips the remaining steps and is only printed.
		 */
		public static void stopPlaying() {
			try {
				player.stop();
				player.reset();
				player.release();
				initializeMediaPlayer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public static void createNotification() {
			// The custom mynotification layout is set as the content view after the builder has
			// built the notification.
			RemoteViews notificationView =new RemoteViews(AsanRadioFragment.ctx.getPackageName(),R.layout.mynotification); 
			final Notification noti = new Notification.Builder(AsanRadioFragment.ctx)
	        .setContentTitle("Example FM")
	        .setContentText("")
	        .setSmallIcon(R.drawable.logoasan).build();
	        noti.contentView = notificationView;
	        
	        NotificationManager notificationManager = (NotificationManager)AsanRadioFragment.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	        // hide the notification after its selected
	        noti.flags|=Notification.FLAG_AUTO_CANCEL;
	        // Fixed id 0, so each call replaces the previous notification instead of adding
	        // another.
	        notificationManager.notify(0, noti);
	    }
}
