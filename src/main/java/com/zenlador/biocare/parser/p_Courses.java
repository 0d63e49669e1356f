/*
 * Parses an XML response into a list of b_Courses, one per item element inside channel, reading
 * title, link, description, guid, pubDate and country from each item's children. The list itself
 * is returned rather than a wrapper object. It is null when no channel start tag was reached, and
 * any exception ends parsing and returns the entries gathered so far.
 */
package com.zenlador.biocare.parser;

import android.text.Html;
import android.util.Xml;

import com.zenlador.biocare.beans.b_Courses;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class p_Courses {

	private String xmlResponse;

	private b_Courses objParsingDetails;

	private ArrayList<b_Courses> Added;

	public p_Courses(String xmlResponse) {

		super();
		this.xmlResponse = xmlResponse;
	}

	public ArrayList<b_Courses> Get_Courses_List() {
		try {
			XmlPullParser xmlpull = Xml.newPullParser();
			xmlpull.setInput(new StringReader(xmlResponse.toString()));

			String tag = "";

			int eventType = xmlpull.getEventType();

			objParsingDetails = null;

			Added = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = xmlpull.getName();

					if ("channel".equals(tag)) {

						// Creating the list also opens the gate: tags before channel are ignored
						// because the list is still null.
						Added = new ArrayList<b_Courses>();

					} else if (Added != null) {

						if ("item".equals(tag)) {

							objParsingDetails = new b_Courses();

						} else if (objParsingDetails != null) {

							if ("title".equals(tag)) {

								// Only the title is trimmed; the other fields keep surrounding
								// whitespace after Html.fromHtml decoding.
								objParsingDetails.setTitle(Html.fromHtml(xmlpull.nextText()).toString().trim());

							} else if ("link".equals(tag)) {

								objParsingDetails.setLink(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("description".equals(tag)) {

								objParsingDetails.setDescription(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("guid".equals(tag)) {

								objParsingDetails.setGuid(Html.fromHtml(xmlpull.nextText()).toString());
							} else if ("pubDate".equals(tag)) {

								objParsingDetails.setPubDate(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("country".equals(tag)) {

								objParsingDetails.setCountry(Html.fromHtml(xmlpull.nextText()).toString());

							}
						}

					}

					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					tag = xmlpull.getName();

					if ("item".equals(tag)) {

						// The null check skips an item end tag that had no matching start.
						if (objParsingDetails != null) {

							Added.add(objParsingDetails);
							objParsingDetails = null;
						}
					}

					else if ("channel".equals(tag)) {

					}

					break;
				}

				eventType = xmlpull.next();
			}

		} catch (Exception ex) {

		}

		return Added;

	}
}
