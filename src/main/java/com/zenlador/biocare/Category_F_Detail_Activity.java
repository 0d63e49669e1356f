/*
 * Shows one article's detail in portrait by adding a Category_F_Detail_Fragment built from the
 * launching intent's extras and its "header" string. In landscape it finishes at once. It
 * registers the category broadcast on create, and unregisters it on destroy, only while
 * Common.current_class is "Category". It also replaces the static dbHelper that
 * Category_F_List_Fragment assigns too.
 */
package com.zenlador.biocare;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.database.DBHelper;

public class Category_F_Detail_Activity extends BaseActivityFragment {

	/**
	 * Static and shared: assigned both here and in Category_F_List_Fragment.showDetails, so the
	 * last assignment wins.
	 */
	static DBHelper dbHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.initComponents();
		super.addListener();
		super.set_Tab_Background();

		if (Common.current_class.equalsIgnoreCase("Category"))
			registerCategoryBroadcast();

		// In landscape this activity finishes without adding a detail fragment. The category
		// broadcast registered above is still undone in onDestroy.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			finish();
			return;
		}

		// After recreation the fragment manager restores the fragment added earlier, so it is
		// added only on first creation to avoid a second copy.
		if (savedInstanceState == null) {
			MyLog.i("in detail activity", "DBHelper init here");
			dbHelper = new DBHelper(this);

			// During initial setup, plug in the details fragment.
			Category_F_Detail_Fragment details = new Category_F_Detail_Fragment(
					true, getIntent().getExtras().getString("header"));
			// The same extras feed the constructor's header and the fragment arguments, so the
			// fragment gets the bean bundle and "index" from Common.makeBundle.
			details.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, details).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
