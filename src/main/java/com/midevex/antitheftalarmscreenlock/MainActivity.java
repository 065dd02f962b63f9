/*
 * Main settings screen of an alarm lock. It stores the alarm's switches (on, password, pattern,
 * lights, vibrate, chosen tone, first-run marker) in the "com.midevex.alarm" preferences file and
 * starts or stops MyService to match the "on" flag. It shows a list of fourteen bundled tones that
 * can be previewed and chosen, and saves a volume level in a separate preferences file. onCreate
 * wires every listener, seeds defaults on first run, then redraws icons from the stored flags.
 * When a connection is found at startup, it fetches an XML app list with Volley, drops apps whose
 * ids are in the installed-package list gathered earlier, and keeps the rest for the exit dialog
 * shown on back press; a banner ad is added in the same online case.
 */
package com.midevex.antitheftalarmscreenlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends Activity {
	
	/**
	 * selectedTone indexes toneResIds; lastPlayedTone starts at -1 so the first tap on any row
	 * counts as a new tone and plays it.
	 */
	int selectedTone,lastPlayedTone=-1;
	/**
	 * alarmOn and the other flags copy the stored values read in onCreate; isPlaying is set true
	 * after every tap on a play icon.
	 */
	boolean isPlaying,alarmOn,passwordEnabled,patternEnabled,lightsEnabled,vibrateEnabled;
	/**
	 * Set on the second tap of the same tone so the next tap restarts it instead of stopping it
	 * again.
	 */
	private boolean paused=false;
	/**
	 * Static and recomputed each time exit() builds the dialog.
	 */
	public static int screenWidth,screenHeight;
	
	private Dialog exitDialog;
	private ScrollView mainScroll;
	private RelativeLayout onOffLayout,toneListLayout,selectToneLayout;
	private ImageView passwordIcon,vibrateIcon,lightsIcon;
	private ListView toneList;
	
	/**
	 * Parallel to toneResIds: a list position is both the name index here and the resource index
	 * there, and is saved as "selectvalue".
	 */
	private String []toneNames={"Alarm 1","Alarm 2","Alarm 3","Alarm 4","Alarm 5","Ambulance_Siren","Defcon","Emergency","Fire_Siren","Navy","Nuclear","Police_Car",
								"Tornado","Warning"};
	private int []toneResIds={R.raw.alarm1,R.raw.alarm2,R.raw.alarm3,R.raw.alarm4,R.raw.alarm5,R.raw.ambulance_siren,R.raw.defcon,R.raw.emergency,R.raw.fire_siren,
								R.raw.navy,R.raw.nuclear,R.raw.police_car_horn,R.raw.tornado,R.raw.warning};
	
	MediaPlayer mediaPlayer;
	ImageView playingIcon;
	
	private SeekBar volumeSeekBar=null;
	private AudioManager audioManager=null;
	
	/**
	 * prefs first holds the volume file; onCreate also reads a local prefs bound to the alarm
	 * file. alarmPrefs is reassigned before each write, so it points at whichever file was last
	 * written.
	 */
	private SharedPreferences prefs,alarmPrefs;
	
	private int firstTime,displayHeight,displayWidth,dialogWidth,dialogHeight;
	/**
	 * Built in onCreate; exit() starts it on the dialog icons, so it must run after onCreate.
	 */
	private Animation pulseAnimation;
	/**
	 * Sampled once in onCreate and not refreshed, so later connection changes do not affect the ad
	 * or the exit dialog.
	 */
	private Boolean isOnline=false;
	private ConnectionDetector connectionDetector;
	private RequestQueue requestQueue;
	
	/**
	 * Static so the static filter loadUndowloadedApp can read it; onCreate must fill it before a
	 * network response arrives.
	 */
	static ArrayList<String> installedPackageNames=new ArrayList<String>();
	/**
	 * Static and only appended to by the response handler; exit() reads its first four entries.
	 */
	public static ArrayList<AppInfo> suggestedApps=new ArrayList<AppInfo>();
    static String appsXmlUrl="https://moreapps.example/lwp2.xml";
    
    /**
     * Nothing here changes it from 0, so every parsed response passes the check that appends to
     * suggestedApps.
     */
    int loadStage=0;
	
	/**
	 * Returns the text of the first child of the first <tag> element under element. A missing tag
	 * or an empty element makes item(0) null and throws, which the response handler's catch
	 * absorbs.
	 */
	private String getTagValue(String tag, Element element) {
	    NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
	    Node node = nodes.item(0);
	    return node.getNodeValue();
	}
	
	/**
	 * Any previous player is stopped and released before a new one is made, so only one player
	 * holds resources. MediaPlayer.create returns a prepared player, so start can follow at once.
	 */
	private void playSelectedTone(){
		if(mediaPlayer==null){
			mediaPlayer=MediaPlayer.create(MainActivity.this, toneResIds[selectedTone]);
			mediaPlayer.start();
		}else{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=MediaPlayer.create(MainActivity.this, toneResIds[selectedTone]);
			mediaPlayer.start();
		}
	}
	/**
	 * True when the FLAG_SYSTEM bit is set in the app's flags.
	 */
	private boolean isSystemApp(PackageInfo pkgInfo) {
	    return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	/**
	 * Runs only when isOnline was true at startup. It shrinks the bannerspace view to 5 dp, shows
	 * textview1, and puts an AdView with the unit id from resources into the banner1 frame. Any
	 * exception, such as a missing view, is caught and ignored so the screen still opens.
	 */
	private void showBannerAd()
	{
		try{

			if(isOnline){
				RelativeLayout rl=(RelativeLayout)findViewById(R.id.bannerspace);
				rl.getLayoutParams().height=dpToPx(5);

				TextView tv=(TextView)findViewById(R.id.textview1);
				tv.setVisibility(View.VISIBLE);
				AdView banner=new AdView(this);	
				banner.setAdSize(AdSize.BANNER);
				banner.setAdUnitId(getResources().getString(R.string.banner_ad));
				FrameLayout fl=(FrameLayout)findViewById(R.id.banner1);
				fl.addView(banner);
				AdRequest request=new AdRequest.Builder().build();
				banner.loadAd(request);
			}
		}catch(Exception e){

		}
	}
	/**
	 * Collects package names of apps without the system flag, logging each one, and returns them
	 * in the order the package manager gives.
	 */
	private ArrayList<String> getInstalledPackageNames(){
	    ArrayList<String> list = new ArrayList<String>();
		  List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		  for(int i=0;i<packs.size();i++) {
		      PackageInfo p = packs.get(i);
		      if (isSystemApp(p)) {
		          // System application
		      } else {
		          // Installed by user
		          String packageName = p.packageName;
		          String path = p.applicationInfo.publicSourceDir;
		          Log.e("       PackageName   "," info  "+packageName);
		          list.add(packageName);
		      }
		  }
	    return list;
	}
	/**
	 * Keeps each app whose URL part after the first '=' is not an installed package name. For
	 * "…details?id=a.b.c" the split gives parts[1]="a.b.c", and the app stays only if "a.b.c" is
	 * not installed. A URL without '=' makes parts[1] throw; the response handler's catch then
	 * drops the whole list.
	 */
	public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> lAppList)
	{
		ArrayList<AppInfo> undownloadedAppList=new ArrayList<AppInfo>();
		if(lAppList.size()>0)
		{
			for(int i=0;i<lAppList.size();i++)
			{
				
				String[] parts=lAppList.get(i).getAppUrl().split("=");
				String appIdformurl=parts[1];
				
				Log.e("info ", "URl==>"+appIdformurl);
				if(!installedPackageNames.contains(appIdformurl))
				{
					undownloadedAppList.add(lAppList.get(i));
				}
			}
		}
		return undownloadedAppList;
	}
	/**
	 * Scales by horizontal dpi over the 160 dpi baseline and rounds. With xdpi 320, 5 dp gives
	 * round(5*2)=10 px.
	 */
	public int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); 
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));  
	    return px;
	}
	/**
	 * Builds a new dialog on each call and sizes its views from the screen. For a 1080x1920
	 * screen, dialogWidth=1080-108=972 and dialogHeight=1920-80=1840.
	 */
	public void exit(){
		exitDialog=new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.newexit);
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		dialogWidth=screenWidth-screenWidth/10;
		dialogHeight=screenHeight-screenHeight/24;
		LinearLayout ll=(LinearLayout) exitDialog.findViewById(R.id.exitlinear);
		// 1840/1.3 = 1415.38, cast to 1415 px.
		ll.getLayoutParams().height=(int) (dialogHeight/1.3);
		
		LinearLayout firstLayout=(LinearLayout)exitDialog.findViewById(R.id.linear442);
		firstLayout.getLayoutParams().width=dialogWidth;
		// Integer division comes first: 1840/10=184, and 1840/12=153 times 4.5 gives 688.5, cast
		// to 688, for a total of 872.
		firstLayout.getLayoutParams().height=dialogHeight/10+(int)(dialogHeight/12*4.5);
		
		
		LinearLayout secondLayout=(LinearLayout)exitDialog.findViewById(R.id.linear22);
		secondLayout.getLayoutParams().width=dialogWidth;
		// 1840/12=153, times 6 gives 918 px.
		secondLayout.getLayoutParams().height=dialogHeight/12*6;
		
		RelativeLayout rl1=(RelativeLayout) exitDialog.findViewById(R.id.real12);
		rl1.getLayoutParams().width=dialogWidth;
		// 1840/15=122, times 1.5 gives 183 px.
		rl1.getLayoutParams().height=(int) (dialogHeight/15*1.5);
		
		RelativeLayout rl2=(RelativeLayout) exitDialog.findViewById(R.id.real22);
		rl2.getLayoutParams().width=dialogWidth;
		rl2.getLayoutParams().height=(int) (dialogHeight/15*1.5);
		
		ImageView imageview1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
		// Square icons a third of the dialog width less 20 px: 972/3-20=304.
		imageview1.getLayoutParams().width = dialogWidth/3-20;
		imageview1.getLayoutParams().height = dialogWidth/3-20;
		
		ImageView imageview2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
		imageview2.getLayoutParams().width = dialogWidth/3-20;
		imageview2.getLayoutParams().height = dialogWidth/3-20;
		
		ImageView imageview3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
		imageview3.getLayoutParams().width = dialogWidth/3-20;
		imageview3.getLayoutParams().height = dialogWidth/3-20;
		
		ImageView imageview4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
		imageview4.getLayoutParams().width = dialogWidth/3-20;
		imageview4.getLayoutParams().height = dialogWidth/3-20;
		
		Button exitButton=(Button)exitDialog.findViewById(R.id.exitImage);
		// For a dialog width of 972, both buttons are 243 px wide and 162 px high.
		exitButton.getLayoutParams().width=dialogWidth/4;
		exitButton.getLayoutParams().height=dialogWidth/6;
		
		Button cancelButton=(Button)exitDialog.findViewById(R.id.cancelImage);
		cancelButton.getLayoutParams().width=dialogWidth/4;
		cancelButton.getLayoutParams().height=dialogWidth/6;
		
		imageview1.startAnimation(pulseAnimation);
		imageview2.startAnimation(pulseAnimation);
		imageview3.startAnimation(pulseAnimation);
		imageview4.startAnimation(pulseAnimation);
		
		TextView appName1=(TextView)exitDialog.findViewById(R.id.firstText);
		TextView appName2=(TextView)exitDialog.findViewById(R.id.secondText);
		TextView appName3=(TextView)exitDialog.findViewById(R.id.thirdText);
		TextView appName4=(TextView)exitDialog.findViewById(R.id.fourthText);
		
		
		// Names and images are filled only when at least four suggestions exist; otherwise the
		// layout's own content stays.
		if(suggestedApps!=null && suggestedApps.size()>=4)
		{
			appName1.setText(suggestedApps.get(0).getAppName());
			appName2.setText(suggestedApps.get(1).getAppName());
			appName3.setText(suggestedApps.get(2).getAppName());
			appName4.setText(suggestedApps.get(3).getAppName());
		}
		
		if(suggestedApps!=null && suggestedApps.size()>=4)
		{
			// Glide shows ic_stub while loading and again if the image fails.
			Glide.with(this).load(suggestedApps.get(0).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageview1);
			Glide.with(this).load(suggestedApps.get(1).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageview2);
			Glide.with(this).load(suggestedApps.get(2).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageview3);
			Glide.with(this).load(suggestedApps.get(3).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageview4); 
			
			// The pulse is started again after the images are set.
			imageview1.startAnimation(pulseAnimation);
			imageview2.startAnimation(pulseAnimation);
			imageview3.startAnimation(pulseAnimation);
			imageview4.startAnimation(pulseAnimation);
		}
		
		
		// Icons get click handlers only when online at startup and at least four suggestions
		// exist; each handler opens that app's URL with ACTION_VIEW.
		if(isOnline)
		{
			if(suggestedApps!=null && suggestedApps.size()>=4)
			{

				imageview1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(suggestedApps!=null && suggestedApps.size()>=1){
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps .get(0).getAppUrl())));
					      } 
					}
				});

				imageview2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(suggestedApps!=null && suggestedApps.size()>=2){
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps .get(1).getAppUrl())));
					      } 
					}
				});

				imageview3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(suggestedApps!=null && suggestedApps.size()>=3){
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps .get(2).getAppUrl())));
					      } 

					}
				});

				imageview4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(suggestedApps!=null && suggestedApps.size()>=4){
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestedApps .get(3).getAppUrl())));
					      } 

					}

					
				});
				
				
			}		
		}
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		
		// Only this button ends the activity; cancel just closes the dialog.
		exitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});
		// Back presses and outside touches cannot dismiss the dialog, so the two buttons are the
		// only ways out.
		exitDialog.setCancelable(false);
		exitDialog.show();
	}
	
	/**
	 * Back opens the exit dialog instead of finishing straight away.
	 */
	@Override
	public void onBackPressed() {
		exit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		onOffLayout=(RelativeLayout)findViewById(R.id.offon);
		volumeSeekBar=(SeekBar)findViewById(R.id.seekBar1);
		passwordIcon=(ImageView)findViewById(R.id.passwrdtype);
		vibrateIcon=(ImageView)findViewById(R.id.vibrateoffon);
		lightsIcon=(ImageView)findViewById(R.id.lightsoffon);
		selectToneLayout=(RelativeLayout)findViewById(R.id.selectalarmtone);
		mainScroll=(ScrollView)findViewById(R.id.scrollView1);
		// The settings scroll and the tone list take turns: one is visible while the other is
		// gone.
		mainScroll.setVisibility(View.VISIBLE);
		toneListLayout=(RelativeLayout)findViewById(R.id.toneslayout);
		toneListLayout.setVisibility(View.GONE);
		toneList=(ListView)findViewById(R.id.listView1);
		
		prefs = getSharedPreferences("com.midevex.antitheftalarmscreenlock", Context.MODE_PRIVATE);
		// Must run before the Volley response is filtered, since loadUndowloadedApp reads this
		// list.
		installedPackageNames=getInstalledPackageNames();		
	    audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    // Range is 0 to the music stream's maximum; the start value is the saved "alarmvolume" or,
	    // if none, the current music volume.
	    volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	    volumeSeekBar.setProgress(prefs.getInt("alarmvolume",audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
	    volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each progress step commits to the volume file at once; the AudioManager volume
				// itself is not changed here.
				Editor editor=prefs.edit();
				editor.putInt("alarmvolume", progress);
				editor.commit();
			}
		});
	    
		// The adapter receives toneNames, so row positions line up with toneResIds.
		AlarmToneAdapter adapter=new AlarmToneAdapter(this,toneNames);
		toneList.setAdapter(adapter);
		// Saves the tapped position as "selectvalue" in the alarm file and slides the list out and
		// the settings back in.
		toneList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				
				Animation upAnim=AnimationUtils.loadAnimation(MainActivity.this, R.anim.down_in_up);
				toneListLayout.startAnimation(upAnim);
				toneListLayout.setVisibility(View.GONE);
				
				Animation downAnim=AnimationUtils.loadAnimation(MainActivity.this, R.anim.down_in_down);
				mainScroll.startAnimation(downAnim);
				mainScroll.setVisibility(View.VISIBLE);
				
				alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
				Editor editor=alarmPrefs.edit();
				editor.putInt("selectvalue", position);
				editor.commit();
				
			}
		});
		// Switching on needs the password or pattern flag; without either, only a toast is shown
		// and nothing is stored. Switching off needs no check.
		onOffLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences settings=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);		
				boolean isOn=settings.getBoolean("on", false);
				if(isOn){
					alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
					Editor editor=alarmPrefs.edit();
					editor.putBoolean("on", false);
					editor.commit();
					onOffLayout.setBackgroundResource(R.drawable.moff);
					stopService(new Intent(MainActivity.this, MyService.class));
				}else{
					boolean bpassword=settings.getBoolean("password", false);
					boolean bpattern=settings.getBoolean("pattern", false);
					if(bpassword||bpattern){
						alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
						Editor editor=alarmPrefs.edit();
						editor.putBoolean("on", true);
						editor.commit();
						onOffLayout.setBackgroundResource(R.drawable.mon);
						startService(new Intent(MainActivity.this, MyService.class));
					}else{
						Toast.makeText(getApplicationContext(), "set password type..", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Flips "lights" in the alarm file and sets the matching icon; vibrate below uses the same
		// mwon/mwoff images.
		lightsIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);		
				boolean isOn=settings.getBoolean("lights", false);
				if(isOn){
					alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
					Editor editor=alarmPrefs.edit();
					editor.putBoolean("lights", false);
					editor.commit();
					lightsIcon.setImageResource(R.drawable.mwoff);
				}else{
					alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
					Editor editor=alarmPrefs.edit();
					editor.putBoolean("lights", true);
					editor.commit();
					lightsIcon.setImageResource(R.drawable.mwon);
				}
			}
		});
		vibrateIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);		
				boolean isOn=settings.getBoolean("vibrate", false);
				if(isOn){
					alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
					Editor editor=alarmPrefs.edit();
					editor.putBoolean("vibrate", false);
					editor.commit();
					vibrateIcon.setImageResource(R.drawable.mwoff);
				}else{
					alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
					Editor editor=alarmPrefs.edit();
					editor.putBoolean("vibrate", true);
					editor.commit();
					vibrateIcon.setImageResource(R.drawable.mwon);
				}
			}
		});
		// Turning password on stores the flag, opens the Password screen and finishes this one;
		// turning it off only clears the flag.
		passwordIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences settings=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);	
				boolean isOn=settings.getBoolean("password", false);
				if(isOn){
					alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
					Editor editor=alarmPrefs.edit();
					editor.putBoolean("password", false);
					editor.commit();
					passwordIcon.setImageResource(R.drawable.offpasswrd);
				}else{
					alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
					Editor editor=alarmPrefs.edit();
					editor.putBoolean("password", true);
					editor.commit();
					passwordIcon.setImageResource(R.drawable.onpasswrd);
					Intent intent=new Intent(getApplicationContext(), Password.class);
					startActivity(intent);
					finish();
				}
				
			}
		});
		// Reverse of the list's item click: slides the settings out and the tone list in.
		selectToneLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation upAnim=AnimationUtils.loadAnimation(MainActivity.this, R.anim.down_in_up);
				mainScroll.startAnimation(upAnim);
				mainScroll.setVisibility(View.GONE);
				
				Animation downAnim=AnimationUtils.loadAnimation(MainActivity.this, R.anim.down_in_down);
				toneListLayout.startAnimation(downAnim);
				toneListLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// This local prefs hides the field, so every read from here to the end of onCreate comes
		// from the alarm file, not the volume file.
		SharedPreferences prefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
		firstTime=prefs.getInt("firsttime", 0);	
		// firsttime=1 marks defaults as already written; otherwise defaults are seeded: off, no
		// pattern, no password, lights on, vibrate on, tone 0.
		if(firstTime==1){
			Log.d("firsttime",""+firstTime);
		}else{
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putInt("firsttime", 1);
			editor.commit();
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putBoolean("on", false);
			editor.commit();
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putBoolean("pattern", false);
			editor.commit();
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putBoolean("password", false);
			editor.commit();
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putBoolean("lights", true);
			editor.commit();
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putBoolean("vibrate", true);
			editor.commit();
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putInt("selectvalue", 0);
			editor.commit();
		}
		// Read after seeding, so a first run sees the defaults just written.
		alarmOn=prefs.getBoolean("on", false);
		passwordEnabled=prefs.getBoolean("password", false);
		patternEnabled=prefs.getBoolean("pattern", false);
		lightsEnabled=prefs.getBoolean("lights", false);
		vibrateEnabled=prefs.getBoolean("vibrate", false);
		
		// Writes back the value it read and starts or stops MyService, so the service matches the
		// stored flag each time the screen is created.
		if(alarmOn){
			onOffLayout.setBackgroundResource(R.drawable.mon);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("on", true);
			editor.commit();
			startService(new Intent(MainActivity.this, MyService.class));
		}else{
			onOffLayout.setBackgroundResource(R.drawable.moff);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("on", false);
			editor.commit();
			stopService(new Intent(MainActivity.this, MyService.class));
			
			//on stopping services erase and set to false the password and pattern enabled
			alarmPrefs=getSharedPreferences("com.midevex.newcallername", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putBoolean("password", false);
			editor.commit();
			alarmPrefs=getSharedPreferences("com.midevex.newcallername", Context.MODE_PRIVATE);
			editor=alarmPrefs.edit();
			editor.putBoolean("pattern", false);
			editor.commit();
			passwordIcon.setImageResource(R.drawable.offpasswrd);
		}
		// Each block from here writes back the value just read and redraws its icon from it.
		if(passwordEnabled){
			passwordIcon.setImageResource(R.drawable.onpasswrd);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("password", true);
			editor.commit();
		}else{
			passwordIcon.setImageResource(R.drawable.offpasswrd);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("password", false);
			editor.commit();
		}
		if(lightsEnabled){
			lightsIcon.setImageResource(R.drawable.mwon);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("lights", true);
			editor.commit();
		}else{
			lightsIcon.setImageResource(R.drawable.mwoff);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("lights", false);
			editor.commit();
		}
		if(vibrateEnabled){
			vibrateIcon.setImageResource(R.drawable.mwon);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("vibrate", true);
			editor.commit();
		}else{
			vibrateIcon.setImageResource(R.drawable.mwoff);
			alarmPrefs=getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
			Editor editor=alarmPrefs.edit();
			editor.putBoolean("vibrate", false);
			editor.commit();
		}
		
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    displayHeight = displaymetrics.heightPixels;
	    displayWidth = displaymetrics.widthPixels;	
		
		//animations for the icon
		pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		pulseAnimation.setDuration(300);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		
		connectionDetector = new ConnectionDetector(getApplicationContext());
		// Checked once here; both the XML fetch and the banner ad depend on this result.
		isOnline=connectionDetector.isConnectingToInternet();
		
		if(isOnline)
		{
			xmlParsingUsingVolley(appsXmlUrl);
		}
		showBannerAd();
	}
	/**
	 * Shows tone names with a play/pause icon; a tap on the row elsewhere is handled by the list's
	 * item click listener.
	 */
	public class AlarmToneAdapter extends ArrayAdapter<String>{
		private final Activity activity;
        private final String[] tones;
         
        public AlarmToneAdapter(Activity activity, String[] tones) {
            super(activity, R.layout.list_row, tones);
            this.activity = activity;
            this.tones = tones;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
     
        	LayoutInflater inflater = activity.getLayoutInflater();
            // A new row is inflated on every call and convertView is not reused, so every row
            // starts with the play icon.
            View rowView = inflater.inflate(R.layout.list_row, null, true);
     
            TextView text = (TextView) rowView.findViewById(R.id.textView1);
            final ImageView play=(ImageView) rowView.findViewById(R.id.imageView2);
            play.setImageResource(R.drawable.av_play);
            text.setText(tones[position]);
            
            play.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					// The position comes from the row containing the tapped icon, not from
					// getView's position.
					int position=toneList.getPositionForView((View)view.getParent());
					selectedTone=position;
					
					// After a tone has played, each tap first stops the player and resets the last
					// icon. Tapping the same row twice stops it, and a third tap restarts it.
					// Tapping another row stops the current tone and plays the new one.
					if(playingIcon!=null){
						if(mediaPlayer!=null){
							mediaPlayer.stop();
							playingIcon.setImageResource(R.drawable.av_play);
						}
						if(isPlaying){
							mediaPlayer.stop();
							play.setImageResource(R.drawable.av_play);
							isPlaying=false;
						}
					}
					if(!isPlaying){
						playingIcon=(ImageView)view;
						play.setImageResource(R.drawable.av_pause);
						if(!paused){
							// Same tone as last time: leave it stopped, mark paused, and show the
							// play icon.
							if(lastPlayedTone!=selectedTone){
								playSelectedTone();
								lastPlayedTone=selectedTone;
							}else{
								paused=true;
								playingIcon.setImageResource(R.drawable.av_play);
							}
							
						}else{
							// After a pause the tone is recreated from the start, because
							// playSelectedTone makes a new player.
							paused=false;
							playSelectedTone();
						}
						// Set on every path through this branch, so the next tap always goes
						// through the stop code above.
						isPlaying=true;
					}
				}
            });
            return rowView;
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	/**
	 * Releases the player and stops the request queue before the activity goes away; either may
	 * still be null if never used.
	 */
	@Override
	protected void onDestroy() {
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		if(requestQueue!=null){
			requestQueue.stop();
		}
		super.onDestroy();
	}
	/**
	 * Sends a GET for the app list. Volley delivers the reply on the main thread, where it is
	 * parsed into AppInfo items from each <app>'s name, url and image children.
	 */
	public void xmlParsingUsingVolley(String url) {

		StringRequest request = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// refuse DTDs where the parser supports it, so no external entities are loaded
					try {
						// Some parsers reject this feature; the exception is ignored and parsing
						// goes on with default settings.
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch(Exception ignored) {
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(response));
					Document doc = db.parse(is);
					NodeList nodes = doc.getElementsByTagName("app");
					// iterate the apps
					ArrayList<AppInfo> appList=new ArrayList<AppInfo>();
					appList.clear();
					for (int i = 0; i < nodes.getLength(); i++) {
						Element element = (Element) nodes.item(i);
						AppInfo app=new AppInfo();
						app.setAppName(getTagValue("name", element));
						app.setAppUrl(getTagValue("url", element));
						app.setImgUrl(getTagValue("image", element));
						appList.add(app);
					}
					ArrayList<AppInfo> lUndownladedApp=loadUndowloadedApp(appList);
					// When at least four uninstalled apps remain they are used; otherwise the full
					// list is used. Entries are appended, so lists from earlier responses stay
					// ahead of new ones.
					if(loadStage==0){
						if(lUndownladedApp.size()>=4){
							suggestedApps.addAll(lUndownladedApp);
						}else{
							suggestedApps.addAll(appList);
						}
					}
				} catch(Exception e) {
					// A parse error, a missing tag or a URL without '=' ends here before addAll,
					// leaving suggestedApps unchanged.
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			// Timeouts, lost connections and other errors all leave suggestedApps as it was.
			@Override
			public void onErrorResponse(VolleyError error) {
				// errors are ignored
				if(error instanceof TimeoutError)
				{
				}else if(error instanceof NoConnectionError)
				{
				}
			}
		});
		// A new queue is made on each call and kept in the field so onDestroy can stop it.
		requestQueue=Volley.newRequestQueue(MainActivity.this);
		requestQueue.add(request);
	}
	 
}
