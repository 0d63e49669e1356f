package com.zenlador.biocare;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlador.biocare.common.Advertisement_Data;
import com.zenlador.biocare.common.Common;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the app as the launcher does and follows it from screen to screen. */
class App {
	static final String TABLET = AppStart.TABLET;
	static final String TABLET_PORTRAIT = "w800dp-h1280dp-xlarge-port";

	/** Common's statics outlive a test in Robolectric's sandbox; the app starts with them fresh. */
	static void reset() {
		Common.current_class = "";
		Common.Adv_List = new ArrayList<Advertisement_Data>();
		Common.Adv_position = 0;
		Common.CountryList = new ArrayList<String>();
		Common.BottomCoursesText = "There are no courses & events found in your location.";
		Common.BottomCoursesLinkText = "[ View all global courses & events ]";
	}

	static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new ArrayList<>();

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** The controller of the screen started last. */
	static org.robolectric.android.controller.ActivityController<?> last() {
		return started.get(started.size() - 1);
	}

	/** From now on the screens' AsyncTasks wait in the returned list until the test runs them. */
	static java.util.List<Runnable> hold() {
		java.util.List<Runnable> tasks = new ArrayList<>();
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return tasks;
	}

	/** Pauses, stops and destroys what a test started, so no advert timer outlives it. */
	static void close() {
		for (int i = started.size() - 1; i >= 0; i--) {
			try {
				started.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app itself
			}
		}
		started.clear();
	}

	/** Splash, then Home after its 2 s, then Home's sync to its end. */
	static Home start() {
		reset();
		Splash_BioCare splash = launch(Splash_BioCare.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		Home home = next(splash, 2);
		await(() -> home.async_tablet == null || home.async_tablet.getStatus() == android.os.AsyncTask.Status.FINISHED);
		return home;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			T activity = (T) launch(type, intent);
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T next(Activity from) {
		return next(from, 0);
	}

	static void click(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		settle();
	}

	/** Taps a row of the screen's list and follows it to the screen it opens. */
	static <T extends Activity> T open(Activity from, int listId, int position) {
		click(list(from, listId), position);
		return next(from);
	}

	static void click(View view) {
		view.performClick();
		settle();
	}

	/** Runs the main looper until the condition holds, 30 s at most, then lets loads finish. */
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(100);
		}
		settle();
	}

	static void settle() {
		for (int i = 0; i < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(Common.DB_Path, null, SQLiteDatabase.OPEN_READWRITE);
	}

	static int count(String sql, String... args) {
		SQLiteDatabase db = db();
		android.database.Cursor c = db.rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static String title(ListView list, int position, int textId) {
		return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText()
				.toString();
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
