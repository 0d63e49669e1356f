/*
 * Parses an XML response into a list of b_Events, one per item inside channel, in the same way as
 * the courses parser but with no pubDate field. Title, link, description, guid and country come
 * from each item's child elements. The method returns null if no channel start tag was reached,
 * and any exception ends the loop and returns the events collected up to that point.
 */
package com.zenlador.biocare.parser;

import android.text.Html;
import android.util.Xml;

import com.zenlador.biocare.beans.b_Events;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class p_Events {

	private String xmlResponse;

	private b_Events objParsingDetails;

	private ArrayList<b_Events> Added;

	public p_Events(String xmlResponse) {

		super();
		this.xmlResponse = xmlResponse;
	}

	public ArrayList<b_Events> Get_Events_List() {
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

						// The list doubles as the sign that channel has started, so earlier tags
						// are skipped.
						Added = new ArrayList<b_Events>();

					} else if (Added != null) {

						if ("item".equals(tag)) {

							objParsingDetails = new b_Events();

						} else if (objParsingDetails != null) {

							if ("title".equals(tag)) {

								objParsingDetails.setTitle(Html.fromHtml(xmlpull.nextText()).toString().trim());

							} else if ("link".equals(tag)) {

								objParsingDetails.setLink(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("description".equals(tag)) {

								objParsingDetails.setDescription(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("guid".equals(tag)) {

								objParsingDetails.setGuid(Html.fromHtml(xmlpull.nextText()).toString());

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

						if (objParsingDetails != null) {

							// An item is added only at its end tag, after all of its child fields
							// have been read, and the slot is cleared for the next one.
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
