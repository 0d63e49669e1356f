/*
 * Shows one article handed in through the launching intent: the category name as header, the
 * title, a featured image, an HTML description in a WebView, a thumbnail gallery and a share
 * button. onCreate reads the article with Common.retriveBundle, finds the views and builds the
 * share popup. onResume attaches the click listeners and refills the views through
 * set_data_to_screen each time the screen comes back. Sharing goes to Facebook after
 * authorization, to Twitter directly or through PrepareRequestTokenActivity when no token is
 * stored, or to an email chooser. Tapping a thumbnail opens Image_Gallery at that position.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.fedorvlasov.lazylist.ImageLoaderCustom;
import com.zenlador.biocare.beans.Image;
import com.zenlador.biocare.beans.b_Category_List_Sub;
import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.common.MyLog;
import com.zenlador.biocare.common.Twitter_Input;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sttl.twitter1.PrepareRequestTokenActivity;
import com.sttl.twitter1.TwitterUtils;

import java.util.ArrayList;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class Article_Detail extends BaseActivity {

	Context mContext;

	/**
	 * Article on screen, set once in onCreate from the intent extras; every share path and
	 * set_data_to_screen read it.
	 */
	b_Category_List_Sub data;
	Bundle extras;

	TextView Header;
	TextView Article_Title;
	Button share;
	Gallery gallery;
	ImageView Article_Image;
	WebView description;

	/**
	 * Assigned in set_data_to_screen from the article's gallery images, which must happen before
	 * set_Image_to_Gallery reads it.
	 */
	ArrayList<Image> Image_List;

	/**
	 * Shared singleton loader used for the gallery thumbnails; the options make pending or
	 * empty-URL thumbnails show the gallery placeholder drawable and cache results in memory and
	 * on disc.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Built anew each time the Facebook action is picked, so fbMessageSubmit posts only after an
	 * authorize call made by this screen.
	 */
	private Facebook facebook;
	/**
	 * Assigned only when the Twitter action is picked; sendTweet hands it to TwitterUtils, so it
	 * relies on that branch having run first.
	 */
	private SharedPreferences prefs;

	// share button
	QuickAction quickAction;

	/**
	 * Created with the activity on the main thread, so the posted runnable shows its toast on that
	 * thread once the tweet call returns.
	 */
	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG)
					.show();
		}
	};

	public ImageLoaderCustom imageLoaderCustom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);

		super.initComponents();
		super.addListener();
		super.set_Tab_Background();

		// The same check in onDestroy picks which receiver to unregister, so Common.current_class
		// must not change while this screen is alive, or the wrong receiver is unregistered.
		if (Common.current_class.equalsIgnoreCase("Home"))
			registerHomeBroadcast();
		else if (Common.current_class.equalsIgnoreCase("Category"))
			registerCategoryBroadcast();

		mContext = this;

		data = Common.retriveBundle(getIntent().getExtras());

		Header = (TextView) findViewById(R.id.Article_Detail_Header);
		Article_Title = (TextView) findViewById(R.id.Article_Detail_Title);
		share = (Button) findViewById(R.id.Article_Detail_Share);
		gallery = (Gallery) findViewById(R.id.Article_Detail_Image_Gallery);
		Article_Image = (ImageView) findViewById(R.id.Article_Detail_Image);
		description = (WebView) findViewById(R.id.Article_Detail_Web_Description);

		setFont_Arial(Header, Typeface.BOLD);
		setFont_Verdana(Article_Title, Typeface.BOLD);

		extras = getIntent().getExtras();
		// The header is the category name the caller stored under the Intent_Category_Name key;
		// the Twitter branch passes it on under the same key.
		Header.setText(extras.getString(getResources().getString(
				R.string.Intent_Category_Name)));

		Article_Title.setText(data.getTitle());

		// image loader
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.article_detail_image_gallery)
				.showImageForEmptyUri(R.drawable.article_detail_image_gallery)
				.cacheInMemory().cacheOnDisc().build();

		// new image loader
		imageLoaderCustom = new ImageLoaderCustom(getApplicationContext());

		// creating share quick action
		quickAction = new QuickAction(this, QuickAction.VERTICAL);

		ActionItem fbItem = new ActionItem(ID_Facebook, null,
				getResources().getDrawable(R.drawable.facebook));
		ActionItem twitterItem = new ActionItem(ID_Twitter, null,
				getResources().getDrawable(R.drawable.twitter));
		ActionItem emailItem = new ActionItem(ID_Email, null,
				getResources().getDrawable(R.drawable.email));

		quickAction.addActionItem(fbItem);
		quickAction.addActionItem(twitterItem);
		quickAction.addActionItem(emailItem);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Every share action needs a network; without one only the no-internet
						// alert is shown.
						if (myApp.checkNetworkRechability()) {
							// Post on facebook
							if (actionId == ID_Facebook) {
								facebook = new Facebook(Constants.APP_ID);

								new AsyncFacebookRunner(facebook);

								// Asks for publish and read permissions; only a completed dialog
								// leads to fbMessageSubmit, while the error and cancel callbacks
								// do nothing.
								facebook.authorize(Article_Detail.this,
										new String[] { "publish_stream",
												"read_stream",
												"offline_access" },
										-1,
										new Facebook.DialogListener() {
											@Override
											public void onComplete(Bundle values) {
												fbMessageSubmit();
											}

											@Override
											public void onFacebookError(
													FacebookError error) {
											}

											@Override
											public void onError(DialogError e) {
											}

											@Override
											public void onCancel() {
											}
										});

							}
							// Post on twitter
							else if (actionId == ID_Twitter) {
								prefs = PreferenceManager
										.getDefaultSharedPreferences(Article_Detail.this);

								// With a stored token the tweet dialog opens at once; otherwise
								// the token activity is started with the tweet text, this class
								// name and the screen's category, title and link.
								if (TwitterUtils.isAuthenticated(prefs)) {
									sendTweet();
								} else {

									Intent i = new Intent(
											getApplicationContext(),
											PrepareRequestTokenActivity.class);
									i.putExtra("tweet_msg", getTweetMsg());
									i.putExtra("class", "Article_Detail");
									i.putExtra(
											getResources().getString(
													R.string.Intent_Category_Name),
											Header.getText().toString());
									i.putExtra(
											getResources().getString(
													R.string.Intent_Article_Rss_Title),
											Article_Title.getText().toString());
									i.putExtra(
											getResources().getString(
													R.string.Intent_Article_Rss_Link),
											data.getLink());
									startActivity(i);

								}

							}
							// Post on email
							else if (actionId == ID_Email) {
								Intent emailIntent = new Intent(
										android.content.Intent.ACTION_SEND);

								emailIntent.setType("text/html");
								emailIntent.putExtra(
										android.content.Intent.EXTRA_EMAIL,
										"Email To");
								emailIntent.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										"Nobel Biocare");
								// The body is the article link wrapped in an anchor whose text is
								// the same link; Html.fromHtml turns it into styled text for the
								// mail app.
								emailIntent
										.putExtra(
												android.content.Intent.EXTRA_TEXT,
												Html.fromHtml("<a href=\""
														+ data.getLink()
														+ "\">"
														+ data.getLink()
														+ "</a>"));

								startActivity(Intent.createChooser(emailIntent,
										"Send email :"));
							}
						} else {
							Show_Alert_Dialog(getResources().getString(
									R.string.No_Internet));
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so listeners are reattached and the views refilled
		// from the same article each time.
		setTab_Images(Common.Category);
		start_Adv_Timer();

		share.setOnClickListener(shareListner);
		gallery.setOnItemClickListener(galleryListner);

		set_data_to_screen();

		// The text still shows offline; only remote image loads are skipped and the no-internet
		// notice appears.
		if (!myApp.checkNetworkRechability()) {
			Show_No_Internet();
		}
	}

	@Override
	protected void onPause() {
		stop_Adv_Timer();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Same test as in onCreate, so it unregisters the receiver that was registered there.
		if (Common.current_class.equalsIgnoreCase("Home"))
			unregisterHomeBroadcast();
		else if (Common.current_class.equalsIgnoreCase("Category"))
			unregisterCategoryBroadcast();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// stopping image loader
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();

		super.onStop();
	}

	/*** FB Sharing *****/
	private void fbMessageSubmit() {
		// Posts only with a valid session; the request sends just the link to /me/feed, and the
		// success toast shows whenever the call returns without throwing.
		if (facebook != null && facebook.isSessionValid()) {
			try {
				Bundle parameters = new Bundle();
				parameters.putString("link", data.getLink());
				facebook.request("/me/feed", parameters, "POST");

				Toast.makeText(getApplicationContext(),
						"Message Uploaded Successfully", Toast.LENGTH_LONG)
						.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*** Twitter Sharing *****/
	public void sendTweet() {
		// The dialog is built and shown on the UI thread whichever thread calls sendTweet.
		runOnUiThread(new Runnable() {
			public void run() {
				final Twitter_Input ti = new Twitter_Input(Article_Detail.this,
						data.getTitle(), Common.Twitter_Text);

				Button btn = (Button) ti
						.findViewById(R.id.Twitter_Send_Button);

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyLog.i("TwitterInput", ti.Get_Message());
						// The dialog is dismissed before sending, so a failure in the send only
						// reaches the stack trace.
						ti.dismiss();

						try {
							// The tweet is the user's text, one space, then the article link from
							// getTweetMsg.
							TwitterUtils.sendTweet(prefs, ti.Get_Message()
									+ " " + getTweetMsg());

							mTwitterHandler
									.post(mUpdateTwitterNotification);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				ti.show();
			}
		});
	}

	private String getTweetMsg() {
		return data.getLink();
	}

	public void set_data_to_screen() {
		BitmapDrawable bd = null;
		// Picks the frame drawable for the current orientation; its bitmap width and height become
		// the target size passed to the custom loader for the featured image.
		if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE)
			bd = (BitmapDrawable) getResources().getDrawable(
					R.drawable.land_image_box_big);
		else if (getOriantation() == Configuration.ORIENTATION_PORTRAIT)
			bd = (BitmapDrawable) getResources().getDrawable(
					R.drawable.image_box_big);

		int imageHeight = bd.getBitmap().getHeight();
		int imageWidth = bd.getBitmap().getWidth();

		// Only the tags change: both <h2> and </h2> become h4 tags, and other "h2" text stays.
		String html = "<html><body><font face=\"verdana\" size=\""
				+ getResources().getString(R.string.WebView_Font_Size)
				+ "\" color=\"rgb(64,64,64)\">"
				+ data.getDetaildescription().replaceAll("<(/?)h2\\b", "<$1h4")
				+ "</font></body></html>";

		String mime = "text/html";
		String encoding = "utf-8";

		// Null base and history URLs: the HTML string is the whole page, decoded as UTF-8.
		description.loadDataWithBaseURL(null, html, mime, encoding, null);

		// A null or empty URL leaves the image view as it is; "No Image", ignoring case and
		// surrounding spaces, hides it; any other value shows it and loads it only when online.
		if (data.getFeaturedImageBig() != null
				&& data.getFeaturedImageBig().length() > 0) {

			if (!data.getFeaturedImageBig().trim().equalsIgnoreCase("No Image")) {

				Article_Image.setVisibility(View.VISIBLE);
				if (myApp.checkNetworkRechability()) {
					imageLoaderCustom.DisplayImage(
							data.getFeaturedImageBig(), this, Article_Image,
							imageWidth, imageHeight);
				}
			} else {

				Article_Image.setVisibility(View.GONE);
			}

		}

		Image_List = data.getGalleryImages();
		// The adapter is set only for a non-empty list; otherwise the gallery keeps whatever
		// adapter it had.
		if (Image_List != null && Image_List.size() > 0) {
			set_Image_to_Gallery();
		}
	}

	private void set_Image_to_Gallery() {

		// One thumbnail URL per Image in list order, so adapter position i matches index i of the
		// gallery list, which the gallery listener relies on when it passes the position.
		ArrayList<String> imageUrls = new ArrayList<String>();

		for (int i = 0; i < Image_List.size(); i++) {
			imageUrls.add(Image_List.get(i).getImageThumb());
		}

		gallery.setAdapter(new ImagePagerAdapter(imageUrls));
	}

	// gallery listner
	AdapterView.OnItemClickListener galleryListner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Passes the whole gallery list, the article title and the tapped position, e.g.
			// tapping the third thumbnail sends position 2 to index the same list.
			Intent i = new Intent(Article_Detail.this, Image_Gallery.class);

			i.putParcelableArrayListExtra(
					getResources().getString(R.string.Intent_Gallery_Image_List),
					data.getGalleryImages());

			i.putExtra(getResources()
					.getString(R.string.Intent_Gallery_Image_Title), data.getTitle());

			i.putExtra(
					getResources().getString(
							R.string.Intent_Gallery_Image_Position), position);

			startActivity(i);
		}
	};

	private class ImagePagerAdapter extends BaseAdapter {

		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A row is inflated only when no recycled view is given; recycled rows reuse the
			// ImageView cached in their tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item_gallery_image,
						null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (myApp.checkNetworkRechability()) {
				imageLoader.displayImage(images.get(position), holder.image,
						options);
			}

			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
		}
	}

	// share listner
	View.OnClickListener shareListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is anchored to the tapped share button, and its animation style is set
			// after it is shown.
			quickAction.show(v);
			// setting animation on quickAction button
			quickAction.setAnimStyle(4);
		}
	};

}
