/*
 * Shows the list of categories and opens the chosen one. On each resume it opens the database. It
 * then either runs CategoryTask, which fetches the list over the network, writes it to the
 * database and reloads the list from there, or, when offline, lists what the database already
 * holds and shows the no-internet dialog. onPause cancels the task, stops the advertisement timer
 * and closes the database, so the task's result handler checks the database before using it.
 * mArrayList backs both the adapter and the item clicks, and each reload replaces it.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.biocare.beans.b_All_Category_List;
import com.zenlador.biocare.beans.b_All_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.database.DBHelper;

import java.util.ArrayList;

public class Category extends BaseActivity implements AdapterView.OnItemClickListener
{

	CategoryTask categoryTask;
	Context mContext;
	ListView Category_List;
	ArrayList<b_All_Category_List_Sub> mArrayList = new ArrayList<b_All_Category_List_Sub>();
	private DBHelper dbHelper;
	private SQLiteDatabase MyDb;

	/**
	 * Opens the database at Common.DB_Path, creating the file if it is absent, only when there is
	 * no handle or the handle was closed; an open handle is kept as it is.
	 */
	public void MyOpenDB()
	{
		if (MyDb == null)
			MyDb = SQLiteDatabase.openDatabase(Common.DB_Path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.CREATE_IF_NECESSARY);
		else if (!MyDb.isOpen())
			MyDb = SQLiteDatabase.openDatabase(Common.DB_Path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.CREATE_IF_NECESSARY);

	}

	public void MyCloseDB()
	{
		if (MyDb != null && MyDb.isOpen())
			MyDb.close();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		super.initComponents();
		super.addListener();
		super.set_Tab_Background();
		try
		{
			unregisterReceiver(receiver);
		}
		catch (IllegalArgumentException e)
		{
		}
		mContext = this;
		dbHelper = new DBHelper(mContext);
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		setFont_Verdana(tv1, Typeface.BOLD);
		Category_List = (ListView) findViewById(R.id.Category_List);
		Category_List.setOnItemClickListener(this);

	}

	@Override
	protected void onResume()
	{
		// The database is opened before the task or the offline read, since both use MyDb;
		// setTab_Images marks Category as the current tab.
		start_Adv_Timer();
		MyOpenDB();
		super.onResume();
		setTab_Images(Common.Category);
		if (myApp.checkNetworkRechability())
		{
			categoryTask = new CategoryTask();
			categoryTask.execute();
		}
		else
		{
			// Offline, the list comes from the last stored copy, which may be empty.
			feth_data_from_db(dbHelper.read_Category(MyDb));
			Show_No_Internet();
		}

	}

	@Override
	protected void onPause()
	{
		stop_Adv_Timer();
		DissmissProgress();
		// Only a task that hasn't finished is cancelled; cancel(true) may also interrupt the
		// thread running doInBackground.
		if (categoryTask != null
				&& (categoryTask.getStatus() == AsyncTask.Status.RUNNING || categoryTask
						.getStatus() == AsyncTask.Status.PENDING))
			categoryTask.cancel(true);
		MyCloseDB();
		super.onPause();
	}

	class CategoryTask extends AsyncTask<Void, Void, Void>
	{
		// The fetched list; mArrayList, which the shown adapter reads, changes only on the UI
		// thread.
		ArrayList<b_All_Category_List_Sub> fetched;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			DisplayProgress(getResources().getString(R.string.Loading));
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// The fetched list is null when the task is cancelled, the network is down or the
			// request fails; the shown list is then kept.
			if (!isCancelled() && myApp.checkNetworkRechability())
			{
				b_All_Category_List result = Common.List_of_all_categories();
				if (result != null)
					fetched = result.getAdded();
			}
			else
				fetched = null;
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			// A non-empty result replaces the list and is written to the database; an empty or
			// missing one leaves the stored rows as they are.
			if (fetched != null && fetched.size() > 0 && !isCancelled()
					&& is_DB_DBHelper_Not_Null() && isDBOpen())
			{
				mArrayList = fetched;
				store_data_to_db();
			}
			// The list is then rebuilt from the database, so it shows all stored rows, including
			// ones the fetch no longer returns.
			if (!isCancelled() && is_DB_DBHelper_Not_Null() && isDBOpen())
				feth_data_from_db(dbHelper.read_Category(MyDb));
			DissmissProgress();
		}

		/**
		 * Runs after onPause has closed the database. A newer task started by onResume owns the
		 * reopened database and the progress, so only the current task closes them.
		 */
		@Override
		protected void onCancelled()
		{
			if (categoryTask == this)
			{
				DissmissProgress();
				MyCloseDB();
			}
			super.onCancelled();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
	{

		// Both branches pass the same title, the identifier and the identifier parsed as an int;
		// only the target screen differs.
		if (isTablet)
		{
			Intent intent = new Intent(this, Category_F_Fragment_Main.class);
			intent.putExtra(
					getResources().getString(R.string.Intent_Category_Name),
					mArrayList.get(position).getTitle());
			intent
					.putExtra(
							getResources().getString(
									R.string.Intent_Category_Identifier),
							mArrayList.get(position).getIdentifier());
			intent
					.putExtra(
							Common.Intent_Clicked_Article_ID,
							Integer.parseInt(mArrayList.get(position)
									.getIdentifier()));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, Category_List.class);
			intent.putExtra(
					getResources().getString(R.string.Intent_Category_Name),
					mArrayList.get(position).getTitle());
			intent
					.putExtra(
							getResources().getString(
									R.string.Intent_Category_Identifier),
							mArrayList.get(position).getIdentifier());
			intent
					.putExtra(
							Common.Intent_Clicked_Article_ID,
							Integer.parseInt(mArrayList.get(position)
									.getIdentifier()));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}

	}

	class CategoryAdapter extends BaseAdapter
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);

		@Override
		public int getCount()
		{
			return mArrayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates a fresh row on each call without reusing convertView, and loads the Arial
			// typeface for that row each time.
			View view = inflater.inflate(R.layout.row_category, null);
			TextView textView = (TextView) view
					.findViewById(R.id.category_name);
			textView.setText(mArrayList.get(position).getTitle());
			setFont_Arial(textView, Typeface.BOLD);
			return view;
		}
	}

	public boolean is_DB_DBHelper_Not_Null()
	{
		if (MyDb != null && dbHelper != null)
			return true;
		else
			return false;
	}

	/**
	 * MyDb must be non-null, so callers check is_DB_DBHelper_Not_Null first.
	 */
	public boolean isDBOpen()
	{
		if (MyDb.isOpen())
			return true;
		else
			return false;
	}

	/**
	 * Reads the stored ids once, then updates the rows whose trimmed identifier is already there
	 * and inserts the rest: with ids 3 and 7 stored and 7 and 9 fetched, 7 is updated, 9 is
	 * inserted and 3 is left alone. An identifier that appears twice in the fetch and wasn't
	 * stored takes the insert branch both times. Each identifier must parse as an integer.
	 */
	public void store_data_to_db()
	{
		ArrayList<String> HomeIdentifierList = new ArrayList<String>();
		Cursor c = dbHelper.read_Category_id(MyDb);
		if (c.getCount() > 0)
		{
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				HomeIdentifierList.add(c.getString(
						c.getColumnIndex(DBHelper.Col_Category_List_HomeCatId))
						.trim());
				c.moveToNext();
			}
		}
		c.close();

		for (int i = 0; i < mArrayList.size(); i++)
		{
			if (HomeIdentifierList.contains(mArrayList.get(i).getIdentifier()
					.trim()))
				dbHelper.update_Category(MyDb, Integer.parseInt(mArrayList.get(
						i).getIdentifier().trim()), mArrayList.get(i)
						.getTitle(), mArrayList.get(i).getUrl());
			else
				dbHelper.insert_Category(MyDb, Integer.parseInt(mArrayList.get(
						i).getIdentifier().trim()), mArrayList.get(i)
						.getTitle(), mArrayList.get(i).getUrl());
		}

	}

	/**
	 * Rebuilds mArrayList from the cursor, closes the cursor and sets a new adapter; an empty
	 * cursor gives an empty list. The identifier is read with getInt and turned into text, so
	 * later parseInt calls receive a plain number.
	 */
	public void feth_data_from_db(Cursor cursor)
	{
		mArrayList = new ArrayList<b_All_Category_List_Sub>();
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				b_All_Category_List_Sub Obj = new b_All_Category_List_Sub();
				MyLog
						.i(
								"Col_ID",
								"----"
										+ cursor.getInt(cursor
												.getColumnIndex(DBHelper.COL_ID))
										+ "----");

				Obj.set_id(cursor.getInt(cursor
						.getColumnIndex(DBHelper.COL_ID)));

				Obj.setIdentifier(""
						+ cursor
								.getInt(cursor
										.getColumnIndex(DBHelper.Col_Category_List_HomeCatId)));

				Obj
						.setTitle(cursor
								.getString(cursor
										.getColumnIndex(DBHelper.Col_Category_List_HomeCatTitle)));

				Obj.setUrl(cursor
						.getString(cursor
								.getColumnIndex(DBHelper.Col_Category_List_HomeCatUrl)));

				mArrayList.add(Obj);
				cursor.moveToNext();
			}

		}

		cursor.close();
		Category_List.setAdapter(new CategoryAdapter());
	}
}
