/*
 * Lists the archived articles for one archive entry, chosen by an int extra, reads them from a
 * local SQLite database and opens the detail screen for a tapped row. The database is opened
 * read-only in onResume and closed in onPause, and the list is rebuilt from it on every resume, so
 * db is usable only between those calls. Each row shows the title and, when a usable small image
 * URL exists, a thumbnail loaded through the shared image loader, with placeholders chosen by
 * orientation. A tap packs the row's bean and the header text into a bundle for
 * Home_Archives_Article_Detail.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.zenlador.biocare.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Home_Archives_Article_List extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ListView Archives_Item_List;
	TextView Header;
	int Home_Archive_item_click;

	Context mContext;
	private DBHelper dbHelper;
	SQLiteDatabase db;

	ArrayList<b_Category_List_Sub> mArrayList = new ArrayList<b_Category_List_Sub>();

	// Image loading
	ImageLoader imageLoader;
	DisplayImageOptions options;

	Bundle extras;

	String Category_Identifier;

	/**
	 * Opens only when there is no handle or it is closed, so an already open handle is reused; the
	 * flags ask for read-only access, creation if the file is missing, and no localized collators.
	 */
	public void openDB() {

		if (db != null) {
			if (!db.isOpen()) {
				db = SQLiteDatabase.openDatabase(Common.DB_Path, null,
						SQLiteDatabase.CREATE_IF_NECESSARY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS
								| SQLiteDatabase.OPEN_READONLY);
			}
		} else {
			db = SQLiteDatabase.openDatabase(Common.DB_Path, null,
					SQLiteDatabase.CREATE_IF_NECESSARY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.OPEN_READONLY);
		}

	}

	/**
	 * Does nothing when the database was never opened or is already closed.
	 */
	public void closeDB() {

		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_archives_article_list);

		super.initComponents();

		super.addListener();

		super.set_Tab_Background();

		if (Common.current_class.equalsIgnoreCase("Home")) {
			registerHomeBroadcast();
		}

		mContext = this;
		dbHelper = new DBHelper(mContext);

		Bundle extras = getIntent().getExtras();

		// The default is 0 when the extra is absent; onResume reads the same extra again straight
		// from the intent rather than from this field.
		Home_Archive_item_click = extras.getInt(getResources().getString(
				R.string.Intent_Home_Archives_Item_Clicked), 0);

		Header = (TextView) findViewById(R.id.Home_Archives_List_Title);
		Archives_Item_List = (ListView) findViewById(R.id.Home_Archives_Item_List);
		Archives_Item_List.setDivider(null);
		Archives_Item_List.setDividerHeight(0);

		// The header reads as the single-archive label, " - ", then the clicked text; this full
		// string is passed on as the detail screen's header.
		Header.setText((getResources().getString(
				R.string.Home_Archives_Header_single))
				+ " - "
				+ extras.getString(getResources().getString(
						R.string.Intent_Home_Archives_Item_Clicked_Text)));

		setFont_Verdana(Header, Typeface.BOLD);

		imageLoader = ImageLoader.getInstance();

		if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.land_image_box)
					.showImageForEmptyUri(R.drawable.land_image_box)
					.cacheInMemory().cacheOnDisc().build();
		} else if (getOriantation() == Configuration.ORIENTATION_PORTRAIT) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.image_box)
					.showImageForEmptyUri(R.drawable.image_box)
					.cacheInMemory().cacheOnDisc().build();
		}

		Archives_Item_List.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		start_Adv_Timer();

		// The database must be open before the query below; onPause closes it again, so every read
		// has to happen within this resume.
		openDB();

		super.onResume();

		setTab_Images(Common.Home);

		feth_data_from_db(dbHelper.read_Archieves_List(db, getIntent()
				.getIntExtra(
						getResources().getString(
								R.string.Intent_Home_Archives_Item_Clicked), 0)));

		if (!myApp.checkNetworkRechability()) {
			Show_No_Internet();
		}

	}

	@Override
	protected void onPause() {
		closeDB();
		stop_Adv_Timer();
		super.onPause();

	}

	@Override
	protected void onDestroy() {

		if (Common.current_class.equalsIgnoreCase("Home")) {
			unregisterHomeBroadcast();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		// Clear Images Cache.
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();

		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position indexes mArrayList directly, because the adapter shows that list in order.
		view.setSelected(true);

		Intent i = new Intent(this, Home_Archives_Article_Detail.class);

		Bundle b = Common.makeBundle(mArrayList.get(position));

		b.putString(
				getResources().getString(
						R.string.Intent_Home_Archives_Item_Clicked_Text),
				Header.getText().toString());

		i.putExtras(b);

		// With these flags, a detail instance already in the task is brought to the top, closing
		// activities above it, instead of a second one being stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);

	}

	/**
	 * Replaces mArrayList with a fresh list, maps each row's columns onto a bean and runs one more
	 * query per row for that article's gallery images, keyed by its id. The cursor is closed
	 * afterwards, and an empty result sets no adapter.
	 */
	public void feth_data_from_db(Cursor cursor) {

		mArrayList = new ArrayList<b_Category_List_Sub>();

		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {

				b_Category_List_Sub Obj = new b_Category_List_Sub();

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

				Obj.setGalleryImages(Common.feth_data_of_images(dbHelper
						.read_Image_Array(db, Obj.get_id())));

				mArrayList.add(Obj);
				cursor.moveToNext();
			}

		}

		cursor.close();

		if (mArrayList != null && mArrayList.size() > 0) {
			Archives_Item_List.setAdapter(new CategoryAdapter());
		}

	}

	/**
	 * Reads the outer mArrayList on every call instead of keeping its own copy, so it always
	 * reflects the list most recently assigned.
	 */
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
		public Object getItem(int arg0) {
			return mArrayList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.row_category_list_archives, null);
				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.category_list_row_description);
				holder.image = (ImageView) convertView
						.findViewById(R.id.category_list_row_image);

				// The font is set only when a row is inflated; recycled rows keep it.
				setFont_Arial(holder.text, Typeface.BOLD);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(mArrayList.get(position).getTitle());

			String ImageURL = mArrayList.get(position).getFeaturedImageSmall();

			// The thumbnail shows only for a non-empty value other than "No Image" or "No Thumb
			// Image", compared trimmed and without regard to case. Each branch sets visibility
			// explicitly because recycled rows carry the previous row's state. Offline, the
			// placeholder matching the orientation is shown.
			if (ImageURL != null) {
				if (ImageURL.length() > 0
						&& (!ImageURL.trim().equalsIgnoreCase("No Image"))
						&& (!ImageURL.trim().equalsIgnoreCase("No Thumb Image"))) {
					holder.image.setVisibility(View.VISIBLE);

					if (myApp.checkNetworkRechability()) {
						imageLoader.displayImage(mArrayList.get(position)
								.getFeaturedImageSmall(), holder.image, options);
					} else {
						if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE) {
							holder.image.setImageResource(R.drawable.land_image_box);
						} else if (getOriantation() == Configuration.ORIENTATION_PORTRAIT) {
							holder.image.setImageResource(R.drawable.image_box);
						}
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
