/*
 * Shows one category's article list: the header text comes from the intent's category name, and
 * the titles fragment from the layout gets the category identifier and clicked article id. Its
 * static db and dbHelper are shared with Category_F_List_Fragment, which reaches them directly.
 * openDB and closeDB must bracket each use. The category broadcast is registered and unregistered
 * only while Common.current_class is "Category".
 */
package com.zenlador.biocare;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.database.DBHelper;

public class Category_F_Fragment_Main extends BaseActivityFragment {
	static SQLiteDatabase db;
	static DBHelper dbHelper;

	/**
	 * Opens Common.DB_Path read-write, creating it if needed, only when db is null or already
	 * closed; an open handle is reused as is.
	 */
	public static void openDB() {
		if (db != null) {
			if (!db.isOpen()) {
				db = SQLiteDatabase.openDatabase(Common.DB_Path, null,
						SQLiteDatabase.OPEN_READWRITE
								| SQLiteDatabase.CREATE_IF_NECESSARY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
		} else {
			db = SQLiteDatabase.openDatabase(Common.DB_Path, null,
					SQLiteDatabase.OPEN_READWRITE
							| SQLiteDatabase.CREATE_IF_NECESSARY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

	/**
	 * Leaves db set after closing, so a later openDB sees a closed handle and reopens the file.
	 */
	public static void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_f_fragment);

		TextView tv = (TextView) findViewById(R.id.Article_Detail_Header);
		setFont_Verdana(tv, Typeface.BOLD);

		super.initComponents();
		super.addListener();
		super.set_Tab_Background();

		if (Common.current_class.equalsIgnoreCase("Category"))
			registerCategoryBroadcast();

		// Replaced on each creation; because it is static, the list fragment and its task use this
		// instance.
		dbHelper = new DBHelper(Category_F_Fragment_Main.this);

		Bundle extras = getIntent().getExtras();

		tv.setText(extras.getString(getResources().getString(
				R.string.Intent_Category_Name)));

		Category_F_List_Fragment titlesFragment = (Category_F_List_Fragment) getSupportFragmentManager()
				.findFragmentById(R.id.titles);

		// Only a fragment declared in the layout gets these values. They are set here in onCreate
		// because the fragment reads them in onActivityCreated and in its task.
		if (titlesFragment != null && titlesFragment.isInLayout()) {
			titlesFragment.setLink(extras.getString(getResources().getString(
					R.string.Intent_Category_Identifier)));
			// Defaults to 0 when the intent has no clicked article id.
			titlesFragment.set_Category_Clicked_Previously(extras.getInt(
					Common.Intent_Clicked_Article_ID, 0));

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		set_Bottom_First_Courses();
		setTab_Images(Common.Category);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		if (Common.current_class.equalsIgnoreCase("Category"))
			unregisterCategoryBroadcast();

		super.onDestroy();
	}
}
