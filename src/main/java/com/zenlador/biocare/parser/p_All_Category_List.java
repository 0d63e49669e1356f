/*
 * Parses an XML response into a b_All_Category_List whose single list holds one
 * b_All_Category_List_Sub per HomeCategories element inside channel. Each category's fields are
 * set from its child elements, and the list is attached to the result only when channel closes.
 * Any exception ends parsing and returns the result as it stands, or null if no channel was
 * reached.
 */
package com.zenlador.biocare.parser;

import android.text.Html;
import android.util.Xml;

import com.zenlador.biocare.beans.b_All_Category_List;
import com.zenlador.biocare.beans.b_All_Category_List_Sub;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class p_All_Category_List {

	private String xmlResponse;

	private b_All_Category_List objList;
	private b_All_Category_List_Sub objParsingDetails;
	private ArrayList<b_All_Category_List_Sub> Added;

	public p_All_Category_List(String xmlResponse) {
		super();
		this.xmlResponse = xmlResponse;
	}

	public b_All_Category_List Get_All_Category_List() {
		try {
			XmlPullParser xmlpull = Xml.newPullParser();
			xmlpull.setInput(new StringReader(xmlResponse.toString()));

			String tag = "";

			int eventType = xmlpull.getEventType();

			objList = null;
			objParsingDetails = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = xmlpull.getName();

					if ("channel".equals(tag)) {
						objList = new b_All_Category_List();
						// The list is created with the channel, so a channel with no categories
						// still yields an empty list.
						Added = new ArrayList<b_All_Category_List_Sub>();

					} else if (objList != null) {
						if ("HomeCategories".equals(tag)) {
							objParsingDetails = new b_All_Category_List_Sub();

						} else if (objParsingDetails != null) {
							if ("HomeCategoryIdentifier".equals(tag)) {
								objParsingDetails.setIdentifier(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("HomeCatTitle".equals(tag)) {
								objParsingDetails.setTitle(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("HomeCatUrl".equals(tag)) {
								objParsingDetails.setUrl(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("HomeCatCount".equals(tag)) {
								objParsingDetails.setCount(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("HomeCatShortDescription".equals(tag)) {
								// Unlike the other fields, the short description is stored as raw
								// text without Html.fromHtml decoding.
								objParsingDetails.setShortDescription(xmlpull.nextText().toString());

							}
						}

					}

					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					tag = xmlpull.getName();

					if ("HomeCategories".equals(tag)) {
						// Entries whose identifier equals "109", ignoring case, are not added, and
						// the current entry is cleared either way.
						if (!objParsingDetails.getIdentifier().equalsIgnoreCase("109")) {
							Added.add(objParsingDetails);
						}
						objParsingDetails = null;

					} else if ("channel".equals(tag)) {
						objList.setAdded(Added);

					}

					break;
				}

				eventType = xmlpull.next();
			}

		} catch (Exception ex) {
		}

		return objList;

	}
}
