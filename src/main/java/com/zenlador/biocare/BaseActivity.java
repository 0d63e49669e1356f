/*
 * Base activity for screens that share a bottom tab bar, a rotating advertisement banner and a
 * courses strip. onCreate measures the screen diagonal, locks phones to portrait and installs the
 * bottom layout. initComponents must run before addListener, setState, setDefault and
 * setTab_Images, because those dereference the views it looks up. The selected tab lives in the
 * static Common.current_class, shared by every screen. A tab click either starts the target screen
 * or, when it is already current, re-highlights it and broadcasts an action that makes registered
 * screens finish. A java.util.Timer drives the banner, hopping to the UI thread and walking
 * Common.Adv_List with the shared Common.Adv_position.
 */
package com.zenlador.biocare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity implements OnClickListener {

	
	/**
	 * Set in onCreate by casting the Application object, so the manifest's application class must
	 * be BioCare or the cast throws ClassCastException.
	 */
	BioCare myApp;
	
	Button btn_home;
	Button btn_category;
	Button btn_contact_us;
	Button btn_Courses_Events = null;

	TextView txt_Courses_Title;
	TextView txt_Courses_See_All;

	ImageButton img_Advertisement;

	Dialog dialog;

	Timer AdvTimer;

	/**
	 * Starts true and is cleared in onCreate only when the measured diagonal is under 6 inches.
	 */
	boolean isTablet = true;
	
	static final int ID_Facebook = 1001;
	static final int ID_Twitter = 1002;
	static final int ID_Email = 1003;

	/**
	 * Any running timer is cancelled first, so at most one banner timer ticks per activity; the
	 * first tick fires immediately (delay 0), then repeats every Common.Adv_Time_Duratoin
	 * milliseconds.
	 */
	public void start_Adv_Timer() {
		if (AdvTimer != null) {
			stop_Adv_Timer();
		}
		AdvTimer = new Timer();
		AdvTimer.schedule(new TimerTask() {
			public void run() {
				TimerMethod();
			}
		}, 0, Common.Adv_Time_Duratoin);
	}

	/**
	 * cancel stops future ticks, purge drops the cancelled task from the queue, and nulling the
	 * field lets start_Adv_Timer see that nothing is running.
	 */
	public void stop_Adv_Timer() {
		if (AdvTimer != null) {
			AdvTimer.cancel();
			AdvTimer.purge();
			AdvTimer = null;
		}
	}

	/**
	 * Runs on the Timer's background thread; views may only be changed on the UI thread, so the
	 * work is posted there.
	 */
	private void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Shows the ad at Common.Adv_position, then advances it; with 3 ads the positions go 0, 1, 2,
	 * and the next tick finds 3 >= 3 and wraps to 0. Because the index is static, every screen
	 * continues the same rotation.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {

			if (Common.Adv_List.size() > 0) {
				if (Common.Adv_position >= Common.Adv_List.size()) {
					Common.Adv_position = 0;
				}

				MyLog.i("Bitmap to Adv", Common.Adv_List.get(Common.Adv_position).getImage_Url()+ " & " + Common.Adv_List.get(Common.Adv_position).getImg_bmp());

				Bitmap originalBitmap = Common.Adv_List.get(Common.Adv_position).getImg_bmp();
				Bitmap image_holder_bitmap;
				// The holder drawable is decoded only to learn the box size the ad must fit, which
				// differs between portrait and landscape.
				if (getOriantation() == Configuration.ORIENTATION_PORTRAIT) {
					image_holder_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.advertise_holder);
				} else {
					image_holder_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.land_advertise_holder);
				}

				int holderHeight = image_holder_bitmap .getHeight();
				int holderWidth = image_holder_bitmap.getWidth();

				MyLog.e("img_Advertisement", "originalBitmap getHeight : "+ originalBitmap.getHeight() + " : originalBitmap getWidth : "+ originalBitmap.getWidth());
				MyLog.e("img_Advertisement", "holderHeight : " + holderHeight + " : holderWidth : " + holderWidth);

				float ratioHeight = (float) (holderHeight) / originalBitmap.getHeight();
				float ratioWidth = (float) (holderWidth) / originalBitmap.getWidth();

				MyLog.e("img_Advertisement", "ratioHeight : " + ratioHeight + " : ratioWidth : " + ratioWidth);

				// Taking the smaller ratio keeps the aspect ratio and fits both sides: holder
				// 480x80 and image 960x100 give ratioWidth 0.5 and ratioHeight 0.8, so scale 0.5
				// yields 480x50.
				float scale_reatio = Math.min(ratioHeight, ratioWidth);

				MyLog.e("img_Advertisement", "scale_reatio : " + scale_reatio);

				// Images are only shrunk, never enlarged; one that already fits keeps its native
				// size, and the int casts truncate fractional pixels.
				if (scale_reatio < 1) {
					MyLog.e("img_Advertisement", "Advertisement image scaled with ratio of " + scale_reatio);
					originalBitmap = Bitmap.createScaledBitmap(originalBitmap,
							(int) (originalBitmap.getWidth() * scale_reatio),
							(int) (originalBitmap.getHeight() * scale_reatio), true);
				}

				// The view is sized to the exact bitmap pixels so the banner shows no padding or
				// stretching.
				ViewGroup.LayoutParams layoutParams = img_Advertisement.getLayoutParams();
				layoutParams.height = originalBitmap.getHeight();
				layoutParams.width = originalBitmap.getWidth();
				img_Advertisement.setLayoutParams(layoutParams);

				// The tag carries the redirect URL as a String for the banner's click listener in
				// addListener.
				img_Advertisement.setTag("" + Common.Adv_List.get(Common.Adv_position).getRedirecting_Url());
				img_Advertisement.setImageBitmap(originalBitmap);
				layoutParams = img_Advertisement.getLayoutParams();

				MyLog.e("img_Advertisement", "layoutParams.height : "+ layoutParams.height + " : layoutParams.width : "+ layoutParams.width);

				// Advanced after display so the next tick shows the following ad.
				Common.Adv_position++;
			} else {
				// With an empty list a placeholder is shown and the tag keeps whatever URL was set
				// earlier.
				img_Advertisement.setImageResource(R.drawable.no_advertise_holder);
			}

		}
	};

	/**
	 * Returns a Configuration.ORIENTATION_* constant; the banner tick compares it with
	 * ORIENTATION_PORTRAIT.
	 */
	public int getOriantation() {
		return getResources().getConfiguration().orientation;
	}

	
	/**
	 * Each font helper loads the Typeface from assets on every call; style is passed to
	 * setTypeface, which can synthesize bold or italic when the font file lacks that style.
	 */
	public void setFont_Univers(TextView tv, int style) {
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/univers-light-normal.ttf");
		tv.setTypeface(tf, style);
	}

	public void setFont_Arial(TextView tv, int style) {
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/ARIAL.TTF");
		tv.setTypeface(tf, style);
	}

	public void setFont_Times(TextView tv, int style) {
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/TIMES.TTF");
		tv.setTypeface(tf, style);
	}

	public void setFont_Univers_New(TextView tv, int style) {
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/Univers_CE_45_Light.ttf");
		tv.setTypeface(tf, style);
	}

	
	
	public void setFont_Verdana(TextView tv, int style) {
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/verdana.TTF");
		tv.setTypeface(tf, style);
	}
	
	
	public void setFont_Helvetica_Neue(TextView tv, int style) {
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/Helvetica_Neue.ttf");
		tv.setTypeface(tf, style);
	}

	public void setFont_Arial_Italic(TextView tv, int style) {
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/ARIALI.TTF");
		tv.setTypeface(tf, style);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp=(BioCare)getApplication();
		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// widthPixels / xdpi is the width in inches (float division, since xdpi is a float);
		// Pythagoras then gives the diagonal. For example, 1080x1920 at 440 dpi gives about 2.45
		// and 4.36 inches, a diagonal near 5.0, so the screen is treated as a phone.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		double screenInches = Math.sqrt(x + y);

		// Screens under 6 inches are treated as phones and locked to portrait
		if (screenInches < 6.0) {
			isTablet = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.bottom_layout);

	}

	

	/**
	 * The course texts are refreshed from Common on every resume, so values changed while another
	 * screen was in front appear on return.
	 */
	protected void onResume() {
		super.onResume();
		set_Bottom_First_Courses();
	}

	protected void onPause() {
		super.onPause();
	}

	

	/**
	 * Only sets the selected background of the current tab without resetting the others; an
	 * unmatched name changes nothing.
	 */
	public void set_Tab_Background() {
		if (Common.current_class.equalsIgnoreCase("Home")){
			btn_home.setBackgroundResource(R.drawable.tab_home_selected);
		} else if (Common.current_class.equalsIgnoreCase("Category")){
			btn_category.setBackgroundResource(R.drawable.tab_category_selected);
		} else if (Common.current_class.equalsIgnoreCase("Contact_Us")){
			btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us_selected);
		} else if (Common.current_class.equalsIgnoreCase("Courses_Events")){
			btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events_selected);
		}
	}

	
	/**
	 * findViewById returns null for ids the current layout lacks; the course texts and banner are
	 * null-checked later, but the four tab buttons are used without checks.
	 */
	public void initComponents() {
		btn_home = (Button) findViewById(R.id.btn_home);
		btn_category = (Button) findViewById(R.id.btn_category);
		btn_contact_us = (Button) findViewById(R.id.btn_contact_us);
		btn_Courses_Events = (Button) findViewById(R.id.btn_Courses_Events);

		txt_Courses_Title = (TextView) findViewById(R.id.Home_Courses_Title);
		txt_Courses_See_All = (TextView)findViewById(R.id.Home_Courses_See_All);

		img_Advertisement = (ImageButton) findViewById(R.id.img_Advertisement);
		
	}
	
	

	/**
	 * "See All" behaves exactly like tapping the Courses & Events tab, because setState works from
	 * that button's id.
	 */
	public void courses_events_tab_click(){
		setState(btn_Courses_Events);
	}
	
	
	
	public void addListener() {
		btn_home.setOnClickListener(this);
		btn_category.setOnClickListener(this);
		btn_contact_us.setOnClickListener(this);
		btn_Courses_Events.setOnClickListener(this);
		// Guards for layouts that do not contain the courses strip or the banner.
		if(txt_Courses_See_All != null)
			txt_Courses_See_All.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					courses_events_tab_click();
				}
			});

		if (img_Advertisement != null)
			img_Advertisement.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// No advertisement shown yet, nothing to open
					if (view.getTag() == null)
						return;
					// The tag is cast to String and opened by whichever app handles ACTION_VIEW
					// for that URI.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse((String) view.getTag()));
					startActivity(browserIntent);
				}
			});
	}

	
	
	/**
	 * Resets all four tabs, then dispatches on the view id. For a new tab it records the name in
	 * Common.current_class and starts that screen with CLEAR_TOP | SINGLE_TOP, so an existing
	 * instance is brought forward and the screens above it are finished instead of a new copy
	 * being stacked. Re-tapping the current tab re-highlights it, and for Home and Category also
	 * broadcasts. Ids that belong to no tab only restore the current tab's highlight.
	 */
	private void setState(View v) {
		int id = v.getId();
		setDefault();

		if (id ==(R.id.btn_home)) {
			if (!Common.current_class.equalsIgnoreCase("Home")) {
				Common.current_class = "Home";
				Intent i = new Intent(v.getContext(), Home.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			} else {
				btn_home.setBackgroundResource(R.drawable.tab_home_selected);
				// Every activity that called registerHomeBroadcast finishes on receipt, including
				// this one if it registered.
				sendHomeBroadcast();
			}
		} else if (id==(R.id.btn_category)){
			if (!Common.current_class.equalsIgnoreCase("Category")) {
				Common.current_class = "Category";
				Intent i = new Intent(v.getContext(), Category.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			} else {
				btn_category.setBackgroundResource(R.drawable.tab_category_selected);
				sendCategoryBroadcast();
			}
		} else if (id==(R.id.btn_contact_us)){
			if (!Common.current_class.equalsIgnoreCase("Contact_Us")) {
				Common.current_class = "Contact_Us";
				Intent i = new Intent(v.getContext(), Contact_Us.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			} else {
				btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us_selected);
			}
		} else if (id==(R.id.btn_Courses_Events)){
			if (!Common.current_class.equalsIgnoreCase("Courses_Events")) {
				Common.current_class = "Courses_Events";
				Intent i = new Intent(v.getContext(), Courses_Events.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			} else {
				btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events_selected);
			}
		} else {
			if (Common.current_class.equalsIgnoreCase("Home")){
				btn_home.setBackgroundResource(R.drawable.tab_home_selected);
				sendHomeBroadcast();
			} else if (Common.current_class.equalsIgnoreCase("Category")){
				btn_category.setBackgroundResource(R.drawable.tab_category_selected);
				sendCategoryBroadcast();
			} else if (Common.current_class.equalsIgnoreCase("Contact_Us")){
				btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us_selected);
			} else if (Common.current_class.equalsIgnoreCase("Courses_Events")){
				btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events_selected);
			}
		}

	}

	
	
	
	/**
	 * Sets both the shared current_class and the highlight from a Common tab constant; an unknown
	 * value leaves every tab unselected and current_class unchanged.
	 */
	protected void setTab_Images(int tab) {
		setDefault();
		switch (tab) {
		case Common.Home:
			Common.current_class = "Home";
			btn_home.setBackgroundResource(R.drawable.tab_home_selected);
			break;
		case Common.Category:
			Common.current_class = "Category";
			btn_category.setBackgroundResource(R.drawable.tab_category_selected);
			break;
		case Common.Contact_Us:
			Common.current_class = "Contact_Us";
			btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us_selected);
			break;
		case Common.Courses_Events:
			Common.current_class = "Courses_Events";
			btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events_selected);
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Puts all four tabs back to their unselected backgrounds; callers then highlight one.
	 */
	private void setDefault() {
		btn_home.setBackgroundResource(R.drawable.tab_home);
		btn_category.setBackgroundResource(R.drawable.tab_category);
		btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us);
		btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events);
	}
	
	public void onClick(View v) {
		setState(v);
	}

	ProgressDialog progDailog;

	/**
	 * One dialog is reused per activity: if it is already showing it is dismissed and shown again
	 * with the new message. Being non-cancelable, it is not closed by the back key, so only
	 * DissmissProgress hides it.
	 */
	public void DisplayProgress(String Message){
		if(progDailog == null)
			progDailog = new ProgressDialog(this);
		
		if (progDailog.isShowing()){
			progDailog.dismiss();
		}

		progDailog.setTitle("Nobel Biocare");
		progDailog.setCancelable(false);
		progDailog.setMessage(Message);
		progDailog.show();
	}
	
	public void DissmissProgress() {
		if (progDailog!=null)
			if (progDailog.isShowing()){
				progDailog.dismiss();
			}
	}
	
	
	/**
	 * Non-cancelable, so only the Ok button closes it.
	 */
	public void Show_Alert_Dialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The positive button, labelled "Cancel", only dismisses; the negative "Settings" button opens
	 * the wireless settings screen with request code 0.
	 */
	public void Show_No_Internet(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("The displayed articles may not be latest. Please turn on internet connection to view article.")
				.setCancelable(false)
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								startActivityForResult(
										new Intent(
												android.provider.Settings.ACTION_WIRELESS_SETTINGS),
										0);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}


	

	/**
	 * Both register methods use the single receiver field, which finishes the activity whichever
	 * action arrives.
	 */
	public void registerHomeBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hello.action.home");
		registerReceiver(receiver, filter);

	}
	public void registerCategoryBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hello.action.category");
		registerReceiver(receiver, filter);

	}
	
	

	/**
	 * Called from onDestroy, so a screen left in the stack still closes on the broadcast. The
	 * receiver may already be gone, unregistered by onReceive.
	 */
	public void unregisterHomeBroadcast(){
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// swallowing it makes repeated or unmatched calls harmless.
		try{
			unregisterReceiver(receiver);
		}catch (IllegalArgumentException e) {
		}
	}
	/**
	 * Identical in effect to unregisterHomeBroadcast: the same receiver is removed whichever
	 * action it was registered for.
	 */
	public void unregisterCategoryBroadcast(){
		try{
			unregisterReceiver(receiver);
		}catch (IllegalArgumentException e) {
		}
	}
	
	
	
	

	/**
	 * One-shot: on any action it was registered for, it unregisters itself, ignoring an
	 * already-unregistered state, and finishes the activity.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try{
				unregisterReceiver(receiver);
			}catch (IllegalArgumentException e) {
				
			}
			
			try{
				unregisterReceiver(receiver);
			}catch (IllegalArgumentException e) {
				
			}
			
			finish();
		}
	};
	
	
	
	
	/**
	 * An implicit system broadcast; when no receiver is registered for the action nothing happens.
	 */
	public void sendHomeBroadcast(){
		Intent local = new Intent();
		local.setAction("com.hello.action.home");
		sendBroadcast(local);
	}
			
	public void sendCategoryBroadcast() {
		Intent local = new Intent();
		local.setAction("com.hello.action.category");
		sendBroadcast(local);
	}
	
	

	
	/**
	 * Does nothing when the layout lacks either course view; otherwise it copies the shared texts
	 * from Common.
	 */
	public void set_Bottom_First_Courses(){
		if (txt_Courses_See_All == null || txt_Courses_Title == null)
			return;
		txt_Courses_Title.setText(Common.BottomCoursesText);
		txt_Courses_See_All.setText(Common.BottomCoursesLinkText);
	}
	
	
}
