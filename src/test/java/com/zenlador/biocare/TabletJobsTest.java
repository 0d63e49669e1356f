/*
 * Robolectric tests that run the screens on a tablet. Landscape is the default; single tests
 * switch to portrait with a method-level Config. In landscape, a list and its article detail
 * appear side by side in one screen, and a row click changes the detail in place. In portrait, a
 * row click starts a separate details screen. The tests reuse ScreenJobsTest.category and
 * ScreenJobsTest.share, and they check broadcast receiver registration through the registered
 * helper.
 */
package com.zenlador.biocare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 4, 10 and 14: Home, the editions and the categories on a tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = App.TABLET)
public class TabletJobsTest {

	@After
	public void close() {
		App.close();
	}

	@Test
	public void tabletHomeListsNewsBesideEditions() {
		Home home = App.start();
		ListView news = App.list(home, R.id.Home_News_List);
		assertEquals(3, news.getAdapter().getCount());
		assertEquals(3, App.list(home, R.id.Home_Archives_List).getAdapter().getCount());
		App.click(news, 0);
		Home_News_Article_Detail detail = App.next(home);
		assertEquals("New training centre opens", App.text(detail, R.id.Article_Detail_Title));
		// On a tablet, an edition row opens the FragmentLayoutSupport screen rather than the phone
		// list.
		assertTrue(App.open(home, R.id.Home_Archives_List, 0) instanceof FragmentLayoutSupport);
	}

	@Test
	public void editionShowsListAndDetailSideBySideInLandscape() {
		Home home = App.start();
		FragmentLayoutSupport editions = App.open(home, R.id.Home_Archives_List, 2);
		ListView list = App.list(editions, R.id.Home_Archives_Item_List);
		assertEquals(2, list.getAdapter().getCount());
		// The detail pane already shows the first article before any row is clicked.
		assertEquals("A new guided surgery kit", App.text(editions, R.id.Article_Detail_Title));
		// The click changes the title in the same activity, without starting a new one.
		App.click(list, 1);
		assertEquals("Full-arch restoration in one day", App.text(editions, R.id.Article_Detail_Title));
		assertEquals("Dr. A. Example", App.text(editions, R.id.fragment_author));
	}

	@Test
	@Config(qualifiers = App.TABLET_PORTRAIT)
	public void editionRowOpensDetailsActivityInPortraitWithRotatingAdverts() {
		Home home = App.start();
		Home_Mobile_Editions editions = App.open(home, R.id.Home_List, 1);
		FragmentLayoutSupport list = App.open(editions, R.id.Home_List, 2);
		FragmentLayoutSupport.DetailsActivity details = App.open(list, R.id.Home_Archives_Item_List, 1);
		android.view.ViewGroup content = (android.view.ViewGroup) details.findViewById(android.R.id.content);
		// The content children are counted before and after a pause/resume, so resuming must not
		// add a second view.
		int views = content.getChildCount();
		App.last().pause().resume();
		App.settle();
		assertEquals(views, content.getChildCount());
		assertEquals("Full-arch restoration in one day", App.text(details, R.id.Article_Detail_Title));
		// The banner belongs to the fragment placed in android.R.id.content, so it is found
		// through that fragment's view.
		android.widget.ImageButton banner = (android.widget.ImageButton) details.getSupportFragmentManager()
				.findFragmentById(android.R.id.content).getView().findViewById(R.id.img_Advertisement);
		App.await(() -> banner.getTag() != null);
		assertNotNull(banner.getTag());
		android.view.ViewGroup menu = ScreenJobsTest.share(details);
		assertEquals(3, menu.getChildCount());
		App.click(menu.getChildAt(2));
		android.content.Intent mail = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity()
				.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertEquals("http://newsletter.exampledental.example/?p=301",
				mail.getCharSequenceExtra(android.content.Intent.EXTRA_TEXT).toString());
		App.click((android.widget.Gallery) details.findViewById(R.id.Article_Detail_Image_Gallery), 2);
		Image_Gallery images = App.next(details);
		assertEquals(2, ((android.widget.Gallery) images.findViewById(R.id.Image_Gallery)).getSelectedItemPosition());
	}

	/**
	 * Scans the receivers registered on the application shadow and compares by identity, so only
	 * this exact receiver instance counts.
	 */
	static boolean registered(android.content.BroadcastReceiver receiver) {
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(App.app()).getRegisteredReceivers())
			if (w.getBroadcastReceiver() == receiver)
				return true;
		return false;
	}

	@Test
	@Config(qualifiers = App.TABLET_PORTRAIT)
	public void categoryRowOpensDetailActivityInPortrait() {
		Category category = ScreenJobsTest.category(App.start());
		// The shared advert list is emptied before the main screen opens, so neither banner has an
		// advert; tapping the detail banner must start nothing.
		com.zenlador.biocare.common.Common.Adv_List.clear();
		App.click(category.Category_List, 0);
		Category_F_Fragment_Main main = App.next(category);
		// Taken right after the main screen opens, so the lifecycle calls below act on it and not
		// on the detail screen opened later.
		org.robolectric.android.controller.ActivityController<?> mainScreen = App.last();
		ListView list = App.list(main, R.id.Home_Archives_Item_List);
		App.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		App.click(main.findViewById(R.id.img_Advertisement));
		App.click(list, 1);
		Category_F_Detail_Activity detail = App.next(main);
		assertEquals("Single tooth in the aesthetic zone", App.text(detail, R.id.Article_Detail_Title));
		assertEquals("Clinical Cases", App.text(detail, R.id.Article_Detail_Header));
		App.click(detail.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()
				.findViewById(R.id.img_Advertisement));
		assertNull(shadowOf(detail).getNextStartedActivity());
		// After a full stop and restart, the receiver must be registered again.
		mainScreen.pause().stop().restart().start().resume();
		assertTrue(registered(main.receiver));
		// Destroying the main screen must unregister its receiver.
		mainScreen.pause().stop().destroy();
		assertFalse(registered(main.receiver));
		App.click(detail.findViewById(R.id.btn_category));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void detailActivityOpenedInLandscapeClosesAndLeavesNoReceiver() {
		// No Category screen is opened in this test, so the shared current_class is set by hand
		// before the launch.
		com.zenlador.biocare.common.Common.current_class = "Category";
		Category_F_Detail_Activity detail = App.launch(Category_F_Detail_Activity.class,
				new android.content.Intent(App.app(), Category_F_Detail_Activity.class));
		// Launched straight into landscape, the detail screen finishes itself at once.
		assertTrue(detail.isFinishing());
		App.last().destroy();
		// Even so, after destroy its receiver must not be left registered.
		assertFalse(registered(detail.receiver));
	}

	@Test
	public void categoryShowsListAndDetailSideBySideInLandscape() {
		Home home = App.start();
		App.click(home.findViewById(R.id.btn_category));
		Category category = App.next(home);
		App.await(() -> category.Category_List.getAdapter() != null && category.Category_List.getAdapter().getCount() > 0);
		App.click(category.Category_List, 0);
		Category_F_Fragment_Main main = App.next(category);
		ListView list = App.list(main, R.id.Home_Archives_Item_List);
		App.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("Clinical Cases", App.text(main, R.id.Article_Detail_Header));
		assertEquals("Sinus lift and delayed loading", App.text(main, R.id.Article_Detail_Title));
		// In landscape the row click replaces the detail title in place.
		App.click(list, 2);
		assertEquals("Full-arch restoration in one day", App.text(main, R.id.Article_Detail_Title));
	}
}
