/*
 * Shows a fixed list of three archive issues, each row labelled "Issue" plus its month/year string
 * and given a cover drawable chosen by its position, and opens that issue's article list when a
 * row is tapped. The activity keeps one SQLiteDatabase handle that onResume opens and onPause
 * closes. The Issues*_data_to_db helpers write archive articles through DBHelper with that handle,
 * so they only work between those two callbacks. When getOriantation() returns 2, both onCreate
 * and onResume finish the activity instead of building or refreshing the screen.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Home_Mobile_Editions extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Opened by MyOpenDB and closed by MyCloseDB; it stays null until the first MyOpenDB call in
	 * onResume.
	 */
	private SQLiteDatabase MyDb;
	/**
	 * Month/year labels shown as rows; a row's position is also the index passed to the screen
	 * that opens on a tap.
	 */
	ArrayList<String> mArchives_ArrayList = new ArrayList<String>();
	private DBHelper dbHelper;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	Context mContext;

	ListView Editions_List;
	
	TextView Header;
	
	/**
	 * Makes getView pick the land_ cover drawables instead of the plain ones.
	 */
	boolean isLandscape = false;
	
	
	
	// ============================================== DB Operations ==============================================
	public void MyOpenDB()
	{
		// Opens Common.DB_Path, creating the file if absent, only when the handle is null or was
		// closed; an open handle is kept, so repeated calls open it once.
		if(MyDb != null)
		{
			if(!MyDb.isOpen())
			{
				MyDb = SQLiteDatabase.openDatabase(Common.DB_Path, null,SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		}
		else
		{
			MyDb = SQLiteDatabase.openDatabase(Common.DB_Path, null,SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	public void MyCloseDB()
	{
		// The field keeps the closed object, which MyOpenDB later detects through isOpen and
		// replaces.
		if(MyDb != null)
		{
			if(MyDb.isOpen())
			{
				MyDb.close();
			}
		}
	}

	public boolean is_DB_DBHelper_Not_Null()
	{
		// True when both objects exist; it does not check whether the handle is still open.
		if(MyDb != null && dbHelper != null)
		{
			return true;
		}
		return false;
	}
	
	public boolean isDBOpen()
	{
		// Assumes MyDb is non-null, which is_DB_DBHelper_Not_Null can confirm first.
		return MyDb.isOpen();
	}
	// ============================================== DB Operations ==============================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getOriantation() == 2) 
		{
			this.finish();
		}
		else
		{
			// The adapter's inflater reads mContext when the adapter is built, so this must be set
			// before setAdapter below.
			mContext = this;
			setContentView(R.layout.home);
			super.initComponents();
			super.addListener();
			super.set_Tab_Background();


			dbHelper= new DBHelper(this);

			Editions_List = (ListView) findViewById(R.id.Home_List);
			Editions_List.setDivider(null);
			Editions_List.setDividerHeight(0);

			mArchives_ArrayList = new ArrayList<String>();

			mArchives_ArrayList.add("02 / 2012");
			mArchives_ArrayList.add("01 / 2012");
			mArchives_ArrayList.add("01 / 2011");
			Editions_List.setOnItemClickListener(this);
			Editions_List.setAdapter(new ArchivesAdapter());

			Header = (TextView)findViewById(R.id.textView1);
			Header.setText(getResources().getString(R.string.Home_Archives_Header));
			setFont_Univers_New(Header,Typeface.NORMAL);
			
			// getInstance returns the library's shared singleton, so the cache clearing in onStop
			// empties caches that every screen uses.
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.latest_news_thumb)
			.showImageForEmptyUri(R.drawable.latest_news_thumb)
			.cacheInMemory()
			.cacheOnDisc()
			.build();
		}
		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The ad timer starts before the orientation check, so it runs even when the activity is
		// about to finish; onPause stops it.
		start_Adv_Timer();
		if(getOriantation() == 2) 
		{
			this.finish();
		}
		else
		{
			// Reopens the handle that the previous onPause closed.
			MyOpenDB();
			setTab_Images(Common.Home);
			myApp.checkNetworkRechability();
			
		}
	}
	
	@Override
	protected void onPause() {
		DissmissProgress();
		stop_Adv_Timer();
		MyCloseDB();
		super.onPause();
	}

	@Override
	protected void onStop() {
		DissmissProgress();
		// Stopping the loader and wiping both the memory and disc caches means images are fetched
		// again the next time they are shown.
		if(imageLoader != null){                         
            imageLoader.stop(); 
            imageLoader.clearMemoryCache();                          
            imageLoader.clearDiscCache();             
        }             
		super.onStop();
	}

	class ArchivesAdapter extends BaseAdapter
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		public ArchivesAdapter() {
		}

		@Override
		public int getCount() {
			return mArchives_ArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mArchives_ArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) 
			{
				holder = new ViewHolder();
				// Inflated only for a new row; recycled rows reuse the views cached in the
				// ViewHolder tag.
				convertView = inflater.inflate(R.layout.row_archives,null);

				holder.image = (ImageView) convertView.findViewById(R.id.category_image);
				holder.text = (TextView) convertView.findViewById(R.id.category_name);
				setFont_Helvetica_Neue(holder.text,Typeface.NORMAL);

				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// For example, position 0 shows "Issue 02 / 2012".
			holder.text.setText("Issue "+mArchives_ArrayList.get(position));
			// Covers run opposite to position: 0 ("02 / 2012") gets issues_3, 1 gets issues_2, and
			// 2 or any later position gets issues_1.
			if(position == 2)
			{
				if(isLandscape)
				holder.image.setImageResource(R.drawable.land_issues_1);
				else
				holder.image.setImageResource(R.drawable.issues_1);
			}
			else if(position == 0)
			{
				if(isLandscape)
				holder.image.setImageResource(R.drawable.land_issues_3);
				else
				holder.image.setImageResource(R.drawable.issues_3);
			}
			else if(position == 1)
			{
				if(isLandscape)
				holder.image.setImageResource(R.drawable.land_issues_2);
				else
				holder.image.setImageResource(R.drawable.issues_2);
			}
			else
			{
				if(isLandscape)
				holder.image.setImageResource(R.drawable.land_issues_1);
				else
				holder.image.setImageResource(R.drawable.issues_1);
			}

			return convertView;
		}

		private class ViewHolder 
		{
			public ImageView image;
			public TextView text;
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = null;
		// Tablets open FragmentLayoutSupport and phones open the archive article list; both
		// receive the same two extras.
		if(isTablet)
		{
			intent = new Intent(mContext, FragmentLayoutSupport.class);
			
		}
		else
		{
			intent = new Intent(mContext, Home_Archives_Article_List.class);
		}
		// The tapped position and its label, for example 1 and "01 / 2012", are stored under keys
		// taken from string resources.
		intent.putExtra(getResources().getString(R.string.Intent_Home_Archives_Item_Clicked), position);
		intent.putExtra(getResources().getString(R.string.Intent_Home_Archives_Item_Clicked_Text), mArchives_ArrayList.get(position));
		// CLEAR_TOP with SINGLE_TOP reuses an instance of the target that is already in the task
		// and removes the activities above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	
	// ============================================== DB Operations ======================================================
		public void IssuesStore_data_to_db(ArrayList<b_Category_List_Sub> mData,int Archives_id)
		{
			// Each article is inserted into the archive table under Archives_id; MyDb must be
			// open, so this only works between onResume and onPause.
			b_Category_List_Sub Obj;
			for(int i = 0;i<mData.size();i++)
			{
				Obj = mData.get(i);
				dbHelper.insert_Article_with_Images(MyDb, dbHelper, Common.DB_Article_Archieves, 0, Archives_id, Obj);
			}		
		}


		/**
		 * Updates each article's archive row for Archives_id with one helper call per item; an
		 * empty list does nothing.
		 */
		public void IssuesUpdate_data_to_db(ArrayList<b_Category_List_Sub> added,int Archives_id)
		{
			b_Category_List_Sub Obj;
			for(int i = 0;i<added.size();i++)
			{
				Obj = added.get(i);
				dbHelper.update_Article_All_with_Images(MyDb, dbHelper, Common.DB_Article_Archieves, 0, Archives_id, Obj);
			}
		}
		
		public void IssuesDelete_data_to_db(ArrayList<b_Category_List_Sub> added,int Archieve_Id)
		{
			// The archive id is turned into a string, so 7 becomes "7", to match the helper's
			// string parameters.
			for(int i = 0;i<added.size();i++)
			{
				dbHelper.delete_Article_by_PostID(MyDb, added.get(i).getPostId(), Common.DB_Article_Archieves,"0",Archieve_Id+"");
			}
		}
}
