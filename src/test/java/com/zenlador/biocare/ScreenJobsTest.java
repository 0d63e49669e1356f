/*
 * Robolectric tests that drive the phone screens the way a user would: each test starts at Home
 * with App.start, clicks through, and picks up each newly started screen with App.next. App.await
 * and App.settle let loading work finish before anything is checked, and App.hold collects posted
 * tasks so a test can run them later, in an order it chooses. Results are checked on the widgets,
 * on started intents, dialogs and toasts, and in the stored tables through App.count and App.db.
 * The helpers category and share are also used by TabletJobsTest.
 */
package com.zenlador.biocare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlador.biocare.common.Twitter_Input;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 13 and 15 to 21 on a phone: categories, courses, contact, tabs, adverts, share, gallery, offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenJobsTest {

	@After
	public void close() {
		App.close();
	}

	/**
	 * Opens the category tab from any screen that shows it. It waits until the list has at least
	 * one row, not just an adapter, so callers can click or count rows at once.
	 */
	static Category category(Activity from) {
		App.click(from.findViewById(R.id.btn_category));
		Category category = App.next(from);
		App.await(() -> category.Category_List.getAdapter() != null && category.Category_List.getAdapter().getCount() > 0);
		return category;
	}

	/**
	 * Clicks the category row at position and returns the article screen. It waits only until an
	 * adapter is set, not until it has rows.
	 */
	static Category_List articles(Category category, int position) {
		App.click(category.Category_List, position);
		Category_List list = App.next(category);
		App.await(() -> list.Category_Item_List.getAdapter() != null);
		return list;
	}

	/**
	 * Gives the resource id that the view's background was inflated from, read through
	 * Robolectric's drawable shadow, so tab highlighting can be compared against R.drawable ids.
	 */
	static int drawableId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void categoryListsCategoriesWithoutNewsAndOpensArticles() {
		Category category = category(App.start());
		assertEquals(3, category.Category_List.getAdapter().getCount());
		assertEquals("Clinical Cases", App.title(category.Category_List, 0, R.id.category_name));
		// The table holds the same 3 categories the list shows, so every row on screen is a stored
		// row.
		assertEquals(3, App.count("SELECT count(*) FROM TabCategoryList"));
		assertTrue(articles(category, 1) instanceof Category_List);
	}

	@Test
	public void categoryKeepsItsRowsWhenTheNetworkDropsAndAfterALateCancel() {
		Category category = category(App.start());
		ConnectivityManager cm = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the connection can be restored after the offline step.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// From here on, posted tasks are collected in this list instead of running, and the test
		// runs them by hand further down.
		java.util.List<Runnable> tasks = App.hold();
		App.last().pause().resume();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The first held task runs while there is no network; the 3 rows already shown must stay.
		tasks.remove(0).run();
		assertEquals(3, category.Category_List.getAdapter().getCount());
		App.settle();
		shadowOf(cm).setActiveNetworkInfo(network);
		android.database.sqlite.SQLiteDatabase db = App.db();
		// Empties the category table, so the final count of 3 can only come from a new load.
		db.delete("TabCategoryList", null, null);
		db.close();
		App.last().pause().resume();
		App.last().pause().resume();
		App.settle();
		// Runs the most recently held task only after two more pause/resume cycles and a settle,
		// so it finishes late; the table must still end up with 3 rows.
		tasks.remove(tasks.size() - 1).run();
		App.settle();
		assertEquals(3, App.count("SELECT count(*) FROM TabCategoryList"));
	}

	@Test
	public void categoryArticlesSyncSinceTheStoredTimestamp() {
		Category category = category(App.start());
		Category_List first = articles(category, 0);
		assertEquals(3, first.Category_Item_List.getAdapter().getCount());
		assertEquals("Sinus lift and delayed loading", App.title(first.Category_Item_List, 0, R.id.category_list_row_Title));
		// The first visit stores the sync timestamp 105 against category 110.
		assertEquals(1, App.count("SELECT count(*) FROM TabCategoryList WHERE HomeCatId=110 AND HomeCatTimestamp='105'"));
		// The first article screen is closed so the second visit opens a fresh one from the same
		// category screen.
		first.finish();
		Category_List second = articles(category, 0);
		assertEquals(3, second.Category_Item_List.getAdapter().getCount());
		// Still 3 stored articles of Type 1 rather than 6, so the second sync did not store the
		// same articles again.
		assertEquals(3, App.count("SELECT count(*) FROM TabArticle WHERE Type=1"));
	}

	@Test
	public void categoryArticleShowsHeaderTitleAndSizedImage() {
		Category_List list = articles(category(App.start()), 0);
		App.click(list.Category_Item_List, 2);
		Article_Detail detail = App.next(list);
		assertEquals("Clinical Cases", App.text(detail, R.id.Article_Detail_Header));
		assertEquals("Full-arch restoration in one day", App.text(detail, R.id.Article_Detail_Title));
		ImageView image = (ImageView) detail.findViewById(R.id.Article_Detail_Image);
		App.await(() -> image.getDrawable() != null);
		// The height must be exactly 180, while the width only has to stay within 280.
		assertTrue(image.getDrawable().getIntrinsicWidth() <= 280);
		assertEquals(180, image.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void coursesAndEventsFollowTheChosenCountry() {
		Home home = App.start();
		App.click(home.findViewById(R.id.btn_Courses_Events));
		Courses_Events courses = App.next(home);
		App.await(() -> courses.Courses_ListView.getAdapter() != null);
		assertEquals("United States", courses.CountryNameSpinner.getSelectedItem());
		assertEquals(2, courses.Courses_ListView.getAdapter().getCount());
		assertEquals(1, courses.Events_ListView.getAdapter().getCount());
		Spinner spinner = courses.CountryNameSpinner;
		// The position is looked up in Common.CountryList, so the spinner's items must be in the
		// same order as that list.
		spinner.setSelection(com.zenlador.biocare.common.Common.CountryList.indexOf("Japan"));
		App.await(() -> courses.Events_ListView.getAdapter().getCount() == 0);
		assertEquals("No Events found in Japan", App.text(courses, R.id.NoDataEvents));
		assertEquals(View.VISIBLE, courses.findViewById(R.id.NoDataEvents).getVisibility());
		App.click(courses.Courses_ListView, 0);
		Intent browser = shadowOf(courses).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.exampledental.example/courses/4", browser.getDataString());
		// Keeps the task belonging to the current choice (Japan) before the country is changed
		// back.
		Courses_Events.CoursesEventsTask replaced = courses.coursesEventsTask;
		java.util.List<Runnable> tasks = App.hold();
		spinner.setSelection(com.zenlador.biocare.common.Common.CountryList.indexOf("United States"));
		App.settle();
		// The replaced task's background work runs only after the new selection has settled, and
		// the held tasks run after it. The list must still show the 2 United States courses, so
		// the late result does not overwrite the newer one.
		replaced.doInBackground();
		tasks.forEach(Runnable::run);
		App.settle();
		assertEquals(2, courses.Courses_ListView.getAdapter().getCount());
	}

	@Test
	public void contactTabIsHighlightedAndMailsTheOffice() {
		Home home = App.start();
		App.click(home.findViewById(R.id.btn_contact_us));
		Contact_Us contact = App.next(home);
		assertEquals(R.drawable.tab_contact_us_selected, drawableId(contact.findViewById(R.id.btn_contact_us)));
		assertEquals(R.drawable.tab_home, drawableId(contact.findViewById(R.id.btn_home)));
		App.click(contact.findViewById(R.id.Contact_Email));
		// The mail goes through a chooser, so the actual mail intent is read from its EXTRA_INTENT
		// extra.
		Intent chooser = shadowOf(contact).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("newsletter@exampledental.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void tabsOpenTheirScreensAndRetappingClosesStackedScreens() {
		Home home = App.start();
		Home_Mobile_Latest_News news = App.open(home, R.id.Home_List, 0);
		Home_News_Article_Detail detail = App.open(news, R.id.Home_List, 0);
		// The home tab on a stacked detail screen finishes that screen. The category tab must
		// still open from Home afterwards.
		App.click(detail.findViewById(R.id.btn_home));
		assertTrue(detail.isFinishing());
		assertTrue(category(home) instanceof Category);
	}

	@Test
	public void advertBannerShowsStoredAdvertsScaledIntoTheHolderAndOpensTheirLinks() {
		Home home = App.start();
		ImageButton banner = (ImageButton) home.findViewById(R.id.img_Advertisement);
		// The banner's tag holds the advert's link, and its layout size is set to 300 by 50 for
		// this first advert.
		assertEquals("http://www.exampledental.example/congress", banner.getTag());
		assertEquals(300, banner.getLayoutParams().width);
		assertEquals(50, banner.getLayoutParams().height);
		home.start_Adv_Timer();
		App.await(() -> !"http://www.exampledental.example/congress".equals(banner.getTag()));
		assertEquals("http://www.exampledental.example/training", banner.getTag());
		assertEquals(200, banner.getLayoutParams().width);
		assertEquals(40, banner.getLayoutParams().height);
		// The timer is stopped before the click so the banner cannot change between the click and
		// the check of the link.
		home.stop_Adv_Timer();
		App.click(banner);
		assertEquals("http://www.exampledental.example/training", shadowOf(home).getNextStartedActivity().getDataString());
	}

	/**
	 * Taps the share button and returns the root view of the app's latest popup window. Its
	 * children are taken to be the menu entries: Facebook, Twitter, mail. Each use reopens the
	 * menu.
	 */
	static ViewGroup share(Activity detail) {
		App.click(detail.findViewById(R.id.Article_Detail_Share));
		return (ViewGroup) shadowOf(App.app()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void shareMenuPostsToFacebookTwitterAndMail() {
		Category_List list = articles(category(App.start()), 0);
		App.click(list.Category_Item_List, 0);
		Article_Detail detail = App.next(list);
		String link = "http://newsletter.exampledental.example/?p=303";
		ViewGroup menu = share(detail);
		assertEquals(3, menu.getChildCount());
		App.click(menu.getChildAt(0));
		assertEquals("Message Uploaded Successfully", ShadowToast.getTextOfLatestToast());
		App.click(share(detail).getChildAt(2));
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(link, mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		// The first Twitter tap is made while not signed in, so it opens the sign-in screen. That
		// screen stores a token and secret and finishes straight away.
		App.click(share(detail).getChildAt(1));
		Activity signIn = App.next(detail);
		assertTrue(signIn.isFinishing());
		// Now signed in, the same entry opens the compose dialog instead. That is why the two
		// Twitter taps must come in this order.
		App.click(share(detail).getChildAt(1));
		Twitter_Input compose = (Twitter_Input) ShadowDialog.getLatestDialog();
		assertEquals("Sinus lift and delayed loading- via Example Dental", compose.Get_Message());
		assertEquals("69", ((TextView) compose.findViewById(R.id.Twitter_Text_Counter)).getText().toString());
		App.click(compose.findViewById(R.id.Twitter_Send_Button));
		assertEquals("Tweet sent !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryOpensOnTheTappedImageAndMovesItsDot() {
		Home home = App.start();
		Home_Mobile_Latest_News news = App.open(home, R.id.Home_List, 0);
		Home_News_Article_Detail detail = App.open(news, R.id.Home_List, 1);
		App.click((Gallery) detail.findViewById(R.id.Article_Detail_Image_Gallery), 1);
		Image_Gallery images = App.next(detail);
		Gallery gallery = (Gallery) images.findViewById(R.id.Image_Gallery);
		LinearLayout dots = (LinearLayout) images.findViewById(R.id.Indicator);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals("Workshop room", ((TextView) gallery.getSelectedView().findViewById(R.id.item_gallery_image_text)).getText());
		assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		gallery.setSelection(2);
		// Settles so the selection change is handled before the dots are read.
		App.settle();
		assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void offlineScreensShowStoredRowsAndTheNotice() {
		Home home = App.start();
		ConnectivityManager cm = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is dropped before the editions are opened, so both screens must fall back to
		// the stored rows and show the offline notice.
		shadowOf(cm).setActiveNetworkInfo(null);
		Home_Mobile_Editions editions = App.open(home, R.id.Home_List, 1);
		Home_Archives_Article_List articles = App.open(editions, R.id.Home_List, 1);
		assertEquals(2, App.list(articles, R.id.Home_Archives_Item_List).getAdapter().getCount());
		assertEquals("The displayed articles may not be latest. Please turn on internet connection to view article.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
