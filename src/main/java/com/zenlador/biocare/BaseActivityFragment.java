/*
 * Provides the shared behaviour of the app's screens: a bottom tab bar of four buttons, movement
 * between the tab screens, a timer that rotates advertisement banners, alert dialogs and typeface
 * helpers. Callers run initComponents before addListener, set_Tab_Background or setTab_Images,
 * because those use the buttons it looks up. The static Common.current_class names the tab on
 * screen. setState reads it to choose between starting another screen and reselecting the current
 * one, and setTab_Images writes it. Reselecting Home or Category sends a broadcast, and an
 * instance with the receiver registered finishes itself when it arrives.
 */
package com.zenlador.biocare;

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
import android.support.v4.app.FragmentActivity;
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

public class BaseActivityFragment extends FragmentActivity implements
		OnClickListener
{
	Button btn_home, btn_category, btn_contact_us, btn_Courses_Events = null;
	TextView txt_Courses_Title, txt_Courses_See_All;
	ImageButton img_Advertisement;
	static final int ID_Facebook = 1001;
	static final int ID_Twitter = 1002;
	static final int ID_Email = 1003;
	ProgressDialog progDailog;
	Dialog dialog;
	/**
	 * Stays true unless onCreate measures a diagonal under six inches, in which case the screen is
	 * also locked to portrait.
	 */
	boolean isTablet = true;

	/**
	 * Returns one of the Configuration orientation constants; Timer_Tick uses it to pick the
	 * holder image that bounds the banner.
	 */
	public int getOriantation()
	{
		return getResources().getConfiguration().orientation;
	}

	/**
	 * Each of the three font helpers loads the typeface from the app's assets again on every call,
	 * and style is a Typeface style such as Typeface.BOLD.
	 */
	public void setFont_Arial(TextView tv, int style)
	{
		 Typeface tf =
		 Typeface.createFromAsset(getBaseContext().getAssets(),
		 "fonts/ARIAL.TTF");
		 tv.setTypeface(tf,style);
	}

	public void setFont_Arial_Italic(TextView tv, int style)
	{
		 Typeface tf =
		 Typeface.createFromAsset(getBaseContext().getAssets(),
		 "fonts/ARIALI.TTF");
		 tv.setTypeface(tf,style);
	}

	public void setFont_Verdana(TextView tv, int style)
	{
		 Typeface tf =
		 Typeface.createFromAsset(getBaseContext().getAssets(),
		 "fonts/verdana.TTF");
		 tv.setTypeface(tf,style);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Measure based on device screen density
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// Pixels divided by dots per inch gives each side in inches, so this is the diagonal in
		// inches: 720 by 1280 pixels at 320 dpi gives 2.25 and 4 inches, and sqrt(5.06 + 16) is
		// about 4.59, below 6, so the device counts as a phone.
		double screenDiagonal = Math.sqrt(x + y);

		if (screenDiagonal < 6)
		{
			/* lock to portrait, etc. */
			isTablet = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.bottom_layout);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// set_Bottom_First_Courses does nothing while its two text views are null, which covers a
		// resume before initComponents has run or a layout without them.
		set_Bottom_First_Courses();
	}

	/**
	 * Highlights only the button of the tab named in Common.current_class, compared ignoring case;
	 * it doesn't reset the other buttons, and an unknown name changes nothing.
	 */
	public void set_Tab_Background()
	{
		if (Common.current_class.equalsIgnoreCase("Home"))
		{
			btn_home.setBackgroundResource(R.drawable.tab_home_selected);
		}
		else if (Common.current_class.equalsIgnoreCase("Category"))
		{
			btn_category.setBackgroundResource(R.drawable.tab_category_selected);
		}
		else if (Common.current_class.equalsIgnoreCase("Contact_Us"))
		{
			btn_contact_us
					.setBackgroundResource(R.drawable.tab_contact_us_selected);
		}
		else if (Common.current_class.equalsIgnoreCase("Courses_Events"))
		{
			btn_Courses_Events
					.setBackgroundResource(R.drawable.tab_courses_events_selected);
		}
	}

	/**
	 * Any id missing from the current layout leaves its field null; the four tab buttons are later
	 * used without checks, while addListener and set_Bottom_First_Courses check the courses texts
	 * and the advertisement.
	 */
	public void initComponents()
	{
		btn_home = (Button) findViewById(R.id.btn_home);
		btn_category = (Button) findViewById(R.id.btn_category);
		btn_contact_us = (Button) findViewById(R.id.btn_contact_us);
		btn_Courses_Events = (Button) findViewById(R.id.btn_Courses_Events);
		txt_Courses_Title = (TextView) findViewById(R.id.Home_Courses_Title);
		txt_Courses_See_All = (TextView) findViewById(R.id.Home_Courses_See_All);
		img_Advertisement = (ImageButton) findViewById(R.id.img_Advertisement);

	}

	public void addListener()
	{
		// The four tab buttons share this activity as listener, so their clicks reach setState
		// through onClick.
		btn_home.setOnClickListener(this);
		btn_category.setOnClickListener(this);
		btn_contact_us.setOnClickListener(this);
		btn_Courses_Events.setOnClickListener(this);

		if (txt_Courses_See_All != null)
		{
			txt_Courses_See_All.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// See All acts as a click on the Courses_Events tab, since setState goes only
					// by the view's id.
					setState(btn_Courses_Events);
				}
			});
		}
		if (img_Advertisement != null)
		{
			img_Advertisement.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The tag holds the redirect URL that Timer_Tick set for the advertisement now
					// shown; with no advertisement shown yet there is nothing to open.
					if (v.getTag() == null)
						return;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse((String) v.getTag()));
					startActivity(browserIntent);
				}
			});

		}
	}

	/**
	 * Resets all four tab images, then, by the clicked id, either starts the tab's screen when
	 * Common.current_class names another tab or highlights the current tab again. CLEAR_TOP with
	 * SINGLE_TOP brings an instance already in the task to the front and clears the screens above
	 * it, instead of stacking a new one. Reselecting Home or Category also sends its broadcast.
	 */
	private void setState(View v)
	{
		int id = v.getId();
		setDefault();
		switch (id)
		{
		case R.id.btn_home:
			if (!Common.current_class.equalsIgnoreCase("Home"))
			{
				Common.current_class = "Home";
				Intent intent = new Intent(v.getContext(), Home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			else
			{
				btn_home.setBackgroundResource(R.drawable.tab_home_selected);
				// The screen is already showing, so the home action is sent; every instance that
				// registered the receiver for it finishes itself.
				sendHomeBroadcast();
			}
			break;
		case R.id.btn_category:
			if (!Common.current_class.equalsIgnoreCase("Category"))
			{
				Common.current_class = "Category";
				Intent intent = new Intent(v.getContext(), Category.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			else
			{
				btn_category
						.setBackgroundResource(R.drawable.tab_category_selected);
				sendCategoryBroadcast();
			}
			break;
		case R.id.btn_contact_us:
			if (!Common.current_class.equalsIgnoreCase("Contact_Us"))
			{
				Common.current_class = "Contact_Us";
				Intent intent = new Intent(v.getContext(), Contact_Us.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			else
			{
				btn_contact_us
						.setBackgroundResource(R.drawable.tab_contact_us_selected);
			}
			break;
		case R.id.btn_Courses_Events:
			if (!Common.current_class.equalsIgnoreCase("Courses_Events"))
			{
				Common.current_class = "Courses_Events";
				Intent intent = new Intent(v.getContext(),
						Courses_Events.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			else
			{
				btn_Courses_Events
						.setBackgroundResource(R.drawable.tab_courses_events_selected);
			}
			break;
		// Reached for any view whose id isn't one of the four tabs: the tab in current_class is
		// highlighted again, with the same broadcasts as reselecting it.
		default:
			if (Common.current_class.equalsIgnoreCase("Home"))
			{
				btn_home.setBackgroundResource(R.drawable.tab_home_selected);
				sendHomeBroadcast();
			}
			else if (Common.current_class.equalsIgnoreCase("Category"))
			{
				btn_category
						.setBackgroundResource(R.drawable.tab_category_selected);
				sendCategoryBroadcast();
			}
			else if (Common.current_class.equalsIgnoreCase("Contact_Us"))
			{
				btn_contact_us
						.setBackgroundResource(R.drawable.tab_contact_us_selected);
			}
			else if (Common.current_class.equalsIgnoreCase("Courses_Events"))
			{
				btn_Courses_Events
						.setBackgroundResource(R.drawable.tab_courses_events_selected);
			}
			break;
		}
	}

	/**
	 * Unlike setState this only records and highlights the tab and starts nothing; an id other
	 * than the four Common tab constants leaves every tab plain and current_class unchanged.
	 */
	protected void setTab_Images(int tabId)
	{
		setDefault();
		switch (tabId)
		{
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
			btn_contact_us
					.setBackgroundResource(R.drawable.tab_contact_us_selected);
			break;
		case Common.Courses_Events:
			Common.current_class = "Courses_Events";
			btn_Courses_Events
					.setBackgroundResource(R.drawable.tab_courses_events_selected);
			break;
		}
	}

	private void setDefault()
	{
		btn_home.setBackgroundResource(R.drawable.tab_home);
		btn_category.setBackgroundResource(R.drawable.tab_category);
		btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us);
		btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events);
	}

	@Override
	public void onClick(View v)
	{
		setState(v);
	}

	public void Show_Alert_Dialog(String msg)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) makes the Ok button the only way to close the dialog.
		builder.setMessage(msg).setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog,
							final int id)
					{
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void Show_No_Internet()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable either: Cancel only dismisses, and Settings dismisses and then opens the
		// wireless settings screen with request code 0.
		builder
				.setMessage(
						"The displayed articles may not be latest. Please turn on internet connection to view article.")
				.setCancelable(false).setPositiveButton("Cancel",
						new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog,
									final int id)
							{
								dialog.dismiss();
							}
						}).setNegativeButton("Settings",
						new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog,
									final int id)
							{
								dialog.dismiss();
								startActivityForResult(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS),
										0);
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();

	}

	public void registerHomeBroadcast()
	{
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.hello.action.home");
		registerReceiver(receiver, filter);

	}

	public void registerCategoryBroadcast()
	{
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.hello.action.category");
		registerReceiver(receiver, filter);
	}

	/**
	 * Called from onDestroy, so a screen left in the stack still closes on the broadcast. The
	 * receiver may already be gone, unregistered by onReceive.
	 */
	public void unregisterHomeBroadcast()
	{
		try
		{
			unregisterReceiver(receiver);
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	public void unregisterCategoryBroadcast()
	{
		try
		{
			unregisterReceiver(receiver);
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	/**
	 * Finishes the activity on any broadcast it was registered for, first unregistering itself so
	 * that it won't fire again; the IllegalArgumentException thrown for a receiver that isn't
	 * registered is ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				unregisterReceiver(receiver);
			}
			catch (IllegalArgumentException e)
			{
			}
			try
			{
				unregisterReceiver(receiver);
			}
			catch (IllegalArgumentException e)
			{
			}

			BaseActivityFragment.this.finish();
		}
	};

	public void sendHomeBroadcast()
	{

		Intent local = new Intent();
		local.setAction("com.hello.action.home");
		sendBroadcast(local);

	}

	public void sendCategoryBroadcast()
	{
		Intent local = new Intent();
		local.setAction("com.hello.action.category");
		sendBroadcast(local);
	}

	/**
	 * Null while no advertisement timer runs; stop_Adv_Timer resets it so that start_Adv_Timer can
	 * tell.
	 */
	Timer AdvTimer;

	/**
	 * Cancels a running timer first, so at most one timer per activity rotates the banner. The
	 * first tick runs at once, then one every Common.Adv_Time_Duratoin milliseconds, on the
	 * timer's own thread.
	 */
	public void start_Adv_Timer()
	{
		if (AdvTimer != null)
			stop_Adv_Timer();
		AdvTimer = new Timer();

		AdvTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				TimerMethod();
			}

		}, 0, Common.Adv_Time_Duratoin);
	}

	public void stop_Adv_Timer()
	{
		if (AdvTimer != null)
		{
			AdvTimer.cancel();
			AdvTimer.purge();
			AdvTimer = null;
		}
	}

	/**
	 * Timer tasks run off the UI thread, and Timer_Tick changes views, which Android allows only
	 * on the UI thread, so the tick is posted there.
	 */
	private void TimerMethod()
	{
		runOnUiThread(Timer_Tick);

	}

	/**
	 * Shows the advertisement at Common.Adv_position and moves the position on by one. The
	 * position is static in Common, so the rotation carries on across screens. img_Advertisement
	 * is used without a check, so the timer needs a layout that has it.
	 */
	private Runnable Timer_Tick = new Runnable()
	{
		public void run()
		{

			if (Common.Adv_List.size() > 0)
			{
				// The list may have shrunk since the last tick, or the position may have passed
				// its end, so it wraps to the first entry.
				if (Common.Adv_position >= Common.Adv_List.size())
					Common.Adv_position = 0;

				MyLog
						.i("Bitmap to Adv",
								Common.Adv_List.get(Common.Adv_position)
										.getImage_Url()
										+ " & "
										+ Common.Adv_List.get(
												Common.Adv_position).getImg_bmp());

				Bitmap originalBitmap = Common.Adv_List.get(
						Common.Adv_position).getImg_bmp();
				Bitmap image_holder_bitmap;

				// Only the holder image's size is used: it bounds the banner for the current
				// orientation.
				if (getOriantation() == Configuration.ORIENTATION_PORTRAIT)
				{
					image_holder_bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.advertise_holder);
				}
				else
				{
					image_holder_bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.land_advertise_holder);
				}

				int holderHeight = image_holder_bitmap.getHeight();
				int holderWidth = image_holder_bitmap.getWidth();

				float ratioHeight = (float) holderHeight
						/ (float) originalBitmap.getHeight();
				float ratioWidth = (float) holderWidth
						/ (float) originalBitmap.getWidth();

				// The smaller ratio fits both sides and keeps the aspect ratio: a 960 by 100 ad in
				// a 480 by 80 holder gives ratios 0.5 and 0.8, so it becomes a 480 by 50 banner. A
				// ratio of 1 or more leaves the bitmap as it is, so small ads are never enlarged.
				float scale_reatio = Math.min(ratioHeight, ratioWidth);

				if (scale_reatio < 1)
					originalBitmap = Bitmap.createScaledBitmap(originalBitmap,
							(int) (originalBitmap.getWidth() * scale_reatio),
							(int) (originalBitmap.getHeight() * scale_reatio),
							true);

				// The view is sized to the bitmap, so the banner shows at its scaled size.
				ViewGroup.LayoutParams layoutParams = img_Advertisement
						.getLayoutParams();
				layoutParams.height = originalBitmap.getHeight();
				layoutParams.width = originalBitmap.getWidth();
				img_Advertisement.setLayoutParams(layoutParams);
				img_Advertisement.setTag(""
						+ Common.Adv_List.get(Common.Adv_position)
								.getRedirecting_Url());
				img_Advertisement.setImageBitmap(originalBitmap);
				// Advanced only after a banner is shown; the wrap check on the next tick keeps it
				// in range.
				Common.Adv_position++;
			}
			else
			{
				// With no advertisements, the view shows the empty holder image and the position
				// is left as it is.
				img_Advertisement.setImageResource(R.drawable.no_advertise_holder);
			}

		}

	};

	public void set_Bottom_First_Courses()
	{
		// Copies the course title and link text from Common, and only when the layout has both
		// views.
		if (txt_Courses_See_All != null && txt_Courses_Title != null)
		{
			txt_Courses_Title.setText(Common.BottomCoursesText);
			txt_Courses_See_All.setText(Common.BottomCoursesLinkText);
		}
	}

}
