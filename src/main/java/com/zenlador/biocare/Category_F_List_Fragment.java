/*
 * Lists the articles of one category and opens their details. When the network is reachable,
 * CategoryTask reads the stored timestamp for Link and fetches changes through
 * Common.CategoryListing. It then writes the added, updated and deleted rows to the database and
 * reloads the list from it. Offline, the stored rows are read at once and the host's
 * Show_No_Internet is called. feth_data_from_db fills mArrayList, sets the adapter and detects
 * two-pane layout. showDetails then either swaps the detail fragment in place or starts
 * Category_F_Detail_Activity. All database access goes through the static db and dbHelper of
 * Category_F_Fragment_Main, opened at the start of each load and closed at its end.
 */
package com.zenlador.biocare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoaderCustom;
import com.zenlador.biocare.beans.b_Category_List;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Category_F_List_Fragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Set only in feth_data_from_db, from whether the host layout has a visible R.id.details view.
	 */
	boolean mDualPane;
	/**
	 * Written by showDetails, saved as "curChoice" and restored in onActivityCreated.
	 */
	int mCurCheckPosition = 0;

	/**
	 * feth_data_from_db replaces this list only when its cursor has rows; otherwise the previous
	 * contents stay.
	 */
	ArrayList<b_Category_List_Sub> mArrayList = new ArrayList<b_Category_List_Sub>();

	ListView Archives_Item_List;
	BioCare myApp;
	CategoryTask AsyncDataLoading;

	ProgressDialog progDailog;

	/**
	 * Category identifier used to read and store the timestamp; onPostExecute parses it with
	 * Integer.parseInt, so it must be a decimal integer string.
	 */
	String Link = null;
	/**
	 * Category key for every article read, insert, update and delete below.
	 */
	int Category_Clicked_Previously;

	ImageLoader imageLoader;
	ImageLoaderCustom imageLoaderCustom;
	DisplayImageOptions options;
	/**
	 * Measured in onActivityCreated from the placeholder drawable for the current orientation.
	 */
	int imageHeight, imageWidth;

	public void setLink(String string) {
		this.Link = string;
	}

	public void set_Category_Clicked_Previously(int intExtra) {
		Category_Clicked_Previously = intExtra;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.category_f_list, container,
				false);
		
		Archives_Item_List = (ListView) view
				.findViewById(R.id.Home_Archives_Item_List);
		// The fragment itself is the click listener, so row clicks reach onItemClick and then
		// showDetails.
		Archives_Item_List.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		myApp = (BioCare) getActivity().getApplication();

		Archives_Item_List.setDivider(null);
		Archives_Item_List.setDividerHeight(0);

		imageLoader = ImageLoader.getInstance();
		
		int Local_Oriantation = getResources().getConfiguration().orientation;

		// The stub and empty-URI placeholder match the orientation, and images are cached in
		// memory and on disc.
		if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.land_image_box)
					.showImageForEmptyUri(R.drawable.land_image_box)
					.cacheInMemory().cacheOnDisc().build();
		} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.image_box)
					.showImageForEmptyUri(R.drawable.image_box).cacheInMemory()
					.cacheOnDisc().build();
		}

		imageLoaderCustom = new ImageLoaderCustom(getActivity()
				.getApplicationContext());

		// Restores the position written by onSaveInstanceState, so the same row is selected after
		// recreation.
		if (savedInstanceState != null) {
			// Restore last state for checked position.
			mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
			MyLog.i("CFLF fetch mCurCheckPosition", "" + mCurCheckPosition);
		}

		BitmapDrawable bd = null;

		if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
			bd = (BitmapDrawable) getActivity().getApplicationContext()
					.getResources().getDrawable(R.drawable.land_image_box);

		} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
			bd = (BitmapDrawable) getActivity().getApplicationContext()
					.getResources().getDrawable(R.drawable.image_box);
		}

		imageHeight = bd.getBitmap().getHeight();
		imageWidth = bd.getBitmap().getWidth();

		// Online, the list loads asynchronously through CategoryTask; offline, cached rows are
		// read synchronously here.
		if (myApp.checkNetworkRechability()) {

			AsyncDataLoading = (CategoryTask) new CategoryTask()
					.execute();

		} else {
			// closeDB must come after feth_data_from_db, because it reads each article's gallery
			// images through the same db.
			Category_F_Fragment_Main.openDB();
			feth_data_from_db(Category_F_Fragment_Main.dbHelper
					.read_Category_Article_List(
							Category_F_Fragment_Main.db,
							Category_Clicked_Previously));
			Category_F_Fragment_Main.closeDB();

			// This cast, and those in onResume and onPause, require the host to be
			// Category_F_Fragment_Main.
			Category_F_Fragment_Main my_activity = ((Category_F_Fragment_Main) this
					.getActivity());
			my_activity.Show_No_Internet();

		}

	}

	@Override
	public void onResume() {

		// When in two-pane layout, set the listview to highlight the selected
		// list item.
		Archives_Item_List.setItemChecked(mCurCheckPosition, true);

		Archives_Item_List.setSelection(mCurCheckPosition);

		((Category_F_Fragment_Main) getActivity()).start_Adv_Timer();

		super.onResume();
	}

	@Override
	public void onPause() {

		((Category_F_Fragment_Main) getActivity()).stop_Adv_Timer();

		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		showDetails(position);

	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MyLog.i("CFLF onSaveInstanceState", "" + mCurCheckPosition);
		outState.putInt("curChoice", mCurCheckPosition);
	}

	@Override
	public void onStop() {

		super.onStop();

		// cancel(true) on a pending or running task makes AsyncTask call onCancelled instead of
		// onPostExecute, which hides the dialog and closes the database.
		if (AsyncDataLoading != null) {
			if (AsyncDataLoading.getStatus() == AsyncTask.Status.RUNNING
					|| AsyncDataLoading.getStatus() == AsyncTask.Status.PENDING) {
				AsyncDataLoading.cancel(true);
			}
		}

		DissmissProgress();

		// Caches are cleared on every stop, so images load again from their URLs when the list is
		// shown next.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		imageLoader.stop();

	}

	void showDetails(int index) {
		// Stored before branching, so the choice survives in onSaveInstanceState in both layouts.
		mCurCheckPosition = index;
		MyLog.i("CFLF showDetails", "" + index);
		if (mDualPane) {
			// We can display everything in-place with fragments, so update
			// the list to highlight the selected item and show the data.
			Archives_Item_List.setItemChecked(index, true);

			// Check what fragment is shown, replace if needed.
			Category_F_Detail_Fragment details = (Category_F_Detail_Fragment) getFragmentManager()
					.findFragmentById(R.id.details);

			// A new fragment is committed only when none is shown or it shows another index;
			// reselecting the same row does nothing.
			if (details == null || details.getShownIndex() != index) {

				// Make new fragment to show this selection.
				if (mArrayList.size() > 0) {

					// Example: with three articles loaded and index 2, the detail fragment gets
					// index 2 and the third bean.
					details = Category_F_Detail_Fragment.newInstance(index,
							mArrayList.get(index));
				} else {
					// With no articles loaded, an empty bean is shown under index Common.intNoData.
					details = Category_F_Detail_Fragment.newInstance(Common.intNoData,
							new b_Category_List_Sub());
				}
				MyLog.i("in list fragment", "DBHelper init here");
				// The detail fragment is given a fresh shared DBHelper before it is attached.
				Category_F_Detail_Activity.dbHelper = new DBHelper(getActivity());

				// Execute a transaction, replacing any existing fragment
				// with this one inside the frame.
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.replace(R.id.details, details);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}

		} else {
			// Otherwise we need to launch a new activity to display
			// the details fragment with the selected article.
			Intent intent = new Intent();
			intent.setClass(getActivity(), Category_F_Detail_Activity.class);
			// If Category_F_Detail_Activity is already in the task, the activities above it are
			// cleared and that instance receives the intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			if (mArrayList.size() > 0) {
				// The selected bean is flattened by Common.makeBundle, and "index" is added so the
				// detail side knows its position.
				Bundle b = Common.makeBundle(mArrayList.get(index));
				b.putInt("index", index);
				intent.putExtras(b);
			} else {
				Bundle b = Common.makeBundle(new b_Category_List_Sub());
				b.putInt("index", Common.intNoData);
				intent.putExtras(b);
			}

			// The host's header TextView supplies "header", which Category_F_Detail_Activity
			// passes to the detail fragment's constructor.
			intent.putExtra(
					"header",
					((TextView) getActivity().findViewById(
							R.id.Article_Detail_Header)).getText().toString());

			startActivity(intent);
		}
	}

	/**
	 * True only when both shared statics are set; every database step in CategoryTask checks this
	 * before isDBOpen.
	 */
	public boolean is_DB_DBHelper_Not_Null() {
		if (Category_F_Fragment_Main.db != null
				&& Category_F_Fragment_Main.dbHelper != null)
			return true;
		else
			return false;
	}

	/**
	 * Throws NullPointerException if db is null. Callers evaluate is_DB_DBHelper_Not_Null first,
	 * and && short-circuits.
	 */
	public boolean isDBOpen() {
		return Category_F_Fragment_Main.db.isOpen();
	}

	/**
	 * Inserts each added article, with its images, under Common.DB_Article_Category, this category
	 * and the value 0.
	 */
	public void store_data_to_db(ArrayList<b_Category_List_Sub> added) {
		for (int i = 0; i < added.size(); i++) {

			b_Category_List_Sub Obj = added.get(i);
			Category_F_Fragment_Main.dbHelper.insert_Article_with_Images(
					Category_F_Fragment_Main.db,
					Category_F_Fragment_Main.dbHelper, Common.DB_Article_Category,
					Category_Clicked_Previously, 0, Obj);
		}
	}

	/**
	 * Rewrites each updated article and its images, using the same category keys as
	 * store_data_to_db.
	 */
	public void update_data_to_db(ArrayList<b_Category_List_Sub> added) {
		for (int i = 0; i < added.size(); i++) {

			b_Category_List_Sub Obj = added.get(i);

			Category_F_Fragment_Main.dbHelper.update_Article_All_with_Images(
					Category_F_Fragment_Main.db,
					Category_F_Fragment_Main.dbHelper, Common.DB_Article_Category,
					Category_Clicked_Previously, 0, Obj);
		}
	}

	/**
	 * Deletes by post id, passing the category and "0" as strings rather than ints.
	 */
	public void delete_data_to_db(ArrayList<b_Category_List_Sub> added) {
		for (int i = 0; i < added.size(); i++) {
			b_Category_List_Sub Obj = added.get(i);
			Category_F_Fragment_Main.dbHelper.delete_Article_by_PostID(
					Category_F_Fragment_Main.db, Obj.getPostId(),
					Common.DB_Article_Category, ""
							+ Category_Clicked_Previously, "0");
		}
	}

	/**
	 * Example: a cursor of three rows replaces mArrayList with three beans. Each bean's gallery is
	 * read by its _id, so db must still be open. An empty cursor keeps the old list but still
	 * resets the adapter.
	 */
	public void feth_data_from_db(Cursor cursor) {
		if (cursor.moveToFirst()) {

			mArrayList = new ArrayList<b_Category_List_Sub>();

			while (!cursor.isAfterLast()) {

				b_Category_List_Sub Obj = new b_Category_List_Sub();
				Obj.set_id(cursor.getInt(cursor.getColumnIndex(DBHelper.COL_ID)));
				Obj.setTitle(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_Title)));
				Obj.setAuthor(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_Author)));
				Obj.setLink(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_Link)));
				Obj.setPubDate(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_PubDate)));
				Obj.setFeaturedImageSmall(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_FeatureImageLink)));
				Obj.setDescription(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_Description)));
				Obj.setFeaturedImageBig(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_FeatureImageBig)));
				Obj.setDetaildescription(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_DetailDescription)));
				Obj.setPostId(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Article_PostId)));

				Obj.setGalleryImages(Common.feth_data_of_images(Category_F_Fragment_Main.dbHelper
						.read_Image_Array(Category_F_Fragment_Main.db,
								Obj.get_id())));

				mArrayList.add(Obj);

				cursor.moveToNext();
			}
		}
		
		// The cursor is closed here in every case, so callers must not read from it afterwards.
		cursor.close();

		Archives_Item_List.setAdapter(new CategoryAdapter());

		// Two-pane mode is decided after each load, from the host layout.
		View detailsFrame = getActivity().findViewById(R.id.details);
		mDualPane = detailsFrame != null
				&& detailsFrame.getVisibility() == View.VISIBLE;

		if (mDualPane) {

			Archives_Item_List.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Set the listview active in two-pane mode.
			MyLog.i("CFLF set Selectoin", "" + mCurCheckPosition);
			// In two-pane mode each load selects the current position and shows its detail at
			// once.
			showDetails(mCurCheckPosition);
		}
	}

	/* method to show busy progress */
	public void DisplayProgress(String Message) {
		// A new dialog is made on each call and replaces the stored reference; it cannot be
		// dismissed by the user.
		progDailog = new ProgressDialog(getActivity());
		progDailog.setTitle("Implant News");
		progDailog.setCancelable(false);
		progDailog.setMessage(Message);
		progDailog.show();
	}

	/* method to hide progress dialog */
	public void DissmissProgress() {

		// Does nothing when no dialog exists or it is already hidden.
		if (progDailog != null && progDailog.isShowing())
			progDailog.dismiss();
	}

	/**
	 * Runs one load. onPreExecute shows the dialog on the UI thread. doInBackground opens the
	 * database, reads the timestamp for Link and fetches changes. onPostExecute applies them and
	 * reloads the list. Cancellation is checked between steps.
	 */
	class CategoryTask extends AsyncTask<Void, Void, b_Category_List> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			DisplayProgress("Loading...");
		}

		@Override
		protected b_Category_List doInBackground(Void... params) {
			b_Category_List b_Category_List_Obj = null;

			if (!isCancelled()) {

				// The database opened here stays open for onPostExecute, or for onCancelled, to
				// close.
				Category_F_Fragment_Main.openDB();
				if (!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen()) {
					String TimeStamp = Category_F_Fragment_Main.dbHelper
							.read_Category_Timestamp(
									Category_F_Fragment_Main.db, Link);

					// Network reachability is checked again, since it may have changed while the
					// task was pending.
					if (!isCancelled() && myApp.checkNetworkRechability())
						b_Category_List_Obj = Common.CategoryListing(Link,
								TimeStamp);

				}
			}

			// Null when the task was cancelled, the shared statics were unset, the database was
			// closed or the network was lost.
			return b_Category_List_Obj;
		}

		/**
		 * Runs instead of onPostExecute after cancel, so it must hide the dialog and close the
		 * database itself.
		 */
		@Override
		protected void onCancelled() {
			DissmissProgress();
			Category_F_Fragment_Main.closeDB();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(b_Category_List result) {
			super.onPostExecute(result);

			// With a null result the dialog is hidden and the database opened in doInBackground
			// closed; the list keeps its current contents.
			if (result == null) {
				// hide the dialog
				DissmissProgress();
				Category_F_Fragment_Main.closeDB();
			} else if (!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen()) {

				// The new timestamp is saved before the rows are applied, so the next fetch asks
				// for changes since this one.
				Category_F_Fragment_Main.dbHelper.update_Category_TimeStamp(
						Category_F_Fragment_Main.db, Integer.parseInt(Link),
						result.getTimeStamp());

				ArrayList<b_Category_List_Sub> Added = result.getAdded();
				ArrayList<b_Category_List_Sub> Updated = result.getUpdated();
				ArrayList<b_Category_List_Sub> Deleted = result.getDeleted();

				// Changes are applied in order: inserts, then updates, then deletes; each is
				// skipped when null or empty.
				if (Added != null && !isCancelled() && is_DB_DBHelper_Not_Null()
						&& isDBOpen() && Added.size() > 0) {
					store_data_to_db(Added);
				}

				if (Updated != null && !isCancelled() && is_DB_DBHelper_Not_Null()
						&& isDBOpen() && Updated.size() > 0) {
					update_data_to_db(Updated);
				}

				if (Deleted != null && !isCancelled() && is_DB_DBHelper_Not_Null()
						&& isDBOpen() && Deleted.size() > 0) {
					delete_data_to_db(Deleted);
				}

				DissmissProgress();

				if (!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen()) {

					Cursor c = Category_F_Fragment_Main.dbHelper
							.read_Category_Article_List(
									Category_F_Fragment_Main.db,
									Category_Clicked_Previously);

					// The list is reloaded only when the category has rows; with none, it keeps
					// what it showed.
					if (c.getCount() > 0) {
						if (!isCancelled())
							feth_data_from_db(c);
					}
					
					c.close();

				}

				// Closes the database that doInBackground opened.
				Category_F_Fragment_Main.closeDB();

			}

		}
	}

	/**
	 * Reads mArrayList live, so getCount and getView follow the current list, and
	 * feth_data_from_db sets a new adapter after replacing it.
	 */
	class CategoryAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private ViewHolder holder;

		private class ViewHolder {
			public TextView text;
			public ImageView image;
			public TextView text_Title;
		}

		public CategoryAdapter() {
			inflater = LayoutInflater.from(getActivity()
					.getApplicationContext());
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
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A view holder is built only for new rows; recycled rows reuse the one stored in
			// their tag.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.row_category_list_fragment, null);

				holder = new ViewHolder();


				ImageView imageview_line = (ImageView) convertView
						.findViewById(R.id.imageView2);
				// The separator line and description text are hidden when the row is created.
				imageview_line.setVisibility(View.GONE);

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

			holder.text_Title.setTextColor(getResources().getColor(
					R.color.black));

			holder.text_Title.setText(mArrayList.get(position).getTitle());

			// The Arial typeface is loaded from assets on every getView call, for each visible
			// row.
			Typeface tf = Typeface.createFromAsset(getActivity()
					.getBaseContext().getAssets(), "fonts/ARIAL.TTF");

			holder.text.setTypeface(tf, Typeface.NORMAL);
			holder.text_Title.setTypeface(tf, Typeface.BOLD);

			String ImageURL = mArrayList.get(position).getFeaturedImageSmall();

			// Example: a URL of " no image " trims to "no image", matches "No Image" ignoring
			// case, and hides the image; a null or empty URL hides it too.
			if (ImageURL != null) {
				if (ImageURL.length() > 0
						&& !ImageURL.trim().equalsIgnoreCase("No Image")
						&& !ImageURL.trim().equalsIgnoreCase("No Thumb Image")) {
					holder.image.setVisibility(View.VISIBLE);

					// Online, the image loader fetches the image with the orientation-specific
					// options; offline, the row shows only the placeholder for the current
					// orientation.
					if (myApp.checkNetworkRechability()) {

						imageLoader.displayImage(
								mArrayList.get(position).getFeaturedImageSmall(),
								holder.image, options);

					} else {

						int Local_Oriantation = getResources()
								.getConfiguration().orientation;

						if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {

							holder.image.setImageResource(R.drawable.land_image_box);

						} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {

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
	}
}
