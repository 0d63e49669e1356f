/*
 * Lists the articles of one category and keeps them in a local SQLite database in step with a web
 * service. onResume opens the database. With a network it runs CategoryTask, which reads the
 * stored timestamp, asks Common.CategoryListing for changes, applies them and reloads the list
 * from the database; without a network it reloads from the database at once. feth_data_from_db
 * rebuilds mArrayList and attaches a new CategoryAdapter that reads it. onPause cancels the task
 * and closes the database, and closeDB shares the activity's lock with the task's timestamp read.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.biocare.beans.b_Category_List;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Category_List extends BaseActivity implements
		AdapterView.OnItemClickListener {

	TextView Header;
	ListView Category_Item_List;

	CategoryTask categoryTask;

	/**
	 * Rows shown by CategoryAdapter and indexed by onItemClick; each feth_data_from_db call
	 * replaces this list rather than clearing it, and sets a new adapter right after.
	 */
	ArrayList<b_Category_List_Sub> mArrayList = new ArrayList<b_Category_List_Sub>();

	String Category_Identifier;

	SQLiteDatabase db;
	private DBHelper dbHelper;
	Context mContext;
	Bundle extras;

	/**
	 * Every row this activity writes, updates, deletes or reads is filed under this id, while
	 * Category_Identifier selects the timestamp and the service call.
	 */
	int Category_Clicked_Previously;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_list);

		super.initComponents();
		super.addListener();
		super.set_Tab_Background();

		// Registration depends on Common.current_class, compared case-insensitively; onDestroy
		// unregisters under the same condition so the two stay paired.
		if (Common.current_class.equalsIgnoreCase("Category")) {
			super.registerCategoryBroadcast();
		}

		mContext = this;
		dbHelper = new DBHelper(mContext);

		// Falls back to 0 when the intent carries no such extra.
		Category_Clicked_Previously = getIntent().getIntExtra(
				Common.Intent_Clicked_Article_ID, 0);

		MyLog.e("Category_Clicked_Previously received", "===="
				+ Category_Clicked_Previously);

		Header = (TextView) findViewById(R.id.Category_List_Header);
		Category_Item_List = (ListView) findViewById(R.id.Category_Item_List);
		
		 Category_Item_List.setDivider(null);
		 Category_Item_List.setDividerHeight(0);

		setFont_Verdana(Header, Typeface.BOLD);

		extras = getIntent().getExtras();

		// Reading the category identifier
		Category_Identifier = extras
				.getString(getResources().getString(R.string.Intent_Category_Identifier));

		// setting the Header
		Header.setText(extras
				.getString(getResources().getString(R.string.Intent_Category_Name)));

		imageLoader = ImageLoader.getInstance();

		// The stub image follows the orientation at creation; getView sets the same two drawables
		// when offline.
		if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE) {

			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.land_image_box)
					.showImageForEmptyUri(R.drawable.land_image_box)
					.cacheInMemory().cacheOnDisc()
					.build();

		} else if (getOriantation() == Configuration.ORIENTATION_PORTRAIT) {

			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.image_box)
					.showImageForEmptyUri(R.drawable.image_box)
					.cacheInMemory().cacheOnDisc()
					.build();
		}
		

		Category_Item_List.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
	
		// Opened before either branch below, since both the task and the offline read use db.
		openDB();
		start_Adv_Timer();

		super.onResume();

		setTab_Images(Common.Category);
		// checking connection
		if (myApp.checkNetworkRechability())
		{
			// call the service
			categoryTask = new CategoryTask();
			categoryTask.execute();

		} else {

			// Offline, the list shows what earlier syncs stored; with nothing stored it is empty.
			feth_data_from_db(dbHelper.read_Category_Article_List(db,
					Category_Clicked_Previously));

			Show_No_Internet();
		}

	}

	@Override
	protected void onPause() {

		stop_Adv_Timer();
		DissmissProgress();
		
		// After cancel, doInBackground stops at its next isCancelled check, and onCancelled runs
		// instead of onPostExecute.
		if (categoryTask != null) {
			if (categoryTask.getStatus() == AsyncTask.Status.RUNNING
					|| categoryTask.getStatus() == AsyncTask.Status.PENDING) {
				categoryTask.cancel(true);
			}

		}
		
		// closeDB is synchronized, so it waits for a timestamp read already in progress in
		// doInBackground.
		closeDB();

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		if (Common.current_class.equalsIgnoreCase("Category")) {
			super.unregisterCategoryBroadcast();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		// Both caches are cleared on every stop, so images are fetched again after the activity
		// returns.
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();

		super.onStop();
	}

	/**
	 * doInBackground returns null when the task is cancelled, the database is closed, no timestamp
	 * is stored, or there is no network. Otherwise it returns the service result, which
	 * onPostExecute applies on the UI thread.
	 */
	class CategoryTask extends AsyncTask<Void, Void, b_Category_List> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			DisplayProgress(getResources().getString(R.string.Loading));

		}

		@Override
		protected b_Category_List doInBackground(Void... arg0) {

			b_Category_List mData = null;

			if (!isCancelled()) {

				String timestamp = null;
				// Checked and read under closeDB's lock, so onPause cannot close db in between.
				synchronized (Category_List.this) {
					if (is_DB_DBHelper_Not_Null() && isDBOpen())
						// Getting present_Time_Stamp
						timestamp = dbHelper.read_Category_Timestamp(db,
								Category_Identifier);
				}

				if (timestamp != null) {

					// Rechecked because onPause may cancel the task while the timestamp is being
					// read.
					if (!isCancelled()) {
						// checking connection
						if (myApp.checkNetworkRechability()) {
							// call the service
							mData = Common.CategoryListing(Category_Identifier,
									timestamp);
						}

					}

				}
			}
			return mData;
		}

		/**
		 * Runs once doInBackground is over. When onResume has already started a newer task, db
		 * and the progress are that task's, so only the current task closes them.
		 */
		@Override
		protected void onCancelled() {
			if (categoryTask == this) {
				DissmissProgress();
			
				closeDB();
			}
			
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(b_Category_List result) {
			super.onPostExecute(result);

			// With a null result the progress is dismissed, but the list is not reloaded and keeps
			// its previous contents.
			if (result == null) {
				DissmissProgress();

			} else {

				if (!isCancelled()) {

					if (is_DB_DBHelper_Not_Null() && isDBOpen()) {

						// The new timestamp is saved before the change lists are applied.
						// Category_Identifier must parse as an int here: "12" becomes 12, and a
						// non-numeric value makes parseInt throw.
						dbHelper.update_Category_TimeStamp(db,
								Integer.parseInt(Category_Identifier),
								result.getTimeStamp());

						ArrayList<b_Category_List_Sub> Added = result
								.getAdded();

						ArrayList<b_Category_List_Sub> Updated = result
								.getUpdated();

						ArrayList<b_Category_List_Sub> Deleted = result
								.getDeleted();

						// Each list is applied only when it is present and non-empty, the task is
						// not cancelled, and db is still open. The order is insert, then update,
						// then delete.
						if (Added != null) {

							if (!isCancelled()) {
								if (is_DB_DBHelper_Not_Null() && isDBOpen()) {

									if (Added.size() > 0) {
										store_data_to_db(Added);
									}

								}
							}

						}

						if (Updated != null) {

							if (!isCancelled()) {
								if (is_DB_DBHelper_Not_Null() && isDBOpen()) {
									if (Updated.size() > 0) {
										update_data_to_db(Updated);
									}

								}
							}

						}

						if (Deleted != null) {

							if (!isCancelled()) {
								if (is_DB_DBHelper_Not_Null() && isDBOpen()) {
									if (Deleted.size() > 0) {
										delete_data_to_db(Deleted);
									}

								}
							}

						}

						// dismissing the progress box as soon as all the data
						// stored to db
						DissmissProgress();

						// fetching it from db
						if (!isCancelled()) {
							// The list is reloaded from db, not from result, so it shows every
							// stored article rather than only this sync's changes.
							if (is_DB_DBHelper_Not_Null() && isDBOpen()) {


								feth_data_from_db(dbHelper.read_Category_Article_List(
										db, Category_Clicked_Previously));
							}
						}

					}
				}
			}
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, Article_Detail.class);

		// The bundle comes from the same mArrayList the adapter shows, so the position selects the
		// tapped row.
		Bundle b = Common.makeBundle(mArrayList.get(position));

		// Adding current local category name to bundle
		b.putString(
				getResources().getString(R.string.Intent_Category_Name),
				extras.getString(getResources().getString(R.string.Intent_Category_Name)));

		intent.putExtras(b);
		

		// Together these flags reuse an Article_Detail already on the back stack, removing the
		// activities above it, instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);

	}
	
	class CategoryAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public CategoryAdapter() {
			inflater = LayoutInflater.from(mContext);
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
			// The row position serves as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new row inflates the layout once and caches its views in a ViewHolder tag, and
			// recycled rows reuse that tag. The description view is hidden here and is never
			// shown.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.row_category_list, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.category_list_row_description);
				
				holder.text.setVisibility(View.GONE);

				holder.image = (ImageView) convertView
						.findViewById(R.id.category_list_row_image);

				holder.text_Title = (TextView) convertView
						.findViewById(R.id.category_list_row_Title);

				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			String ImageURL=mArrayList.get(position).getFeaturedImageSmall();
			
			if(ImageURL != null)
			{
				// The image is hidden for null, empty, "No Image" or "No Thumb Image", with case
				// and surrounding spaces ignored. For example, " no image " hides it, while a URL
				// shows it.
				if(ImageURL.length() > 0 && !ImageURL.trim().equalsIgnoreCase("No Image") && !ImageURL.trim().equalsIgnoreCase("No Thumb Image"))
				{
					holder.image.setVisibility(View.VISIBLE);
					
					// Online, the loader fetches the URL with options; offline, it sets the
					// orientation's placeholder without loading anything.
					if(myApp.checkNetworkRechability())
					{
						imageLoader.displayImage(mArrayList.get(position).getFeaturedImageSmall(), holder.image, options);
					}
					else
					{

						if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE) {

							holder.image.setImageResource(R.drawable.land_image_box);

						} else if (getOriantation() == Configuration.ORIENTATION_PORTRAIT) {

							holder.image.setImageResource(R.drawable.image_box);
						}
						
					}
					
				}
				else
				{
					holder.image.setVisibility(View.GONE);
				}
				
			}
			else
			{
				holder.image.setVisibility(View.GONE);
			}
			
			
			holder.text_Title
			.setTextColor(getResources()
					.getColor(R.color.black));

			

			holder.text_Title.setText(mArrayList.get(position).getTitle());

			setFont_Times(holder.text, Typeface.NORMAL);
			setFont_Arial(holder.text_Title, Typeface.BOLD);

			return convertView;
		}

		
		// holding the view items
		private class ViewHolder {
			public TextView text;
			public ImageView image;
			public TextView text_Title;
		}
	}

	
	public void openDB()
	{
		// Opens db when it is null or closed and keeps an already open connection, so repeated
		// onResume calls don't open a second one.
		if(db != null)
		{
			if(!db.isOpen())
			{
				db=SQLiteDatabase.openDatabase(Common.DB_Path, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		}
		else
		{
			db=SQLiteDatabase.openDatabase(Common.DB_Path, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	/**
	 * Synchronized on the activity, the same monitor as the block in doInBackground.
	 */
	public synchronized void closeDB()
	{
		if(db != null)
		{
			if(db.isOpen())
			{
				db.close();
			}
		}
	}
	
	/**
	 * Callers check this before isDBOpen, which dereferences db without a null check.
	 */
	public boolean is_DB_DBHelper_Not_Null() {
		boolean status = false;

		if (db != null && dbHelper != null) {
			status = true;

		}

		return status;
	}

	public boolean isDBOpen() {

		return db.isOpen();

	}

	/**
	 * Each article is inserted with its images under Category_Clicked_Previously and 0, the same
	 * pair used by the update and delete methods.
	 */
	public void store_data_to_db(ArrayList<b_Category_List_Sub> mData) {

		for (int i = 0; i < mData.size(); i++) {
			b_Category_List_Sub Obj = mData.get(i);

			dbHelper.insert_Article_with_Images(db, dbHelper, Common.DB_Article_Category,
					Category_Clicked_Previously, 0, Obj);

		}

	}

	public void update_data_to_db(ArrayList<b_Category_List_Sub> added) {

		for (int i = 0; i < added.size(); i++) {
			b_Category_List_Sub Obj = added.get(i);

			dbHelper.update_Article_All_with_Images(db, dbHelper, Common.DB_Article_Category,
					Category_Clicked_Previously, 0, Obj);

		}

	}

	public void delete_data_to_db(ArrayList<b_Category_List_Sub> added) {

		for (int i = 0; i < added.size(); i++) {

			// Rows are matched by post id, with the ids passed as strings: 7 becomes "7" and 0
			// becomes "0".
			dbHelper.delete_Article_by_PostID(db, added.get(i).getPostId(),
					Common.DB_Article_Category, "" + Category_Clicked_Previously, "" + 0);

		}

	}

	/**
	 * Reads every cursor row into a fresh list and loads each article's gallery by its _id, so db
	 * must be open. It then closes the cursor and sets a new adapter.
	 */
	public void feth_data_from_db(Cursor cursor) {

		mArrayList = new ArrayList<b_Category_List_Sub>();

		// On an empty cursor the list stays empty, but an adapter is still set, so previously
		// shown rows disappear.
		if (cursor.moveToFirst()) {

			while (cursor.isAfterLast() == false) {
				b_Category_List_Sub Obj = new b_Category_List_Sub();

				Obj.set_id(cursor.getInt(cursor.getColumnIndex(DBHelper.COL_ID)));

				Obj.setTitle(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.Col_Article_Title)));

				Obj.setAuthor(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.Col_Article_Author)));

				Obj.setLink(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_Link)));

				Obj.setPubDate(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_PubDate)));

				Obj.setFeaturedImageSmall(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.Col_Article_FeatureImageLink)));

				Obj.setDescription(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.Col_Article_Description)));

				Obj.setFeaturedImageBig(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.Col_Article_FeatureImageBig)));

				Obj.setDetaildescription(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.Col_Article_DetailDescription)));

				Obj.setPostId(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_PostId)));

				// Converting Cursor Images to ArrayList
				Obj.setGalleryImages(Common
						.feth_data_of_images(dbHelper.read_Image_Array(db,
								Obj.get_id())));

				mArrayList.add(Obj);

				cursor.moveToNext();
			}

		}

		cursor.close();
		
		Category_Item_List.setAdapter(new CategoryAdapter());
	}

}
