/*
 * Parses an XML response into a b_Category_List, following the same channel, latestAdded,
 * latestUpdated and latestDeleted layout as the other change-list parsers, with each item built
 * into a b_Category_List_Sub. Items can also carry a categories element of cat strings and a
 * galleryImages element of image records. These are gathered in method-local lists and attached to
 * the current item when those elements close. A pubDate is also converted to seconds through
 * Common.get_Seconds_From_Date and stored as the item's modified date. Any exception ends parsing
 * and returns the result so far, or null if no channel was reached.
 */
package com.zenlador.biocare.parser;

import android.text.Html;
import android.util.Xml;

import com.zenlador.biocare.beans.Image;
import com.zenlador.biocare.beans.b_Category_List;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class p_Category_List {

	private String xmlResponse;

	private b_Category_List obj;
	private b_Category_List_Sub objParsingDetails;

	private ArrayList<b_Category_List_Sub> Added;
	private ArrayList<b_Category_List_Sub> Updated;
	private ArrayList<b_Category_List_Sub> Deleted;

	public p_Category_List(String xmlResponse) {
		super();
		this.xmlResponse = xmlResponse;
	}

	public b_Category_List Get_Category_List() {
		// Nested per-item state stays local to one call, while the result and the three change
		// lists live in fields that are reset below.
		ArrayList<Image> galleryImages = null;
		ArrayList<String> CategoryList = null;
		Image ImageData = null;

		try {
			XmlPullParser xmlpull = Xml.newPullParser();
			xmlpull.setInput(new StringReader(xmlResponse.toString()));

			String tag = "";

			int eventType = xmlpull.getEventType();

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
						obj = new b_Category_List();

					} else if (obj != null) {
						if ("next_timestamp".equals(tag)) {
							obj.setTimeStamp(Html.fromHtml(xmlpull.nextText()).toString().trim());

						} else if ("latestAdded".equals(tag)) {
							Added = new ArrayList<b_Category_List_Sub>();

						} else if ("latestUpdated".equals(tag)) {
							Updated = new ArrayList<b_Category_List_Sub>();

						} else if ("latestDeleted".equals(tag)) {
							Deleted = new ArrayList<b_Category_List_Sub>();

						} else if ("item".equals(tag)) {
							objParsingDetails = new b_Category_List_Sub();

						} else if (objParsingDetails != null) {
							if ("id".equals(tag)) {
								objParsingDetails.setPostId(Html.fromHtml(xmlpull.nextText()).toString().trim());

							} else if ("title".equals(tag)) {
								objParsingDetails.setTitle(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("author".equals(tag)) {
								objParsingDetails.setAuthor(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("link".equals(tag)) {
								objParsingDetails.setLink(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("pubDate".equals(tag)) {
								String pubDate = Html.fromHtml(xmlpull.nextText()).toString();
								objParsingDetails.setPubDate(pubDate);

								String date = pubDate;

								int time_seconds;

								// The conversion has its own catch, so a date it cannot read only
								// leaves the modified date unset instead of ending the whole
								// parse.
								try {
									time_seconds = Common.get_Seconds_From_Date(date);
									objParsingDetails.setModifiedDate(time_seconds);

								} catch (Exception ex) {

								}

							} else if ("FeaturedImage".equals(tag)) {
								objParsingDetails.setFeaturedImageBig(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("FeaturedImageThumb".equals(tag)) {
								objParsingDetails.setFeaturedImageSmall(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("tags".equals(tag)) {
								// Tags and the detailed description are kept as raw text, not
								// decoded through Html.fromHtml like the other fields.
								objParsingDetails.setTags(xmlpull.nextText().toString());

							} else if ("detaildescription".equals(tag)) {
								objParsingDetails.setDetaildescription(xmlpull.nextText().toString());

							} else if ("post_comments".equals(tag)) {
								objParsingDetails.setPost_comments(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("description".equals(tag)) {
								objParsingDetails.setDescription(Html.fromHtml(xmlpull.nextText()).toString());

							} else if ("categories".equals(tag)) {
								CategoryList = new ArrayList<String>();

							} else if (CategoryList != null) {
								if ("cat".equals(tag)) {
									CategoryList.add(Html.fromHtml(xmlpull.nextText()).toString());
								}

							} else if ("galleryImages".equals(tag)) {
								galleryImages = new ArrayList<Image>();

							} else if (galleryImages != null) {
								if ("image".equals(tag)) {
									ImageData = new Image();
								} else if (ImageData != null) {
									if ("imageId".equals(tag)) {
										ImageData.setImageId(Html.fromHtml(xmlpull.nextText()).toString());

									} else if ("imageDesc".equals(tag)) {
										ImageData.setImageDesc(Html.fromHtml(xmlpull.nextText()).toString());

									} else if ("imageAltText".equals(tag)) {
										ImageData.setImageAltText(Html.fromHtml(xmlpull.nextText()).toString());

									} else if ("imageLarge".equals(tag)) {
										ImageData.setImageLarge(Html.fromHtml(xmlpull.nextText()).toString());

									} else if ("imageThumb".equals(tag)) {
										ImageData.setImageThumb(Html.fromHtml(xmlpull.nextText()).toString());
									}

								}

							}

						}

					}

					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					tag = xmlpull.getName();

					// When an item is open, each collection is attached to it and then reset, so
					// the next item starts with no categories or images of its own.
					if ("categories".equals(tag)) {
						if (objParsingDetails != null) {
							objParsingDetails.setCategories(CategoryList);
							CategoryList = null;
						}
					} else if ("galleryImages".equals(tag)) {
						if (objParsingDetails != null) {
							objParsingDetails.setGalleryImages(galleryImages);
							galleryImages = null;
						}
					} else if ("image".equals(tag)) {
						// An image is appended at its end tag, so its fields may come in any
						// order.
						if (galleryImages != null) {
							galleryImages.add(ImageData);
							ImageData = null;
						}

					} else if ("item".equals(tag)) {
						// The first non-null list takes the item. Each list is nulled when its
						// element closes, and an item outside all three is dropped.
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
