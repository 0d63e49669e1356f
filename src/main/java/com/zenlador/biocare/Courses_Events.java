/*
 * Shows courses and events for a country picked in a spinner, read from a local SQLite database
 * into two lists that open their links in a browser. The spinner's selection drives everything:
 * onItemSelected cancels any pending load and starts a CoursesEventsTask, which queries both
 * tables off the UI thread and then swaps new lists and adapters into the two ListViews. onResume
 * opens the database and fills the spinner; onPause cancels the task and closes the database. The
 * task's queries and MyCloseDB lock on the activity, so a close waits for queries already under
 * way to finish.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlador.biocare.beans.b_Courses;
import com.zenlador.biocare.beans.b_Events;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.database.DBHelper;

import java.util.ArrayList;

public class Courses_Events extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	ListView Courses_ListView;
	ListView Events_ListView;
	/**
	 * Replaced whole by each uncancelled load, never appended to; both adapters read these fields,
	 * so a new adapter is set at each swap.
	 */
	ArrayList<b_Courses> Courses_ArrayList;
	ArrayList<b_Events> Events_ArrayList;
	TextView NoDataCourses;
	TextView NoDataEvents;

	TextView tv1, tv2;
	/**
	 * Bundle kept from onRestoreInstanceState until the next onResume applies it and clears it.
	 */
	Bundle restoredState;


	private DBHelper dbHelper;
	private SQLiteDatabase MyDb;

	Context mContext;

	Spinner CountryNameSpinner = null;
	TextView NoResult;
	/**
	 * Latest load started by onItemSelected; it is kept so the next selection or onPause can
	 * cancel it.
	 */
	CoursesEventsTask coursesEventsTask;

	public Courses_Events() {

		Courses_ArrayList = new ArrayList<b_Courses>();
		Events_ArrayList = new ArrayList<b_Events>();
	}

	/**
	 * Opens the database when there is no handle yet or the old one was closed, as happens after
	 * every onPause, so each onResume gets a usable handle. CREATE_IF_NECESSARY creates the file
	 * if it does not exist.
	 */
	public void MyOpenDB() {

		if (MyDb != null) {
			if (!MyDb.isOpen()) {
				MyDb = SQLiteDatabase.openDatabase(Common.DB_Path, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS
								| SQLiteDatabase.CREATE_IF_NECESSARY);
			}
		} else {
			MyDb = SQLiteDatabase.openDatabase(Common.DB_Path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.CREATE_IF_NECESSARY);
		}
	}

	/**
	 * Synchronized on the activity, the same lock doInBackground takes, so closing waits for
	 * running queries to finish.
	 */
	public synchronized void MyCloseDB() {
		if (MyDb != null && MyDb.isOpen()) {
			MyDb.close();
		}
	}

	public boolean is_DB_DBHelper_Not_Null() {
		if (MyDb != null && dbHelper != null)
			return true;
		else
			return false;
	}

	/**
	 * Dereferences MyDb directly; doInBackground calls it only after is_DB_DBHelper_Not_Null has
	 * returned true.
	 */
	public boolean isDBOpen() {
		return MyDb.isOpen();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courses_events);
		super.initComponents();
		super.addListener();
		super.set_Tab_Background();

		mContext = this;
		dbHelper = new DBHelper(mContext);

		Courses_ListView = (ListView) findViewById(R.id.Courses_List);
		Events_ListView = (ListView) findViewById(R.id.Events_List);

		CountryNameSpinner = (Spinner) findViewById(R.id.Country_Spinner);
		CountryNameSpinner.setOnItemSelectedListener(this);

		Courses_ListView.setOnItemClickListener(this);
		Events_ListView.setOnItemClickListener(this);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		NoDataCourses = (TextView) findViewById(R.id.NoDataCourses);
		NoDataEvents = (TextView) findViewById(R.id.NoDataEvents);

		NoResult = (TextView) findViewById(R.id.noResult);

		setFont_Univers_New(tv1, Typeface.NORMAL);
		setFont_Univers_New(tv2, Typeface.NORMAL);

		// Only one of the two ad containers is hidden, depending on orientation: the LinearLayout
		// in landscape, the RelativeLayout otherwise.
		if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.Courses_Advertisement);
			ll.setVisibility(View.GONE);
		} else {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.img_Advertisement_holder);
			rl.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DissmissProgress();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// If both containers are found, the RelativeLayout's visibility overrides the
		// LinearLayout's, because it is read second.
		boolean isVisible = false;
		LinearLayout ll = (LinearLayout) findViewById(R.id.Courses_Advertisement);
		if (ll != null)
			isVisible = ll.isShown();

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.img_Advertisement_holder);
		if (rl != null)
			isVisible = rl.isShown();

		outState.putBoolean("isNoRecordVisible", isVisible);
		// Saved so a recreated activity can bring back the user's country instead of the default
		// chosen in onResume.
		outState.putInt("SpinnerIndex",
				CountryNameSpinner.getSelectedItemPosition());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoredState = savedInstanceState;
	}

	@Override
	protected void onResume() {
		// The ad timer starts before the database opens; onPause stops it again.
		start_Adv_Timer();
		super.onResume();
		MyOpenDB();

		setTab_Images(Common.Courses_Events);

		// Common.CountryList is filled from the database only while it is empty, so later resumes
		// reuse the same list without querying.
		if (Common.CountryList.size() <= 0)
			Common.CountryList = dbHelper.fectchCountryList(MyDb);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Common.CountryList);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		CountryNameSpinner.setAdapter(adapter);

		// Fetch selected country
		String CountryName = Common.MyCountry;

		if (!myApp.checkNetworkRechability())
			Show_No_Internet();

		MyLog.i("Country", CountryName);
		// If the stored country is missing, position 0 is selected and NoResult explains it. For
		// example, with a stored country absent from a list of 20 names, the spinner shows the
		// first entry and the message names the stored country.
		if (Common.CountryList.contains(CountryName)) {
			int CountryPosition = Common.CountryList.indexOf(CountryName);
			CountryNameSpinner.setSelection((CountryPosition != -1) ? CountryPosition
					: 0, true);
			NoResult.setVisibility(View.GONE);
		} else {
			CountryNameSpinner.setSelection(0, true);
			NoResult.setVisibility(View.VISIBLE);
			NoResult.setText("0 results found in "
					+ CountryName
					+ ". Below are list of courses & events available globally.");
		}
		// A restored spinner index is applied after the country default, so it wins. The ad
		// container is hidden again only when the saved flag is false; a missing flag defaults to
		// true, which leaves it as it is.
		if (restoredState != null) {
			boolean isShown = restoredState.getBoolean("isNoRecordVisible",
					true);
			int position = restoredState.getInt("SpinnerIndex", 0);
			if (!isShown) {
				if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE) {
					LinearLayout ll = (LinearLayout) findViewById(R.id.Courses_Advertisement);
					ll.setVisibility(View.GONE);
				} else {
					RelativeLayout rl = (RelativeLayout) findViewById(R.id.img_Advertisement_holder);
					rl.setVisibility(View.GONE);
				}
			}
			if (CountryNameSpinner != null)
				CountryNameSpinner.setSelection(position);
			// Applied once after a recreation; later resumes keep the user's choice.
			restoredState = null;
		}
	}

	@Override
	protected void onPause() {
		// Order matters here: the task is cancelled before MyCloseDB, and that close blocks on the
		// lock while a query is running.
		stop_Adv_Timer();
		super.onPause();
		DissmissProgress();
		if (coursesEventsTask != null)
			if (coursesEventsTask.getStatus() == AsyncTask.Status.RUNNING
					|| coursesEventsTask.getStatus() == AsyncTask.Status.PENDING)
				coursesEventsTask.cancel(true);
		MyCloseDB();
	}

	class CoursesEventsTask extends AsyncTask<Void, Void, Void> {
		// This task's own rows and country; the shown lists are replaced only when it ends
		// uncancelled, so a replaced task adds nothing to them.
		ArrayList<b_Events> Events;
		ArrayList<b_Courses> Courses;
		String Country;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so the spinner is read here and the country is kept for the
			// background step, which does not touch views.
			DisplayProgress(getResources().getString(R.string.Loading));
			MyLog.i("Called", "DisplayProgress");
			Events = new ArrayList<b_Events>();
			Courses = new ArrayList<b_Courses>();
			Country = (String) CountryNameSpinner.getSelectedItem();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A task cancelled before it started skips the database. A task cancelled while
			// running still finishes its queries, but onPostExecute discards its rows.
			if (isCancelled())
				return null;
			// Held with MyCloseDB's lock, so onPause cannot close the database under the queries.
			synchronized (Courses_Events.this) {
				// The database is queried only when both handles exist and the connection is still
				// open; otherwise the lists stay empty and both "No ... found" messages show.
				if (is_DB_DBHelper_Not_Null()) {
					if (isDBOpen()) {
						fetch_Courses_from_DB(dbHelper.read_Courses_by_Country(
								MyDb, Country), Courses);
						fetch_Events_from_DB(dbHelper.read_Events_by_Country(MyDb,
								Country), Events);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog is dismissed whether the task was cancelled or not, but only an
			// uncancelled task replaces the lists and views.
			if (!isCancelled()) {
				Events_ArrayList = Events;
				Courses_ArrayList = Courses;
				Events_ListView.setAdapter(new Events_Adapter());
				Courses_ListView.setAdapter(new Courses_Adapter());
				NoDataCourses.setText("No Courses found in "
						+ CountryNameSpinner.getSelectedItem());
				NoDataEvents.setText("No Events found in "
						+ CountryNameSpinner.getSelectedItem());
				NoDataCourses.setTextColor(getResources().getColor(
						R.color.text_red));
				NoDataEvents.setTextColor(getResources().getColor(
						R.color.text_red));
				// Each list is shown only when it has rows; otherwise its red "No ... found in
				// <country>" text takes its place.
				if (Courses_ArrayList.size() > 0) {
					Courses_ListView.setVisibility(View.VISIBLE);
					NoDataCourses.setVisibility(View.GONE);
				} else {
					Courses_ListView.setVisibility(View.GONE);
					NoDataCourses.setVisibility(View.VISIBLE);
				}

				if (Events_ArrayList.size() > 0) {
					Events_ListView.setVisibility(View.VISIBLE);
					NoDataEvents.setVisibility(View.GONE);
				} else {
					Events_ListView.setVisibility(View.GONE);
					NoDataEvents.setVisibility(View.VISIBLE);
				}
				super.onPostExecute(result);
			}
			DissmissProgress();
			MyLog.i("Called", "DissmissProgress");
		}
	}

	/**
	 * Adapter over Events_ArrayList, using one row layout for both lists. Event rows hide the date
	 * view and give the title three lines.
	 */
	class Events_Adapter extends BaseAdapter {
		LayoutInflater inflater;

		public Events_Adapter() {
			inflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return Events_ArrayList.size();
		}

		public Object getItem(int position) {
			return Events_ArrayList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views are found only once; recycled rows get their
			// ViewHolder back from the tag, so only the text changes.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.row_courses_events_screen, null);

				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.title.setTextSize(15);
				holder.title.setLines(3);
				setFont_Arial(holder.title, Typeface.NORMAL);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.date.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (Events_ArrayList.size() >= position - 1) {
				holder.title.setText(Events_ArrayList.get(position).getTitle());
			}
			return convertView;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		private class ViewHolder {
			public TextView title;
			public TextView date;
		}
	}

	/**
	 * Adapter over Courses_ArrayList with the same row layout. Course rows show the publication
	 * date in italic under the title.
	 */
	class Courses_Adapter extends BaseAdapter {
		LayoutInflater inflater;

		public Courses_Adapter() {
			inflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return Courses_ArrayList.size();
		}

		public Object getItem(int position) {
			return Courses_ArrayList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.row_courses_events_screen, null);

				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.title.setTextSize(15);
				setFont_Arial(holder.title, Typeface.NORMAL);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.date.setTextSize(13);
				setFont_Arial_Italic(holder.date, Typeface.ITALIC);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (Courses_ArrayList.size() >= position - 1) {
				holder.title
						.setText(Courses_ArrayList.get(position).getTitle());
				// The date gets a trailing space appended before display.
				holder.date.setText(Courses_ArrayList.get(position).getPubDate()
						+ " ");
			}
			return convertView;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		private class ViewHolder {
			public TextView title;
			public TextView date;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		MyLog.i("Called", "onItemSelected");
		NoResult.setVisibility(View.GONE);
		if (coursesEventsTask != null)
			if (coursesEventsTask.getStatus() == AsyncTask.Status.RUNNING
					|| coursesEventsTask.getStatus() == AsyncTask.Status.PENDING)
				coursesEventsTask.cancel(true);
		coursesEventsTask = new CoursesEventsTask();
		coursesEventsTask.execute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String url = "";
		// The clicked list is told apart by its adapter's class, and the position is used as an
		// index into that adapter's backing list.
		if (parent.getAdapter().getClass().isInstance(new Events_Adapter())) {

			url = Events_ArrayList.get(position).getLink();

		} else if (parent.getAdapter().getClass()
				.isInstance(new Courses_Adapter())) {

			url = Courses_ArrayList.get(position).getLink();

		}
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);

	}

	/**
	 * Appends one b_Courses per cursor row to the list passed in, which shadows the field of the
	 * same name, so the task's own list is filled. The cursor is closed in all cases; an empty
	 * cursor adds nothing.
	 */
	public void fetch_Courses_from_DB(Cursor cursor, ArrayList<b_Courses> Courses_ArrayList) {

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				b_Courses Obj = new b_Courses();

				Obj.setTitle(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Courses_title)));
				Obj.setLink(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Courses_link)));
				Obj.setPubDate(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Courses_pubDate)));
				Obj.setDescription(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Courses_description)));
				Obj.setGuid(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Courses_guid)));

				Courses_ArrayList.add(Obj);
				cursor.moveToNext();
			}
			MyLog.i("URL",
					"Courses_ArrayList.size() : " + Courses_ArrayList.size());
		}

		cursor.close();

	}

	/**
	 * Works like fetch_Courses_from_DB, but events read no publication date, matching rows that
	 * never show one.
	 */
	public void fetch_Events_from_DB(Cursor cursor, ArrayList<b_Events> Events_ArrayList) {

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				b_Events Obj = new b_Events();

				Obj.setTitle(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Events_title)));
				Obj.setLink(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Events_link)));
				Obj.setDescription(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Events_description)));
				Obj.setGuid(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Events_guid)));

				Events_ArrayList.add(Obj);
				cursor.moveToNext();
			}
			MyLog.i("URL",
					"Events_ArrayList.size() : " + Events_ArrayList.size());
		}

		cursor.close();

	}

}
