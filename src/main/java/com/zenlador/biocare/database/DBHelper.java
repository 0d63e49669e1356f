/*
 * Keeps a prebuilt SQLite file, shipped in the app's assets, as the local store for articles,
 * gallery images, archives, categories, courses, events and advertisements, and offers one method
 * for each read or write on those tables. createDatabaseFile puts the asset in place, or replaces
 * an older copy, before the helper opens the file. onUpgrade repeats that copy if the step was
 * skipped, and onCreate builds nothing, so every table comes from the asset. Each data method
 * works on an open SQLiteDatabase passed in by the caller. Methods that return a Cursor leave
 * closing it to the caller, while the lookups that return a single value close their own cursor.
 * An article row is found by post id, type, category id and archive id together, and gallery
 * images point at the article's _id.
 */
package com.zenlador.biocare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Table and column names are public statics so that callers read cursor columns with the same
 * names this class writes.
 */
public class DBHelper extends SQLiteOpenHelper {

	// Type of the Article
	final static String Article_Type_Category = "1";
	/**
	 * read_Category_Article_List and read_Archieve_List filter Col_Article_Type by the category
	 * and archives values, passing them as selection args.
	 */
	final static String Article_Type_Archives = "2";
	/**
	 * Also the _id of the TabArticleType row whose LatestNewsTimeStamp column the latest-news
	 * timestamp methods read and write.
	 */
	final static String Article_Type_LatestNews = "3";
	/**
	 * Also the _id of the TabArticleType row whose LatestNewsTimeStamp column holds the
	 * advertisement timestamp.
	 */
	final static String Article_Type_Advertisement = "4";
	final static String Article_Type_Courses = "5";
	final static String Article_Type_Events = "6";

	// For initial time data's are loaded or newly created Archive or Category/Subcategory
	final static String Default_Timestamp_Value = "0";

	// Statics which will be use while making dbhelper class object
	// Make sure increse version number evrytime you replace dbhelper file
	private static int DB_VERSION = 6;
	/**
	 * Serves as the file name under the app's database folder and as the asset name that
	 * copyDatabase opens. isDirectoryPresent also depends on it being the last part of the path.
	 */
	public static String DB_NAME = "nobel_with_advertisement.db";

	// Generic statics Name to be use every where
	public static String COL_ID = "_id";

	// 1st Table: - AbrticeType
	public static String TBL_Article_Type = "TabArticleType";
	public static String Col_Article_Type_TName = "Type_Name";
	/**
	 * Shared by two rows: row "3" holds the latest-news timestamp and row "4" the advertisement
	 * timestamp.
	 */
	public static String Col_Article_Type_LN_TimeStamp = "LatestNewsTimeStamp";

	// 2nd Table: - Article
	public static String TBL_Article = "TabArticle";
	public static String Col_Article_Type = "Type";
	public static String Col_Article_Category_id = "Category_id"; // if article type is category then put category id
	public static String Col_Article_Archives_id = "Archives_id"; // if article type is archives then put Archives id
	public static String Col_Article_Title = "Title";
	public static String Col_Article_Author = "Author";
	public static String Col_Article_Link = "Link";
	public static String Col_Article_PubDate = "PubDate";
	public static String Col_Article_FeatureImageLink = "FeatureImageLink";
	public static String Col_Article_Description = "Description";
	public static String Col_Article_FeatureImageBig = "FeatureImageBig";
	public static String Col_Article_DetailDescription = "DetailDescription";
	public static String Col_Article_GalleryImageCount = "GalleryImageCount";
	/**
	 * Together with Type, Category_id and Archives_id, this forms the key that the insert, update,
	 * delete and id-lookup methods match on. The same post can therefore have one row for each
	 * category or archive.
	 */
	public static String Col_Article_PostId = "PostId";
	/**
	 * Every article query sorts on this column in descending order, so the id lookups take the
	 * most recently modified of any matching rows.
	 */
	public static String Col_Article_ModifiedDate = "ModifiedDate";

	// 3rd Table: - ArchivesType
	public static String TBL_Archives_Type = "TabArchivesType";
	public static String Col_Archives_Type_AName = "Archives_Name";
	/**
	 * Per-archive timestamp, read and written by the row's _id rather than by name.
	 */
	public static String Col_Archives_Type_TimeStamp = "TimeStamp";

	// 4th Table: - CategoryList
	public static String TBL_Category_List = "TabCategoryList";
	/**
	 * Category key used by the update and timestamp methods in place of _id.
	 */
	public static String Col_Category_List_HomeCatId = "HomeCatId";
	public static String Col_Category_List_HomeCatTitle = "HomeCatTitle";
	public static String Col_Category_List_HomeCatUrl = "HomeCatUrl";
	/**
	 * insert_Category sets this to "0".
	 */
	public static String Col_Category_List_HomeCatTimestamp = "HomeCatTimestamp";

