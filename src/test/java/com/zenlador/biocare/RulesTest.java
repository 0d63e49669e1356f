/*
 * Checks the pieces the screen tests rest on without starting any screen: the XML parsers fed
 * inline strings, DBHelper against a fresh copy of the bundled database, Common's date, bundle and
 * country helpers, and the tweet input's counter. Each database test opens its own connection
 * through database(), which first has DBHelper create the file, and closes it at the end. The item
 * and image helpers build small XML pieces whose values follow from the ids passed in, so expected
 * strings such as T1 or L8 can be read straight off the calls.
 */
package com.zenlador.biocare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zenlador.biocare.beans.Image;
import com.zenlador.biocare.beans.b_Advertisement;
import com.zenlador.biocare.beans.b_All_Category_List;
import com.zenlador.biocare.beans.b_Category_List;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.Twitter_Input;
import com.zenlador.biocare.database.DBHelper;
import com.zenlador.biocare.parser.p_Advertisement;
import com.zenlador.biocare.parser.p_All_Category_List;
import com.zenlador.biocare.parser.p_Category_List;
import com.zenlador.biocare.parser.p_Courses;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: the parsers, DBHelper, Common and the tweet counter. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Builds one article item titled T plus the id, with News as its only category; the pubDate
	 * and images strings may be empty.
	 */
	static String item(String id, String pubDate, String images) {
		return "<item><id>" + id + "</id><title>T" + id + "</title><pubDate>" + pubDate + "</pubDate>"
				+ "<categories><cat>News</cat></categories><galleryImages>" + images + "</galleryImages></item>";
	}

	/**
	 * Builds one gallery image whose description, large and thumb texts are D, L and S followed by
	 * the id.
	 */
	static String image(String id) {
		return "<image><imageId>" + id + "</imageId><imageDesc>D" + id + "</imageDesc><imageLarge>L" + id
				+ "</imageLarge><imageThumb>S" + id + "</imageThumb></image>";
	}

	@Test
	public void articleParserRoutesSectionsAndKeepsAnUnreadableDate() {
		// Item 0 sits outside every section and must not be counted as added; the spaces around 42
		// check that the timestamp is trimmed.
		String xml = "<rss><channel><next_timestamp> 42 </next_timestamp>" + item("0", "", "")
				+ "<latestAdded>" + item("1", "Tue, 04 Sep 2012 10:00:00 +0000", image("7") + image("8")) + "</latestAdded>"
				+ "<latestUpdated>" + item("2", "not a date", "") + "</latestUpdated>"
				+ "<latestDeleted>" + item("3", "", "") + "</latestDeleted></channel></rss>";
		b_Category_List list = new p_Category_List(xml).Get_Category_List();
		assertEquals("42", list.getTimeStamp());
		assertEquals(1, list.getAdded().size());
		b_Category_List_Sub added = list.getAdded().get(0);
		assertEquals("1", added.getPostId());
		// The readable date in latestAdded becomes positive seconds, while the unreadable one in
		// latestUpdated keeps its text and leaves ModifiedDate at 0.
		assertTrue(added.getModifiedDate() > 0);
		assertEquals("News", added.getCategories().get(0));
		assertEquals(2, added.getGalleryImages().size());
		assertEquals("L8", added.getGalleryImages().get(1).getImageLarge());
		b_Category_List_Sub updated = list.getUpdated().get(0);
		assertEquals("not a date", updated.getPubDate());
		assertEquals(0, updated.getModifiedDate());
		assertEquals("3", list.getDeleted().get(0).getPostId());
		// A null document gives a null result, not an empty list.
		assertNull(new p_Category_List(null).Get_Category_List());
	}

	@Test
	public void categoryParserDropsTheNewsCategory() {
		// The category with identifier 109 is dropped, so only 110 is added, and its escaped short
		// description comes back unescaped.
		String xml = "<channel><HomeCategories><HomeCategoryIdentifier>109</HomeCategoryIdentifier></HomeCategories>"
				+ "<HomeCategories><HomeCategoryIdentifier>110</HomeCategoryIdentifier><HomeCatTitle>Cases</HomeCatTitle>"
				+ "<HomeCatShortDescription>a &lt;b&gt;</HomeCatShortDescription></HomeCategories></channel>";
		b_All_Category_List list = new p_All_Category_List(xml).Get_All_Category_List();
		assertEquals(1, list.getAdded().size());
		assertEquals("Cases", list.getAdded().get(0).getTitle());
		assertEquals("a <b>", list.getAdded().get(0).getShortDescription());
	}

	@Test
	public void advertParserStopsAtANonNumericId() {
		// The good prefix holds one added advert, whose FeaturedImageLink is stored as its Link.
		String good = "<channel><next_timestamp>5</next_timestamp><latestAdded><item><id>3</id>"
				+ "<FeaturedImageLink>http://x/</FeaturedImageLink></item></latestAdded>";
		b_Advertisement ok = new p_Advertisement(good + "</channel>").Get_Advertisement_List();
		assertEquals(3, ok.getAdded().get(0).getAdv_id());
		assertEquals("http://x/", ok.getAdded().get(0).getLink());
		// The non-numeric id x in latestUpdated ends parsing there: the added advert is kept, but
		// updated and the later deleted section both stay null.
		b_Advertisement cut = new p_Advertisement(good + "<latestUpdated><item><id>x</id></item></latestUpdated>"
				+ "<latestDeleted><item><id>4</id></item></latestDeleted></channel>").Get_Advertisement_List();
		assertEquals(1, cut.getAdded().size());
		assertNull(cut.getUpdated());
		assertNull(cut.getDeleted());
		// This courses document has an item but no channel element and gives a null list.
		assertNull(new p_Courses("<rss><item><title>x</title></item></rss>").Get_Courses_List());
	}

	/**
	 * Creates or refreshes the database file under the app's database path, then opens it
	 * read-write; callers close the returned connection.
	 */
	static SQLiteDatabase database() {
		Context context = App.app();
		DBHelper helper = new DBHelper(context);
		helper.createDatabaseFile();
		return SQLiteDatabase.openDatabase(context.getDatabasePath(DBHelper.DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Builds an article titled T plus the post id, with one gallery Image per given id and only
	 * that image id set.
	 */
	static b_Category_List_Sub article(String postId, String... imageIds) {
		b_Category_List_Sub a = new b_Category_List_Sub();
		a.setPostId(postId);
		a.setTitle("T" + postId);
		ArrayList<Image> images = new ArrayList<Image>();
		for (String id : imageIds) {
			Image i = new Image();
			i.setImageId(id);
			images.add(i);
		}
		a.setGalleryImages(images);
		return a;
	}

	/**
	 * Counts and closes the cursor in one step so no test leaves it open.
	 */
	static int rows(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void articlesAreInsertedUpdatedAndDeletedByPostIdWithTheirImages() {
		SQLiteDatabase db = database();
		DBHelper helper = new DBHelper(App.app());
		// The same post 9 goes into categories 110 and 111; the later update and delete change
		// only the 110 copy, so rows are told apart by category as well as by post id.
		helper.insert_Article_with_Images(db, helper, 1, 110, 0, article("9", "1", "2"));
		helper.insert_Article_with_Images(db, helper, 1, 111, 0, article("9"));
		// The id found for post 9 in category 110 keys its image rows, 2 of them here.
		int id = helper.fetch_Id_of_row(db, "9", 1, "110", "0");
		assertEquals(2, rows(helper.read_Image_Array(db, id)));
		b_Category_List_Sub edited = article("9", "3");
		edited.setTitle("changed");
		// The update replaces the images as well as the title: only image 3 remains for that row,
		// and the 111 copy still has title T9.
		helper.update_Article_All_with_Images(db, helper, 1, 110, 0, edited);
		Cursor c = helper.read_Category_Article_List(db, 110);
		c.moveToFirst();
		assertEquals("changed", c.getString(c.getColumnIndex(DBHelper.Col_Article_Title)));
		assertEquals(1, c.getCount());
		c.close();
		c = helper.read_Category_Article_List(db, 111);
		c.moveToFirst();
		assertEquals("T9", c.getString(c.getColumnIndex(DBHelper.Col_Article_Title)));
		c.close();
		assertEquals("3", Common.feth_data_of_images(helper.read_Image_Array(db, id)).get(0).getImageId());
		// Deleting by post id removes the row and its images, and the lookup then gives -1.
		helper.delete_Article_by_PostID(db, "9", 1, "110", "0");
		assertEquals(-1, helper.fetch_Id_of_row(db, "9", 1, "110", "0"));
		assertEquals(0, rows(helper.read_Image_Array(db, id)));
		db.close();
	}

	@Test
	public void databaseFileIsReplacedWhenOlderAndNotLeftPartlyCopied() {
		// Emptying a table and lowering the stored version to 5 makes the next createDatabaseFile
		// copy the bundled file again, which comes back as version 6 with its 3 archive types.
		SQLiteDatabase db = database();
		db.execSQL("DELETE FROM TabArchivesType");
		db.setVersion(5);
		db.close();
		db = database();
		assertEquals(6, db.getVersion());
		assertEquals(3, rows(db.rawQuery("SELECT * FROM TabArchivesType", null)));
		db.close();
		String name = DBHelper.DB_NAME;
		// For a name with no bundled file, no file may be left at the target path; finally
		// restores the static name so later tests use the real file.
		DBHelper.DB_NAME = "missing.db";
		try {
			new DBHelper(App.app()).createDatabaseFile();
			assertFalse(App.app().getDatabasePath("missing.db").exists());
		} finally {
			DBHelper.DB_NAME = name;
		}
	}

	@Test
	public void timestampsAreStoredPerFeed() {
		SQLiteDatabase db = database();
		DBHelper helper = new DBHelper(App.app());
		// A timestamp that was never written reads as the text 0.
		assertEquals("0", helper.read_LatestNews_TimeStamp(db));
		helper.update_LatestNews_TimeStamp(db, "11");
		helper.update_Advertisement_TimeStamp(db, "12");
		// Each feed keeps its own timestamp: news, adverts and each archive id apart; archive id
		// 0, never set, still reads 0.
		helper.update_Archieve_TimeStamp(db, "2", "13");
		assertEquals("11", helper.read_LatestNews_TimeStamp(db));
		assertEquals("12", helper.read_Advertisement_TimeStamp(db));
		assertEquals("13", helper.read_Archieve_TimeStamp(db, "2"));
		assertEquals("0", helper.read_Archieve_TimeStamp(db, "0"));
		helper.insert_Category(db, 110, "Cases", "u");
		assertEquals("0", helper.read_Category_Timestamp(db, "110"));
		helper.update_Category_TimeStamp(db, 110, "14");
		// Renaming a category keeps its stored timestamp instead of resetting it to 0.
		helper.update_Category(db, 110, "Renamed", "u");
		assertEquals("14", helper.read_Category_Timestamp(db, "110"));
		db.close();
	}

	@Test
	public void countriesComeFromCoursesAndEventsWithThePlaceholderFirst() {
		SQLiteDatabase db = database();
		DBHelper helper = new DBHelper(App.app());
		// Germany appears in both tables and c2 has no country, so the list holds the placeholder,
		// Germany and Japan: 3 entries.
		helper.insert_Courses(db, "c1", "l", "d", "g", "p", "Germany");
		helper.insert_Courses(db, "c2", "l", "d", "g", "p", "");
		helper.insert_Events(db, "e1", "l", "d", "g", "Germany");
		helper.insert_Events(db, "e2", "l", "d", "g", "Japan");
		ArrayList<String> countries = helper.fectchCountryList(db);
		assertEquals("Choose your location", countries.get(0));
		assertEquals(3, countries.size());
		// Germany counts one course plus one event; the empty country counts 0, even though c2
		// stores an empty country.
		assertEquals(2, helper.fetchCoursesEventCounter(db, "Germany"));
		assertEquals(0, helper.fetchCoursesEventCounter(db, ""));
		// The placeholder in lower case still matches and returns both courses, so it matches
		// without regard to case and stands for every country.
		assertEquals(2, rows(helper.read_Courses_by_Country(db, "choose your location")));
		helper.insert_Advertisement(db, 5, "a", "", "l", "", "", "i", "", "");
		helper.insert_Advertisement(db, 6, "a", "", "l", "", "", "i", "", "");
		helper.insert_Advertisement(db, 6, "b", "", "l", "", "", "i", "", "");
		// Only id 5, which has exactly one row, reports true; id 6 with two rows and the absent id
		// 7 both report false.
		assertTrue(helper.delete_Advertisement_by_Id(db, 5));
		assertFalse(helper.delete_Advertisement_by_Id(db, 6));
		assertFalse(helper.delete_Advertisement_by_Id(db, 7));
		db.close();
	}

	@Test
	public void commonConvertsDatesBundlesIssuesAndCountries() throws Exception {
		Locale locale = Locale.getDefault();
		// With a German default locale, the English day and month names must still parse.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(86400, Common.get_Seconds_From_Date("Wed, 05 Sep 2012 10:00:00 +0000")
					- Common.get_Seconds_From_Date("Tue, 04 Sep 2012 10:00:00 +0200"));
		} finally {
			Locale.setDefault(locale);
		}
		try {
			// A date without the day-name form throws ParseException instead of giving a value.
			Common.get_Seconds_From_Date("2012-09-04 10:00:00");
			throw new AssertionError("parsed");
		} catch (ParseException expected) {
		}
		// An article whose _id was never set comes back from the Bundle as -1, the mark for no
		// article.
		b_Category_List_Sub none = Common.retriveBundle(Common.makeBundle(new b_Category_List_Sub()));
		assertEquals(-1, none.get_id());
		Bundle b = Common.makeBundle(article("9", "4"));
		// The title and the gallery images both survive the round trip through the Bundle.
		b_Category_List_Sub back = Common.retriveBundle(b);
		assertEquals("T9", back.getTitle());
		assertEquals("4", back.getGalleryImages().get(0).getImageId());
		// Archive 3 from timestamp 0 gives null, and a country name containing & still gives 2
		// added adverts.
		assertNull(Common.Archives_Articles(3, "0"));
		assertEquals(2, Common.Advertisement_List("Bosnia & Herzegovina", "0").getAdded().size());
		TelephonyManager tm = (TelephonyManager) App.app().getSystemService(Context.TELEPHONY_SERVICE);
		// With no country code set, the sandbox default gives United States. A network code of jp
		// then gives Japan, and a SIM code of DEU takes priority over it and is read as a
		// three-letter code.
		assertEquals("United States", Common.getCountryNameFromSim(App.app()));
		shadowOf(tm).setNetworkCountryIso("jp");
		assertEquals("Japan", Common.getCountryNameFromSim(App.app()));
		shadowOf(tm).setSimCountryIso("DEU");
		assertEquals("Germany", Common.getCountryNameFromSim(App.app()));
	}

	@Test
	public void tweetCounterCountsTheCharactersLeft() {
		// In text mode the prefilled text leaves 94 characters; clearing the field gives 119, so
		// the prefilled text takes 25.
		Twitter_Input text = new Twitter_Input(App.app(), "Title", Common.Twitter_Text);
		TextView counter = (TextView) text.findViewById(R.id.Twitter_Text_Counter);
		assertEquals("94", counter.getText().toString());
		TextView field = (TextView) text.findViewById(R.id.Twitter_Input_Text);
		field.setText("");
		assertEquals("119", counter.getText().toString());
		// Image mode shows the same count with +Image appended.
		Twitter_Input image = new Twitter_Input(App.app(), "Title", Common.Twitter_Image);
		assertEquals("94+Image", ((TextView) image.findViewById(R.id.Twitter_Text_Counter)).getText().toString());
	}
}
