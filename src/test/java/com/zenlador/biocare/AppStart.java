package com.zenlador.biocare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): launches Splash_BioCare as the launcher intent would, follows
 * it into Home, waits for Home's sync, prints the texts Home shows and writes a PNG of each screen
 * under target/screens/. With -Dtablet=true it runs as a tablet in landscape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	static final String TABLET = "w1280dp-h800dp-xlarge-land";

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("tablet"))
			RuntimeEnvironment.setQualifiers(TABLET);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), Splash_BioCare.class.getName());
		Splash_BioCare splash = Robolectric.buildActivity(Splash_BioCare.class, launcher).setup().get();
		screenshot(splash, "splash");
		Home home = (Home) follow(splash, 2);
		waitFor(home);
		for (String text : texts(home.getWindow().getDecorView(), new StringBuilder()).toString().split("\n"))
			System.out.println(text);
		screenshot(home, "home");
	}

	/** Lets the given seconds pass on the main looper, then starts the activity the screen started. */
	static Activity follow(Activity from, int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until Home's sync task has finished, 60 s at most. */
	static void waitFor(Home home) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (home.async_tablet == null || home.async_tablet.getStatus() == AsyncTask.Status.FINISHED)
				break;
			Thread.sleep(100);
		}
		settle();
	}

	/** Gives background loads (images, adverts) a moment and runs what they posted. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static StringBuilder texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
