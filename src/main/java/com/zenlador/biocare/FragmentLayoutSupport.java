/*
 * Shows the articles of one archive entry as a list and the detail of a chosen article, either
 * beside the list or on a separate screen. On resume the outer activity opens a shared read-only
 * SQLite handle and closes it on pause, and it reads the archive id from its intent.
 * TitlesFragment is hosted by that activity and loads rows through the handle into the static
 * mArrayList. A tap then either swaps a DetailsFragment into the details pane or starts
 * DetailsActivity with the article packed into a bundle. DetailsFragment unpacks the article into
 * the static data field and renders the text, HTML body, images, tabs and share actions. Static
 * fields such as db, mArrayList, Local_Oriantation and Header_Text are shared by all these
 * classes, so a list index is only meaningful after the rows have been loaded.
 */
package com.zenlador.biocare;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.fedorvlasov.lazylist.ImageLoaderCustom;
import com.zenlador.biocare.beans.Image;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.common.Twitter_Input;
import com.zenlador.biocare.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sttl.twitter1.PrepareRequestTokenActivity;
import com.sttl.twitter1.TwitterUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class FragmentLayoutSupport extends BaseActivityFragment{

	/**
	 * Article shown by the most recent DetailsFragment. It is set in onActivityCreated and read by
	 * the advert, share and tweet handlers and by set_data, so the last fragment created decides
	 * what they use.
	 */
	static b_Category_List_Sub data;
	/**
	 * Application object, assigned only in the outer activity's onCreate. The nested classes use
	 * it for network checks.
	 */
	static BioCare myApp;
	/**
	 * Archive id taken from the launching intent, or 0 when the extra is absent. It selects which
	 * rows read_Archieves_List returns.
	 */
	static int Home_Archive_item_click;
	/**
	 * Bundle key under which the selected list position travels to DetailsFragment and
	 * DetailsActivity.
	 */
	static final String index_value="index";
	static final String Article_value="Article_id_value";
	/**
	 * Header built in onCreate and reused by DetailsFragment in single mode, so the separate
	 * screen shows the same title.
	 */
	static String Header_Text="";
	
	
	/**
	 * Articles loaded by feth_data_from_db. A list position indexes this list directly, so
	 * showDetails and the adapter depend on it matching the rows on screen.
	 */
	static ArrayList<b_Category_List_Sub> mArrayList=new ArrayList<b_Category_List_Sub>();
	/**
	 * Orientation recorded on create and resume. It picks landscape or portrait placeholder
	 * drawables and decides whether the share button and quick action are set up.
	 */
	static int Local_Oriantation;
	
	/**
	 * Created in onCreate and used by TitlesFragment for both the article query and the
	 * per-article image query.
	 */
	private static  DBHelper dbHelper;
	/**
	 * Handle shared by every class here; opened in MyOpenDB and closed in MyCloseDB.
	 */
	static SQLiteDatabase db;
	
	/**
	 * Opens the database read-only when there is no handle yet or the current one has been closed.
	 * An open handle is reused, so the activity and the fragment can each call this without
	 * opening a second handle.
	 */
	public static void MyOpenDB(){
		
		if(db != null){
			if(!db.isOpen()){
				db = SQLiteDatabase.openDatabase(Common.DB_Path,null,
						SQLiteDatabase.OPEN_READONLY | 
						SQLiteDatabase.CREATE_IF_NECESSARY | 
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		}
		else{
			db = SQLiteDatabase.openDatabase(Common.DB_Path,null,
					SQLiteDatabase.OPEN_READONLY | 
					SQLiteDatabase.CREATE_IF_NECESSARY | 
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	/**
	 * Closes the handle only if it exists and is open. A second call, or a call before any open,
	 * does nothing.
	 */
	public static void MyCloseDB(){
		if(db != null && db.isOpen()){
			db.close();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myApp = ((BioCare)getApplication());
		setContentView(R.layout.fragment_layout_support);
		
		Local_Oriantation=this.getOriantation();
		
		Bundle extras=getIntent().getExtras();
		
		// Missing extras for the archive id fall back to 0.
		Home_Archive_item_click = extras.getInt(getResources().getString(R.string.Intent_Home_Archives_Item_Clicked), 0);
		
		dbHelper = new DBHelper(this);
		
		// onDestroy unregisters under the same test, so the two checks must stay identical for
		// register and unregister to pair up.
		if(Common.current_class.equalsIgnoreCase("Home")){
			registerHomeBroadcast();
		}
		
		// The header reads the archive header string, a dash, then the clicked item's text; for
		// example "Archives" and "Spring" give "Archives - Spring". It is copied to Header_Text
		// for DetailsFragment.
		TextView tv = (TextView)this.findViewById(R.id.Article_Detail_Header);
		setFont_Verdana(tv, Typeface.BOLD);
		tv.setText(getResources().getString(R.string.Home_Archives_Header_single) +" - "+ extras.getString(getResources().getString(R.string.Intent_Home_Archives_Item_Clicked_Text)));
		Header_Text = tv.getText().toString();
		
		super.initComponents();
		super.addListener();
		super.set_Tab_Background();
		
	}
	
	
	protected void onResume() {
		
		// onPause closed the handle, so each resume must reopen it before anything reads the
		// database again.
		MyOpenDB();
		super.onResume();
		set_Bottom_First_Courses();
		setTab_Images(Common.Home);
		// Refreshed on each resume because the orientation may have changed while the screen was
		// away.
		Local_Oriantation = this.getOriantation();
	}
	
protected void onPause() {
		
		// Pairs with MyOpenDB in onResume.
		MyCloseDB();
		super.onPause();
	}
	
	protected void onDestroy() {
		
		if(Common.current_class.equalsIgnoreCase("Home")){
			unregisterHomeBroadcast();
		}
		super.onDestroy();
	}
	
	/**
	 * Single-pane screen that holds one DetailsFragment built from its intent extras. It finishes
	 * at once in landscape.
	 */
	public static class DetailsActivity extends BaseActivityFragment{

		/**
		 * True only on a first creation that survives the landscape check; onResume adds the
		 * fragment once and clears it.
		 */
		boolean isDataAvailable=false;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			FragmentLayoutSupport.Local_Oriantation=this.getOriantation();
			
			super.initComponents();
			super.addListener();
			super.set_Tab_Background();
			
			if(Common.current_class.equalsIgnoreCase("Home")){
				registerHomeBroadcast();
			}
			
			// Returning here, before isDataAvailable is set, means no fragment is ever added when
			// the screen is landscape.
			if (getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_LANDSCAPE) {
				finish();
				return;
			}
	        // After recreation the fragment manager restores the fragment that was already added,
	        // so a new one is added only on a fresh start.
	        if (savedInstanceState == null) {
	        	 isDataAvailable = true;	       
	        }
		}
		
		protected void onDestroy() {
			
			if(Common.current_class.equalsIgnoreCase("Home")){
				unregisterHomeBroadcast();
			}
			super.onDestroy();
		}
		
		
		

		@Override
		protected void onResume() {
			
			super.onResume();
			FragmentLayoutSupport.MyOpenDB();
			setTab_Images(Common.Home);
			FragmentLayoutSupport.Local_Oriantation=this.getOriantation();
			
			if(isDataAvailable){
				// The true flag selects single mode: the layout with a header, the advert timer,
				// and the no-internet notice on this activity. The arguments are the extras that
				// showDetails packed.
				DetailsFragment details = new DetailsFragment(true);
	            details.setArguments(getIntent().getExtras());
	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(android.R.id.content, details).commit();
	            // Added once; a later resume keeps the fragment already shown.
	            isDataAvailable = false;
	        }
		}
		
		@Override
		protected void onPause() {
			
			// Pairs with the open in onResume.
			FragmentLayoutSupport.MyCloseDB();
			super.onPause();
		}
		
		
		
	}

	/**
	 * List of archive articles. It loads rows when its activity is created, keeps the selected
	 * position across recreation, and routes each selection to the details pane or to
	 * DetailsActivity.
	 */
	public static class TitlesFragment extends Fragment implements AdapterView.OnItemClickListener
	{
		
		/**
		 * True when the activity layout has a visible details view; set at the end of
		 * feth_data_from_db.
		 */
		boolean mDualPane;
		/**
		 * Last selected row, saved under "curChoice" and restored in onActivityCreated.
		 */
		int mCurCheckPosition = 0;
				
		ListView Archives_Item_List;
		
		ProgressDialog progDailog;
		/**
		 * Shows a dialog the user cannot cancel. The reference is kept so DissmissProgress can
		 * close it; DissmissProgress does nothing when no dialog is showing.
		 */
		public void DisplayProgress(String Message) {
			progDailog = new ProgressDialog(getActivity());
			progDailog.setTitle("Nobel Biocare");
			progDailog.setMessage(Message);
			progDailog.setCancelable(false);
			progDailog.show();
		}

		public void DissmissProgress() {
			if (progDailog != null && progDailog.isShowing()) {
				progDailog.dismiss();
			}
		}
		
		
		ImageLoader imageLoader;
		DisplayImageOptions options;
		
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_home_archives_article_list, container, false);

			Archives_Item_List=(ListView)view.findViewById(R.id.Home_Archives_Item_List);	
			Archives_Item_List.setOnItemClickListener(this);

			return view;
		}

		/**
		 * Empties both caches of the shared ImageLoader singleton and stops it, so thumbnails are
		 * fetched again the next time. imageLoader is assigned in onActivityCreated, which runs
		 * before any stop.
		 */
		public void onStop() {
			super.onStop();
			DissmissProgress();
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
			imageLoader.stop();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The fragment's onActivityCreated runs before the activity's onResume, so the handle
			// has to be opened here before the query below.
			MyOpenDB();
			Archives_Item_List.setDivider(null);
			Archives_Item_List.setDividerHeight(0);

			if (savedInstanceState != null) {
				// Restore last state for checked position.
				mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
				MyLog.i("FLS fetch mCurCheckPosition", ""+mCurCheckPosition);
			}
			
			// The rows are read before imageLoader and options are assigned. That works because
			// the adapter only draws rows at layout time, after this method has finished.
			feth_data_from_db(dbHelper.read_Archieves_List(db, Home_Archive_item_click));
			
			// When no network is reachable, the host activity is told to show its no-internet
			// notice.
			if(!myApp.checkNetworkRechability()){
				FragmentLayoutSupport fls=(FragmentLayoutSupport)getActivity();
				fls.Show_No_Internet();
			}
			
			// The options give an orientation-matching placeholder while loading and for an empty
			// URI, with memory and disc caching. For any other orientation value, options stays
			// unset.
			imageLoader = ImageLoader.getInstance();
			if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
				options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.land_image_box)
						.showImageForEmptyUri(R.drawable.land_image_box)
						.cacheInMemory().cacheOnDisc().build();
			} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
				options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.image_box)
						.showImageForEmptyUri(R.drawable.image_box)
						.cacheInMemory().cacheOnDisc().build();
			}
			imageLoaderCustom = new ImageLoaderCustom(getActivity()
					.getApplicationContext());

			// Width and height are taken from the orientation-matching placeholder bitmap.
			BitmapDrawable bd = null;
			if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
				bd = (BitmapDrawable) getActivity().getResources().getDrawable(
						R.drawable.land_image_box);
			} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {

				bd = (BitmapDrawable) getActivity().getResources().getDrawable(
						R.drawable.image_box);
			}
			if (bd != null) {
				imageHeight = bd.getBitmap().getHeight();
				imageWidth = bd.getBitmap().getWidth();

			} else {
				MyLog.i("---db---", "is null");
			}
			
		}
		
		int imageWidth,imageHeight;
		ImageLoaderCustom imageLoaderCustom;
		
		@Override
		public void onResume() {
			
			// Reapplies the restored selection each time the list becomes visible.
			Archives_Item_List.setItemChecked(mCurCheckPosition, true);
			Archives_Item_List.setSelection(mCurCheckPosition);

			((FragmentLayoutSupport)getActivity()).start_Adv_Timer();
			super.onResume();
		}
		
		@Override
		public void onPause() {
			
			((FragmentLayoutSupport)getActivity()).stop_Adv_Timer();
			super.onPause();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			showDetails(position);
			
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("curChoice", mCurCheckPosition);
			MyLog.i("FLS onSaveInstanceState", "" + mCurCheckPosition);
		}

		/**
		 * In dual pane the details view is replaced only when it shows another index. For example,
		 * tapping row 2 while row 2 is shown does nothing, and tapping it while row 0 is shown
		 * fades in a new fragment. In single pane DetailsActivity is started with the article
		 * bundle, and FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance. An empty list sends
		 * Common.intNoData with an empty article.
		 */
		void showDetails(int index) {
			mCurCheckPosition = index;
			MyLog.i("FLS showDetails", "" + index);
			if (mDualPane) {
				// Show the selection in place and highlight it in the list.
				Archives_Item_List.setItemChecked(index, true);

				// Check what fragment is currently shown, replace if needed.
				DetailsFragment details = (DetailsFragment)
						getFragmentManager().findFragmentById(R.id.details);
				if (details == null || details.getShownIndex() != index) {
					if(mArrayList.size()>0){
					details = DetailsFragment.newInstance(index,mArrayList.get(index));
					}
					else{
						details = DetailsFragment.newInstance(Common.intNoData,new b_Category_List_Sub());
					}

					FragmentTransaction ft = getFragmentManager().beginTransaction();					
					ft.replace(R.id.details, details);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.commit();
				}

			} else
			{
				// Otherwise launch a new activity to display the details.
				Intent intent = new Intent();
				intent.setClass(getActivity(), DetailsActivity.class);
				
				/**Stop Multiple instance of activity start*/
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				if (mArrayList.size() > 0) {
					Bundle b = Common.makeBundle(mArrayList.get(index));
					b.putInt(index_value, index);
					intent.putExtras(b);
				} else {
					Bundle b = Common.makeBundle(new b_Category_List_Sub());
					b.putInt(index_value, Common.intNoData);
					intent.putExtras(b);
				}
				startActivity(intent);
			}
		}
		
		/**
		 * Builds a new list with one article per cursor row. Each row also runs a second query for
		 * its gallery images, keyed by its id. The cursor is closed afterwards. Only a non-empty
		 * list gets an adapter. The method then decides dual pane and, if so, shows the restored
		 * selection; for example, zero rows in dual pane give a details fragment with
		 * Common.intNoData.
		 */
		public void feth_data_from_db(Cursor cursor){
			
			// The static field is replaced rather than cleared, and the adapter reads the field on
			// each call, so it always sees the newest list.
			mArrayList = new ArrayList<b_Category_List_Sub>();
			
			b_Category_List_Sub Obj;
	    	  if(cursor.moveToFirst())
	    	  {
	    		  while (!cursor.isAfterLast())
	    		  {
	    			  Obj = new b_Category_List_Sub();
	    			  Obj.set_id(cursor.getInt(cursor.getColumnIndex(DBHelper.COL_ID)));
	    			  Obj.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_Title)));
	    			  Obj.setAuthor(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_Author)));
	    			  Obj.setLink(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_Link)));
	    			  Obj.setPubDate(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_PubDate)));
	    			  Obj.setFeaturedImageSmall(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_FeatureImageLink)));
	    			  Obj.setDescription(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_Description)));
	    			  
	    			  Obj.setFeaturedImageBig(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_FeatureImageBig)));
	    			  Obj.setDetaildescription(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_DetailDescription)));
	    			  Obj.setPostId(cursor.getString(cursor.getColumnIndex(DBHelper.Col_Article_PostId)));

	    			  Obj.setGalleryImages(Common.feth_data_of_images(dbHelper.read_Image_Array(db, Obj.get_id())));
	    			  
	    			  mArrayList.add(Obj);
	    			  
	    			  cursor.moveToNext();
	    		  }
	    	  }
	    	  cursor.close();
	    	  
	    	  if ((mArrayList != null) && (mArrayList.size() > 0)) {
					Archives_Item_List
							.setAdapter(new CategoryAdapter());
			}
	    	  
	    	  // This is looked up in the activity, not the fragment view, because the details view
	    	  // belongs to the activity layout.
	    	  View detailsFrame = getActivity().findViewById(R.id.details);
				mDualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;
	
				
				if (mDualPane) {
					// In dual-pane mode, the list view highlights the selected item.
					Archives_Item_List.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					// Make sure our UI is in the correct state.
					showDetails(mCurCheckPosition);
				}	      	  
		}
		
		/**
		 * Adapter over the static mArrayList. Each row's id is its position.
		 */
		class CategoryAdapter extends BaseAdapter {
			LayoutInflater inflater = LayoutInflater.from(getActivity());

			public CategoryAdapter() {

			}

			@Override
			public int getCount() {
				return mArrayList.size();
			}

			@Override
			public Object getItem(int position) {
				return mArrayList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;								
				
				// imageView2 is hidden only when a row is inflated; recycled rows keep it hidden
				// because the flag stays on the view.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.row_category_list_archives_fragment, null);

					holder = new ViewHolder();
					
					ImageView imageView2=(ImageView)convertView.findViewById(R.id.imageView2);
					imageView2.setVisibility(View.GONE);

					holder.text = (TextView) convertView
							.findViewById(R.id.category_list_row_description);
					holder.image = (ImageView) convertView
							.findViewById(R.id.category_list_row_image);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The Arial asset is loaded again on every row bind.
				Typeface tf = Typeface.createFromAsset(
						getActivity().getBaseContext().getAssets(),
						"fonts/ARIAL.TTF");
				
				holder.text.setText(mArrayList.get(position).getTitle());
				holder.text.setTypeface(tf, Typeface.BOLD);
				
				// A null or empty URL, or one that trims to "No Image" or "No Thumb Image"
				// ignoring case, hides the image; for example " no image " trims to a match and is
				// hidden. Any other URL is loaded when the network is reachable, and otherwise
				// shows the orientation placeholder.
				String ImageURL = mArrayList.get(position)
						.getFeaturedImageSmall();
				MyLog.i("Image URL",ImageURL);
				if (ImageURL != null) {
					if (ImageURL.length() > 0
							&& !(ImageURL.trim()
									.equalsIgnoreCase("No Image"))
							&& !(ImageURL.trim()
									.equalsIgnoreCase("No Thumb Image"))) {
						holder.image.setVisibility(View.VISIBLE);

						if (myApp.checkNetworkRechability()) {

							imageLoader.displayImage(mArrayList.get(position)
									.getFeaturedImageSmall(), holder.image,
									options);
						} else if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
							holder.image
									.setImageResource(R.drawable.land_image_box);
						} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
							holder.image.setImageResource(R.drawable.image_box);
						}
					} else {
						holder.image.setVisibility(View.GONE);
					}
				} else {
					holder.image.setVisibility(View.GONE);
				}
				

				return convertView;
			}

			private class ViewHolder {
				public TextView text;
				public ImageView image;
			}
		}
		
	}
	
	/**
	 * The lint suppression covers the flag constructor. isSingle is not stored in the arguments,
	 * so an instance the system recreates through the no-arg constructor has isSingle false.
	 */
	@SuppressLint("ValidFragment") 
	public static class DetailsFragment extends Fragment implements
			View.OnClickListener {
		
		ImageView Article_Image;

		WebView description;
		TextView Article_Title;
		ImageLoader imageLoaderDescription;
		DisplayImageOptions optionsDescription;

		/**
		 * True only when created by DetailsActivity through the flag constructor.
		 */
		boolean isSingle=false;
		
		Button btn_home, btn_category, btn_contact_us, share,btn_Courses_Events;
		SharedPreferences prefs;

		QuickAction quickAction;
		Facebook facebook;
		Twitter_Input ti;
		
		Gallery gallery;
		public ImageLoaderCustom imageLoaderCustom;
		
		ArrayList<Image> Image_List;
		
		TextView txt_Courses_Title,txt_Courses_See_All;
		
		ImageButton img_Advertisement;

		ProgressDialog progDailog;

		/**
		 * Advert rotation timer, running only in single mode between onResume and onPause.
		 */
		Timer AdvTimer;

		// Runs on the UI thread on each advertisement timer tick.
		private Runnable Timer_Tick = new Runnable() {
			public void run() {
				Category_F_Detail_Fragment.show_Next_Advert(getResources(), img_Advertisement,
						Local_Oriantation);
			}
		};
		
		public DetailsFragment(){
			
		}
		
		public DetailsFragment(boolean b){
			isSingle=b;
		}

		/**
		 * Any earlier timer is cancelled first so only one ever runs. The first tick fires at
		 * once, then repeats every Common.Adv_Time_Duratoin milliseconds.
		 */
		public void start_Adv_Timer() {
			if (AdvTimer != null) {
				stop_Adv_Timer();
			}
			AdvTimer = new Timer();
			AdvTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Timer threads must not touch views, so each tick is handed to the UI thread
					// through TimerMethod.
					TimerMethod();
				}
			}, 0L, Common.Adv_Time_Duratoin);
		}

		/**
		 * Cancels, purges and clears the reference so start_Adv_Timer can create a fresh Timer; a
		 * null timer is left alone.
		 */
		public void stop_Adv_Timer() {
			if (AdvTimer != null) {
				AdvTimer.cancel();
				AdvTimer.purge();
				AdvTimer = null;
			}
		}

		final void TimerMethod() {
			getActivity().runOnUiThread(Timer_Tick);
		}
		
		/**
		 * Packs the article with Common.makeBundle and adds the list position under "index".
		 * getShownIndex and getArticle read these back; for example, position 2 gives
		 * getShownIndex() == 2.
		 */
		public static DetailsFragment newInstance(int index,b_Category_List_Sub data) {
			DetailsFragment f = new DetailsFragment();

			// Supply index input as an argument.
			Bundle args = Common.makeBundle(data);
			args.putInt(index_value, index);
			f.setArguments(args);

			return f;
		}

		public static DetailsFragment newInstance() {
			DetailsFragment f = new DetailsFragment();

			return f;
		}

		/**
		 * Reads the position stored by newInstance or by the activity extras, with 0 as the
		 * default.
		 */
		public int getShownIndex() {
			return getArguments().getInt(index_value, 0);
		}

		public b_Category_List_Sub getArticle() {

			return Common.retriveBundle(getArguments());
		}

		/**
		 * Returns no view when there is no container. Single mode uses the layout with a header,
		 * filled with Header_Text in bold Verdana. The share button is looked up only in portrait,
		 * so in landscape share stays null and set_data attaches nothing to it.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (container == null) {
				// No container to attach the view to.
				return null;
			}
			View view=null;
			if (!isSingle) {
				view=inflater.inflate(R.layout.fragment_home_archives_article_detail, container, false);
			}
			else{
				view=inflater.inflate(R.layout.fragment_new_home_archives_article_detail, container, false);
				TextView tv = (TextView)view.findViewById(R.id.Article_Detail_Header);
				tv.setText(Header_Text);
				Typeface tf = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/verdana.TTF");
				tv.setTypeface(tf, Typeface.BOLD);
			}
			Article_Title = (TextView) view.findViewById(R.id.Article_Detail_Title);

			gallery = (Gallery)view.findViewById(R.id.Article_Detail_Image_Gallery);

			Article_Image = (ImageView) view.findViewById(R.id.Article_Detail_Image);

			description = (WebView) view.findViewById(R.id.Article_Detail_Web_Description);
			imageLoaderCustom = new ImageLoaderCustom(getActivity().getApplicationContext());
			btn_home = (Button) view.findViewById(R.id.btn_home);
			btn_category = (Button) view.findViewById(R.id.btn_category);
			btn_contact_us = (Button) view.findViewById(R.id.btn_contact_us);
			btn_Courses_Events = (Button) view.findViewById(R.id.btn_Courses_Events);

			if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
				share = (Button) view.findViewById(R.id.Article_Detail_Share);

			}
			
			txt_Courses_Title=(TextView)view.findViewById(R.id.Home_Courses_Title);
			txt_Courses_See_All=(TextView)view.findViewById(R.id.Home_Courses_See_All);
			
			img_Advertisement = (ImageButton)view.findViewById(R.id.img_Advertisement);
			 
			
			return view;
		}
		
		/**
		 * Empties and stops the shared loader used for the gallery; it is assigned in
		 * onActivityCreated.
		 */
		public void onStop() {

			super.onStop();
			DissmissProgress();

			imageLoaderDescription.clearDiscCache();
			imageLoaderDescription.clearMemoryCache();
			imageLoaderDescription.stop();

		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Every later handler uses this static article, so it is set before any listener is
			// attached.
			data = getArticle();
			
			imageLoaderDescription = ImageLoader.getInstance();
			
			
			// The gallery placeholders depend on orientation; for any other orientation value no
			// options are built.
			if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
				

				optionsDescription = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.land_article_detail_image_gallery)
						.showImageForEmptyUri(
								R.drawable.land_article_detail_image_gallery)
						.cacheInMemory().cacheOnDisc().build();

			} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {

				optionsDescription = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.article_detail_image_gallery)
						.showImageForEmptyUri(
								R.drawable.article_detail_image_gallery)
						.cacheInMemory().cacheOnDisc().build();
			}
			// The buttons come from whichever layout was inflated, so each listener is attached
			// only if its view exists.
			if (btn_home != null)
				btn_home.setOnClickListener(this);

			if (btn_category != null)
				btn_category.setOnClickListener(this);

			if (btn_contact_us != null)
				btn_contact_us.setOnClickListener(this);
			
			if(btn_Courses_Events != null)
				btn_Courses_Events.setOnClickListener(this);
			
			if(txt_Courses_See_All != null){
				txt_Courses_See_All.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// current_class is set before launching so tab highlighting, and a second
						// tap, see the new screen. A tap while already on that screen does
						// nothing.
						if(!Common.current_class.equalsIgnoreCase("Courses_Events")){
						Common.current_class="Courses_Events";
						Intent intent=new Intent(v.getContext(),Courses_Events.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						}
					}
				});
			}
			
			if (img_Advertisement != null) {
				img_Advertisement.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The advert opens the article's own link from data, not a
									// link tied to the advert image.
									String Link = data.getLink();
									// A null or blank link shows a toast instead of opening
									// the link. Any exception is only logged.
									if (Link != null) {
										if (!(Link.trim().length() > 0)) {
											Toast.makeText(v.getContext(), "Link is not found",
													Toast.LENGTH_SHORT).show();
										} else {
											Intent myIntent = new Intent(Intent.ACTION_VIEW,
													Uri.parse(Link));
											myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(myIntent);
										}
									} else {
										Toast.makeText(v.getContext(), "Link is not found",
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
			
			// The courses texts are set only when both views exist.
			if(txt_Courses_Title != null && txt_Courses_See_All != null){
				txt_Courses_Title.setText(Common.BottomCoursesText);
				txt_Courses_See_All.setText(Common.BottomCoursesLinkText);
			}
			
			// The quick action with Facebook, Twitter and email items is built only in portrait,
			// the only orientation that looks up the share button.
			if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {

				quickAction = new QuickAction(getActivity(), QuickAction.VERTICAL);

				ActionItem facebookItem = new ActionItem(ID_Facebook, null,
						getResources().getDrawable(R.drawable.facebook));
				ActionItem twitterItem = new ActionItem(ID_Twitter, null, getResources()
						.getDrawable(R.drawable.twitter));
				ActionItem emailItem = new ActionItem(ID_Email, null, getResources()
						.getDrawable(R.drawable.email));

				quickAction.addActionItem(facebookItem);
				quickAction.addActionItem(twitterItem);
				quickAction.addActionItem(emailItem);

				quickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos, int actionId) {

								if (actionId == ID_Facebook) {
									// Restores a saved token, and an expiry when it is non-zero,
									// from this activity's private preferences before authorizing.
									// Success saves the new pair and posts the link; error,
									// failure or cancel only dismisses the dialog.
									prefs = getActivity()
											.getPreferences(
													getActivity()
															.getApplicationContext().MODE_PRIVATE);
									DisplayProgress("Loading...");
									facebook = new Facebook(
											Constants.APP_ID);
									if (prefs.getString("access_token", "") != null) {
										facebook.setAccessToken(prefs
												.getString("access_token", ""));
									}
									if (prefs.getLong("access_expires", 0) != 0) {
										facebook.setAccessExpires(prefs
												.getLong("access_expires", 0));
									}
									facebook.authorize(getActivity(),
											new String[] { "publish_stream", "read_stream",
													"offline_access" },
											new DialogListener() {
												@Override
												public void onComplete(Bundle values) {
													prefs = getActivity().getPreferences(
															getActivity().getApplicationContext().MODE_PRIVATE);
													Editor editor = prefs.edit();
													editor.putString("access_token", facebook.getAccessToken());
													editor.putLong("access_expires", facebook.getAccessExpires());
													editor.commit();
													DissmissProgress();
													fbMessageSubmit();
												}

												@Override
												public void onFacebookError(FacebookError error) {
													DissmissProgress();
												}

												@Override
												public void onError(DialogError e) {
													DissmissProgress();
												}

												@Override
												public void onCancel() {
													DissmissProgress();
												}
											});
								} else if (actionId == ID_Twitter) {
									// Twitter credentials live in the default shared preferences.
									// An unauthenticated user goes to PrepareRequestTokenActivity,
									// with the article link as tweet_msg and this screen's name as
									// class.
									prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()
											.getApplicationContext());
									if (TwitterUtils.isAuthenticated(prefs)) {
										sendTweet();
									} else {
										Intent i = new Intent(getActivity().getApplicationContext(),
												PrepareRequestTokenActivity.class);
										i.putExtra("class", "FragmentLayoutSupport");
										i.putExtra("tweet_msg", getTweetMsg());
										startActivity(i);
									}
								} else if (actionId == ID_Email) {
									// The email carries the article link.
									Intent it = new Intent(Intent.ACTION_SEND);
									it.setType("text/html");
									it.putExtra(Intent.EXTRA_EMAIL, "Email To");
									it.putExtra(Intent.EXTRA_SUBJECT, "Nobel Biocare");
									it.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<a href=\""
											+ data.getLink() + "\">" + data.getLink() + "</a>"));

									startActivity(Intent.createChooser(it, "Send email :"));
								}
							}
						});

			}

			// An article with id -1 is not rendered.
			if (data.get_id() != -1) {
				set_data();
			}

			if (!myApp.checkNetworkRechability()) {
				// Only a single-mode fragment reports missing network, through DetailsActivity; in
				// dual pane the list fragment already does this.
				if(isSingle){
					DetailsActivity fls=(DetailsActivity)getActivity();
					fls.Show_No_Internet();
				}
			}
		}

		/**
		 * Same dialog as in TitlesFragment, kept in progDailog so DissmissProgress can close it.
		 */
		public void DisplayProgress(String Message) {

			progDailog = new ProgressDialog(getActivity());
			progDailog.setTitle("Nobel Biocare");
			progDailog.setMessage(Message);
			progDailog.setCancelable(false);
			progDailog.show();

		}

		public void DissmissProgress() {

			if (progDailog != null) {
				if (progDailog.isShowing()) {
					progDailog.dismiss();
				}
			}

		}

		/**
		 * Created with the fragment, so it posts to the thread that built it, which is the UI
		 * thread.
		 */
		final Handler mTwitterHandler = new Handler();

		/**
		 * Posted once TwitterUtils has sent the tweet.
		 */
		final Runnable mUpdateTwitterNotification = new Runnable() {
			public void run() {
				Toast.makeText(
						getActivity().getBaseContext(),
						"Tweet sent !", Toast.LENGTH_SHORT)
						.show();
				DissmissProgress();
			}
		};

		/**
		 * Posts the article link to the user's feed only when a session exists and is valid. The
		 * toast shows only if the request returns without throwing; exceptions are logged.
		 */
		final void fbMessageSubmit() {

			if (facebook != null) {
				if (facebook.isSessionValid()) {
					try {
						Bundle parameters = new Bundle();
						parameters.putString("link", data.getLink());
						facebook.request("/me/feed", parameters, "POST");

						Toast.makeText(getActivity().getApplicationContext(),
								"Message Uploaded Successfully",
								Toast.LENGTH_LONG).show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Opens the compose dialog; its send button posts the typed text and the link, and the
		 * result toast follows a sent tweet. Exceptions are swallowed.
		 */
		public void sendTweet() {
			// The dialog is created on the UI thread. The tweet text is the typed message, a
			// space, then the article link; for example typing "Worth reading" sends "Worth
			// reading " followed by the link.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {

					try {
						if (myApp.checkNetworkRechability()) {
							ti = new Twitter_Input(getActivity(), data.getTitle(), Common.Twitter_Text);
							Button btn = (Button) ti.findViewById(R.id.Twitter_Send_Button);
							btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ti.dismiss();
									try {
										TwitterUtils.sendTweet(prefs, ti.Get_Message() + " "
												+ getTweetMsg());
										mTwitterHandler.post(mUpdateTwitterNotification);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							ti.show();
						} else {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"No Internet Connection",
									Toast.LENGTH_LONG).show();
						}
					}

					catch (Exception e) {
					}
				}
			});
		}

		/**
		 * The link alone forms the tweet suffix and the tweet_msg extra.
		 */
		final String getTweetMsg() {
			return data.getLink();
		}

		/**
		 * Marks the home tab as selected and the others as plain, since this screen is reached
		 * from the home archives. The timer runs only in single mode.
		 */
		@Override
		public void onResume() {
			super.onResume();
			if (btn_home != null) {
				btn_home.setBackgroundResource(R.drawable.tab_home_selected);
			}
			if (btn_category != null) {
				btn_category.setBackgroundResource(R.drawable.tab_category);
			}
			if (btn_contact_us != null) {
				btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us);
			}
			
			if(btn_Courses_Events != null){
				btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events);
			}
			
			if(isSingle)
				start_Adv_Timer();
		}

		@Override
		public void onPause() {
			if(isSingle)
				stop_Adv_Timer();
			super.onPause();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		/**
		 * Gives the gallery the thumbnail URLs in Image_List order. A click opens Image_Gallery
		 * with the full image list, the article title and the tapped position.
		 */
		private void set_Image_to_Gallery(){
			ArrayList<String> imageUrls=new ArrayList<String>();

			for(int i=0;i<Image_List.size();i++){
				imageUrls.add(Image_List.get(i).getImageThumb());
			}
			
			gallery.setAdapter(new ImagePagerAdapter(imageUrls));
			
			gallery.setOnItemClickListener(galleryListner);
		}
		
		AdapterView.OnItemClickListener galleryListner = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent=new Intent(getActivity(), Image_Gallery.class);
				intent.putParcelableArrayListExtra(getResources().getString(R.string.Intent_Gallery_Image_List), Image_List);
				intent.putExtra(getResources().getString(R.string.Intent_Gallery_Image_Title), data.getTitle());
				intent.putExtra(getResources().getString(R.string.Intent_Gallery_Image_Position), position);
				startActivity(intent);
			}
		};

		/**
		 * Fills the views from data. The gallery listener is cleared first and set again only when
		 * there are gallery images, so an old listener does not outlive its article. Any exception
		 * in the block is logged and the remaining steps are skipped.
		 */
		public void set_data() {

			if (share != null)
				share.setOnClickListener(this);
			
			if(gallery != null){
				gallery.setOnItemClickListener(null);
			}
        	
        	try{        		
        		// The author view is looked up in the activity, not in this fragment's view.
        		TextView author = (TextView)getActivity().findViewById(R.id.fragment_author);
        		author.setText(data.getAuthor());
        		
        		Article_Title.setText(data.getTitle());
	        	
	        	Typeface tf = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/verdana.TTF");
	        	Article_Title.setTypeface(tf, Typeface.NORMAL);
	        	
	        	tf = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/TIMES.TTF");
	        	author.setTypeface(tf, Typeface.ITALIC);
	        		        	
				// The big placeholder for the current orientation supplies the width and height
				// passed to ImageLoaderCustom as the target size.
				BitmapDrawable bd =null;
				if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {

					bd = (BitmapDrawable) getActivity().getResources().getDrawable(
							R.drawable.land_image_box_big);
				}
				else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {

					bd = (BitmapDrawable) getActivity().getResources().getDrawable(
							R.drawable.image_box_big);
				}

				int imageHeight=bd.getBitmap().getHeight();
				int imageWidth=bd.getBitmap().getWidth();
				
				// Only the h2 tags change, not "h2" in the body text. For example "<h2>Intro</h2>"
				// becomes "<h4>Intro</h4>".
				String html="<html><body><font face=\"verdana\" size=\""+getResources().getString(R.string.WebView_Font_Size)+"\" color=\"rgb(64,64,64)\">"
	    				+data.getDetaildescription().replaceAll("<(/?)h2\\b", "<$1h4")+
						"</font></body></html>";
				
		    	String mime="text/html";
		    	String encoding="utf-8";
		    	
		    	// The HTML is loaded with a null base URL and UTF-8 encoding.
		    	description.loadDataWithBaseURL(null, html, mime, encoding, null);
		    	
		    	
				// A null or empty big image leaves the view as inflated. Exactly "No Image",
				// ignoring case but not trimmed, hides it. Any other value shows the view and
				// loads the image only when the network is reachable.
				if ((data.getFeaturedImageBig() != null)
						&& (data.getFeaturedImageBig().length() > 0)) {
					if (!data.getFeaturedImageBig().equalsIgnoreCase("No Image")) {
						Article_Image.setVisibility(ViewGroup.VISIBLE);

						if(myApp.checkNetworkRechability()){
							imageLoaderCustom.DisplayImage(data.getFeaturedImageBig(),
									getActivity(), Article_Image, imageWidth,
									imageHeight);
						}
					} else {
						Article_Image.setVisibility(ViewGroup.GONE);
					}
				}
				
				Image_List=data.getGalleryImages();
				if(Image_List != null && Image_List.size()>0){
					set_Image_to_Gallery();
				}
				
				if (share != null)
					share.setOnClickListener(this);	
				
			} 
        	catch (Exception e) {
				e.printStackTrace();
			}
    	}
		
		/**
		 * Resets all four tab backgrounds, then highlights the tapped tab or opens its screen. A
		 * tap on the current screen's tab only re-highlights it, and CLEAR_TOP with SINGLE_TOP
		 * reuses an existing instance. Any other view, such as share, restores the highlight for
		 * current_class; share then opens the quick action.
		 */
		public void onClick(View v) {
			int id = v.getId();
			
			btn_home
					.setBackgroundResource(R.drawable.tab_home);
			btn_category
					.setBackgroundResource(R.drawable.tab_category);
			btn_contact_us
					.setBackgroundResource(R.drawable.tab_contact_us);
			btn_Courses_Events
					.setBackgroundResource(R.drawable.tab_courses_events);

			if (id == R.id.btn_home) {
				if(!Common.current_class.equalsIgnoreCase("Home")){ 
					Common.current_class="Home";
					Intent intent=new Intent(v.getContext(),Home.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				else
				{
					btn_home
							.setBackgroundResource(R.drawable.tab_home_selected);
				}
			} else if (id == R.id.btn_category) {
				if(!Common.current_class.equalsIgnoreCase("Category")){ 
					Common.current_class="Category";
					Intent intent=new Intent(v.getContext(),Category.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				else
				{
					btn_category
							.setBackgroundResource(R.drawable.tab_category_selected);
				}
			} else if (id == R.id.btn_contact_us) {
				if(!Common.current_class.equalsIgnoreCase("Contact_Us")){ 
					Common.current_class="Contact_Us";
					Intent intent=new Intent(v.getContext(),Contact_Us.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				else
				{
					btn_contact_us
							.setBackgroundResource(R.drawable.tab_contact_us_selected);
				}
			} else if (id == R.id.btn_Courses_Events) {
				if(!Common.current_class.equalsIgnoreCase("Courses_Events")){ 
					Common.current_class="Courses_Events";
					Intent intent=new Intent(v.getContext(),Courses_Events.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				else
				{
					btn_Courses_Events
							.setBackgroundResource(R.drawable.tab_courses_events_selected);
				}
			}
			else {
				if (Common.current_class.equalsIgnoreCase("Home")) {
					btn_home
							.setBackgroundResource(R.drawable.tab_home_selected);
				} else if (Common.current_class.equalsIgnoreCase("Category")) {
					btn_category
							.setBackgroundResource(R.drawable.tab_category_selected);
				} else if (Common.current_class.equalsIgnoreCase("Contact_Us")) {
					btn_contact_us
							.setBackgroundResource(R.drawable.tab_contact_us_selected);
				}
				else if (Common.current_class.equalsIgnoreCase("Courses_Events")) {
					btn_Courses_Events
							.setBackgroundResource(R.drawable.tab_courses_events_selected);
				}
			}
			
			if (v.getId() == R.id.Article_Detail_Share) {
				quickAction.show(v);
				quickAction.setAnimStyle(4);
			}
			
			MyLog.i("Common.current_class", Common.current_class);
		}
		
		/**
		 * Gallery adapter over thumbnail URLs. It loads each one through imageLoaderDescription
		 * when the network is reachable, and otherwise shows the orientation placeholder.
		 */
		private class ImagePagerAdapter extends BaseAdapter {
			private ArrayList<String> images;
			private LayoutInflater inflater;

			ImagePagerAdapter(ArrayList<String> images) {
				this.images = images;
				inflater = LayoutInflater.from(getActivity().getApplicationContext());
			}

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int pos) {
				return images.get(pos);
			}

			@Override
			public long getItemId(int pos) {
				return pos;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Views are recycled through a holder that keeps a single image view per gallery
				// cell.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_gallery_image, null);
					holder.image = ((ImageView) convertView.findViewById(R.id.image));
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				if(myApp.checkNetworkRechability()){
					imageLoaderDescription.displayImage(images.get(position), holder.image,optionsDescription);
				}
				else if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
					holder.image.setImageResource(R.drawable.land_article_detail_image_gallery);
				} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
					holder.image.setImageResource(R.drawable.article_detail_image_gallery);
				}
				
				return convertView;
			}
			
			private class ViewHolder {
				public ImageView image;
			}
		}
	}
	
}
