/*
 * Drives the app end to end on a phone through the App helper. Each test starts from the splash,
 * lets Home's sync store the feed data, then opens screens by tapping rows and following the
 * intents they start. The assertions check both the rows stored in the database and the texts the
 * screens show, so the expected counts depend on the data the sync receives. After each test
 * App.close tears down every started screen in reverse order, so an advert timer from one test
 * cannot run into the next.
 */
package com.zenlador.biocare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.database.DBHelper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 to 9: the start, Home's sync and the news and edition screens on a phone. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@After
	public void close() {
		// Without this, screens from one test stay resumed and their timers post work into the
		// next test's looper.
		App.close();
	}

	@Test
	public void splashSetsDatabasePathAndOpensHomeAfterTwoSeconds() {
		App.reset();
		Splash_BioCare splash = Robolectric.buildActivity(Splash_BioCare.class).setup().get();
		// Only the file name is checked, because the directory depends on the sandbox.
		assertTrue(Common.DB_Path.endsWith("/" + DBHelper.DB_NAME));
		// Right after setup no screen has been started yet; Home comes only when the delay has
		// run.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started Home, so going back does not return to
		// it.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeSyncStoresNewsEditionsAdvertsCoursesAndEvents() {
		Home home = App.start();
		// Expected after one full sync: 3 rows of type 3, 2 rows of type 2 in archive 1, 2
		// adverts, 4 courses, 2 events, 9 gallery images, and the type-3 timestamp set to 102.
		assertEquals(3, App.count("SELECT count(*) FROM TabArticle WHERE Type=3"));
		assertEquals(2, App.count("SELECT count(*) FROM TabArticle WHERE Type=2 AND Archives_id=1"));
		assertEquals(2, App.count("SELECT count(*) FROM TabAdvertisement"));
		assertEquals(4, App.count("SELECT count(*) FROM TabCourses"));
		assertEquals(2, App.count("SELECT count(*) FROM TabEvents"));
		assertEquals(9, App.count("SELECT count(*) FROM TabImageDetail"));
		assertEquals(1, App.count("SELECT count(*) FROM TabArticleType WHERE _id=3 AND LatestNewsTimeStamp='102'"));
		// The heading counts only the courses and events of the detected location, here 3 of the 6
		// stored.
		assertEquals("There are 3 courses & events found in your location.", App.text(home, R.id.Home_Courses_Title));
	}

	@Test
	public void homeSyncFetchesAdvertPicturesInTheBackgroundAndKeepsTheDatabaseWhileItRuns() {
		// Holding tasks before the splash starts queues Home's background work instead of running
		// it; the first queued task is run on the test thread and fills the advert pictures.
		java.util.List<Runnable> tasks = App.hold();
		App.reset();
		Home home = App.next(App.launch(Splash_BioCare.class, new Intent(Intent.ACTION_MAIN)), 2);
		tasks.remove(0).run();
		assertNotNull(Common.Adv_List.get(0).getImg_bmp());
		App.settle();
		// Pausing, resuming and pausing again while background work is still settling must not
		// close the database under it; MyDb is closed only after the work settles.
		App.last().pause().resume().pause();
		// MyDb is private, so it is read by reflection.
		SQLiteDatabase db = ReflectionHelpers.getField(home, "MyDb");
		assertTrue(db.isOpen());
		App.settle();
		assertFalse(db.isOpen());
	}

	@Test
	public void phoneHomeListOpensNewsEditionsAndCourses() {
		Home home = App.start();
		// Each App.open takes the intent just started, so the phone home rows map in order: 0 to
		// news, 1 to editions, 2 to courses and events.
		assertTrue(App.open(home, R.id.Home_List, 0) instanceof Home_Mobile_Latest_News);
		assertTrue(App.open(home, R.id.Home_List, 1) instanceof Home_Mobile_Editions);
		assertTrue(App.open(home, R.id.Home_List, 2) instanceof Courses_Events);
	}

	@Test
	public void latestNewsListsStoredNewsAndOpensTheArticle() {
		Home home = App.start();
		Home_Mobile_Latest_News news = App.open(home, R.id.Home_List, 0);
		ListView list = App.list(news, R.id.Home_List);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("New training centre opens", App.title(list, 0, R.id.category_list_row_description));
		// Row 1, not row 0, is opened, so the detail must show that row's own title.
		App.click(list, 1);
		Home_News_Article_Detail detail = App.next(news);
		assertEquals("Spring congress announced", App.text(detail, R.id.Article_Detail_Title));
	}

	@Test
	public void newsArticleShowsTitleAuthorAndGalleryOpeningTheImages() {
		Home home = App.start();
		Home_Mobile_Latest_News news = App.open(home, R.id.Home_List, 0);
		Home_News_Article_Detail detail = App.open(news, R.id.Home_List, 1);
		assertEquals("Editorial team", App.text(detail, R.id.Article_Detail_Author));
		android.widget.Gallery gallery = (android.widget.Gallery) detail.findViewById(R.id.Article_Detail_Image_Gallery);
		// The article has 3 gallery images; tapping the second opens the full gallery headed with
		// the article's title.
		assertEquals(3, gallery.getAdapter().getCount());
		App.click(gallery, 1);
		Image_Gallery images = App.next(detail);
		assertEquals("Spring congress announced", App.text(images, R.id.Image_Title));
	}

	@Test
	public void editionsListTheThreeIssuesAndOpenTheArticleList() {
		Home home = App.start();
		Home_Mobile_Editions editions = App.open(home, R.id.Home_List, 1);
		ListView list = App.list(editions, R.id.Home_List);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 of the 3 issues is checked by name, then opened to list its 2 articles.
		assertEquals("Issue 01 / 2012", App.title(list, 1, R.id.category_name));
		App.click(list, 1);
		Home_Archives_Article_List articles = App.next(editions);
		assertEquals(2, App.list(articles, R.id.Home_Archives_Item_List).getAdapter().getCount());
	}

	@Test
	public void editionArticleShowsHeaderTitleAuthorImageAndGallery() {
		Home home = App.start();
		Home_Mobile_Editions editions = App.open(home, R.id.Home_List, 1);
		Home_Archives_Article_List articles = App.open(editions, R.id.Home_List, 2);
		ListView list = App.list(articles, R.id.Home_Archives_Item_List);
		// Row 2 is a different issue; its second article is checked in the list and again on its
		// detail screen.
		assertEquals("Full-arch restoration in one day", App.title(list, 1, R.id.category_list_row_description));
		App.click(list, 1);
		Home_Archives_Article_Detail detail = App.next(articles);
		assertEquals("Full-arch restoration in one day", App.text(detail, R.id.Article_Detail_Title));
		assertEquals("Dr. A. Example", App.text(detail, R.id.Article_Detail_Author));
		// Only the presence of the header is checked, not its wording.
		assertFalse(App.text(detail, R.id.Article_Detail_Header).isEmpty());
		assertEquals(3, ((android.widget.Gallery) detail.findViewById(R.id.Article_Detail_Image_Gallery)).getAdapter()
				.getCount());
	}
}
