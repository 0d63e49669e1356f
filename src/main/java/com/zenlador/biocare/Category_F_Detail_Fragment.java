/*
 * Displays one article's detail screen: its title, author, HTML description in a WebView, featured
 * image and a gallery of thumbnails, all taken from the article that newInstance packs into the
 * arguments bundle. onCreateView inflates one of two layouts, and onActivityCreated reads the
 * article back, fills the screen and wires the listeners. The isSingle variant adds a header, a
 * share menu (Facebook, Twitter, email), a courses link and a rotating advert that runs from
 * onResume to onPause. Tab highlighting and navigation depend on the static Common.current_class,
 * and adverts cycle through the static Common.Adv_List and Common.Adv_position, so this state is
 * shared with other screens.
 */
package com.zenlador.biocare;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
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
import java.util.Timer;
import java.util.TimerTask;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

@SuppressLint("ValidFragment")
public class Category_F_Detail_Fragment extends Fragment implements
		View.OnClickListener {
	WebView description;
	Gallery gallery;
	ImageView Article_Image;
	TextView Article_Title;
	ProgressDialog progDailog;
	DisplayImageOptions optionsDescription;
	ArrayList<Image> Image_List;
	ImageLoader imageLoaderDescription;
	b_Category_List_Sub data;
	public ImageLoaderCustom imageLoaderCustom;
	QuickAction quickAction;
	Button share = null;
	Twitter_Input ti;
	private SharedPreferences prefs;
	Button btn_home, btn_category, btn_contact_us;
	Button btn_Courses_Events = null;
	/**
	 * Read once in onActivityCreated. It picks the landscape or portrait drawables for the advert
	 * holder, gallery placeholders and image box.
	 */
	int Local_Oriantation;
	ImageButton img_Advertisement;
	TextView Header_TextView;
	TextView txt_Courses_Title;
	TextView txt_Courses_See_All;
	/**
	 * When true, the category_f_detail_new layout is used, with header, share button and courses
	 * texts. It also enables the advert timer and the share menu; otherwise those fields stay
	 * null.
	 */
	boolean isSingle = false;
	BioCare myApp;

	/**
	 * At most one timer exists at a time: start_Adv_Timer cancels the old one and stop_Adv_Timer
	 * nulls the field.
	 */
	Timer AdvTimer;
	
	/**
	 * Cancelling any running timer first keeps a second onResume from leaving two timers rotating
	 * adverts. The delay of 0 shows an advert at once, then one every Common.Adv_Time_Duratoin
	 * milliseconds.
	 */
	public void start_Adv_Timer() {
		if (AdvTimer != null) {
			stop_Adv_Timer();
		}
		AdvTimer = new Timer();
		AdvTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				TimerMethod();
			}

		}, 0, Common.Adv_Time_Duratoin);
	}

	public void stop_Adv_Timer() {
		if (AdvTimer != null) {
			AdvTimer.cancel();
			AdvTimer.purge();
			AdvTimer = null;
		}
	}

	/**
	 * Runs on the Timer's background thread, so it hands the tick to the UI thread, where the
	 * ImageButton may be touched.
	 */
	private void TimerMethod() {

		getActivity().runOnUiThread(Timer_Tick);

	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			show_Next_Advert(getResources(), img_Advertisement, Local_Oriantation);
		}
	};

	/**
	 * Shows the advert at the shared Common.Adv_position, then advances that position. With an
	 * empty list it shows the no-advert drawable and leaves the position and tag unchanged.
	 */
	static void show_Next_Advert(Resources res, ImageButton img_Advertisement,
			int Local_Oriantation) {
		if (Common.Adv_List.size() > 0) {
			// The position may run past the end after the last advert or if the list shrank. For
			// example, size 3 and position 3 wraps to 0.
			if (Common.Adv_position >= Common.Adv_List.size())
				Common.Adv_position = 0;
			MyLog.i("Bitmap to Adv",
					Common.Adv_List.get(Common.Adv_position)
							.getImage_Url()
							+ " & "
							+ Common.Adv_List.get(Common.Adv_position)
									.getImg_bmp());
			Bitmap originalBitmap = Common.Adv_List.get(Common.Adv_position).getImg_bmp();
			Bitmap image_holder_bitmap;
			if (Local_Oriantation==Configuration.ORIENTATION_PORTRAIT) {
				image_holder_bitmap = BitmapFactory.decodeResource(res,
						R.drawable.advertise_holder);	
			}else {
				image_holder_bitmap = BitmapFactory.decodeResource(res,
						R.drawable.land_advertise_holder);
			}
			int holderHeight = image_holder_bitmap.getHeight();
		    int holderWidth = image_holder_bitmap.getWidth();

		    // Example: a 300x100 holder and a 600x150 advert give ratioHeight 0.667 and ratioWidth
		    // 0.5. The minimum, 0.5, scales the advert to 300x75, so both sides fit.
		    float ratioHeight = ((float) holderHeight) / originalBitmap.getHeight();
		    float ratioWidth = ((float) holderWidth) / originalBitmap.getWidth();
			float scale_reatio = Math.min(ratioHeight, ratioWidth);
		    // only shrink the advert to fit its holder, never enlarge it
		    if (scale_reatio < 1) {
		    	originalBitmap = Bitmap.createScaledBitmap(originalBitmap, (int)(originalBitmap.getWidth()*scale_reatio), (int)(originalBitmap.getHeight()*scale_reatio), true);
			}
			
			// The button is sized to the bitmap's exact size after scaling, not to the holder.
			ViewGroup.LayoutParams layoutParams = img_Advertisement.getLayoutParams();
			layoutParams.height=originalBitmap.getHeight();
			layoutParams.width=originalBitmap.getWidth();
			img_Advertisement.setLayoutParams(layoutParams);
			// The tag keeps the advert's link; Category_F_Detail_Fragment's click handler opens it.
			// Prepending "" makes the tag a String even when the URL is null.
			img_Advertisement.setTag(""
					+ Common.Adv_List.get(Common.Adv_position)
					.getRedirecting_Url());
			img_Advertisement.setImageBitmap(originalBitmap);
			// Advanced after display, so the next tick shows the following advert; wrapping is
			// handled at the top.
			Common.Adv_position++;
		} else {
			img_Advertisement.setImageResource(R.drawable.no_advertise_holder);
		}
	}

	String Header_Text;

	public Category_F_Detail_Fragment() {

	}
	public Category_F_Detail_Fragment(boolean isSingle, String Header_txt) {
		Header_Text = Header_txt;
		this.isSingle = isSingle;
	}

	/**
	 * The article goes into the arguments through Common.makeBundle, and getArticle reads it back
	 * with Common.retriveBundle. "index" is added beside it.
	 */
	public static Category_F_Detail_Fragment newInstance(int index,
			b_Category_List_Sub mData) {
		Category_F_Detail_Fragment f = new Category_F_Detail_Fragment();
		Bundle args = Common.makeBundle(mData);
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	/**
	 * Returns 0 when no "index" was stored.
	 */
	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	public b_Category_List_Sub getArticle() {
		return Common.retriveBundle(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;
		// With no container the fragment has no UI. Every widget field stays null, which is why
		// later code null-checks the buttons.
		if (container == null) {
			view = null;
		} else {

			// The plain layout has no header, share button or courses texts, so those fields are
			// only looked up in the isSingle branch below.
			if (!isSingle) {
				view = inflater.inflate(R.layout.category_f_detail, container,
						false);
			} else {
				view = inflater.inflate(R.layout.category_f_detail_new,
						container, false);
				Header_TextView = (TextView) view
						.findViewById(R.id.Article_Detail_Header);
				Typeface tf = Typeface.createFromAsset(getActivity()
						.getBaseContext().getAssets(), "fonts/verdana.TTF");
				Header_TextView.setTypeface(tf, Typeface.BOLD);
			}
			Article_Title = (TextView) view
					.findViewById(R.id.Article_Detail_Title);
			gallery = (Gallery) view
					.findViewById(R.id.Article_Detail_Image_Gallery);
			Article_Image = (ImageView) view
					.findViewById(R.id.Article_Detail_Image);
			description = (WebView) view
					.findViewById(R.id.Article_Detail_Web_Description);
			// The featured image loads through this loader at a target size. Gallery thumbnails
			// use the universal ImageLoader instead.
			imageLoaderCustom = new ImageLoaderCustom(getActivity()
					.getApplicationContext());

			btn_home = (Button) view.findViewById(R.id.btn_home);
			btn_category = (Button) view.findViewById(R.id.btn_category);
			btn_contact_us = (Button) view.findViewById(R.id.btn_contact_us);
			btn_Courses_Events=(Button)view.findViewById(R.id.btn_Courses_Events);
			if (isSingle) {
				share = (Button) view.findViewById(R.id.Article_Detail_Share);
				txt_Courses_Title = (TextView) view
						.findViewById(R.id.Home_Courses_Title);
				txt_Courses_See_All = (TextView) view
						.findViewById(R.id.Home_Courses_See_All);
			}
			img_Advertisement = (ImageButton) view
					.findViewById(R.id.img_Advertisement);
		}
		return view;
	}

	/**
	 * imageLoaderDescription is the ImageLoader singleton, so clearing its caches and stopping it
	 * affects every screen using it. It is assigned in onActivityCreated, which must have run
	 * first.
	 */
	@Override
	public void onStop() {
		super.onStop();
		DissmissProgress();
		imageLoaderDescription.clearDiscCache();
		imageLoaderDescription.clearMemoryCache();
		imageLoaderDescription.stop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myApp = (BioCare) getActivity().getApplication();
		Local_Oriantation = getResources().getConfiguration().orientation;
		if (isSingle) {
			Header_TextView.setText(Header_Text);
		}
		// An article whose id is -1 is not put on screen; the listeners below are still wired.
		data = getArticle();
		imageLoaderDescription = ImageLoader.getInstance();
		// The stub and empty-URI images match the offline placeholder used in the adapter. An
		// orientation that is neither landscape nor portrait leaves optionsDescription null.
		if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
			optionsDescription = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.land_article_detail_image_gallery)
					.showImageForEmptyUri(
							R.drawable.land_article_detail_image_gallery)
					.cacheInMemory().cacheOnDisc().build();
		} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
			optionsDescription = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.article_detail_image_gallery)
					.showImageForEmptyUri(
							R.drawable.article_detail_image_gallery)
					.cacheInMemory().cacheOnDisc().build();

		}
		if (data.get_id() != -1) {
			set_data_to_screen();
		}
		if (!myApp.checkNetworkRechability()) {
			if(isSingle){
				// The cast requires the host of a single fragment to be
				// Category_F_Detail_Activity.
				Category_F_Detail_Activity cd = (Category_F_Detail_Activity)getActivity();
				cd.Show_No_Internet();
			}
		}
		if (btn_home != null) {
			btn_home.setOnClickListener(this);

		}
		if (btn_category != null) {
			btn_category.setOnClickListener(this);

		}
		if (btn_contact_us != null) {
			btn_contact_us.setOnClickListener(this);

		}
		if (btn_Courses_Events != null) {
			btn_Courses_Events.setOnClickListener(this);
		}
		
		// "See all" reuses onClick with the Courses & Events button, so it gets the same tab check
		// and navigation as tapping that tab.
		if (txt_Courses_See_All != null) {
			txt_Courses_See_All.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Category_F_Detail_Fragment.this.onClick(btn_Courses_Events);
				}
			});
		}
		if (img_Advertisement != null) {
			img_Advertisement.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No advertisement shown yet, nothing to open
					if (v.getTag() == null)
						return;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse((String) v.getTag()));
					startActivity(browserIntent);
				}
			});
		}
		if (isSingle) {

			if (txt_Courses_Title != null && txt_Courses_See_All != null) {
				txt_Courses_Title.setText(Common.BottomCoursesText);
				txt_Courses_See_All.setText(Common.BottomCoursesLinkText);
			}
			// The three items carry ID_Facebook, ID_Twitter and ID_Email, and the click listener
			// below dispatches on those ids.
			quickAction = new QuickAction(getActivity()
					.getApplicationContext(), QuickAction.VERTICAL);

			ActionItem facebookItem = new ActionItem(ID_Facebook, null,
					getResources().getDrawable(R.drawable.facebook));
			ActionItem twitterItem = new ActionItem(ID_Twitter, null,
					getResources().getDrawable(R.drawable.twitter));
			ActionItem emailItem = new ActionItem(ID_Email, null,
					getResources().getDrawable(R.drawable.email));
			quickAction.addActionItem(facebookItem);
			quickAction.addActionItem(twitterItem);
			quickAction.addActionItem(emailItem);

			quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

				@Override
				public void onItemClick(QuickAction source, int pos,
						int actionId) {
					if (actionId == ID_Facebook) {
						// A new Facebook session is built on each tap. Only a completed login
						// posts the link; errors and cancellation do nothing.
						facebook = new Facebook(Constants.APP_ID);
						new AsyncFacebookRunner(facebook);
						facebook.authorize(
								Category_F_Detail_Fragment.this.getActivity(),
								new String[] { "publish_stream", "read_stream",
										"offline_access" }, -1,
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
					} else if (actionId == ID_Twitter) {
						// Kept in a field because the Twitter send button branch of onClick passes
						// these prefs to TwitterUtils.sendTweet.
						prefs = PreferenceManager
								.getDefaultSharedPreferences(getActivity()
										.getApplicationContext());
						if (TwitterUtils.isAuthenticated(prefs)) {
							sendTweet();
						} else {
							// Without Twitter credentials, the token activity is started with the
							// article link as "tweet_msg" instead of showing the input dialog.
							Intent i = new Intent(getActivity()
									.getApplicationContext(),
									PrepareRequestTokenActivity.class);
							i.putExtra("class", "Home_News_Article_Detail");
							i.putExtra("tweet_msg", getTweetMsg());
							startActivity(i);
						}
					} else if (actionId == ID_Email) {

						Intent emailIntent = new Intent(Intent.ACTION_SEND);

						emailIntent.setType("text/html");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								"Email To");
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								"Smile Clinic");

						// The body is the article link as an HTML anchor, for example an anchor
						// whose href and text are both data.getLink().
						emailIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										Html.fromHtml("<a href=\""+data.getLink()+"\">"+data.getLink()+"</a>"));
						startActivity(Intent.createChooser(emailIntent,
								"Send email :"));
					}
				}
			});
		}

	}

	/**
	 * Posts the article link to the user's feed only while the session is valid. The success toast
	 * appears only if request returns without throwing.
	 */
	private void fbMessageSubmit() {
		if (facebook != null && facebook.isSessionValid()) {
			try {
				Bundle parameters = new Bundle();
				parameters.putString("link", data.getLink());
				facebook.request("/me/feed", parameters, "POST");
				Toast.makeText(getActivity().getApplicationContext(),
						"Message Uploaded Successfully", Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the tweet dialog prefilled from the article title and Common.Twitter_Text. Its send
	 * button is routed to this fragment's onClick, which appends the link and sends the tweet.
	 */
	public void sendTweet() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ti = new Twitter_Input(getActivity(), data.getTitle(), Common.Twitter_Text);
				Button btn = (Button) ti.findViewById(R.id.Twitter_Send_Button);
				btn.setOnClickListener(Category_F_Detail_Fragment.this);
				ti.show();
			}
		});
	}
	private String getTweetMsg() {
		return data.getLink();
	}
	@Override
	public void onResume() {
		// Marks Category as the current tab in the shared state and highlights it, so onClick
		// treats a further Category tap as a re-selection.
		super.onResume();
		Common.current_class = "Category";
		if (btn_home != null) {
			btn_home.setBackgroundResource(R.drawable.tab_home);

		}
		if (btn_category != null) {
			btn_category.setBackgroundResource(R.drawable.tab_category_selected);

		}
		if (btn_contact_us != null) {
			btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us);

		}
		if (btn_Courses_Events != null) {
			btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events);

		}
		
		if (isSingle) {
			start_Adv_Timer();
		}

	}


	@Override
	public void onPause() {
		// Pairs with onResume, so adverts rotate only while the fragment is resumed.
		if (isSingle) {
			stop_Adv_Timer();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The gallery and share listeners are detached first and reattached only at the end. If
	 * anything in the try throws, the share button is left with no listener and the gallery with
	 * no item listener.
	 */
	public void set_data_to_screen() {
		if (gallery != null) {
			MyLog.i("Warning",
					"gallery is not null so we can not set null to listner");
			gallery.setOnItemClickListener(null);
		} else {
			MyLog.i("Warning", "Gallery is null");
		}
		if (share != null) {
			share.setOnClickListener(null);
		}
		try {
			// The author view is looked up in the activity's layout, not in this fragment's view.
			// It is hidden, yet its text and font are still set.
			TextView author = (TextView) getActivity().findViewById(
					R.id.fragment_author);
			author.setVisibility(View.GONE);
			author.setText(data.getAuthor());
			Article_Title.setText(data.getTitle());
			Typeface tf = Typeface.createFromAsset(getActivity()
					.getBaseContext().getAssets(), "fonts/verdana.TTF");
			Article_Title.setTypeface(tf, Typeface.NORMAL);
			tf = Typeface.createFromAsset(getActivity().getBaseContext()
					.getAssets(), "fonts/TIMES.TTF");
			author.setTypeface(tf, Typeface.ITALIC);

			// the image box drawable gives the size to load the featured image at
			BitmapDrawable bd = null;
			if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
				bd = (BitmapDrawable) getActivity().getResources().getDrawable(
						R.drawable.land_image_box_big);
			} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
				bd = (BitmapDrawable) getActivity().getResources().getDrawable(
						R.drawable.image_box_big);
			}
			// The image box drawable's pixel size becomes the target width and height passed to
			// DisplayImage below.
			int imageHeight = bd.getBitmap().getHeight();
			int imageWidth = bd.getBitmap().getWidth();

			String html;
			
			// Only the h2 tags change: <h2>…</h2> becomes <h4>…</h4>, and other "h2" text stays.
			html = "<html><body><font face=\"verdana\" size=\""
					+ getResources().getString(R.string.WebView_Font_Size)
					+ "\" color=\"rgb(64,64,64)\">"
					+ data.getDetaildescription().replaceAll("<(/?)h2\\b", "<$1h4")
					+ "</font></body></html>";

			String mime = "text/html";
			String encoding = "utf-8";
			description.loadDataWithBaseURL(null, html, mime, encoding, null);
			// A null or empty URL leaves the image view as the layout has it. "No Image" (trimmed,
			// any case) hides it. Offline, the view is shown but nothing is loaded.
			if (data.getFeaturedImageBig() != null
					&& data.getFeaturedImageBig().length() > 0) {
				if(!data.getFeaturedImageBig().trim().equalsIgnoreCase("No Image")){
					Article_Image.setVisibility(View.VISIBLE);
					if (myApp.checkNetworkRechability() ) {
						imageLoaderCustom.DisplayImage(data.getFeaturedImageBig(), getActivity(),
								Article_Image, imageWidth, imageHeight);
					}
				}else {
					Article_Image.setVisibility(View.GONE);
				}
				
			}

			Image_List = data.getGalleryImages();
			// With no gallery images no adapter is set, and the item listener stays null from the
			// top of this method.
			if (Image_List != null && Image_List.size() > 0) {
				MyLog.i("Tomas",
						"Size of Images array : " + Image_List.size());
				set_Image_to_Gallery();
			}
			if (share != null) {
				share.setOnClickListener(this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapts the thumbnail URL list to the Gallery, reusing row views through a ViewHolder kept in
	 * each view's tag.
	 */
	private class ImagePagerAdapter extends BaseAdapter {

		private ArrayList<String> images;

		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = LayoutInflater.from(getActivity()
					.getApplicationContext());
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gallery_image,
						null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Online, the image loads with the orientation's display options. Offline, only the
			// placeholder drawable is set, with no attempt at a cached copy.
			if (myApp.checkNetworkRechability()) {
				imageLoaderDescription.displayImage(images.get(position),
						holder.image, optionsDescription);

			} else {
				if (Local_Oriantation == Configuration.ORIENTATION_LANDSCAPE) {
					holder.image
							.setImageResource(R.drawable.land_article_detail_image_gallery);
				} else if (Local_Oriantation == Configuration.ORIENTATION_PORTRAIT) {
					holder.image
							.setImageResource(R.drawable.article_detail_image_gallery);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
		}

	}

	private void set_Image_to_Gallery() {
		// URLs are added in the same order as getGalleryImages, so a gallery position is also the
		// index handed to Image_Gallery.
		ArrayList<String> imageUrls = new ArrayList<String>();
		for (int i = 0; i < Image_List.size(); i++) {
			imageUrls.add(Image_List.get(i).getImageThumb());
		}
		gallery.setAdapter(new ImagePagerAdapter(imageUrls));
		gallery.setOnItemClickListener(galleryListner);
	}

	AdapterView.OnItemClickListener galleryListner = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Image_Gallery receives the full image list, the article title and the tapped
			// position, under keys taken from string resources.
			Intent intent = new Intent(getActivity(), Image_Gallery.class);
			intent.putParcelableArrayListExtra(
					getResources().getString(R.string.Intent_Gallery_Image_List),
					data.getGalleryImages());
			intent.putExtra(
					getResources().getString(R.string.Intent_Gallery_Image_Title),
					data.getTitle());
			intent.putExtra(
					getResources().getString(R.string.Intent_Gallery_Image_Position),
					position);
			startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		// All four tabs are reset to unselected first, so every branch must re-highlight one; this
		// assumes all four buttons were found in the layout.
		int id = v.getId();
		btn_home.setBackgroundResource(R.drawable.tab_home);
		btn_category.setBackgroundResource(R.drawable.tab_category);
		btn_contact_us.setBackgroundResource(R.drawable.tab_contact_us);
		btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events);
		// For a tab that is not current, Common.current_class is updated and its activity is
		// started. SINGLE_TOP|CLEAR_TOP brings back an existing instance and clears what lies
		// above it in the task.
		if (id == R.id.btn_home) {
			if (!Common.current_class.equalsIgnoreCase("Home")) {
				Common.current_class = "Home";
				Intent intent = new Intent(v.getContext(), Home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				btn_home.setBackgroundResource(R.drawable.tab_home_selected);

			}
		} else if (id == R.id.btn_category) {
			if (!Common.current_class.equalsIgnoreCase("Category")) {
				Common.current_class = "Category";
				Intent intent = new Intent(v.getContext(), Category.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				// Re-tapping Category, the current tab, also asks the host activity to send its
				// category broadcast.
				btn_category
				.setBackgroundResource(R.drawable.tab_category_selected);
				Category_F_Detail_Activity cda = (Category_F_Detail_Activity)getActivity();
				cda.sendCategoryBroadcast();
			}
		} else if (id == R.id.btn_contact_us) {
			if (!Common.current_class.equalsIgnoreCase("Contact_Us")) {
				Common.current_class = "Contact_Us";
				Intent intent = new Intent(v.getContext(), Contact_Us.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				btn_contact_us
						.setBackgroundResource(R.drawable.tab_contact_us_selected);
			}
		} else if(id==R.id.btn_Courses_Events){
			if (!Common.current_class.equalsIgnoreCase("Courses_Events")) {
				Common.current_class = "Courses_Events";
				Intent intent = new Intent(v.getContext(), Courses_Events.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else {
				btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events_selected);
			}
		}

		else {
			// A non-tab click, such as share or Twitter send, restores the current tab's
			// highlight. For Category it also sends the home broadcast.
			if (Common.current_class.equalsIgnoreCase("Home")) {
				btn_home.setBackgroundResource(R.drawable.tab_home_selected);
			} else if (Common.current_class.equalsIgnoreCase("Category")) {
				btn_category
						.setBackgroundResource(R.drawable.tab_category_selected);
				Category_F_Detail_Activity cda = (Category_F_Detail_Activity)getActivity();
				cda.sendHomeBroadcast(); 
			} else if (Common.current_class.equalsIgnoreCase("Contact_Us")) {
				btn_contact_us
						.setBackgroundResource(R.drawable.tab_contact_us_selected);
			}else if (Common.current_class.equalsIgnoreCase("Courses_Events")) {
				btn_Courses_Events.setBackgroundResource(R.drawable.tab_courses_events_selected);
			}
		}
		// This is a separate chain from the tab chain, so share and Twitter clicks run after the
		// highlight is restored above.
		if (v.getId() == R.id.Article_Detail_Share) {
			quickAction.show(v);
			quickAction.setAnimStyle(4);
		} else if (v.getId() == R.id.Twitter_Send_Button) {
			MyLog.i("Tomas", ti.Get_Message());
			ti.dismiss();
			try {
				// The tweet is the typed message, a space and the link, for example "Nice read"
				// followed by " " and the article link. The prefs come from the share menu's
				// Twitter branch.
				TwitterUtils.sendTweet(prefs, ti.Get_Message() + " "
						+ getTweetMsg());
				mTwitterHandler.post(mUpdateTwitterNotification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each call builds a new, non-cancelable dialog and overwrites the field, so only the latest
	 * one can be dismissed.
	 */
	public void DisplayProgress(String Message) {
		MyLog.i("Tomas", "display progress dialog in Detail Fragment");
		progDailog = new ProgressDialog(getActivity());
		progDailog.setTitle("Smile Clinic");
		progDailog.setCancelable(false);
		progDailog.setMessage(Message);
		progDailog.show();
	}

	public void DissmissProgress() {
		// Exceptions from dismissing are swallowed so that onStop can always call this.
		try {
			if (progDailog != null && progDailog.isShowing()) {
				progDailog.dismiss();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Action ids given to the QuickAction items and compared in onItemClick.
	 */
	final static int ID_Facebook = 1001;
	final static int ID_Twitter = 1002;
	final static int ID_Email = 1003;
	private Facebook facebook;
	/**
	 * A Handler made with no arguments is bound to the looper of the thread that constructs the
	 * fragment. The tweet toast is posted through it.
	 */
	private final Handler mTwitterHandler = new Handler();

	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(
					Category_F_Detail_Fragment.this.getActivity().getBaseContext(),
					"Tweet sent !", Toast.LENGTH_LONG).show();
		}
	};

}