	// 5th Table: - ArticleGallary
	public static String TBL_Image_Detail = "TabImageDetail";
	/**
	 * Holds TabArticle._id, not the post id.
	 */
	public static String Col_Image_Detail_Article_id = "Article_id";
	/**
	 * Stored as an int, parsed from the bean's string image id.
	 */
	public static String Col_Image_Detail_Imageid = "Imageid";
	public static String Col_Image_Detail_ImageDescription = "ImageDescription";
	public static String Col_Image_Detail_ImageLarge = "ImageLarge";
	public static String Col_Image_Detail_ImageThumb = "ImageThumb";

	// 6th Table: - Courses
	public static String TBL_Courses = "TabCourses";
	public static String Col_Courses_title = "title";
	public static String Col_Courses_link = "link";
	public static String Col_Courses_description = "description";
	public static String Col_Courses_guid = "guid";
	public static String Col_Courses_pubDate = "pubDate";
	public static String Col_Courses_country = "country";

	// 7th Table: - Events
	public static String TBL_Events = "TabEvents";
	public static String Col_Events_title = "title";
	public static String Col_Events_link = "link";
	public static String Col_Events_description = "description";
	public static String Col_Events_guid = "guid";
	public static String Col_Events_country = "country";

	// 8th Table: - Advertisement
	public static String TBL_Advertisement = "TabAdvertisement";
	/**
	 * Key that update_Advertisement and delete_Advertisement_by_Id match on. It is separate from
	 * SQLite's _id.
	 */
	public static String Col_Adv_Adv_id = "Adv_id";
	public static String Col_Adv_Title = "Title";
	public static String Col_Adv_Author = "Author";
	public static String Col_Adv_Link = "Link";
	public static String Col_Adv_PubDate = "PubDate";
	public static String Col_Adv_ModifiedDate = "ModifiedDate";
	public static String Col_Adv_FeaturedImage = "FeaturedImage";
	public static String Col_Adv_Description = "Description";
	public static String Col_Adv_Country = "Country";

	/**
	 * Used only to resolve the database path and to open the asset.
	 */
	private Context mContext;

	/**
	 * SQLiteOpenHelper opens the file lazily, so nothing is opened or copied here.
	 * createDatabaseFile has to run before the first getReadableDatabase or getWritableDatabase
	 * call if the copied asset is to be the file that gets opened.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * Empty because the tables come from the copied asset. If an opened file has user version 0,
	 * nothing is created and the helper then stamps DB_VERSION on it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Any version increase deletes the database file and copies the asset again. The handle
	 * being opened still points at the deleted file, so createDatabaseFile does this replacement
	 * before the file is opened, and this runs only when that step was skipped. All fetched
	 * articles, images, courses, events, advertisements and stored timestamps are then replaced by
	 * the asset's contents. If the delete fails, nothing is copied and the old file stays.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// getDatabasePath returns the full path ending in DB_NAME. isDirectoryPresent cuts DB_NAME
		// off that path to get the folder.
		String dbPath = mContext.getDatabasePath(DB_NAME).toString();
		isDirectoryPresent(dbPath);
		File file = new File(dbPath);
		MyLog.d(getClass().getSimpleName(), file.getAbsolutePath());
		if (file.exists()) {
			MyLog.d(getClass().getSimpleName(), "File already exists");
			if (file.delete()) {
				MyLog.d(getClass().getSimpleName(), "exists File deleted");
				copyDatabase(file);
			}
		} else {
			// No file at the path, so a fresh copy of the asset is written there.
			copyDatabase(file);
		}
	}

	/**
	 * Keeps the text before "/" + DB_NAME, so ".../databases/nobel_with_advertisement.db" becomes
	 * ".../databases". mkdir creates only that last folder, not its parents, and its result is not
	 * checked. If the path does not contain DB_NAME, indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private void isDirectoryPresent(String fullpath) {
		String path = fullpath.substring(0, fullpath.indexOf("/" + DB_NAME));
		File dir = new File(path);
		if (!dir.isDirectory()) {
			dir.mkdir();
		}
	}

	/**
	 * Copies the asset when no file exists. An existing file older than DB_VERSION is replaced
	 * here, before anything opens it; otherwise it is kept as it is.
	 */
	public void createDatabaseFile() {
		String dbPath = mContext.getDatabasePath(DB_NAME).toString();
		isDirectoryPresent(dbPath);
		File file = new File(dbPath);
		MyLog.d(getClass().getSimpleName(), file.getAbsolutePath());
		// The && chain short-circuits: the version is read only when a file exists, and delete
		// runs only when that version is below DB_VERSION. For example, a file stamped 5 while
		// DB_VERSION is 6 is deleted, the check below then finds no file, and the asset is copied.
		if (file.exists() && readVersion(dbPath) < DB_VERSION && file.delete()) {
			MyLog.d(getClass().getSimpleName(), "older File deleted");
		}
		// exists is checked again because the delete above may have just removed the file.
		if (file.exists()) {
			MyLog.d(getClass().getSimpleName(), "File already exists");
		} else {
			copyDatabase(file);
		}
	}

