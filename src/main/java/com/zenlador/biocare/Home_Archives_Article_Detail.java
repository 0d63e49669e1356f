/*
 * Shows one archived article handed over in the launching intent's extras: a header text, a title,
 * an author, an HTML body in a WebView, an optional large featured image and a strip of gallery
 * thumbnails. onCreate binds the views, rebuilds the article bean with Common.retriveBundle and
 * builds a three-item share menu. onResume attaches the listeners and renders the content through
 * set_data_to_screen each time the screen comes back. Sharing posts the link to Facebook after
 * authorization, tweets it directly or through a token-request screen, or sends it to a mail
 * chooser. A tapped thumbnail opens Image_Gallery at that position, and onStop stops the shared
 * image loader and empties its caches.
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

public class Home_Archives_Article_Detail extends BaseActivity {

	Button share;
	QuickAction quickAction;

	// facebook
	private Facebook facebook;

	// Twitter
	private final Handler mTwitterHandler = new Handler();
	/**
	 * The tweet dialog's send button posts this through mTwitterHandler, so the confirmation toast
	 * runs on the thread that built this activity and created the handler.
	 */
	final Runnable mUpdateTwitterNotification = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG)
					.show();
		}
	};
	/**
	 * Default shared preferences, assigned only in the Twitter branch of the share menu and then
	 * passed by sendTweet to TwitterUtils.
	 */
	private SharedPreferences prefs;

	Gallery gallery;
	ImageView Article_Image;
	WebView description;
	TextView Header, Article_Title, Author;

	/**
	 * Article bean rebuilt from the intent extras in onCreate; the rendering, sharing and gallery
	 * steps all read from it.
	 */
	b_Category_List_Sub data;

	View.OnClickListener shareListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The menu is anchored to the tapped share button; the animation style is set after
			// showing.
			quickAction.show(v);
			quickAction.setAnimStyle(4);
		}
	};

	Context mContext;
	ImageLoaderCustom imageLoaderCustom;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	ArrayList<Image> Image_List;

	/**
	 * Passes the full image list from the bean, the title and the tapped position; the position
	 * matches because the adapter is built from the same list in the same order.
	 */
	AdapterView.OnItemClickListener galleryListner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent i = new Intent(Home_Archives_Article_Detail.this,
					Image_Gallery.class);

			i.putParcelableArrayListExtra(getResources().getString(
					R.string.Intent_Gallery_Image_List), data
					.getGalleryImages());

			i.putExtra(
					getResources().getString(
							R.string.Intent_Gallery_Image_Title), data
							.getTitle());

			i.putExtra(
					getResources().getString(
							R.string.Intent_Gallery_Image_Position), position);
			startActivity(i);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_archives_article_detail);

		super.initComponents();

		super.addListener();

		super.set_Tab_Background();

		// The home broadcast is registered only under this check, and onDestroy unregisters under the
		// same check. Both must change together.
		if (Common.current_class.equalsIgnoreCase("Home")) {
			registerHomeBroadcast();
		}

		mContext = this;

		imageLoaderCustom = new ImageLoaderCustom(getApplicationContext());

		share = (Button) findViewById(R.id.Article_Detail_Share);

		gallery = (Gallery) findViewById(R.id.Article_Detail_Image_Gallery);

		Article_Image = (ImageView) findViewById(R.id.Article_Detail_Image);
		description = (WebView) findViewById(R.id.Article_Detail_Web_Description);
		Header = (TextView) findViewById(R.id.Article_Detail_Header);
		Article_Title = (TextView) findViewById(R.id.Article_Detail_Title);
		Author = (TextView) findViewById(R.id.Article_Detail_Author);

		setFont_Verdana(Header, Typeface.BOLD);
		setFont_Verdana(Article_Title, Typeface.NORMAL);
		setFont_Times(Author, Typeface.ITALIC);

		// The header comes from a separate extra that the list screen adds, not from the bean;
		// getExtras() must be non-null here.
		Header.setText(getIntent()
				.getExtras()
				.getString(
						getResources().getString(
								R.string.Intent_Home_Archives_Item_Clicked_Text)));

		data = Common.retriveBundle(getIntent().getExtras());

		Article_Title.setText(data.getTitle());

		Author.setText(data.getAuthor());

		imageLoader = ImageLoader.getInstance();

		// The stub image and the empty-URI image are the same placeholder; images are cached in
		// memory and on disc, and the gallery adapter uses these options.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.article_detail_image_gallery)
				.showImageForEmptyUri(R.drawable.article_detail_image_gallery)
				.cacheInMemory().cacheOnDisc().build();

		// Share menu: facebook, twitter, e-mail
		quickAction = new QuickAction(this, QuickAction.VERTICAL);

		ActionItem facebookItem = new ActionItem(ID_Facebook, null,
				getResources().getDrawable(R.drawable.facebook));

		ActionItem twitterItem = new ActionItem(ID_Twitter, null, getResources()
				.getDrawable(R.drawable.twitter));

		ActionItem mailItem = new ActionItem(ID_Email, null, getResources()
				.getDrawable(R.drawable.email));

		quickAction.addActionItem(facebookItem);
		quickAction.addActionItem(twitterItem);
		quickAction.addActionItem(mailItem);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// The network is checked once at tap time; when offline, only an alert is
						// shown and no share branch runs.
						if (myApp.checkNetworkRechability()) {

							if (actionId == ID_Facebook) {

								// A new Facebook instance is made on each tap; only onComplete
								// leads to a post, and cancel and error callbacks do nothing.
								facebook = new Facebook(Constants.APP_ID);
								new AsyncFacebookRunner(facebook);

								facebook.authorize(
										Home_Archives_Article_Detail.this,
										new String[] { "publish_stream",
												"read_stream",
												"offline_access" }, -1,
										new Facebook.DialogListener() {

											@Override
											public void onCancel() {
											}

											@Override
											public void onComplete(Bundle values) {
												fbMessageSubmit();
											}

											@Override
											public void onError(DialogError e) {
											}

											@Override
											public void onFacebookError(
													FacebookError e) {
											}
										});

							}

							else if (actionId == ID_Twitter) {

								prefs = PreferenceManager
										.getDefaultSharedPreferences(Home_Archives_Article_Detail.this);

								// When not authenticated, the token screen gets the tweet text,
								// the link and the three texts this screen shows, so it has what
								// it needs to tweet the same article.
								if (TwitterUtils.isAuthenticated(prefs)) {
									sendTweet();
								} else {
									Intent i = new Intent(
											getApplicationContext(),
											PrepareRequestTokenActivity.class);
									i.putExtra("tweet_msg", getTweetMsg());
									i.putExtra("class",
											"Home_Archives_Article_Detail");
									i.putExtra(
											getResources().getString(
													R.string.Intent_Home_News_Link),
											data.getLink());
									i.putExtra(
											getResources()
													.getString(
															R.string.Intent_Home_Archives_Item_Clicked_Text),
											Header.getText().toString());
									i.putExtra(
											getResources().getString(
													R.string.Intent_Home_News_Title),
											Article_Title.getText().toString());
									i.putExtra(
											getResources().getString(
													R.string.Intent_Home_News_Author),
											Author.getText().toString());
									startActivity(i);
								}
							}

							else if (actionId == ID_Email) {

								Intent i = new Intent(Intent.ACTION_SEND);
								i.setType("text/html");
								i.putExtra(Intent.EXTRA_EMAIL, "Email To");
								i.putExtra(Intent.EXTRA_SUBJECT, "Nobel Biocare");

								// The body is an HTML anchor whose target and text are both the
								// article link; Html.fromHtml turns it into styled text with a
								// link span.
								i.putExtra(
										Intent.EXTRA_TEXT,
										Html.fromHtml("<a href=\""
												+ data.getLink() + "\">"
												+ data.getLink() + "</a>"));

								startActivity(Intent.createChooser(i,
										"Send email :"));
							}
						} else {
							Show_Alert_Dialog(getResources().getString(
									R.string.No_Internet));
						}

					}
				});

	}

	/**
	 * set_data_to_screen runs on every resume, so the body, image and gallery are loaded again
	 * after returning from Image_Gallery or a share screen.
	 */
	@Override
	protected void onResume() {
		start_Adv_Timer();
		super.onResume();

		setTab_Images(Common.Home);

		share.setOnClickListener(shareListner);

		gallery.setOnItemClickListener(galleryListner);

		set_data_to_screen();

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

		if (Common.current_class.equalsIgnoreCase("Home")) {
			unregisterHomeBroadcast();
		}
		super.onDestroy();
	}

	/**
	 * ImageLoader.getInstance returns a singleton that the list screen also uses, so clearing it
	 * here also discards that screen's cached thumbnails.
	 */
	@Override
	protected void onStop() {

		// Clear Images Cache.
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();

		super.onStop();
	}

	/**
	 * Posts only the article link to the user's feed when the session is valid; the toast appears
	 * once request returns, without checking its response, and an exception only prints a stack
	 * trace.
	 */
	private void fbMessageSubmit() {
		if (facebook != null && facebook.isSessionValid()) {
			Bundle parameters = new Bundle();
			try {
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

	/**
	 * Builds and shows the tweet dialog on the UI thread, prefilled with the title and
	 * Common.Twitter_Text. On send the dialog closes first, then the tweet is the typed message, a
	 * space and the link, e.g. "Read this" and link L give "Read this L".
	 */
	public void sendTweet() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final Twitter_Input ti = new Twitter_Input(
						Home_Archives_Article_Detail.this, data.getTitle(), Common.Twitter_Text);

				Button btn = (Button) ti.findViewById(R.id.Twitter_Send_Button);

				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyLog.i("Tweet", ti.Get_Message());

						ti.dismiss();

						try {
							TwitterUtils.sendTweet(prefs,
									ti.Get_Message() + " " + getTweetMsg());
							mTwitterHandler.post(mUpdateTwitterNotification);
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

	/**
	 * The size of the frame drawable chosen by orientation is passed to the custom loader as the
	 * target width and height of the featured image.
	 */
	public void set_data_to_screen() {

		BitmapDrawable bd = null;

		if (getOriantation() == Configuration.ORIENTATION_LANDSCAPE) {
			bd = (BitmapDrawable) getResources().getDrawable(
					R.drawable.land_image_box_big);
		} else if (getOriantation() == Configuration.ORIENTATION_PORTRAIT) {
			bd = (BitmapDrawable) getResources().getDrawable(
					R.drawable.image_box_big);
		}

		int imageHeight = bd.getBitmap().getHeight();
		int imageWidth = bd.getBitmap().getWidth();

		// Every h2 tag becomes an h4 tag; other "h2" text stays. "<h2>T</h2>" becomes
		// "<h4>T</h4>".
		String html = "<html><body><font face=\"verdana\" size=\""
				+ getResources().getString(R.string.WebView_Font_Size)
				+ "\" color=\"rgb(64,64,64)\">"
				+ data.getDetaildescription().replaceAll("<(/?)h2\\b", "<$1h4")
				+ "</font></body></html>";

		String mime = "text/html";
		String encoding = "utf-8";
		// No base URL is given, so relative URLs in the body are not resolved against any site.
		description.loadDataWithBaseURL(null, html, mime, encoding, null);

		// The image is hidden only for the value "No Image", compared trimmed and without regard
		// to case; a null or empty value leaves the layout's own visibility, and offline the image
		// is shown but not loaded.
		if (data.getFeaturedImageBig() != null
				&& data.getFeaturedImageBig().length() > 0) {
			if (!data.getFeaturedImageBig().trim()
					.equalsIgnoreCase("No Image")) {
				Article_Image.setVisibility(View.VISIBLE);

				if (myApp.checkNetworkRechability()) {
					imageLoaderCustom.DisplayImage(
							data.getFeaturedImageBig(),
							Home_Archives_Article_Detail.this, Article_Image,
							imageWidth, imageHeight);
				}
			} else {
				Article_Image.setVisibility(View.GONE);
			}
		}

		Image_List = data.getGalleryImages();

		// With no gallery images, no adapter is set and the gallery stays as it was.
		if (Image_List != null && Image_List.size() > 0) {
			set_Image_to_Gallery();
		}

	}

	/**
	 * Thumbnail URLs are collected in list order, so an adapter position is also an index into
	 * getGalleryImages.
	 */
	private void set_Image_to_Gallery() {

		ArrayList<String> imageUrls = new ArrayList<String>();

		for (int i = 0; i < Image_List.size(); i++) {
			imageUrls.add(Image_List.get(i).getImageThumb());
		}

		gallery.setAdapter(new ImagePagerAdapter(imageUrls));
	}

	// ---------------------------------------------------------------------------
	private class ImagePagerAdapter extends BaseAdapter {
		private ArrayList<String> images;

		private LayoutInflater inflater;

		/**
		 * The inflater comes from mContext, so the adapter must be built after onCreate assigns
		 * it.
		 */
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

		/**
		 * Rows are recycled through a holder kept in the view tag. Offline, the placeholder
		 * drawable is set instead of starting a load.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			} else {
				holder.image.setImageResource(R.drawable.article_detail_image_gallery);
			}

			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
		}
	}

}
