/*
 * Runs the app's home screen, which fills its views from a local SQLite database and refreshes
 * that database from the network each time the screen resumes. onCreate picks a layout by isTablet
 * and seeds three archive labels, then sets up by orientation: portrait gets a three-entry menu
 * that opens other screens, and landscape gets a latest-news list and an archives list. onResume
 * opens the shared MyDb handle and, when the network is reachable, starts AsyncTask_tablet. That
 * task writes archive, advertisement, course and event changes in the background and hands the
 * latest-news changes to onPostExecute, which stores them on the main thread and refreshes the
 * views. MyDb is used by both threads, so the background steps recheck cancellation and the
 * handle, and onPause or onCancelled closes it.
 */
package com.zenlador.biocare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.biocare.beans.b_Advertisement;
import com.zenlador.biocare.beans.b_Advertisement_Sub;
import com.zenlador.biocare.beans.b_Category_List;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.beans.b_Courses;
import com.zenlador.biocare.beans.b_Events;
import com.zenlador.biocare.common.Advertisement_Data;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The activity is itself the click listener for both landscape lists, and onItemClick tells them
 * apart by adapter class; the portrait menu has its own anonymous listener.
 */
public class Home extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Opens Common.DB_Path only when MyDb is null or closed, so calling it on every onResume
	 * reuses a handle that is still open. The flags open read-write, create the file if it is
	 * missing, and skip localized collators.
	 */
	public void MyOpenDB()
	{
		if(MyDb != null)
		{
			if(!MyDb.isOpen())
			{
				MyDb=SQLiteDatabase.openDatabase(Common.DB_Path, null, SQLiteDatabase.OPEN_READWRITE| SQLiteDatabase.CREATE_IF_NECESSARY| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		}
		else
		{
			MyDb=SQLiteDatabase.openDatabase(Common.DB_Path, null, SQLiteDatabase.OPEN_READWRITE| SQLiteDatabase.CREATE_IF_NECESSARY| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	/**
	 * Closes only an open handle and leaves the closed object in MyDb, so isDBOpen reports false
	 * until MyOpenDB reopens it.
	 */
	public void MyCloseDB()
	{
		if(MyDb != null)
		{
			if(MyDb.isOpen())
			{
				MyDb.close();
			}
		}
	}
	
	/**
	 * Returns true only when both MyDb and dbHelper are set. Callers use a true result as
	 * permission to touch the database.
	 */
	public boolean is_DB_DBHelper_Not_Null()
	{
		boolean retern_value = true;
		
		if(MyDb == null || dbHelper == null)
		{
			retern_value = false;
		}
		else
		{
			retern_value = true;
		}
		
		return retern_value;
	}
	
	/**
	 * Dereferences MyDb without a null check, so callers test is_DB_DBHelper_Not_Null first; the
	 * background task relies on && short-circuiting for this.
	 */
	public boolean isDBOpen()
	{
			return MyDb.isOpen();
	}
	
	/**
	 * Only onCreateTablet sets Latest_News_List and Editions_List, and only onCreateMobile sets
	 * Home_Mobile_List.
	 */
	ListView Latest_News_List,Editions_List,Home_Mobile_List;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	TextView tv1,tv2;
	Context mContext;
	private DBHelper dbHelper;
	/**
	 * isPortrait is recomputed in onCreate and onResume. isLandscape changes only in onPostExecute
	 * and chooses the image set in ArchivesAdapter.
	 */
	boolean isPortrait = true,isLandscape = false;
	/**
	 * feth_data_from_db replaces this list wholesale, and LatestNewsAdapter reads the field on
	 * every call, so the adapter sees the current list.
	 */
	ArrayList<b_Category_List_Sub> mArrayList = new ArrayList<b_Category_List_Sub>();
	/**
	 * Each label's index also serves as the archive id in the sync loop and as the extra sent on a
	 * click.
	 */
	ArrayList<String> mArchives_ArrayList = new ArrayList<String>();
	/**
	 * Shared by the main thread and AsyncTask_tablet; opened in onResume and closed in onPause or
	 * the task's onCancelled.
	 */
	private SQLiteDatabase MyDb;
	/**
	 * Holds the most recently started task; onCancelled compares itself with it to decide whether
	 * it may close the database.
	 */
	AsyncTask_tablet async_tablet = null;
	
	/**
	 * Both lists report clicks to this activity. The news list gets no adapter here;
	 * feth_data_from_db sets one once rows are read. The image options show the placeholder thumb
	 * while loading and for an empty URL, and cache in memory and on disk.
	 */
	public void onCreateTablet(Bundle savedInstanceState)
	{
		Latest_News_List=(ListView)findViewById(R.id.Home_News_List);
		Editions_List=(ListView)findViewById(R.id.Home_Archives_List);
	
		Latest_News_List.setDivider(null);
		Latest_News_List.setDividerHeight(0);
		Editions_List.setDivider(null);
		Editions_List.setDividerHeight(0);
		
		Latest_News_List.setOnItemClickListener(this);
		Editions_List.setOnItemClickListener(this);
		
		Editions_List.setAdapter(new ArchivesAdapter());
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		setFont_Univers_New(tv1,Typeface.NORMAL);
		setFont_Univers_New(tv2,Typeface.NORMAL);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.latest_news_thumb)
		.showImageForEmptyUri(R.drawable.latest_news_thumb).cacheInMemory()
		.cacheOnDisc().build();
	}
	
	/**
	 * The menu entries are fixed, and their positions 0 to 2 are the cases of the switch in the
	 * click listener below.
	 */
	public void onCreateMobile(Bundle savedInstanceState)
	{	
		tv1=(TextView)findViewById(R.id.textView1);
		setFont_Univers_New(tv1,Typeface.NORMAL);
		
		Home_Mobile_List=(ListView)findViewById(R.id.Home_List);
		
		Home_Mobile_List.setDivider(null);
		Home_Mobile_List.setDividerHeight(0);
		
		String[] Values_Home_Mobile_List = new String[] { "Latest News", "Editions", "Courses and Events" };

		ArrayAdapter<String> Adapter_Home_Mobile_List = new ArrayAdapter<String>(this,R.layout.row_home_list_mobile,
				R.id.Home_mobile_row_text_name, Values_Home_Mobile_List);
		
		Home_Mobile_List.setAdapter(Adapter_Home_Mobile_List);
		
		Home_Mobile_List.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				// Positions 0 and 1 start their own activities with CLEAR_TOP and SINGLE_TOP,
				// which bring an existing instance forward instead of stacking a duplicate.
				// Position 2 calls courses_events_tab_click.
				switch (position) 
				{
					case 0:
						{
							Intent mIntent=new Intent(Home.this, Home_Mobile_Latest_News.class);
							mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(mIntent);
						}
					break;
	
					case 1:
						{
							Intent mIntent=new Intent(Home.this, Home_Mobile_Editions.class);
							mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(mIntent);	
						}
					break;
	
					case 2:
						{
							courses_events_tab_click();
						}
					break;
			
					default:
					break;
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initComponents, addListener and set_Tab_Background, which
		// look up views in it.
		if (isTablet) 
		{
			setContentView(R.layout.tablet_home);
		} 
		else 
		{
			setContentView(R.layout.home);
		}
		
		isPortrait=getOriantation()==Configuration.ORIENTATION_PORTRAIT?true:false;					// Set Oriantation wise
		// Common.MyCountry starts as the locale's country name; the background task replaces it
		// with Common.get_Country when the network is reachable.
		Common.MyCountry = getResources().getConfiguration().locale.getDisplayCountry();
		
		initComponents();
		addListener();
		set_Tab_Background();
		
		 // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		 // that case is ignored, so the call works in either state.
		 try 
		 {
			 unregisterReceiver(receiver);
		 } 
		 catch (IllegalArgumentException e) 
		 {
		 }
		
		// mkdirs creates the image directory and any parents; its false result when the directory
		// already exists is ignored.
		File f=new File(Constants.ImageStaticPath);
		f.mkdirs();
		
		mContext=this;
		// dbHelper must be set before onResume, because is_DB_DBHelper_Not_Null gates all database
		// work on it.
		dbHelper=new DBHelper(this);
		dbHelper.createDatabaseFile();
		// The labels are listed newest first, so archive id 0 is "02 / 2012" and id 2 is "01 /
		// 2011"; reordering them changes which archive each id fetches.
		mArchives_ArrayList = new ArrayList<String>();
		mArchives_ArrayList.add("02 / 2012");
		mArchives_ArrayList.add("01 / 2012");
		mArchives_ArrayList.add("01 / 2011");
		
		// Setup follows orientation, not isTablet: landscape builds the two lists and portrait
		// builds the menu, so the chosen layout must contain the views that each path looks up.
		if(!isPortrait)
		{	
			onCreateTablet(savedInstanceState); 
		}
		else
		{
			onCreateMobile(savedInstanceState); 
		}
	}

	/**
	 * Offline, it shows the cached latest news read straight from MyDb, which onResume has just
	 * opened, and then the no-internet notice.
	 */
	public void onResumeTablet()
	{
		if(myApp.checkNetworkRechability())
		{
			async_tablet=new AsyncTask_tablet();
			async_tablet.execute();
		}
		else
		{
			feth_data_from_db(dbHelper.read_Latest_News_Article(MyDb));
			Show_No_Internet();
		}
	}
	
	/**
	 * Offline, only the notice is shown, since the portrait menu has no news list to fill.
	 */
	public void onResumeMobile()
	{
		if(myApp.checkNetworkRechability())
		{
			async_tablet=new AsyncTask_tablet();
			async_tablet.execute();
		}
		else
		{
			Show_No_Internet();
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// MyOpenDB must run before either resume branch, because both branches read MyDb. Each
		// resume starts a new task and overwrites async_tablet.
		MyOpenDB();
		setTab_Images(Common.Home);
		
		set_Bottom_First_Courses();
		isPortrait = getOriantation() == Configuration.ORIENTATION_PORTRAIT;
		if (isPortrait) 
		{
			onResumeMobile();
		} 
		else 
		{
			onResumeTablet();
		}
	}
	
	@Override
	protected void onPause() 
	{
		// The progress dialog and advertisement timer are stopped first so that neither outlives
		// the paused screen.
		DissmissProgress();
		stop_Adv_Timer();
		
		if(async_tablet != null)
		{
    		// cancel(true) also interrupts the worker thread; a finished task is left as it is.
    		if(async_tablet.getStatus()==AsyncTask.Status.RUNNING || async_tablet.getStatus()==AsyncTask.Status.PENDING)
				{
    				async_tablet.cancel(true);
				}
		}
		
		// A task still in doInBackground stops at its next isCancelled check and closes the
		// database in onCancelled, once it no longer uses it; otherwise it is closed here.
		if(async_tablet == null || async_tablet.getStatus() == AsyncTask.Status.FINISHED)
		{
			MyCloseDB();
		}
		super.onPause();
	}
	
	@Override
	protected void onStop() 
	{
		// Stops pending image loads and clears both caches, so thumbnails are downloaded again on
		// the next visit.
		DissmissProgress();
		if (imageLoader != null) 
		{
			imageLoader.stop();
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
		super.onStop();
	}
	
	/**
	 * Backed by the activity's mArrayList field rather than a copy, so it reflects whatever list
	 * the field holds when the view asks.
	 */
	class LatestNewsAdapter extends BaseAdapter 
	{
		LayoutInflater inflater;

		public LatestNewsAdapter() 
		{
			inflater = LayoutInflater.from(mContext);
		}

		public int getCount() 
		{
			return mArrayList.size();
		}

		public Object getItem(int arg0) 
		{
			return mArrayList.get(arg0);
		}

		public long getItemId(int arg0) 
		{
			return arg0;
		}

		/**
		 * The row view is inflated and its font set once; recycled rows get their views back from
		 * the tag.
		 */
		public View getView(final int position, View convertView, ViewGroup arg2) 
		{
			ViewHolder holder;
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.row_category_list_home, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.category_list_row_description); 
				holder.text.setLineSpacing(0.0f, 1.5f);
				holder.image = (ImageView) convertView.findViewById(R.id.category_list_row_image);
				// inflate the textview Font
				setFont_Univers(holder.text, Typeface.NORMAL);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// The placeholder is set before displayImage so that a recycled row does not keep
			// showing the previous article's picture while the new one loads.
			holder.image.setImageResource(R.drawable.latest_news_thumb);
			holder.text.setText(mArrayList.get(position).getTitle());
			MyLog.e("Title", "Title : " + mArrayList.get(position).getTitle());
			String ImageURL = mArrayList.get(position).getFeaturedImageSmall();
			imageLoader.displayImage(ImageURL, holder.image, options);
			
			return convertView;
		}

		private class ViewHolder 
		{
			public TextView text;
			public ImageView image;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Each branch builds a throwaway adapter only to get its class, then checks whether the
		// clicked list's adapter is of that class. Clicks from any other adapter fall through and
		// do nothing.
		if(parent.getAdapter().getClass().isInstance(new ArchivesAdapter()))
		{
			Intent mIntent;
			if(isTablet)
			{	
				mIntent = new Intent(this, 	FragmentLayoutSupport.class);
			}
			else
			{
				mIntent = new Intent(this, Home_Archives_Article_List.class);
			}
			
			// The extras carry the archive index and its label; for example, position 1 sends 1
			// and "01 / 2012". A tablet goes to FragmentLayoutSupport, and any other device goes
			// to Home_Archives_Article_List.
			mIntent.putExtra(this.getResources().getString(R.string.Intent_Home_Archives_Item_Clicked),position);
			mIntent.putExtra(this.getResources().getString(R.string.Intent_Home_Archives_Item_Clicked_Text),mArchives_ArrayList.get(position));
			mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(mIntent);
		}
		else if(parent.getAdapter().getClass().isInstance(new LatestNewsAdapter()))
		{
			Intent mIntent=new Intent(this, Home_News_Article_Detail.class);
			mIntent.putExtras(Common.makeBundle(mArrayList.get(position)));
			mIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(mIntent);
		}
	}

	/**
	 * Shows "Issue " plus each archive label, with a cover image chosen by position and by
	 * isLandscape.
	 */
	class ArchivesAdapter extends BaseAdapter 
	{
		LayoutInflater inflater;

		public ArchivesAdapter() 
		{
			inflater = LayoutInflater.from(mContext);
		}

		public int getCount() 
		{
			return mArchives_ArrayList.size();
		}

		public Object getItem(int arg0)
		{
			return mArchives_ArrayList.get(arg0);
		}

		public long getItemId(int arg0) 
		{
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) 
		{
			ViewHolder mViewHolder;
			if (convertView == null) 
			{
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.row_archives, null);
				mViewHolder.image = (ImageView) convertView.findViewById(R.id.category_image);
				mViewHolder.text = (TextView) convertView.findViewById(R.id.category_name);
				// inflate the textview Font
				setFont_Helvetica_Neue(mViewHolder.text, Typeface.NORMAL);
				convertView.setTag(mViewHolder);
			}
			else 
			{
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			mViewHolder.text.setText("Issue " + mArchives_ArrayList.get(position));
			// Position 0 gets issues_3, position 1 gets issues_2, and position 2 and any later
			// position get issues_1, each with its land_ variant in landscape. Until the first
			// successful sync sets isLandscape, the portrait images are used.
			if (position == 2) 
			{
				if(isLandscape)
				{
					mViewHolder.image.setImageResource(R.drawable.land_issues_1);
				}
				else
				{
					mViewHolder.image.setImageResource(R.drawable.issues_1);
				}
			}
			else if(position== 0)
			{
				if(isLandscape)
				{
					mViewHolder.image.setImageResource(R.drawable.land_issues_3);
				}
				else
				{
					mViewHolder.image.setImageResource(R.drawable.issues_3);
				}
			}
			else if(position== 1)
			{
				if(isLandscape)
				{
					mViewHolder.image.setImageResource(R.drawable.land_issues_2);
				}
				else
				{
					mViewHolder.image.setImageResource(R.drawable.issues_2);
				}
			}
			else
			{
				if(isLandscape)
				{
					mViewHolder.image.setImageResource(R.drawable.land_issues_1);
				}
				else
				{
					mViewHolder.image.setImageResource(R.drawable.issues_1);
				}
				
			}
			
			return convertView;
		}

		private class ViewHolder 
		{
			public TextView text;
			public ImageView image;
		}
	}
	

	/**
	 * Inserts one advertisement row per item, with an empty string as the last column. It is
	 * called inside the advertisement transaction in doInBackground.
	 */
	public void Adv_Store_data_to_db(ArrayList<b_Advertisement_Sub> mData)
	{
		for(int i=0; i<mData.size(); i++)
		{
			b_Advertisement_Sub Obj = mData.get(i);
			dbHelper.insert_Advertisement(MyDb,Obj.getAdv_id(),Obj.getTitle(), Obj.getAuthor(), Obj.getLink(), Obj.getPubDate(), 
					Obj.getModifiedDate(), Obj.getFeaturedImage(),Obj.getDescription(), "");
		}
	}
	
	public void Adv_Update_data_to_db(ArrayList<b_Advertisement_Sub> updated)
	{
		for(int i=0; i<updated.size(); i++)
		{
			b_Advertisement_Sub Obj = updated.get(i);
			dbHelper.update_Advertisement(MyDb,Obj.getAdv_id(),Obj.getTitle(), Obj.getAuthor(), Obj.getLink(), Obj.getPubDate(), 
					Obj.getModifiedDate(), Obj.getFeaturedImage(),Obj.getDescription(), "");
		}
	}
	
	/**
	 * Deletes by advertisement id only, so the other fields of each item are not used.
	 */
	public void Adv_Delete_data_to_db(ArrayList<b_Advertisement_Sub> deleted)
	{
		for(int i=0; i<deleted.size(); i++)
		{
			dbHelper.delete_Advertisement_by_Id(MyDb, deleted.get(i).getAdv_id());
		}
	}
	
	/**
	 * The caller deletes all courses first, so the list replaces the table's contents. Unlike
	 * Events_data_to_db, this method does not check for null; its caller does.
	 */
	public void Courses_data_to_db(ArrayList<b_Courses> mData)
	{
		for(int i=0; i<mData.size(); i++)
		{
			b_Courses Obj = mData.get(i);
			dbHelper.insert_Courses(MyDb,Obj.getTitle(), Obj.getLink(), Obj.getDescription(), Obj.getGuid(),Obj.getPubDate(), Obj.getCountry());
		}
	}
	
	public void Events_data_to_db(ArrayList<b_Events> mData)
	{
		if(mData != null)
		{	
			for(int i=0; i<mData.size(); i++)
			{
				b_Events Obj = mData.get(i);
				dbHelper.insert_Events(MyDb,Obj.getTitle(), Obj.getLink(), Obj.getDescription(), Obj.getGuid(),Obj.getCountry());
			}
		}
	}
	
	/**
	 * Archive rows are keyed by Common.DB_Article_Archieves, 0 and the archive index, the same key
	 * that IssuesUpdate_data_to_db and IssuesDelete_data_to_db use.
	 */
	public void IssuesStore_data_to_db(ArrayList<b_Category_List_Sub> mData,int Archives_id)
	{
		for(int i=0; i<mData.size(); i++)
		{
			b_Category_List_Sub Obj = mData.get(i);
			dbHelper.insert_Article_with_Images(MyDb, dbHelper, Common.DB_Article_Archieves,0, Archives_id, Obj);
		}
	}
	
	public void IssuesUpdate_data_to_db(ArrayList<b_Category_List_Sub> added,int Archives_id)
	{
		for(int i=0; i<added.size(); i++)
		{
			b_Category_List_Sub Obj = added.get(i);
			dbHelper.update_Article_All_with_Images(MyDb,dbHelper,Common.DB_Article_Archieves,
					0, Archives_id, Obj);
		}
	}
	
	public void IssuesDelete_data_to_db(ArrayList<b_Category_List_Sub> added, int Archieve_Id)
	{
		for(int i=0; i<added.size(); i++)
		{
			// Uses the same type and archive id as IssuesStore_data_to_db, passed here as
			// strings.
			dbHelper.delete_Article_by_PostID(MyDb,added.get(i).getPostId(), Common.DB_Article_Archieves, "0", ""+Archieve_Id);
		}
	}
	
	/**
	 * Latest-news rows use type Common.DB_Article_LatestNews with ids 0 and 0. onPostExecute calls
	 * this on the main thread, outside any transaction.
	 */
	public void store_data_to_db(ArrayList<b_Category_List_Sub> mData)
	{
		for(int i=0; i<mData.size(); i++)
		{
			b_Category_List_Sub Obj = mData.get(i);
			dbHelper.insert_Article_with_Images(MyDb, dbHelper, Common.DB_Article_LatestNews,0,0, Obj);
		}
	}
	
	public void update_data_to_db(ArrayList<b_Category_List_Sub> added)
	{
		for(int i=0; i<added.size(); i++)
		{
			b_Category_List_Sub Obj = added.get(i);
			dbHelper.update_Article_All_with_Images(MyDb,dbHelper,Common.DB_Article_LatestNews,0,0, Obj);
		}
	}
	
	public void delete_data_to_db(ArrayList<b_Category_List_Sub> added)
	{
		for(int i=0; i<added.size(); i++)
		{
			// The type and ids "0", "0" match the type, 0, 0 used by store_data_to_db and
			// update_data_to_db. Changing one without the others leaves rows that cannot be
			// deleted.
			dbHelper.delete_Article_by_PostID(MyDb, added.get(i).getPostId(), Common.DB_Article_LatestNews, "0", "0");
		}
	}
	
	/**
	 * Builds a fresh article list from the cursor, closes it, puts a new LatestNewsAdapter on
	 * Latest_News_List and refreshes the footer. An empty cursor gives an empty list. It needs
	 * Latest_News_List, which only onCreateTablet sets, so it is only called on landscape paths.
	 */
	public void feth_data_from_db(Cursor tempCursor)
	{
		this.mArrayList = new ArrayList<b_Category_List_Sub>();
		if (tempCursor.moveToFirst()) 
		{
			while (!tempCursor.isAfterLast()) 
			{
				b_Category_List_Sub Obj = new b_Category_List_Sub();
				Obj.set_id(tempCursor.getInt(tempCursor.getColumnIndex(DBHelper.COL_ID)));
				Obj.setTitle(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_Title)));
				Obj.setAuthor(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_Author)));
				Obj.setLink(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_Link)));
				Obj.setPubDate(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_PubDate)));
				Obj.setFeaturedImageSmall(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_FeatureImageLink)));
				Obj.setDescription(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_Description)));
				Obj.setFeaturedImageBig(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_FeatureImageBig)));
				Obj.setDetaildescription(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_DetailDescription)));
				Obj.setPostId(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Article_PostId)));
				// Each article triggers one more query for its gallery images, keyed by the row's
				// _id that was read just above.
				Cursor GalleryCursor = dbHelper.read_Image_Array(MyDb,Obj.get_id());
				Obj.setGalleryImages(Common.feth_data_of_images(GalleryCursor));
				this.mArrayList.add(Obj);
				tempCursor.moveToNext();
			}
			MyLog.i("URL","mArrayList.size() : " + mArrayList.size());
		}
		
		tempCursor.close();
		Latest_News_List.setAdapter(new LatestNewsAdapter());
		set_Bottom_First_Courses();
	}
	
	/**
	 * The background sync returns the latest-news delta as its result and writes every other feed
	 * to the database itself.
	 */
	class AsyncTask_tablet extends AsyncTask<Void, Void, b_Category_List>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Shows progress and, if both the network and GPS location providers are off, an alert
			// that offers location settings. The alert does not block, so the sync goes on either
			// way.
			DisplayProgress(getResources().getString(R.string.Loading));
			
			LocationManager locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			boolean Network_enabled=locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			boolean GPS_enabled=locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			
			if(!Network_enabled && !GPS_enabled)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
				builder.setMessage("Looks like network based location services have been turned off . Please turn it on (use wireless network) in settings or continue without it.")
				       .setTitle("Alert")
				       .setCancelable(false)
				       .setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
				       								{
				           							public void onClick(DialogInterface dialog, int which) 
				           							{
				           								dialog.dismiss();
				           							}
				           								}
				           						)
				       .setPositiveButton("Settings", new DialogInterface.OnClickListener() 
				   						       {
				   								   public void onClick(DialogInterface dialog, int id)
				   								   {
				   									   dialog.dismiss();
				   									   Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				   									   startActivity(intent);
				   								   }
				   						       }
				            			);
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	
		@Override
		protected b_Category_List doInBackground(Void... params) 
		{
			// Order of work: country, latest-news fetch, each archive, advertisements, loading ads
			// into Common.Adv_List, ad bitmap downloads, courses, events and the country list. The
			// result is null if the database is unusable at the start, the network is gone, or the
			// archive loop is cancelled.
			b_Category_List mainResult=null;
			
			if(!isCancelled() && myApp.checkNetworkRechability())
			{
				// The country is looked up only when online; otherwise the locale value set in
				// onCreate stays.
				Common.MyCountry = Common.get_Country(mContext);
			}
			MyLog.i("Country","value : "+Common.MyCountry);
			
			// Every DB step below rechecks cancellation and the database state because onPause can
			// close MyDb on the main thread while this runs. The && order matters: isDBOpen
			// dereferences MyDb, so it must follow is_DB_DBHelper_Not_Null.
			if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen())
			{	
				String Timestamp = dbHelper.read_LatestNews_TimeStamp(MyDb);
				if(!isCancelled() && myApp.checkNetworkRechability())
				{	
					// The stored timestamp asks only for changes since the last sync. This delta
					// is not stored here; onPostExecute stores it together with its new timestamp.
					mainResult=Common.Home_News_List(Timestamp);
					
					// i is both the label index and the archive id; for example, i = 0 syncs "02 /
					// 2012".
					for(int i=0; i<mArchives_ArrayList.size(); i++)
					{
						if(isCancelled() || !is_DB_DBHelper_Not_Null() || !isDBOpen())
						{
							return null;
						}
						
						Timestamp = dbHelper.read_Archieve_TimeStamp(MyDb,""+ i);
						
						if(isCancelled() || !myApp.checkNetworkRechability())
						{
							return null;
						}
						
						// A null result skips this archive and leaves its timestamp unchanged, so
						// the next sync asks for the same range again.
						b_Category_List result = Common.Archives_Articles(i,Timestamp);
						if(result != null)
						{
							if(isCancelled() || !is_DB_DBHelper_Not_Null() || !isDBOpen())
							{
								return null;
							}
							
							// This archive's timestamp and its added, updated and deleted lists are
							// stored in one transaction, kept only when the task ran to its end, so
							// a cancelled sync fetches the same changes again.
							MyDb.beginTransaction();
							dbHelper.update_Archieve_TimeStamp(MyDb,"" + i, result.getTimeStamp());

							ArrayList<b_Category_List_Sub> Added = result.getAdded();
							ArrayList<b_Category_List_Sub> Updated = result.getUpdated();
							ArrayList<b_Category_List_Sub> Deleted = result.getDeleted();
							
							if(Added != null)
							{
								MyLog.i("URL","Editions " + i + " Added.size() : " + Added.size());
								if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Added.size() > 0 )
								{
									IssuesStore_data_to_db(Added,i);
								}
							}
							
							if(Updated != null)
							{
								MyLog.i("URL","Editions " + i + " Updated.size() : " + Updated.size());
								if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Updated.size() > 0 )
								{
									IssuesUpdate_data_to_db(Updated,i);
								}
							}
							
							if(Deleted != null)
							{
								MyLog.i("URL","Editions " + i + " Deleted.size() : " + Deleted.size());
								if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Deleted.size() > 0 )
								{
									IssuesDelete_data_to_db(Deleted,i);
								}
							}
							if(!isCancelled())
							{
								MyDb.setTransactionSuccessful();
							}
							MyDb.endTransaction();
						}
					}
					
					// Advertisements follow the same pattern as the archives: read the timestamp,
					// fetch the delta for Common.MyCountry, then apply it in one transaction.
					b_Advertisement result_adv = null;
					if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen())
					{
						Timestamp = dbHelper.read_Advertisement_TimeStamp(MyDb);
					
						if(!isCancelled() && myApp.checkNetworkRechability())
						{
							result_adv = Common.Advertisement_List(Common.MyCountry,Timestamp);
						}
						
						if(result_adv !=null && !isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen())
						{
							// Update the Time Stamp, in one transaction with the lists as for the
							// archives
							MyDb.beginTransaction();
							dbHelper.update_Advertisement_TimeStamp(MyDb,result_adv.getTimeStamp());
						
							ArrayList<b_Advertisement_Sub> Added = result_adv.getAdded();
							ArrayList<b_Advertisement_Sub> Updated = result_adv.getUpdated();
							ArrayList<b_Advertisement_Sub> Deleted = result_adv.getDeleted();
						
							if(Added != null)
							{
								MyLog.i("URL","Adv_Added.size() : " + Added.size());
								if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Added.size() > 0)
								{
									Adv_Store_data_to_db(Added);
								}
							}
						
							if(Updated != null)
							{
								MyLog.i("URL","Adv_Updated.size() : " + Updated.size());
								if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Updated.size() > 0 )
								{
									Adv_Update_data_to_db(Updated);
								}
							}
						
							if(Deleted != null)
							{
								MyLog.i("URL","Adv_Deleted.size() : " + Deleted.size());
								if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Deleted.size() > 0 )
								{
									Adv_Delete_data_to_db(Deleted);
								}
							}
							if(!isCancelled())
							{
								MyDb.setTransactionSuccessful();
							}
							MyDb.endTransaction();
						}
						
						
					}
					
					if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen())
					{
					// Fetch from DB in Common Array List
						Cursor tempCursor = dbHelper.read_All_Advertisement(MyDb);
						MyLog.i("Adv from DB", "tempCursor.getCount() : " + tempCursor.getCount());
					
						// Common.Adv_List is rebuilt from every advertisement row, not only the
						// delta; each entry keeps the image URL and the link.
						Common.Adv_List = new ArrayList<Advertisement_Data>();
					
						if(tempCursor.moveToFirst() && tempCursor.getCount() > 0)
						{
							while(!tempCursor.isAfterLast())
							{
								Advertisement_Data Obj=new Advertisement_Data();
							
								Obj.setImage_Url(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Adv_FeaturedImage)));
								Obj.setRedirecting_Url(tempCursor.getString(tempCursor.getColumnIndex(DBHelper.Col_Adv_Link)));
							
								Common.Adv_List .add(Obj);
								tempCursor.moveToNext();
							}
						}
						tempCursor.close();
					}
					
					// The pictures are downloaded here, off the UI thread, before the rotation
					// starts.
					if(!isCancelled())
					{
						// A failed download leaves that entry's bitmap unset, and a stream that
						// BitmapFactory cannot decode stores null; in both cases the entry stays
						// in the list.
						for (int i = 0; i < Common.Adv_List.size(); i++)
						{
							MyLog.i("Adv-Img URL", Common.Adv_List.get(i).getImage_Url());
            			
							try 
							{
								InputStream is = (InputStream)new URL(Common.Adv_List.get(i).getImage_Url()).getContent();
								Bitmap bitmap = BitmapFactory.decodeStream(is);
								is.close();
								Common.Adv_List.get(i).setImg_bmp(bitmap);
							} 
							catch (FileNotFoundException e) 
							{
								MyLog.e("Image_Download","FileNotFoundException"+ " - " + "while fetching bitmap from URL");
								e.printStackTrace();
							} 
							catch (IOException e)
							{
								MyLog.e("Image_Download","IOException"+ " - " + "while fetching bitmap from URL");
								e.printStackTrace();
							}
						}
					}
					
					// Courses and events arrive as full lists, not deltas, so each table is
					// cleared and refilled. A null or empty list leaves the existing rows in
					// place.
					if(!isCancelled() && myApp.checkNetworkRechability())
					{	
						ArrayList<b_Courses> Courses_List = Common.Courses_List();
					
						if(Courses_List != null)
						{
							MyLog.i("URL","Courses.size() : " + Courses_List.size());
							if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Courses_List.size() > 0)
							{
								dbHelper.Delete_All_Courses(MyDb);
								Courses_data_to_db(Courses_List);
							}
						}
					}
				
					if(!isCancelled() && myApp.checkNetworkRechability())
					{	
						ArrayList<b_Events> Events_ArrayList = Common.Events_List();
					
						if(Events_ArrayList != null)
						{
							MyLog.i("URL","Events.size() : " + Events_ArrayList.size());
							if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Events_ArrayList.size() > 0 )
							{
								dbHelper.Delete_All_Events(MyDb);
								Events_data_to_db(Events_ArrayList);
							}
						}
					}
					
					// onPostExecute checks Common.MyCountry against this list to word the courses
					// footer.
					Common.CountryList = dbHelper.fectchCountryList(MyDb);
				}
			}
			
			return mainResult;
		}

		/**
		 * Runs once doInBackground is over. When onResume has already started a newer task, the
		 * database and the progress are that task's, so only the current task closes them.
		 */
		@Override
		protected void onCancelled() 
		{
			if(async_tablet == this)
			{
				DissmissProgress();
				MyCloseDB();
			}
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(b_Category_List result) 
		{
			// Runs on the main thread only for a task that was not cancelled. A null result only
			// dismisses progress: no timestamp, list refresh or ad timer.
			super.onPostExecute(result);

			if(result == null)
			{
				DissmissProgress();
			}
			else
			{	
				// isLandscape is updated here for ArchivesAdapter; rows already on screen change
				// only when they are redrawn.
				if(getOriantation() == Configuration.ORIENTATION_LANDSCAPE)
				{
					isLandscape = true;					
				}
				else
				{
					isLandscape = false;
				}
				
				if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen())
				{
					// The timestamp and the three lists are written as separate steps, here on the
					// main thread.
					dbHelper.update_LatestNews_TimeStamp(MyDb, result.getTimeStamp());
					
					ArrayList<b_Category_List_Sub> Added = result.getAdded();
					ArrayList<b_Category_List_Sub> Updated = result.getUpdated();
					ArrayList<b_Category_List_Sub> Deleted = result.getDeleted();
					
					if(Added != null)
					{
						MyLog.i("URL","Latest News Added.size() : " + Added.size());
						if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Added.size() > 0 )
						{
							store_data_to_db(Added);
						}
					}
					
					if(Updated != null)
					{
						MyLog.i("URL","Latest News Updated.size() : " + Updated.size());
						if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Updated.size() > 0)
						{
							update_data_to_db(Updated);
						}
					}
					
					if(Deleted != null)
					{
						MyLog.i("URL","Latest News Deleted.size() : " + Deleted.size());
						if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && Deleted.size() > 0 )
						{
							delete_data_to_db(Deleted);
						}
					}
					
					// Only landscape has the news list, so the refresh is skipped in portrait.
					if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen() && !isPortrait)
					{
						feth_data_from_db(dbHelper.read_Latest_News_Article(MyDb));
					}
					
					// The timer starts after doInBackground has filled Common.Adv_List and its
					// bitmaps; onPause stops it.
					start_Adv_Timer();
				
					// A known country with a nonzero count gives text such as "There are 3 courses
					// & events found in your location." and the local link. Every other case gives
					// the no-results text and the global link.
					if(Common.CountryList.contains(Common.MyCountry))
					{
						if(!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen())
						{
							int tempCoursesEventsCounter=dbHelper.fetchCoursesEventCounter(MyDb,Common.MyCountry);
			    	
							if(tempCoursesEventsCounter!=0)
							{
								Common.BottomCoursesText ="There are "+tempCoursesEventsCounter+" courses & events found in your location.";
								Common.BottomCoursesLinkText = "[ View all courses & events ]";
							}
							else
							{
								Common.BottomCoursesText = "There are no courses & events found in your location.";
								Common.BottomCoursesLinkText = "[ View all global courses & events ]";
							}
						}
						else
						{
							Common.BottomCoursesText ="There are no courses & events found in your location.";
							Common.BottomCoursesLinkText = "[ View all global courses & events ]";
						}
					}
					else
					{
						Common.BottomCoursesText = "There are no courses & events found in your location.";
						Common.BottomCoursesLinkText = "[ View all global courses & events ]";
					}
					
					// The footer views may be null; the text then goes only to the Common fields.
					if(txt_Courses_See_All !=null && txt_Courses_Title != null)
					{	
						txt_Courses_Title.setText(Common.BottomCoursesText);
						txt_Courses_See_All.setText(Common.BottomCoursesLinkText);
					}
					
					DissmissProgress();
				}
			}
		}
	}
}
