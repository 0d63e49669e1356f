/*
 * Lists the latest news articles stored in the local database, each row showing a title and a
 * small featured image loaded by the image loader, and opens the article detail screen with the
 * tapped article's data. onResume opens the SQLiteDatabase handle, reads the latest-news cursor
 * and passes it to feth_data_from_db. That method rebuilds mArrayList from the rows, attaches each
 * article's gallery images and installs a new adapter. onPause closes the handle, so the store,
 * update and delete helpers only work between onResume and onPause. When getOriantation() returns
 * 2, the activity finishes instead.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Home_Mobile_Latest_News extends BaseActivity implements AdapterView.OnItemClickListener{

	private SQLiteDatabase MyDb;
	/**
	 * Replaced rather than cleared on every load; the adapter reads this field whenever it is
	 * called, so rows reflect the most recent load.
	 */
	ArrayList<b_Category_List_Sub> mArrayList = new ArrayList<b_Category_List_Sub>();
	private DBHelper dbHelper;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	Context mContext;
	ListView Latest_News_List;
	TextView Header;
	
	
	// ============================================== DB Operations ==============================================
	public void MyOpenDB()
	{
		// Opens Common.DB_Path, creating the file if absent, only when the handle is null or was
		// closed; an open handle is kept.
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
		if(MyDb != null)
		{
			// The closed object stays in the field, so MyOpenDB sees isOpen false and opens a new
			// handle.
			if(MyDb.isOpen())
			{
				MyDb.close();
			}
		}
	}

	public boolean is_DB_DBHelper_Not_Null()
	{
		// Checks only that both objects exist, not that the handle is open.
		if(MyDb != null && dbHelper != null)
		{
			return true;
		}
		return false;
	}
	
	public boolean isDBOpen()
	{
		// Requires a non-null MyDb; is_DB_DBHelper_Not_Null can confirm that first.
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
			// The adapter's inflater is built from mContext, so this must be set before
			// feth_data_from_db creates an adapter.
			mContext = this;
			setContentView(R.layout.home);
			super.initComponents();
			super.addListener();
			super.set_Tab_Background();


			dbHelper= new DBHelper(this);

			Latest_News_List = (ListView) findViewById(R.id.Home_List);
			Latest_News_List.setDivider(null);
			Latest_News_List.setDividerHeight(0);
			// The listener is attached now, but the list has no adapter until feth_data_from_db
			// runs from onResume.
			Latest_News_List.setOnItemClickListener(this);

			Header = (TextView)findViewById(R.id.textView1);
			Header.setText(getResources().getString(R.string.Home_News_Header));
			setFont_Univers_New(Header,Typeface.NORMAL);
			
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
		// The ad timer starts even on the path that finishes the activity; onPause stops it.
		start_Adv_Timer();
		if(getOriantation() == 2) 
		{
			this.finish();
		}
		else
		{
			MyOpenDB();
			setTab_Images(Common.Home);
			myApp.checkNetworkRechability();
			
			// MyOpenDB must run first because the cursor read and the per-article image reads use
			// MyDb; loading again on each resume picks up rows changed while the screen was
			// paused.
			feth_data_from_db(dbHelper.read_Latest_News_Article(MyDb));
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
		// Stopping the loader and wiping both caches forces images to be fetched again the next
		// time they are shown.
		if(imageLoader != null){                         
            imageLoader.stop(); 
            imageLoader.clearMemoryCache();                          
            imageLoader.clearDiscCache();             
        }             
		super.onStop();
	}
	
	class LatestNewsAdapter extends BaseAdapter
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		public LatestNewsAdapter() {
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

			if (convertView == null) 
			{
				// Inflated only for new rows; recycled rows take their views from the ViewHolder
				// tag.
				convertView = inflater.inflate(R.layout.row_category_list_home,null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.category_list_row_description);
				holder.text.setLineSpacing(0, (float) 1.5);
				holder.image = (ImageView) convertView.findViewById(R.id.category_list_row_image);
				setFont_Univers(holder.text,Typeface.NORMAL);

				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Resets a recycled row to the placeholder, so the previous row's picture does not
			// show while the new image loads.
			holder.image.setImageResource(R.drawable.latest_news_thumb);
			holder.text.setText(mArrayList.get(position).getTitle());
			
			MyLog.e("Title", "Title : "+mArrayList.get(position).getTitle());
			
			// A null or empty URL shows the placeholder through showImageForEmptyUri; any other
			// URL is fetched and cached in memory and on disc.
			String ImageURL = mArrayList.get(position).getFeaturedImageSmall();
    		imageLoader.displayImage(ImageURL,holder.image,options);
    		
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
		Intent intent = new Intent(mContext, Home_News_Article_Detail.class);
		// makeBundle packs the tapped article into the extras that the detail screen receives.
		intent.putExtras(Common.makeBundle(mArrayList.get(position)));
		// Reuses an existing detail instance in the task and clears the activities above it,
		// instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	
	// ============================================== DB Operations ======================================================
		public void store_data_to_db(ArrayList<b_Category_List_Sub> mData)
		{
			b_Category_List_Sub Obj;
			for(int i = 0;i<mData.size();i++)
			{
				Obj = mData.get(i);
				// Each article goes into the latest-news table with both ids set to 0.
				dbHelper.insert_Article_with_Images(MyDb, dbHelper, Common.DB_Article_LatestNews, 0, 0, Obj);
			}		
		}


		public void update_data_to_db(ArrayList<b_Category_List_Sub> added)
		{
			b_Category_List_Sub Obj;
			for(int i = 0;i<added.size();i++)
			{
				Obj = added.get(i);
				dbHelper.update_Article_All_with_Images(MyDb, dbHelper, Common.DB_Article_LatestNews, 0, 0, Obj);
			}
		}
		
		public void delete_data_to_db(ArrayList<b_Category_List_Sub> added)
		{
			for(int i = 0;i<added.size();i++)
			{
				// Both extra ids are passed as "0", matching the zeros used when storing.
				dbHelper.delete_Article_by_PostID(MyDb, added.get(i).getPostId(), Common.DB_Article_LatestNews,"0","0");
			}
		}
		
		public void feth_data_from_db(Cursor mCursor)
		{
			// A new list is built, so the adapter currently shown keeps its old data until it is
			// replaced below.
			mArrayList = new ArrayList<b_Category_List_Sub>();
			b_Category_List_Sub Obj;
			Cursor mCursorImages = null;
			// An empty cursor skips the loop, leaving an empty list and an adapter with no rows.
			if (mCursor.moveToFirst()) 
			{
				while (!mCursor.isAfterLast()) 
				{
					Obj = new b_Category_List_Sub();				
					Obj.set_id(mCursor.getInt(mCursor.getColumnIndex(DBHelper.COL_ID)));
					Obj.setTitle(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_Title)));
					Obj.setAuthor(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_Author)));
					Obj.setLink(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_Link)));
					Obj.setPubDate(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_PubDate)));
					Obj.setFeaturedImageSmall(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_FeatureImageLink)));
					Obj.setDescription(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_Description)));
					Obj.setFeaturedImageBig(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_FeatureImageBig)));
					Obj.setDetaildescription(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_DetailDescription)));
					Obj.setPostId(mCursor.getString(mCursor.getColumnIndex(DBHelper.Col_Article_PostId)));

					// Gallery images are read by the row's _id, so each article costs one extra
					// query; for example, 10 articles take 11 queries in all.
					mCursorImages = dbHelper.read_Image_Array(MyDb,  Obj.get_id());
					Obj.setGalleryImages(Common.feth_data_of_images(mCursorImages));
					mArrayList.add(Obj);
					mCursor.moveToNext();
				}
				MyLog.i("URL", "mArrayList.size() : "+mArrayList.size());
			}	
			// The main cursor is closed once every row has been copied; the adapter only uses the
			// copied objects.
			mCursor.close();
			// A new adapter is set instead of notifying the old one, so the list shows the rebuilt
			// mArrayList.
			Latest_News_List.setAdapter(new LatestNewsAdapter());
		}
		// ============================================== DB Operations =====================================================
}
