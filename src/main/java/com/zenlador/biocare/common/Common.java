/*
 * Gathers the app's shared constants and static state with helpers that fetch feeds, turn articles
 * into Bundles and back, parse feed dates and find the user's country. Each feed method writes its
 * request into the shared URL_Request field, fetches the body with getInputStreamFromUrl and
 * passes the text, or null on failure, to a parser whose result it returns. Mutable static fields
 * such as MyCountry, Adv_List and Adv_position are visible to every caller, so a change made on
 * one screen is seen by all. Country lookup tries the last known location first, then the SIM, the
 * network and finally the device locale.
 */
package com.zenlador.biocare.common;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.zenlador.biocare.beans.Image;
import com.zenlador.biocare.beans.b_Advertisement;
import com.zenlador.biocare.beans.b_All_Category_List;
import com.zenlador.biocare.beans.b_Category_List;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.beans.b_Courses;
import com.zenlador.biocare.beans.b_Events;
import com.zenlador.biocare.database.DBHelper;
import com.zenlador.biocare.parser.p_Advertisement;
import com.zenlador.biocare.parser.p_All_Category_List;
import com.zenlador.biocare.parser.p_Category_List;
import com.zenlador.biocare.parser.p_Courses;
import com.zenlador.biocare.parser.p_Events;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Common
{
	public static String DB_Path = "";
	
	// =================================================
	// activity names
	// =================================================
	
	public static final int Home = 5001;
	public static final String Home_String = "Home";
	
	public static final int Category = 6001;
	public static final String Category_String = "Category";
	
	public static final int Contact_Us = 7001;
	public static final String Contact_Us_String = "Contact_Us";
	
	public static final int Courses_Events = 8001;
	public static final String Courses_Events_String = "Courses_Events";

	// =================================================
	// Advertisement
	// =================================================
	
	public static final int Adv_Time_Duratoin = 20 * 1000;
	public static final float Adv_height = 63;
	
	// =================================================
	// error constents
	// =================================================
	
	public static final int intNoData = 1111;
	/**
	 * This is the same number as Twitter_Text, so the value 1111 alone cannot tell the two apart.
	 */
	public static final String stringNoData = "zzzz";
	
	// =================================================
	// Intent Constants
	// =================================================
	
	public static final String Intent_Clicked_Article_ID = "Intent_Clicked_Article_ID";
	
	// =================================================
	// Twitter share option
	// =================================================
	
	public static final int Twitter_Text = 1111;
	/**
	 * Twitter_Input compares its flag with this value; when they match, its counter shows "+Image"
	 * after the count.
	 */
	public static final int Twitter_Image = 2222;
	
	// =================================================
	// DB content type
	// =================================================
	
	public static final int DB_Article_Category = 1;
	public static final int DB_Article_Archieves = 2;
	public static final int DB_Article_LatestNews = 3;
	public static final int DB_Article_Advertisement = 4;
	
	// =================================================
	// Home news feed
	// =================================================
	
	public static final int Home_News_RSS_Id = 109;
	public static final int Home_News_RSS_Limit = 10;
	
	// =================================================
	// My country
	// =================================================
	
	public static String MyCountry = "";
	public static String BottomCoursesText = "There are no courses & events found in your "
			+ "location.";
	public static String BottomCoursesLinkText = "[ View all global courses & events ]";
	public static final String StrAllCoursesEvents = "Choose your location";
	
	/**
	 * Adv_List and Adv_position are static, so they last across screens for the life of the
	 * process.
	 */
	public static ArrayList<Advertisement_Data> Adv_List = new ArrayList<Advertisement_Data>();
	public static int Adv_position = 0;
	public static ArrayList<String> CountryList = new ArrayList<String>();
	
	// =================================================
	// ArticleDetails
	// =================================================
	
	// basic parameter
	public static String current_class = "";
	
	public static final int Def_Article_GalleryImageCount = 10000;
	public static final int Def_Article_Category_id = 10000;
	public static final int Def_Article_Archives_id = 10000;
	
	public static String Def_Article_Type = "";
	public static String Def_Article_Title = "";
	public static String Def_Article_Author = "";
	public static String Def_Article_Link = "";
	public static String Def_Article_PubDate = "";
	public static String Def_Article_FeatureImageLink = "";
	public static String Def_Article_Description = "";
	
	// categaries activity
	public static final int Def_Category_List_HomeCatId = 10000;
	public static String Def_Category_List_HomeCatTitle = "";
	public static String Def_Category_List_HomeCatUrl = "";
	
	// Image details activity
	public static final int Def_Image_Detail_Article_id = 10000;
	public static String Def_Image_Detail_Imageid = "";
	public static String Def_Image_Detail_ImageThumb = "";
	public static String Def_Image_Detail_ImageLarge = "";
	public static String Def_Image_Detail_ImageDescription = "";
	
	// =================================================
	// URL
	// =================================================
	
	private static String URL_Request;
	
	/**
	 * Turns every row of an image cursor into an Image, finding each column by the name DBHelper
	 * gives it, so an empty cursor yields an empty list. The cursor is closed before the method
	 * returns, so callers must not use it afterwards.
	 */
	public static ArrayList<Image> feth_data_of_images(Cursor cursor)
	{
		ArrayList<Image> temp_image_list = new ArrayList<Image>();
		
		if(cursor.moveToFirst())
		{
			do
			{
				Image Obj = new Image();
				
				Obj.set_id(cursor.getInt(cursor.getColumnIndex(DBHelper.Col_Image_Detail_Article_id)));
				Obj.setImageDesc(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Image_Detail_ImageDescription)));
				// The id column is read as an int and then made into text, so a stored 42 becomes
				// "42".
				Obj.setImageId(cursor.getInt(cursor
						.getColumnIndex(DBHelper.Col_Image_Detail_Imageid)) + "");
				Obj.setImageLarge(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Image_Detail_ImageLarge)));
				Obj.setImageThumb(cursor.getString(cursor
						.getColumnIndex(DBHelper.Col_Image_Detail_ImageThumb)));
				
				temp_image_list.add(Obj);
				
			}
			while(cursor.moveToNext());
		}
		
		cursor.close();
		
		return temp_image_list;
	}
	
	/**
	 * The country is encoded for the query, so an ampersand or a non-ASCII letter stays part of
	 * it; the timestamp goes in as it is. A failed request hands the parser null.
	 */
	public static b_Advertisement Advertisement_List(String Country, String TimeStamp)
	{
		URL_Request = "http://newsletter.exampledental.example/advertisement_feed_time.php?country="
				+ Uri.encode(Country) + "&timestamp=" + TimeStamp;
		
		MyLog.i("URL", "Called : " + URL_Request);
		
		// The encoding covers only the country, so any space still present, for example in the
		// timestamp, becomes %20 to keep the request line valid.
		String responce = getInputStreamFromUrl(URL_Request.replace(" ", "%20"));
		p_Advertisement parser = new p_Advertisement(responce);
		
		return parser.Get_Advertisement_List();
	}
	
	/**
	 * Courses and events are fetched from fixed addresses with no timestamp, so each call asks for
	 * the whole feed.
	 */
	public static ArrayList<b_Courses> Courses_List()
	{
		URL_Request = "http://www.exampledental.example/en/training-education/course-directory/courses-rss___rss_1.aspx";
		
		MyLog.i("URL", "Called : " + URL_Request);
		
		String responce = getInputStreamFromUrl(URL_Request.replace(" ", "%20"));
		p_Courses parser = new p_Courses(responce);
		
		return parser.Get_Courses_List();
	}
	
	public static ArrayList<b_Events> Events_List()
	{
		URL_Request = "http://www.exampledental.example/en/news-events/events/events-rss___rss_1.aspx";
		
		MyLog.i("URL", "Called : " + URL_Request);
		
		String responce = getInputStreamFromUrl(URL_Request.replace(" ", "%20"));
		p_Events parser = new p_Events(responce);
		
		return parser.Get_Events_List();
	}
	
	/**
	 * Uses the same endpoint and parser as CategoryListing with the category fixed to
	 * Home_News_RSS_Id, so Home_News_List(t) sends the same request as CategoryListing("109", t).
	 */
	public static b_Category_List Home_News_List(String TimeStamp)
	{
		URL_Request = "http://newsletter.exampledental.example/custom_feed_time.php?cat="
				+ Home_News_RSS_Id + "&timestamp=" + TimeStamp;
		
		MyLog.i("URL", "Called : " + URL_Request);
		
		String responce = getInputStreamFromUrl(URL_Request.replace(" ", "%20"));
		p_Category_List parser = new p_Category_List(responce);
		
		return parser.Get_Category_List();
	}
	
	/**
	 * Only issues 0, 1 and 2 have a query; any other value returns null without sending a request,
	 * so callers need to check for null.
	 */
	public static b_Category_List Archives_Articles(int issues, String TimeStamp)
	{
		// Archives
		if(issues == 2)
			URL_Request = "http://newsletter.exampledental.example/custom_quaterlycheck_time.php?mm=04&yyyy=2012&dd=30&"
					+ "yearfrom=2011&mm_from=09&dd_from=01&timestamp=" + TimeStamp;
		else if(issues == 0)
		// First issues
		{
			// Unlike the other two queries, this one sets no end fields and adds tilldate=0.
			URL_Request = "http://newsletter.exampledental.example/custom_quaterlycheck_time.php?mm_from=09&"
					+ "yearfrom=2012&dd_from=01&timestamp=" + TimeStamp + "&tilldate=0";
		}
		else if(issues == 1)
		{
			URL_Request = "http://newsletter.exampledental.example/custom_quaterlycheck_time.php?mm=08&yyyy=2012&dd=30&"
					+ "yearfrom=2012&mm_from=05&dd_from=01&timestamp=" + TimeStamp;
		}
		else
		{
			return null;
		}
		
		MyLog.e("URL", URL_Request);
		
		String responce = getInputStreamFromUrl(URL_Request.replace(" ", "%20"));
		p_Category_List parser = new p_Category_List(responce);
		
		return parser.Get_Category_List();
	}
	
	public static b_Category_List CategoryListing(String CatId, String TimeStamp)
	{
		URL_Request = "http://newsletter.exampledental.example/custom_feed_time.php?cat=" + CatId
				+ "&timestamp=" + TimeStamp;
		
		MyLog.e("URL", URL_Request);
		
		String responce = getInputStreamFromUrl(URL_Request.replace(" ", "%20"));
		p_Category_List parser = new p_Category_List(responce);
		
		return parser.Get_Category_List();
	}
	
	/**
	 * Neither a timestamp nor a parameter is sent, so the full category list is requested each
	 * time, and unlike the other fetches the request is not logged.
	 */
	public static b_All_Category_List List_of_all_categories()
	{
		URL_Request = "http://newsletter.exampledental.example/category_feed.php";
		
		String responce = getInputStreamFromUrl(URL_Request.replace(" ", "%20"));
		p_All_Category_List parser = new p_All_Category_List(responce);
		
		return parser.Get_All_Category_List();
	}
	
	// returns the response body as text, or null on any failure
	private static String getInputStreamFromUrl(String string_url)
	{
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();
		
		try
		{
			HttpGet httpget = new HttpGet(string_url);
			HttpResponse responseGet = httpclient.execute(httpget);
			
			// A network error or a null entity is caught below and turns into null, while a
			// response with an HTTP error status still returns its body as text.
			result = inputStreamToString(responseGet.getEntity().getContent()).toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		finally
		{
			// Releases the client's connection and threads after every request.
			httpclient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	/**
	 * Reads line by line, and because readLine strips line breaks the lines are joined with no
	 * separator, so "a\nb" comes back as "ab". On an IOException the text read so far is returned.
	 */
	private static StringBuilder inputStreamToString(InputStream is)
	{
		String line = "";
		StringBuilder total = new StringBuilder();
		
		BufferedReader rd = new BufferedReader(new InputStreamReader(is), 8192);
		
		try
		{
			while((line = rd.readLine()) != null)
			{
				total.append(line);
			}
			rd.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return total;
	}
	
	/**
	 * Packs an article into a Bundle under fixed i_ keys that retriveBundle reads back. A key
	 * renamed in only one of the two methods makes that field come back as null, or 0 for i_id.
	 */
	public static Bundle makeBundle(b_Category_List_Sub data)
	{
		Bundle b = new Bundle();
		b.putInt("i_id", data.get_id());
		b.putString("i_title", data.getTitle());
		b.putString("i_author", data.getAuthor());
		b.putString("i_link", data.getLink());
		b.putString("i_pubData", data.getPubDate());
		b.putString("i_featureSmall", data.getFeaturedImageSmall());
		b.putString("i_desc", data.getDescription());
		b.putString("i_featureBig", data.getFeaturedImageBig());
		b.putString("i_detailDesc", data.getDetaildescription());
		// putParcelableArrayList only accepts a list of Parcelable items, so Image must stay
		// Parcelable for the gallery to travel in the Bundle.
		b.putParcelableArrayList("i_image_list", data.getGalleryImages());
		b.putString("i_postId", data.getPostId());
		b.putString("i_tag", data.getTags());
		b.putStringArrayList("i_categories", data.getCategories());
		b.putString("i_postComment", data.getPost_comments());
		
		return b;
	}
	
	public static b_Category_List_Sub retriveBundle(Bundle b)
	{
		b_Category_List_Sub data = new b_Category_List_Sub();
		
		data.set_id(b.getInt("i_id"));
		data.setTitle(b.getString("i_title"));
		data.setAuthor(b.getString("i_author"));
		data.setLink(b.getString("i_link"));
		data.setPubDate(b.getString("i_pubData"));
		data.setFeaturedImageSmall(b.getString("i_featureSmall"));
		data.setDescription(b.getString("i_desc"));
		data.setFeaturedImageBig(b.getString("i_featureBig"));
		data.setDetaildescription(b.getString("i_detailDesc"));
		data.setGalleryImages(b.getParcelableArrayList("i_image_list"));
		data.setPostId(b.getString("i_postId"));
		data.setTags(b.getString("i_tag"));
		data.setCategories(b.getStringArrayList("i_categories"));
		data.setPost_comments(b.getString("i_postComment"));
		
		return data;
	}
	
	// drops the trailing 6 characters (timezone offset) before parsing
	public static int get_Seconds_From_Date(String date) throws ParseException
	{
		// A string shorter than 6 characters throws StringIndexOutOfBoundsException here instead
		// of ParseException.
		date = date.substring(0, date.length() - 6);
		// Feeds give English day and month names, so they are parsed in English whatever the
		// device's language.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyy HH:mm:ss", Locale.ENGLISH);
		// Text that does not fit the pattern throws ParseException to the caller.
		Date convertedDate = sdf.parse(date);
		// Milliseconds since the epoch divided by 1000 give whole seconds, and the cast keeps the
		// result within int.
		return (int)(convertedDate.getTime() / 1000);
	}
	
	// =================================================
	// Country
	// =================================================
	
	public static String get_Country(Context c)
	{
		// Each failed step (no location service, no enabled provider, no last known fix, no
		// address or a geocoder IOException) falls back to getCountryNameFromSim. The result is
		// null if the geocoder's address carries no country name.
		String CountryName = "";
		
		// #1 Find by geolocation
		LocationManager locationManager = (LocationManager)c
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		if(locationManager == null)
		{
			CountryName = getCountryNameFromSim(c);
		}
		else
		{
			// With true, only enabled providers count, so null means none is switched on.
			String best = locationManager.getBestProvider(criteria, true);
			if(best == null)
			{
				CountryName = getCountryNameFromSim(c);
			}
			else
			{
				// Only a cached fix is used and no new one is requested, so there is no wait, but
				// the fix may be old.
				Location location = locationManager.getLastKnownLocation(best);
				if(location == null)
					CountryName = getCountryNameFromSim(c);
				else
				{
					Geocoder gcd = new Geocoder(c, Locale.getDefault());
					List<Address> addresses;
					try
					{
						// At most one address is requested, and its country name is used exactly
						// as returned.
						addresses = gcd.getFromLocation(location.getLatitude(), location
								.getLongitude(), 1);
						if(addresses != null && !addresses.isEmpty())
							CountryName = addresses.get(0).getCountryName();
						else
							CountryName = getCountryNameFromSim(c);
					}
					catch(IOException e)
					{
						e.printStackTrace();
						CountryName = getCountryNameFromSim(c);
					}
				}
			}
		}
		
		return CountryName;
	}
	
	/**
	 * Finds the country name from the SIM's country code, or from the network's code when the SIM
	 * gives none, by matching it against the country codes that Locale knows.
	 */
	public static String getCountryNameFromSim(Context c)
	{
		List<String> countryISO3 = new ArrayList<String>();
		List<String> countryISO2 = new ArrayList<String>();
		List<String> countryName = new ArrayList<String>();
		
		for(String cISO : Locale.getISOCountries())
		{
			Locale l = new Locale("en", cISO);
			String country_ISO3 = l.getISO3Country();
			String country_ISO2 = l.getCountry();
			String country_Name = l.getDisplayCountry();
			
			// A country is kept only when all three values are non-empty, so the three lists stay
			// aligned and one index finds the matching entry in each.
			if(!"".equals(country_ISO3) && !"".equals(country_ISO2) && !"".equals(country_Name))
			{
				countryISO3.add(country_ISO3);
				countryISO2.add(country_ISO2);
				countryName.add(country_Name);
			}
		}
		
		TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = tm.getSimCountryIso();
		if(countryCode.equalsIgnoreCase(""))
		{
			countryCode = tm.getNetworkCountryIso();
		}
		
		// Locale's country codes are upper case, so for example "de" becomes "DE" before the
		// lookup.
		countryCode = countryCode.toUpperCase();
		String CountryName = "";
		
		// Two-letter codes are tried first, and three-letter codes only when none matched.
		int index = countryISO2.indexOf(countryCode);
		if(index == -1)
		{
			index = countryISO3.indexOf(countryCode);
			if(index != -1)
			{
				CountryName = countryName.get(index);
			}
		}
		else
		{
			CountryName = countryName.get(index);
		}
		
		// When no code matched, for example because the code was empty, the country of the
		// device's locale setting is used instead.
		if(CountryName.equalsIgnoreCase(""))
		{
			CountryName = c.getResources().getConfiguration().locale.getDisplayCountry();
		}
		
		return CountryName;
	}
	
}
