/*
 * Full-screen numeric lock screen that builds a 4x3 keypad in code, appends tapped digits to a
 * string and compares it with the stored password when Go is pressed. A match stops and releases
 * any playing alarm, cancels the flashing and closes the screen. A mismatch reads the saved sound
 * index and the lights and vibrate flags, sets the music stream volume from a second preferences
 * file, and starts the chosen sound, which restarts each time it completes. With lights on, a
 * main-thread Handler toggles the background between red and green every 100 ms until the password
 * matches or the activity is destroyed.
 */
package com.midevex.antitheftalarmscreenlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OneActivity extends Activity {

	/**
	 * Digits typed so far. It is null until the first digit key, so each digit handler checks for
	 * null before appending, and delete only trims a non-null, non-empty value.
	 */
	String enteredPassword = null;
	EditText passwordField;
	LinearLayout digit1Cell, digit2Cell, digit3Cell, digit4Cell, digit5Cell,
			digit6Cell, digit7Cell, digit8Cell, digit9Cell, digit0Cell,
			deleteCell, submitCell;
	LinearLayout panel;
	RelativeLayout mainLayout;
	TextView messageText;
	 /**
	  * Null until the first wrong entry. Each later wrong entry stops and releases the current
	  * player before creating a new one, so only one sound plays at a time.
	  */
	 MediaPlayer alarmPlayer;
	 SharedPreferences preferences;
	
	 /**
	  * Indexed by the saved sound selection, which defaults to 0. The 14 entries allow indices 0
	  * to 13, and a larger saved index would throw ArrayIndexOutOfBoundsException when the alarm
	  * starts.
	  */
	 int[] alarmSounds=new int[]{
  		   R.raw.alarm1,R.raw.alarm2,R.raw.alarm3,R.raw.alarm4,R.raw.alarm5,R.raw.ambulance_siren,R.raw.defcon,R.raw.emergency,R.raw.fire_siren,
  		   R.raw.navy,R.raw.nuclear,R.raw.police_car_horn,R.raw.tornado,R.raw.warning};

/**
 * Returns without calling super for every key, so no key event is passed on to the window's views
 * or to onKeyDown. Power and volume-down report the key as unhandled, and home reports it as
 * handled.
 */
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
   if(event.getKeyCode() == KeyEvent.KEYCODE_POWER ||
      event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
      event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
       return false;
   }
   if(event.getKeyCode() == KeyEvent.KEYCODE_HOME){
	   System.out.println("samkkkkkkkkkkkkkkkkk");
	   return true;
   }
   return false;
}
	 
	/**
	 * Left empty so that Back, if it reaches the activity, does not finish the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// Window features must be requested before any content is set, otherwise
		// requestWindowFeature throws. That is why this and the fullscreen flag come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.one);

		mainLayout = (RelativeLayout) findViewById(R.id.mainlay);
		messageText = (TextView) findViewById(R.id.textView1);
		panel = (LinearLayout) findViewById(R.id.pannel);
		passwordField = (EditText) findViewById(R.id.editText1);
		// A null key listener makes the field display-only. Its text changes only through setText
		// calls from the keypad handlers.
		passwordField.setKeyListener(null);
		
		// Keypad size is the full screen width by half the screen height. Each of the 4 rows gets
		// height/4, and each cell gets width/3. For example, a 1080x1920 display gives rows 240 px
		// tall and cells 360x240.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels / 2;

		LinearLayout row1 = new LinearLayout(this);
		row1.setOrientation(LinearLayout.HORIZONTAL);
		row1.setLayoutParams(new LayoutParams(width, height / 4));

		digit1Cell = new LinearLayout(this);
		digit1Cell.setLayoutParams(new LinearLayout.LayoutParams(width / 3,
				height / 4));
		digit1Cell.setBackgroundColor(getResources().getColor(R.color.bb));
		// The label fills its cell and is the view that takes the click, so a tap anywhere in the
		// cell registers the digit.
		final TextView digit1Label = new TextView(this);
		digit1Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit1Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit1Label.setTextSize(23);
		digit1Label.setGravity(Gravity.CENTER);
		digit1Label.setText("1");
		digit1Cell.addView(digit1Label);
		// Appends this label's own text. For example, tapping 1 then 2 gives "1" and then "12",
		// and the field mirrors the string after each tap. The handlers for 2 to 9 and 0 follow
		// the same pattern.
		digit1Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit1Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit1Label.getText().toString();
				}
				passwordField.setText(enteredPassword);
			}
		});

		// The second and third cells of each row get a 1 px left margin, leaving thin gaps between
		// the three cells.
		digit2Cell = new LinearLayout(this);
		LinearLayout.LayoutParams digit2LayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		digit2LayoutParams.setMargins(1, 0, 0, 0);
		digit2Cell.setLayoutParams(digit2LayoutParams);
		digit2Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit2Label = new TextView(this);
		digit2Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit2Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit2Label.setTextSize(23);
		digit2Label.setGravity(Gravity.CENTER);
		digit2Label.setText("2");
		digit2Cell.addView(digit2Label);
		digit2Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit2Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit2Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		digit3Cell = new LinearLayout(this);
		LinearLayout.LayoutParams digit3LayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		digit3LayoutParams.setMargins(1, 0, 0, 0);
		digit3Cell.setLayoutParams(digit3LayoutParams);
		digit3Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit3Label = new TextView(this);
		digit3Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit3Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit3Label.setTextSize(23);
		digit3Label.setGravity(Gravity.CENTER);
		digit3Label.setText("3");
		digit3Cell.addView(digit3Label);
		digit3Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit3Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit3Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		row1.addView(digit1Cell);
		row1.addView(digit2Cell);
		row1.addView(digit3Cell);

		// Rows are added to the layout's panel from top to bottom: 1-2-3, 4-5-6, 7-8-9, then
		// X-0-Go.
		panel.addView(row1);

		LinearLayout row2 = new LinearLayout(this);
		row2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams row2LayoutParams = new LinearLayout.LayoutParams(
				width, height / 4);
		// Every row after the first gets a 1 px top margin to separate it from the row above.
		row2LayoutParams.setMargins(0, 1, 0, 0);
		row2.setLayoutParams(row2LayoutParams);

		digit4Cell = new LinearLayout(this);
		digit4Cell.setLayoutParams(new LinearLayout.LayoutParams(width / 3,
				height / 4));
		digit4Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit4Label = new TextView(this);
		digit4Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit4Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit4Label.setTextSize(23);
		digit4Label.setGravity(Gravity.CENTER);
		digit4Label.setText("4");
		digit4Cell.addView(digit4Label);
		digit4Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit4Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit4Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		digit5Cell = new LinearLayout(this);
		LinearLayout.LayoutParams digit5LayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		digit5LayoutParams.setMargins(1, 0, 0, 0);
		digit5Cell.setLayoutParams(digit5LayoutParams);
		digit5Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit5Label = new TextView(this);
		digit5Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit5Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit5Label.setTextSize(23);
		digit5Label.setGravity(Gravity.CENTER);
		digit5Label.setText("5");
		digit5Cell.addView(digit5Label);
		digit5Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit5Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit5Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		digit6Cell = new LinearLayout(this);
		LinearLayout.LayoutParams digit6LayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		digit6LayoutParams.setMargins(1, 0, 0, 0);
		digit6Cell.setLayoutParams(digit6LayoutParams);
		digit6Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit6Label = new TextView(this);
		digit6Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit6Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit6Label.setTextSize(23);
		digit6Label.setGravity(Gravity.CENTER);
		digit6Label.setText("6");
		digit6Cell.addView(digit6Label);
		digit6Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit6Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit6Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		row2.addView(digit4Cell);
		row2.addView(digit5Cell);
		row2.addView(digit6Cell);
		panel.addView(row2);

		LinearLayout row3 = new LinearLayout(this);
		row3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams row3LayoutParams = new LinearLayout.LayoutParams(
				width, height / 4);
		row3LayoutParams.setMargins(0, 1, 0, 0);
		row3.setLayoutParams(row3LayoutParams);

		digit7Cell = new LinearLayout(this);
		digit7Cell.setLayoutParams(new LinearLayout.LayoutParams(width / 3,
				height / 4));
		digit7Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit7Label = new TextView(this);
		digit7Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit7Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit7Label.setTextSize(23);
		digit7Label.setGravity(Gravity.CENTER);
		digit7Label.setText("7");
		digit7Cell.addView(digit7Label);
		digit7Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit7Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit7Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		digit8Cell = new LinearLayout(this);
		LinearLayout.LayoutParams digit8LayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		digit8LayoutParams.setMargins(1, 0, 0, 0);
		digit8Cell.setLayoutParams(digit8LayoutParams);
		digit8Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit8Label = new TextView(this);
		digit8Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit8Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit8Label.setTextSize(23);
		digit8Label.setGravity(Gravity.CENTER);
		digit8Label.setText("8");
		digit8Cell.addView(digit8Label);
		digit8Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit8Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit8Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		digit9Cell = new LinearLayout(this);
		LinearLayout.LayoutParams digit9LayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		digit9LayoutParams.setMargins(1, 0, 0, 0);
		digit9Cell.setLayoutParams(digit9LayoutParams);
		digit9Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit9Label = new TextView(this);
		digit9Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit9Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit9Label.setTextSize(23);
		digit9Label.setGravity(Gravity.CENTER);
		digit9Label.setText("9");
		digit9Cell.addView(digit9Label);
		digit9Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit9Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit9Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		row3.addView(digit7Cell);
		row3.addView(digit8Cell);
		row3.addView(digit9Cell);
		panel.addView(row3);

		LinearLayout row4 = new LinearLayout(this);
		row4.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams row4LayoutParams = new LinearLayout.LayoutParams(
				width, height / 4);
		row4LayoutParams.setMargins(0, 1, 0, 0);
		row4.setLayoutParams(row4LayoutParams);

		deleteCell = new LinearLayout(this);
		deleteCell.setLayoutParams(new LinearLayout.LayoutParams(width / 3,
				height / 4));
		deleteCell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView deleteLabel = new TextView(this);
		deleteLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		deleteLabel.setTextColor(Color.parseColor("#FFFFFF"));
		deleteLabel.setTextSize(23);
		deleteLabel.setGravity(Gravity.CENTER);
		deleteLabel.setText("X");
		deleteCell.addView(deleteLabel);
		// Removes the last typed digit, so "123" becomes "12". With nothing typed it does nothing,
		// and the field is left as it is.
		deleteLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword != null && enteredPassword.length() != 0) {
					enteredPassword = enteredPassword.substring(0,
							enteredPassword.length() - 1);
					passwordField.setText(enteredPassword);
				}

			}
		});

		digit0Cell = new LinearLayout(this);
		LinearLayout.LayoutParams digit0LayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		digit0LayoutParams.setMargins(1, 0, 0, 0);
		digit0Cell.setLayoutParams(digit0LayoutParams);
		digit0Cell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView digit0Label = new TextView(this);
		digit0Label.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		digit0Label.setTextColor(Color.parseColor("#FFFFFF"));
		digit0Label.setTextSize(23);
		digit0Label.setGravity(Gravity.CENTER);
		digit0Label.setText("0");
		digit0Cell.addView(digit0Label);
		digit0Label.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (enteredPassword == null) {
					enteredPassword = digit0Label.getText().toString();
				} else {
					enteredPassword = enteredPassword
							+ digit0Label.getText().toString();
				}
				passwordField.setText(enteredPassword);

			}
		});

		submitCell = new LinearLayout(this);
		LinearLayout.LayoutParams submitLayoutParams = new LinearLayout.LayoutParams(
				width / 3, height / 4);
		submitLayoutParams.setMargins(1, 0, 0, 0);
		submitCell.setLayoutParams(submitLayoutParams);
		submitCell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView submitLabel = new TextView(this);
		submitLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		submitLabel.setTextColor(Color.parseColor("#FFFFFF"));
		submitLabel.setTextSize(23);
		submitLabel.setGravity(Gravity.CENTER);
		submitLabel.setText("Go");
		submitCell.addView(submitLabel);
		// Checks the entry. A match unlocks; a mismatch starts or restarts the alarm.
		submitLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The stored password is read again on each press, so a value saved elsewhere
				// takes effect without reopening this screen. Pressing Go before any digit
				// compares against null, which equals rejects, so it counts as a wrong entry.
				preferences = getSharedPreferences("com.midevex.alarm",Context.MODE_PRIVATE);
				String passwordValue=preferences.getString("passwrdvalue", "");
				if (passwordValue.equals(enteredPassword)) {
					// The flashing loop is only posted after a wrong entry, so it is cancelled
					// here together with the player. With no player, nothing is stopped before
					// closing.
					if(alarmPlayer!=null){
					alarmPlayer.stop();
					alarmPlayer.release();
					flashHandler.removeCallbacks(runnable);
					}
					// Closing triggers onDestroy, which removes the flash callback and releases
					// the player as well.
					finish();
				} else {
				
						final SharedPreferences sharedpreferences = getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
						// The sound index selects from alarmSounds. Lights and vibrate default to
						// off when they were never saved.
						final int select = sharedpreferences.getInt("selectvalue",0);
						final boolean lightsOn = sharedpreferences.getBoolean("lights",false);
						final boolean vibrate = sharedpreferences.getBoolean("vibrate",false);
						
				    	// The alarm volume comes from a second preferences file. When none was
				    	// saved, the current music volume is the default, so the set call leaves
				    	// the level unchanged. Flag 0 sets the volume without showing any volume
				    	// UI.
				    	final AudioManager audiomanager=(AudioManager)OneActivity.this.getSystemService(Context.AUDIO_SERVICE);
						int currentVolume=audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
				    	SharedPreferences sp1=OneActivity.this.getSharedPreferences("com.midevex.antitheftalarmscreenlock",Context.MODE_PRIVATE);
						int volumevalue=sp1.getInt("alarmvolume", currentVolume);
				      	audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,volumevalue,0);
												
						if(lightsOn==true){
							Log.e("lights", "lights on"+lightsOn);
							if(vibrate==true){
								 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								 // Vibrates once for 5000 ms on each wrong entry. The vibration
								 // does not repeat with the looping sound.
								 v.vibrate(5000);
							 }
							
							// Removing any pending flash callback before posting again keeps a
							// single flashing loop. Without this, each wrong entry would start
							// another loop and the colors would toggle faster.
							flashHandler.removeCallbacks(runnable);
							// The first wrong entry creates the player. Later entries take the
							// else branch, which stops and releases the old player first.
							if(alarmPlayer==null){
								 alarmPlayer=MediaPlayer.create(OneActivity.this, alarmSounds[select]);
							      alarmPlayer.start();
							      // Each info event from the player reapplies the saved alarm
							      // volume, falling back to the current level. Returning false
							      // reports the event as not handled.
							      alarmPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener(){
										
									@Override
									public boolean onInfo(MediaPlayer mp, int what, int extra){
										  AudioManager audiomanager=(AudioManager)OneActivity.this.getSystemService(Context.AUDIO_SERVICE);
								           SharedPreferences sp1=OneActivity.this.getSharedPreferences("com.midevex.antitheftalarmscreenlock",Context.MODE_PRIVATE);
								          int getlatestvalue=sp1.getInt("alarmvolume", audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC));
								        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,getlatestvalue,0);
										return false;
											
									}
									});
							      
							     // On completion the volume is reapplied and the same player
							     // starts again. The sound therefore loops until the password
							     // matches or the activity is destroyed.
							     alarmPlayer.setOnCompletionListener(
										new MediaPlayer.OnCompletionListener(){
											@Override
											public void onCompletion(MediaPlayer mp){
												AudioManager audiomanager=(AudioManager)OneActivity.this.getSystemService(Context.AUDIO_SERVICE);
									           SharedPreferences sp1=OneActivity.this.getSharedPreferences("com.midevex.antitheftalarmscreenlock",Context.MODE_PRIVATE);
									          int getlatestvalue=sp1.getInt("alarmvolume", audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC));
									        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,getlatestvalue,0);
									        // replay the alarm in a loop
									        mp.start();
										}
									});
							      
								
							}	
							else{
								// The old player is stopped and released before the field is
								// replaced; otherwise its native resources would stay held and its
								// sound could keep playing.
								alarmPlayer.stop();
								alarmPlayer.release();
								
								alarmPlayer=MediaPlayer.create(OneActivity.this, alarmSounds[select]);
								
							       
								alarmPlayer.start();
								// The new player needs its own volume and looping listeners,
								// because the ones set earlier belonged to the released player.
								alarmPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener(){
										
									@Override
									public boolean onInfo(MediaPlayer mp, int what, int extra){
										  AudioManager audiomanager=(AudioManager)OneActivity.this.getSystemService(Context.AUDIO_SERVICE);
								           SharedPreferences sp1=OneActivity.this.getSharedPreferences("com.midevex.antitheftalarmscreenlock",Context.MODE_PRIVATE);
								          int getlatestvalue=sp1.getInt("alarmvolume", audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC));
								        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,getlatestvalue,0);
										return false;
											
									}
									});
						
									  alarmPlayer.setOnCompletionListener(
												new MediaPlayer.OnCompletionListener(){
													@Override
													public void onCompletion(MediaPlayer mp){
														AudioManager audiomanager=(AudioManager)OneActivity.this.getSystemService(Context.AUDIO_SERVICE);
											           SharedPreferences sp1=OneActivity.this.getSharedPreferences("com.midevex.antitheftalarmscreenlock",Context.MODE_PRIVATE);
											          int getlatestvalue=sp1.getInt("alarmvolume", audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC));
											        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,getlatestvalue,0);
											        mp.start();
												}
											});
										
							}

							
						   
							// A delay of 0 runs the first color toggle on the next pass of the
							// main loop. The runnable then posts itself again every 100 ms.
							flashHandler.postDelayed(runnable,0);
				      	}     	
					
							
				    	else{
				    		// The lights-off path does the same volume, vibration and sound steps
				    		// but posts no flashing. Its players get only the completion listener,
				    		// so volume is reapplied at start and on each loop.
				    		Log.e("lights", "lights off"+lightsOn);
				    		if(vibrate==true){
				    			 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								 v.vibrate(5000);
							 }
				    		
							if(alarmPlayer==null){
								
								// On the first wrong entry with lights off, the player is created
								// and started with a looping completion listener but no info
								// listener.
								alarmPlayer=MediaPlayer.create(OneActivity.this, alarmSounds[select]);			      
							      alarmPlayer.start();
							      
							     alarmPlayer.setOnCompletionListener(
										new MediaPlayer.OnCompletionListener(){
											@Override
											public void onCompletion(MediaPlayer mp){
												AudioManager audiomanager=(AudioManager)OneActivity.this.getSystemService(Context.AUDIO_SERVICE);
									           SharedPreferences sp1=OneActivity.this.getSharedPreferences("com.midevex.antitheftalarmscreenlock",Context.MODE_PRIVATE);
									          int getlatestvalue=sp1.getInt("alarmvolume", audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC));
									        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,getlatestvalue,0);
									        mp.start();
												}
									});
	
							}	
							else{
								alarmPlayer.stop();
								alarmPlayer.release();
								
								// The replacement player gets a fresh completion listener, since
								// the old one went away with the released player.
								alarmPlayer=MediaPlayer.create(OneActivity.this, alarmSounds[select]);
							       
										alarmPlayer.start();
								
										     alarmPlayer.setOnCompletionListener(
													new MediaPlayer.OnCompletionListener(){
														@Override
														public void onCompletion(MediaPlayer mp){
															AudioManager audiomanager=(AudioManager)OneActivity.this.getSystemService(Context.AUDIO_SERVICE);
												           SharedPreferences sp1=OneActivity.this.getSharedPreferences("com.midevex.antitheftalarmscreenlock",Context.MODE_PRIVATE);
												          int getlatestvalue=sp1.getInt("alarmvolume", audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC));
												        audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,getlatestvalue,0);
												        mp.start();
													}
										});
									
							}
							
				    	}
				}

		}});

		row4.addView(deleteCell);
		row4.addView(digit0Cell);
		row4.addView(submitCell);
		panel.addView(row4);

	}
	
	/**
	 * Bound to the main looper so the runnable can change view colors. It is shared by the submit
	 * handler, the runnable and onDestroy.
	 */
	final Handler flashHandler=new Handler(Looper.getMainLooper());
    /**
     * When 0, the next tick paints red and sets it to 1; when 1, the next tick paints green and
     * sets it to 0.
     */
    int toggle=0;
    
    // flashes the background between red and green
    private Runnable runnable=new Runnable(){
		@Override
		public void run(){
			if(toggle==0){
				mainLayout.setBackgroundColor(Color.RED);
                  toggle=1;
			}
			else{
				mainLayout.setBackgroundColor(Color.GREEN);
				toggle=0;
			}
			
			// Posting itself again makes this an endless 100 ms loop, for example red at 0 ms,
			// green at 100 ms and red at 200 ms. It stops only when removeCallbacks is called with
			// this runnable.
			flashHandler.postDelayed(this,100);
		}
	 
	 };

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The main looper outlives the activity, so the flashing loop is cancelled here to stop it
		// from touching this activity's layout afterwards. Any existing player is then released.
		flashHandler.removeCallbacks(runnable);
		if(alarmPlayer!=null){
			alarmPlayer.release();
		}
		super.onDestroy();
	}

}