	/**
	 * A file that does not open as a database, such as one left by a failed copy, counts as 0.
	 */
	private int readVersion(String dbPath) {
		try {
			// The file is opened read-only so the check leaves it unchanged. getVersion reads
			// SQLite's user_version, the same number SQLiteOpenHelper compares with DB_VERSION.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			int version = db.getVersion();
			db.close();
			return version;
		} catch (SQLiteException e) {
			return 0;
		}
	}

	/**
	 * Streams the asset in 1024-byte chunks until read returns no more data. An IOException is
	 * only printed, so the caller gets no signal; the streams are closed and the partly written
	 * file is removed, so the next createDatabaseFile copies again.
	 */
	private void copyDatabase(File file) {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Creates an empty file first. If opening the asset then fails, the catch block
			// deletes this empty file.
			file.createNewFile();
			is = mContext.getAssets().open(DB_NAME);
			os = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			is.close();
			os.close();
			MyLog.d(getClass().getSimpleName(), "File does not exists & Newly created");
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException closing) {
			}
			file.delete();
		}
	}

	/**
	 * Only the name is set. The timestamp methods look rows up by an _id equal to a type constant,
	 * so they find this row only if SQLite gives it that _id.
	 */
	public void insert_Article_Type(SQLiteDatabase db, String Type_Name) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Article_Type_TName, Type_Name);
		db.insert(TBL_Article_Type, null, cv);
	}

	/**
	 * Returns "0" when the latest-news row is missing. If the row exists but its column is null,
	 * getString returns null instead.
	 */
	public String read_LatestNews_TimeStamp(SQLiteDatabase db) {
		Cursor c;
		String tempLatestNews_Time = Default_Timestamp_Value;
		c = db.query(TBL_Article_Type, null, COL_ID + "=?", new String[] { Article_Type_LatestNews }, null, null, null);
		if (c.moveToFirst()) {
			tempLatestNews_Time = c.getString(c.getColumnIndex(Col_Article_Type_LN_TimeStamp));
		}
		c.close();
		return tempLatestNews_Time;
	}

	/**
	 * The constant is placed directly in the where clause. If the row is absent, the update
	 * changes 0 rows and creates nothing.
	 */
	public void update_LatestNews_TimeStamp(SQLiteDatabase db, String TimeStamp) {
		String where_clause = COL_ID + "=" + Article_Type_LatestNews;
		ContentValues cv = new ContentValues();
		cv.put(Col_Article_Type_LN_TimeStamp, TimeStamp);
		db.update(TBL_Article_Type, cv, where_clause, null);
	}

	/**
	 * 
	 * @param db
	 *            - database object
	 * @param dataBaseHelperObj
	 *            - helper used to insert the gallery images
	 * @param Type
	 *            - type of the article
	 * @param Category_id
	 *            - if article type is category then put category id
	 * @param Archives_id
	 *            - if article type is archives then put Archives id
	 * @param mData
	 *            - b_Category_List_Sub class data
	 */

	public void insert_Article_with_Images(SQLiteDatabase db, DBHelper dataBaseHelperObj, int Type,
			int Category_id, int Archives_id, b_Category_List_Sub mData) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Article_Type, Type);
		cv.put(Col_Article_Category_id, Category_id);
		cv.put(Col_Article_Archives_id, Archives_id);
		cv.put(Col_Article_Title, mData.getTitle());
		cv.put(Col_Article_Author, mData.getAuthor());
		cv.put(Col_Article_Link, mData.getLink());
		cv.put(Col_Article_PubDate, mData.getPubDate());
		cv.put(Col_Article_FeatureImageLink, mData.getFeaturedImageSmall());
		cv.put(Col_Article_Description, mData.getDescription());
		cv.put(Col_Article_FeatureImageBig, mData.getFeaturedImageBig());
		cv.put(Col_Article_DetailDescription, mData.getDetaildescription());
		// GalleryImageCount is always stored as Common.Def_Article_GalleryImageCount here, not
		// taken from mData.
		cv.put(Col_Article_GalleryImageCount, Common.Def_Article_GalleryImageCount);
		cv.put(Col_Article_PostId, mData.getPostId());
		cv.put(Col_Article_ModifiedDate, mData.getModifiedDate());
		db.insert(TBL_Article, null, cv);
		// The new row's _id is found again with the four-key lookup. If earlier inserts left
		// duplicate keys, the descending ModifiedDate order makes the most recently modified row
		// the parent of the images.
		String[] columns = { COL_ID };
		String where_clause = Col_Article_PostId + "=? AND " + Col_Article_Type + "=? AND " + Col_Article_Category_id
				+ "=? AND " + Col_Article_Archives_id + "=?";
		// Adding + "" turns each int into a selection-arg string, e.g. Type 1 and Category_id 12
		// become "1" and "12".
		String[] value_clause = new String[] { mData.getPostId() + "", Type + "", Category_id + "", Archives_id + "" };
		Cursor c = db.query(TBL_Article, columns, where_clause, value_clause, null, null, Col_Article_ModifiedDate
				+ " DESC");
		// Images are added only when the row was found and the bean has a gallery list. An empty
		// list adds nothing.
		if (c.moveToFirst() && mData.getGalleryImages() != null) {
			for (int i = 0; i < mData.getGalleryImages().size(); i++) {
				// Integer.parseInt throws NumberFormatException on a non-numeric image id. That
				// ends the loop after the images already inserted, and the article row stays in
				// place.
				dataBaseHelperObj.insert_Image_Detail(db, c.getInt(c.getColumnIndex(COL_ID)),
						Integer.parseInt(mData.getGalleryImages().get(i).getImageId()),
						mData.getGalleryImages().get(i).getImageDesc(), mData.getGalleryImages().get(i).getImageLarge(),
						mData.getGalleryImages().get(i).getImageThumb());
			}
		}
		c.close();
	}

	/**
	 * 
	 * @param db
	 *            - database object
	 * @param dataBaseHelperObj
	 *            - helper used to insert the gallery images
	 * @param Type
	 *            - type of the article
	 * @param Category_id
	 *            - if article type is category then put category id
	 * @param Archives_id
	 *            - if article type is archives then put Archives id
	 * @param mData
	 *            - b_Category_List_Sub class data
	 */
	public void update_Article_All_with_Images(SQLiteDatabase db, DBHelper dataBaseHelperObj, int Type,
			int Category_id, int Archives_id, b_Category_List_Sub mData) {
		// Writes the same columns as insert_Article_with_Images, key columns included, so the
		// matched row keeps its key.
		ContentValues cv = new ContentValues();
		cv.put(Col_Article_Type, Type);
		cv.put(Col_Article_Category_id, Category_id);
		cv.put(Col_Article_Archives_id, Archives_id);
		cv.put(Col_Article_Title, mData.getTitle());
		cv.put(Col_Article_Author, mData.getAuthor());
		cv.put(Col_Article_Link, mData.getLink());
		cv.put(Col_Article_PubDate, mData.getPubDate());
		cv.put(Col_Article_FeatureImageLink, mData.getFeaturedImageSmall());
		cv.put(Col_Article_Description, mData.getDescription());
		cv.put(Col_Article_FeatureImageBig, mData.getFeaturedImageBig());
		cv.put(Col_Article_DetailDescription, mData.getDetaildescription());
		cv.put(Col_Article_GalleryImageCount, Common.Def_Article_GalleryImageCount);
		cv.put(Col_Article_PostId, mData.getPostId());
		cv.put(Col_Article_ModifiedDate, mData.getModifiedDate());
		// The update matches the same four key columns as the lookup below, so the post's rows in
		// other categories or archives are left alone.
		db.update(TBL_Article, cv, Col_Article_PostId + "=? AND " + Col_Article_Type + "=? AND "
				+ Col_Article_Category_id + "=? AND " + Col_Article_Archives_id + "=?",
				new String[] { mData.getPostId() + "", Type + "", Category_id + "", Archives_id + "" });

		// When no row matches, the update above changed nothing and this lookup finds nothing, so
		// this method never creates an article.
		String[] columns = { COL_ID };
		String where_clause = Col_Article_PostId + "=? AND " + Col_Article_Type + "=? AND " + Col_Article_Category_id
				+ "=? AND " + Col_Article_Archives_id + "=?";
		String[] value_clause = new String[] { mData.getPostId() + "", Type + "", Category_id + "", Archives_id + "" };
		Cursor c = db.query(TBL_Article, columns, where_clause, value_clause, null, null, Col_Article_ModifiedDate
				+ " DESC");
		// The stored images are deleted only when the bean has a gallery list. A null list keeps
		// the old images, while an empty list removes them all and adds none.
		if (c.moveToFirst() && mData.getGalleryImages() != null) {
			delete_Images_By_Article_Id(db, c.getInt(c.getColumnIndex(COL_ID)));
			for (int i = 0; i < mData.getGalleryImages().size(); i++) {
				dataBaseHelperObj.insert_Image_Detail(db, c.getInt(c.getColumnIndex(COL_ID)),
						Integer.parseInt(mData.getGalleryImages().get(i).getImageId()),
						mData.getGalleryImages().get(i).getImageDesc(), mData.getGalleryImages().get(i).getImageLarge(),
						mData.getGalleryImages().get(i).getImageThumb());
			}
		}
		c.close();
	}

	public void delete_Article_by_PostID(SQLiteDatabase db, String PostID, int Article_Type, String Category_ID,
			String Archieve_ID) {
		// The id is the most recently modified row with this key. Other rows sharing the key are
		// left as they are.
		int id = fetch_Id_of_row(db, PostID, Article_Type, Category_ID, Archieve_ID);
		if (id != -1) {
			delete_Images_By_Article_Id(db, id);
		}
		// When no match was found, id is -1 and the delete is run with "-1" as the _id.
		db.delete(TBL_Article, COL_ID + "=?", new String[] { id + "" });
	}

	/**
	 * Returns the _id of the first row whose four keys all match, ordered newest ModifiedDate
	 * first, or -1 when no row matches. Category_ID and Archieve_ID arrive as strings, e.g. "12",
	 * and are compared as given.
	 */
	public int fetch_Id_of_row(SQLiteDatabase db, String PostID, int Article_Type, String Category_ID, String Archieve_ID) {
		String[] columns = { COL_ID };
		String where_clause = Col_Article_PostId + "=? AND " + Col_Article_Type + "=? AND " + Col_Article_Category_id
				+ "=? AND " + Col_Article_Archives_id + "=?";
		String[] value_clause = new String[] { PostID, Article_Type + "", Category_ID, Archieve_ID };
		Cursor c = db.query(TBL_Article, columns, where_clause, value_clause, null, null, Col_Article_ModifiedDate
				+ " DESC");
		int tempIndex = -1;
		if (c.moveToFirst()) {
			tempIndex = c.getInt(c.getColumnIndex(COL_ID));
		}
		c.close();
		return tempIndex;
	}

	/**
	 * Open cursor over all columns of the latest-news articles, newest modification first. The
	 * caller must close it.
	 */
	public Cursor read_Latest_News_Article(SQLiteDatabase db) {
		return db.query(TBL_Article, null, Col_Article_Type + "=?", new String[] { Article_Type_LatestNews }, null,
				null, Col_Article_ModifiedDate + " DESC");
	}

	/**
	 * The Type filter excludes rows of other types that happen to carry the same archive id.
	 */
	public Cursor read_Archieves_List(SQLiteDatabase db, int Archive_id) {
		return db.query(TBL_Article, null, Col_Article_Type + "=? AND " + Col_Article_Archives_id + "=?",
				new String[] { Article_Type_Archives, Archive_id + "" }, null, null, Col_Article_ModifiedDate
						+ " DESC");
	}

	/**
	 * Rows of other types with the same Category_id are excluded by the Type filter.
	 */
	public Cursor read_Category_Article_List(SQLiteDatabase db, int Category_id) {
		return db.query(TBL_Article, null, Col_Article_Type + "=? AND " + Col_Article_Category_id + "=?",
				new String[] { Article_Type_Category, Category_id + "" }, null, null, Col_Article_ModifiedDate
						+ " DESC");
	}

	public Cursor read_Article(SQLiteDatabase db, int Article_id) {
		return db.query(TBL_Article, null, COL_ID + "=?", new String[] { Article_id + "" }, null, null,
				Col_Article_ModifiedDate + " DESC");
	}

	/**
	 * Only the name is written here, so TimeStamp is not set by this method.
	 */
	public void insert_Archives_Type(SQLiteDatabase db, String Editions_Name) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Archives_Type_AName, Editions_Name);
		db.insert(TBL_Archives_Type, null, cv);
	}

	/**
	 * Archieve_Id is the TabArchivesType _id given as a string. Returns "0" when that row is
	 * absent.
	 */
	public String read_Archieve_TimeStamp(SQLiteDatabase db, String Archieve_Id) {
		String tempArchieve_Time = Default_Timestamp_Value;
		Cursor c = db.query(TBL_Archives_Type, null, COL_ID + "=?", new String[] { Archieve_Id }, null, null, null);
		if (c.moveToFirst()) {
			tempArchieve_Time = c.getString(c.getColumnIndex(Col_Archives_Type_TimeStamp));
		}
		c.close();
		return tempArchieve_Time;
	}

	/**
	 * Changes nothing when no row has that _id.
	 */
	public void update_Archieve_TimeStamp(SQLiteDatabase db, String Archieve_Id, String TimeStamp) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Archives_Type_TimeStamp, TimeStamp);
		db.update(TBL_Archives_Type, cv, COL_ID + "=?", new String[] { Archieve_Id });
	}

	/**
	 * A new category starts with timestamp "0", so read_Category_Timestamp returns "0" for it
	 * until update_Category_TimeStamp stores a value.
	 */
	public void insert_Category(SQLiteDatabase db, int HomeCatId, String HomeCatTitle, String HomeCatUrl) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Category_List_HomeCatId, HomeCatId);
		cv.put(Col_Category_List_HomeCatTitle, HomeCatTitle);
		cv.put(Col_Category_List_HomeCatUrl, HomeCatUrl);
		cv.put(Col_Category_List_HomeCatTimestamp, Default_Timestamp_Value);
		db.insert(TBL_Category_List, null, cv);
	}

	/**
	 * HomeCatId is an int and is concatenated into the where clause. Every row with that HomeCatId
	 * is updated.
	 */
	public void update_Category_TimeStamp(SQLiteDatabase db, int HomeCatId, String TimeStamp) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Category_List_HomeCatTimestamp, TimeStamp);
		db.update(TBL_Category_List, cv, Col_Category_List_HomeCatId + "=" + HomeCatId, null);
	}

	/**
	 * HomeCatTimestamp is not written, so an updated category keeps its stored timestamp.
	 */
	public void update_Category(SQLiteDatabase db, int HomeCatId, String HomeCatTitle, String HomeCatUrl) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Category_List_HomeCatId, HomeCatId);
		cv.put(Col_Category_List_HomeCatTitle, HomeCatTitle);
		cv.put(Col_Category_List_HomeCatUrl, HomeCatUrl);
		db.update(TBL_Category_List, cv, Col_Category_List_HomeCatId + "=" + HomeCatId, null);
	}

	/**
	 * Takes HomeCatId as a string, unlike the update methods. If several rows share it, the first
	 * row the unordered query returns is used.
	 */
	public String read_Category_Timestamp(SQLiteDatabase db, String HomeCatId) {
		String tempCategory_Timestamp = Default_Timestamp_Value;
		Cursor c = db.query(TBL_Category_List, null, Col_Category_List_HomeCatId + "=?", new String[] { HomeCatId },
				null, null, null);
		if (c.moveToFirst()) {
			tempCategory_Timestamp = c.getString(c.getColumnIndex(Col_Category_List_HomeCatTimestamp));
			MyLog.i("DBHelper", "cursor return from read_Category_Timestamp : " + tempCategory_Timestamp);
		} else {
			MyLog.i("DBHelper", "null return from read_Category_Timestamp");
		}
		c.close();
		return tempCategory_Timestamp;
	}

	public Cursor read_Category(SQLiteDatabase db) {
		return db.query(TBL_Category_List, null, null, null, null, null, null);
	}

	/**
	 * Cursor over HomeCatId alone for each category row. Duplicate ids are not removed.
	 */
	public Cursor read_Category_id(SQLiteDatabase db) {
		return db.query(TBL_Category_List, new String[] { Col_Category_List_HomeCatId }, null, null, null, null, null);
	}

	/**
	 * Articles in TabArticle that carry these categories' ids are not deleted.
	 */
	public void Delete_All_Category(SQLiteDatabase db) {
		db.delete(TBL_Category_List, null, null);
	}

	/**
	 * Article_id is TabArticle._id as passed by the article insert and update methods. No check is
	 * made that the article exists.
	 */
	public void insert_Image_Detail(SQLiteDatabase db, int Article_id, int Imageid, String ImageDescription,
			String ImageLarge, String ImageThumb) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Image_Detail_Article_id, Article_id);
		cv.put(Col_Image_Detail_Imageid, Imageid);
		cv.put(Col_Image_Detail_ImageDescription, ImageDescription);
		cv.put(Col_Image_Detail_ImageLarge, ImageLarge);
		cv.put(Col_Image_Detail_ImageThumb, ImageThumb);
		db.insert(TBL_Image_Detail, null, cv);
	}

	/**
	 * 
	 * @param db
	 *            - Database object
	 * @param _id
	 *            - row id of the image
	 * @param Article_id
	 *            - article id
	 * @param Imageid
	 *            - image id
	 * @param ImageDescription
	 *            - Description
	 * @param ImageLarge
	 *            - Large imagename
	 * @param ImageThumb
	 *            - thumb imagename
	 */
	public void update_Image_Detail(SQLiteDatabase db, int _id, int Article_id, int Imageid, String ImageDescription,
			String ImageLarge, String ImageThumb) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Image_Detail_Article_id, Article_id);
		cv.put(Col_Image_Detail_Imageid, Imageid);
		cv.put(Col_Image_Detail_ImageDescription, ImageDescription);
		cv.put(Col_Image_Detail_ImageLarge, ImageLarge);
		cv.put(Col_Image_Detail_ImageThumb, ImageThumb);
		// _id is concatenated as an int. All five columns are overwritten, so values that have not
		// changed must be passed again.
		db.update(TBL_Image_Detail, cv, "_id=" + _id, null);
	}

	/**
	 * Images of one article, in no set order.
	 */
	public Cursor read_Image_Array(SQLiteDatabase db, int Article_id) {
		return db.query(TBL_Image_Detail, null, Col_Image_Detail_Article_id + "=?", new String[] { Article_id + "" },
				null, null, null);
	}

	/**
	 * Called before a gallery is rewritten and before its article row is deleted.
	 */
	public void delete_Images_By_Article_Id(SQLiteDatabase db, int Article_ID) {
		db.delete(TBL_Image_Detail, Col_Image_Detail_Article_id + "=?", new String[] { Article_ID + "" });
	}

	/**
	 * guid is not checked for duplicates, so inserting the same course again adds another row.
	 * Delete_All_Courses clears the whole table.
	 */
	public void insert_Courses(SQLiteDatabase db, String title, String link, String description, String guid,
			String pubDate, String country) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Courses_title, title);
		cv.put(Col_Courses_link, link);
		cv.put(Col_Courses_description, description);
		cv.put(Col_Courses_guid, guid);
		cv.put(Col_Courses_pubDate, pubDate);
		cv.put(Col_Courses_country, country);
		db.insert(TBL_Courses, null, cv);
	}

	public void Delete_All_Courses(SQLiteDatabase db) {
		db.delete(TBL_Courses, null, null);
	}

	public Cursor read_Courses(SQLiteDatabase db) {
		return db.query(TBL_Courses, null, null, null, null, null, null);
	}

	public Cursor read_Courses_by_Country(SQLiteDatabase db, String Country) {
		// Common.StrAllCoursesEvents is the placeholder that fectchCountryList puts first. Choosing
		// it, in any case, returns all courses. Country must not be null.
		if (Country.equalsIgnoreCase(Common.StrAllCoursesEvents)) {
			return db.query(TBL_Courses, null, null, null, null, null, null);
		} else {
			return db.query(TBL_Courses, null, Col_Courses_country + "=?", new String[] { Country }, null, null, null);
		}
	}

	public Cursor fetch_Country_from_Courses(SQLiteDatabase db) {
		// distinct=true lists each country once. A null country, if present, appears once as null.
		return db.query(true, TBL_Courses, new String[] { Col_Courses_country }, null, null, null, null, null, null);
	}

	/**
	 * Unlike courses, events have no pubDate column here.
	 */
	public void insert_Events(SQLiteDatabase db, String title, String link, String description, String guid,
			String country) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Events_title, title);
		cv.put(Col_Events_link, link);
		cv.put(Col_Events_description, description);
		cv.put(Col_Events_guid, guid);
		cv.put(Col_Events_country, country);
		db.insert(TBL_Events, null, cv);
	}

	public void Delete_All_Events(SQLiteDatabase db) {
		db.delete(TBL_Events, null, null);
	}

	public Cursor read_Events(SQLiteDatabase db) {
		return db.query(TBL_Events, null, null, null, null, null, null);
	}

	/**
	 * Uses the same rule as read_Courses_by_Country, applied to TabEvents: the placeholder returns
	 * every row, and any other value must match exactly.
	 */
	public Cursor read_Events_by_Country(SQLiteDatabase db, String Country) {
		if (Country.equalsIgnoreCase(Common.StrAllCoursesEvents)) {
			return db.query(TBL_Events, null, null, null, null, null, null);
		} else {
			return db.query(TBL_Events, null, Col_Events_country + "=?", new String[] { Country }, null, null, null);
		}
	}

	public Cursor fetch_Country_from_Events(SQLiteDatabase db) {
		// Each country is listed once, as for courses.
		return db.query(true, TBL_Events, new String[] { Col_Events_country }, null, null, null, null, null, null);
	}

	/**
	 * update_Advertisement and delete_Advertisement_by_Id later find this row by Adv_Id.
	 */
	public void insert_Advertisement(SQLiteDatabase db, int Adv_Id, String Title, String Author, String Link,
			String PubDate, String ModifiedDate, String FeaturedImage, String Description, String Country) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Adv_Adv_id, Adv_Id);
		cv.put(Col_Adv_Title, Title);
		cv.put(Col_Adv_Author, Author);
		cv.put(Col_Adv_Link, Link);
		cv.put(Col_Adv_PubDate, PubDate);
		cv.put(Col_Adv_ModifiedDate, ModifiedDate);
		cv.put(Col_Adv_FeaturedImage, FeaturedImage);
		cv.put(Col_Adv_Description, Description);
		cv.put(Col_Adv_Country, Country);
		db.insert(TBL_Advertisement, null, cv);
	}

	/**
	 * Adv_id is not among the values written, so the key never changes. With no row for Adv_Id
	 * nothing is written, and nothing is inserted in its place.
	 */
	public void update_Advertisement(SQLiteDatabase db, int Adv_Id, String Title, String Author, String Link,
			String PubDate, String ModifiedDate, String FeaturedImage, String Description, String Country) {
		ContentValues cv = new ContentValues();
		cv.put(Col_Adv_Title, Title);
		cv.put(Col_Adv_Author, Author);
		cv.put(Col_Adv_Link, Link);
		cv.put(Col_Adv_PubDate, PubDate);
		cv.put(Col_Adv_ModifiedDate, ModifiedDate);
		cv.put(Col_Adv_FeaturedImage, FeaturedImage);
		cv.put(Col_Adv_Description, Description);
		cv.put(Col_Adv_Country, Country);
		db.update(TBL_Advertisement, cv, Col_Adv_Adv_id + "=?", new String[] { Adv_Id + "" });
	}

	/**
	 * Returns true only when exactly one row was removed. Zero rows gives false, and so does two
	 * rows with a repeated Adv_id, even though both rows are then gone.
	 */
	public boolean delete_Advertisement_by_Id(SQLiteDatabase db, int Adv_id) {
		int deleted_row = db
				.delete(TBL_Advertisement, Col_Adv_Adv_id + "=?", new String[] { Adv_id + "" });
		if (deleted_row == 1) {
			return true;
		} else {
			return false;
		}
	}

	public Cursor read_All_Advertisement(SQLiteDatabase db) {
		return db.query(TBL_Advertisement, null, null, null, null, null, null);
	}

	/**
	 * Exact match on Country only. Unlike courses and events, there is no all-countries
	 * placeholder here.
	 */
	public Cursor read_Advertisement_by_Country(SQLiteDatabase db, String Country) {
		return db.query(TBL_Advertisement, null, Col_Adv_Country + "=?", new String[] { Country }, null, null, null);
	}

	/**
	 * Reads TabArticleType row "4", reusing the LatestNewsTimeStamp column. Returns "0" when the
	 * row is absent.
	 */
	public String read_Advertisement_TimeStamp(SQLiteDatabase db) {
		Cursor c;
		String tempAdvertisement_Time = Default_Timestamp_Value;
		c = db.query(TBL_Article_Type, null, COL_ID + "=?", new String[] { Article_Type_Advertisement }, null, null, null);
		if (c.moveToFirst()) {
			tempAdvertisement_Time = c.getString(c.getColumnIndex(Col_Article_Type_LN_TimeStamp));
		}
		c.close();
		return tempAdvertisement_Time;
	}

	/**
	 * Writes the same row and column that read_Advertisement_TimeStamp reads.
	 */
	public void update_Advertisement_TimeStamp(SQLiteDatabase db, String TimeStamp) {
		String where_clause = COL_ID + "=" + Article_Type_Advertisement;
		ContentValues cv = new ContentValues();
		cv.put(Col_Article_Type_LN_TimeStamp, TimeStamp);
		db.update(TBL_Article_Type, cv, where_clause, null);
	}

	public ArrayList<String> fectchCountryList(SQLiteDatabase db) {
		// The raw SQL names the tables and the country column directly rather than through the
		// constants, so renaming them means changing this text as well. UNION merges both lists
		// and drops duplicates: courses {A, B} and events {B, empty} give A, B and empty.
		Cursor c = db.rawQuery("SELECT country FROM TabCourses UNION SELECT country FROM TabEvents", null);
		ArrayList<String> CountryList = new ArrayList<String>();
		// The placeholder always comes first, so the list is never empty even when both tables
		// are.
		CountryList.add(Common.StrAllCoursesEvents);
		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				String tempCountry = c.getString(0);
				// Skips null and empty names, so the example above yields the placeholder, A and
				// B.
				if (tempCountry != null && !tempCountry.equalsIgnoreCase("")) {
					CountryList.add(c.getString(0));
				}
				c.moveToNext();
			}
		}
		c.close();
		return CountryList;
	}

	/**
	 * Adds the course and event rows for one exact country, e.g. 3 courses and 2 events give 5. An
	 * empty Country returns 0 without querying. The placeholder is matched literally, not read as
	 * all countries, and a null Country throws NullPointerException.
	 */
	public int fetchCoursesEventCounter(SQLiteDatabase db, String Country) {
		int tempRecordsCounter = 0;
		if (!Country.equalsIgnoreCase("")) {
			Cursor c = db.query(TBL_Courses, null, Col_Courses_country + "=?", new String[] { Country }, null, null, null);
			tempRecordsCounter = tempRecordsCounter + c.getCount();
			c.close();
			c = db.query(TBL_Events, null, Col_Events_country + "=?", new String[] { Country }, null, null, null);
			tempRecordsCounter = tempRecordsCounter + c.getCount();
			c.close();
		}
		return tempRecordsCounter;
	}
}
