/*
 * Turns an XML response string into one b_Advertisement in a single pass over pull-parser events.
 * A channel start tag creates the result, and only tags after it are read. next_timestamp sets the
 * result's timestamp, and each item's child elements fill a fresh b_Advertisement_Sub. At an
 * item's end tag the entry goes to whichever of the Added, Updated or Deleted lists is open. Each
 * list is handed to the result when its latestAdded, latestUpdated or latestDeleted element
 * closes. Any exception stops the walk, and the method returns what was built so far, or null if
 * no channel was reached.
 */
package com.zenlador.biocare.parser;

import android.text.Html;
import android.util.Xml;

import com.zenlador.biocare.beans.b_Advertisement;
import com.zenlador.biocare.beans.b_Advertisement_Sub;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class p_Advertisement {

	private String xmlResponse;

	private b_Advertisement obj;
	private b_Advertisement_Sub objParsingDetails;

	private ArrayList<b_Advertisement_Sub> Added;
	private ArrayList<b_Advertisement_Sub> Updated;
	private ArrayList<b_Advertisement_Sub> Deleted;

	public p_Advertisement(String xmlResponse) {
		super();
		this.xmlResponse = xmlResponse;
	}

	public b_Advertisement Get_Advertisement_List() {
		try {
			XmlPullParser xmlpull = Xml.newPullParser();
			xmlpull.setInput(new StringReader(xmlResponse.toString()));

			String tag = "";

			int eventType = xmlpull.getEventType();

			// Parser state lives in fields, so it is cleared here to let a second call on the same
			// instance start empty.
			obj = null;
			objParsingDetails = null;

			Added = null;
			Updated = null;
			Deleted = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = xmlpull.getName();

					if ("channel".equals(tag)) {
						obj = new b_Advertisement();

					} else if (obj != null) {
						if ("next_timestamp".equals(tag)) {
							// nextText returns the element's text and leaves the parser on its end
							// tag, so the loop's next() steps past that end tag and the END_TAG
							// branch never sees these simple field elements.
							obj.setTimeStamp(Html.fromHtml(xmlpull.nextText()).toString().trim());

						} else if ("latestAdded".equals(tag)) {
							Added = new ArrayList<b_Advertisement_Sub>();

						} else if ("latestUpdated".equals(tag)) {
							Updated = new ArrayList<b_Advertisement_Sub>();

						} else if ("latestDeleted".equals(tag)) {
							Deleted = new ArrayList<b_Advertisement_Sub>();

						}

						else if ("item".equals(tag)) {
							objParsingDetails = new b_Advertisement_Sub();

						} else if (objParsingDetails != null) {
							if ("id".equals(tag)) {
								// A non-numeric id makes parseInt throw, which ends the whole
								// parse through the outer catch.
								objParsingDetails.setAdv_id(Integer.parseInt(Html.fromHtml(xmlpull.nextText()).toString().trim()));

							} else if ("title".equals(tag)) {

								objParsingDetails.setTitle(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("author".equals(tag)) {
								objParsingDetails.setAuthor(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("FeaturedImageLink".equals(tag)) {
								objParsingDetails.setLink(Html.fromHtml(xmlpull.nextText()).toString());

							}

							else if ("pubDate".equals(tag)) {

								String pubDate = Html.fromHtml(xmlpull.nextText()).toString();
								objParsingDetails.setPubDate(pubDate);

							} else if ("ModifiedDate".equals(tag)) {
								String ModifiedDate = Html.fromHtml(xmlpull.nextText()).toString();
								objParsingDetails.setModifiedDate(ModifiedDate);

							} else if ("FeaturedImage".equals(tag)) {
								objParsingDetails.setFeaturedImage(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("description".equals(tag)) {
								objParsingDetails.setDescription(Html.fromHtml(xmlpull.nextText()).toString());

							}
							
						}

					}

					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					tag = xmlpull.getName();

					if ("item".equals(tag)) {
						// The first open list takes the item. Each list is nulled when its element
						// closes, so an item inside latestUpdated lands in Updated once
						// latestAdded has ended. An item under none of the three is dropped.
						if (Added != null) {
							Added.add(objParsingDetails);

						} else if (Updated != null) {
							Updated.add(objParsingDetails);

						} else if (Deleted != null) {
							Deleted.add(objParsingDetails);

						}

						objParsingDetails = null;

					} else if ("latestAdded".equals(tag)) {
						obj.setAdded(Added);
						Added = null;

					} else if ("latestUpdated".equals(tag)) {
						obj.setUpdated(Updated);
						Updated = null;

					} else if ("latestDeleted".equals(tag)) {
						obj.setDeleted(Deleted);
						Deleted = null;

					}

					else if ("channel".equals(tag)) {

					}

					break;
				}

				eventType = xmlpull.next();
			}

		} catch (Exception ex) {
		}

		return obj;

	}
}
