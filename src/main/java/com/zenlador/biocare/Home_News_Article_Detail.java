/*
 * Shows one news article passed in the launching intent's extras: its title, its author, an HTML
 * description in a WebView, and a row of thumbnail images that opens a full gallery screen on tap.
 * onCreate binds the views, reads the article into the shared data field, and builds a share popup
 * whose Facebook, Twitter and email actions all read that field. onResume then attaches the click
 * listeners and fills the description and gallery, so the article must already be loaded when
 * onResume runs. Each share action first checks network reachability, and the image loader's
 * caches are emptied whenever the screen stops.
 */
package com.zenlador.biocare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

public class Home_News_Article_Detail extends BaseActivity{
	TextView Header,Article_Title,Author;
	ArrayList<Image> Image_List;
	Context mContext;
	/**
	 * Article read from the launch extras in onCreate; the description, gallery list, share link
	 * and tweet text all come from it.
	 */
	b_Category_List_Sub data;
	WebView description;
	ImageLoaderCustom imageLoaderCustom;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	Gallery gallery;
	Button share;
	/**
	 * Created anew on each Facebook share tap and null before the first one, which fbMessageSubmit
	 * checks before posting.
	 */
	private Facebook facebook;
	/**
	 * Set only in the Twitter branch of the share popup, before sendTweet is reached, and then
	 * reused by sendTweet to post the tweet.
	 */
	private SharedPreferences prefs;	
	/**
	 * Created with the activity, so posting mUpdateTwitterNotification through it shows the toast
	 * on the thread that built the activity.
	 */
	private final Handler mTwitterHandler = new Handler();	
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(),"Tweet sent !", Toast.LENGTH_LONG).show();
		}
	};
	 
	QuickAction quickAction; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_news_article_detail);
		super.initComponents();
		super.addListener();
		super.set_Tab_Background();
		
		// The same check guards the unregister in onDestroy, so registering and unregistering follow
		// the same rule.
		if(Common.current_class.equalsIgnoreCase("Home"))
		registerHomeBroadcast();
		
		mContext = this;
		imageLoaderCustom = new ImageLoaderCustom(getApplicationContext());
		
		share = (Button) findViewById(R.id.Article_Detail_Share);		
		
		gallery 		= (Gallery)findViewById(R.id.Article_Detail_Image_Gallery);
		description 	= (WebView)findViewById(R.id.Article_Detail_Web_Description);
		Header 			= (TextView)findViewById(R.id.Article_Detail_Header);
		Article_Title 	= (TextView)findViewById(R.id.Article_Detail_Title);
		Author 			= (TextView)findViewById(R.id.Article_Detail_Author);
		
		Header.setText("Latest News");
		Header.setTextColor(getResources().getColor(R.color.black));
		setFont_Verdana(Header, Typeface.BOLD);
		setFont_Verdana(Article_Title, Typeface.NORMAL);
		setFont_Times(Author, Typeface.ITALIC);		
		
		data = Common.retriveBundle(getIntent().getExtras());
		MyLog.e("Title", "Title : "+data.getTitle());
		Article_Title.setText(data.getTitle());
		Author.setText(data.getAuthor());
		
		// Popup with three icon-only items (null titles); the action id of the tapped item selects
		// the share path below.
		quickAction  = new QuickAction(this,QuickAction.VERTICAL);
		ActionItem facebookItem = new ActionItem(ID_Facebook, null, getResources().getDrawable(R.drawable.facebook));	
 	 	ActionItem twitterItem = new ActionItem(ID_Twitter, null,  getResources().getDrawable(R.drawable.twitter));
 	 	ActionItem emailItem = new ActionItem(ID_Email, null,  getResources().getDrawable(R.drawable.email));
 	 	quickAction.addActionItem(facebookItem);
 	 	quickAction.addActionItem(twitterItem);
 	 	quickAction.addActionItem(emailItem); 	 	
 	 	quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				// All three share paths need the network; without it only an alert is shown.
				if(myApp.checkNetworkRechability())
				{
					if (actionId == ID_Facebook) {
						
						facebook = new Facebook(Constants.APP_ID);
			    		new AsyncFacebookRunner(facebook);
			    		// After a successful login, onComplete posts the article link; an error or
			    		// a cancel does nothing.
			    		facebook.authorize(Home_News_Article_Detail.this, new String[] {"publish_stream","read_stream", "offline_access"},-1, new Facebook.DialogListener() {
			    			
			    			@Override
			    			public void onComplete(Bundle values) {
			    				fbMessageSubmit();
			    			}
			
			    			@Override
			    			public void onFacebookError(FacebookError error) {}
			    			
			    			@Override
			    			public void onError(DialogError e) {}

			    			@Override
			    			public void onCancel() {}
			    		});
		 				
			    	}else if (actionId == ID_Twitter) {
			    		prefs = PreferenceManager.getDefaultSharedPreferences(Home_News_Article_Detail.this);
			    		// When stored tokens exist the tweet dialog opens at once; otherwise the
			    		// request-token activity starts with this class name, the tweet text and
			    		// the article link, title and author in its extras.
			    		if (TwitterUtils.isAuthenticated(prefs)) {
			    			sendTweet();
			    		}else{
			    			Intent i = new Intent(getApplicationContext(), PrepareRequestTokenActivity.class);
							i.putExtra("class", "Home_News_Article_Detail");
							i.putExtra("tweet_msg", getTweetMsg());
							i.putExtra(getResources().getString(R.string.Intent_Home_News_Link), data.getLink());
							i.putExtra(getResources().getString(R.string.Intent_Home_News_Title), Article_Title.getText().toString());
							i.putExtra(getResources().getString(R.string.Intent_Home_News_Author),Author.getText().toString());
							startActivity(i);
			    		}
			    		
			    	} else if (actionId == ID_Email) {
			    		// The body carries the article link as an HTML anchor whose text is the
			    		// link itself, and the chooser lets the user pick the mail app.
			    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/html");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "Email To");
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Nobel Biocare");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<a href=\""+data.getLink()+"\">"+ data.getLink() + "</a>"));
						startActivity(Intent.createChooser(emailIntent, "Send email :"));
					}
				}
				else
					Show_Alert_Dialog(getResources().getString(R.string.No_Internet));
			}
		});
 	 	
 	 	imageLoader = ImageLoader.getInstance();
		
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.article_detail_image_gallery)
				.showImageForEmptyUri(R.drawable.article_detail_image_gallery)
				.cacheInMemory().cacheOnDisc().build();			
	}
	
	private void fbMessageSubmit()
	{
		// Posts only when a session exists and is valid; the feed request sends just the article
		// link. The success toast follows the request inside the try, so a thrown exception skips
		// it and is only printed.
		if (facebook != null && facebook.isSessionValid())
		{
			try 
			{
				Bundle parameters = new Bundle();
				parameters.putString("link", data.getLink());
				facebook.request("/me/feed", parameters, "POST");
				Toast.makeText(getApplicationContext(), "Message Uploaded Successfully", Toast.LENGTH_LONG).show();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}	
	public void sendTweet() {
		// Running on the UI thread lets the dialog be built and shown whichever thread calls
		// sendTweet.
		runOnUiThread(new Runnable() {
			public void run() {
				final Twitter_Input ti = new Twitter_Input(Home_News_Article_Detail.this, data.getTitle(), Common.Twitter_Text);
				Button btn = (Button)ti.findViewById(R.id.Twitter_Send_Button);
				btn.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						MyLog.i("Tester", ti.Get_Message());							
						ti.dismiss();
						try {
							// Tweet text is the user's message, a space, then the article link;
							// the toast is posted only if sending did not throw.
							TwitterUtils.sendTweet(prefs,  ti.Get_Message() +" "+ getTweetMsg());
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
	private String getTweetMsg() 
	{
		return data.getLink();
	}	
	@Override
	protected void onResume() {
		super.onResume();
		// Listeners and content are set again on each resume, so returning from the gallery or
		// Twitter screens reloads the description and replaces the gallery adapter.
		setTab_Images(Common.Home);
		start_Adv_Timer();
		
		share.setOnClickListener(shareListener);
		gallery.setOnItemClickListener(galleryListner);
		
		set_data_to_screen();		
		if(!myApp.checkNetworkRechability())
			Show_No_Internet();
	}
	
	@Override
	protected void onPause() {
		// The advertising timer starts in onResume and stops here, so it runs only while the
		// screen is in front.
		stop_Adv_Timer();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(Common.current_class.equalsIgnoreCase("Home"))
		unregisterHomeBroadcast();
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// Stopping the loader and clearing both memory and disc caches means thumbnails are
		// fetched again after the screen comes back from the background.
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		super.onStop();
	}
	
	/**
	 * Sends the whole image list, the article title and the tapped position; for example, tapping
	 * the third thumbnail sends position 2.
	 */
	android.widget.AdapterView.OnItemClickListener galleryListner = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(Home_News_Article_Detail.this, Image_Gallery.class);
			intent.putParcelableArrayListExtra(getResources().getString(R.string.Intent_Gallery_Image_List), data.getGalleryImages());
			intent.putExtra(getResources().getString(R.string.Intent_Gallery_Image_Title), data.getTitle());
			intent.putExtra(getResources().getString(R.string.Intent_Gallery_Image_Position), position);
			startActivity(intent);
		}
	};
	
	View.OnClickListener shareListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// The popup appears anchored to the tapped share button.
			quickAction.show(v);
			quickAction.setAnimStyle(4);
		}
	};
	
	public void set_data_to_screen()
	{
		// Wraps the description in a Verdana font tag. The replace turns every h2 tag into h4,
		// closing tags included, so headings render smaller.
		String text="<html><body><font face=\"verdana\" size=\""
				+getResources().getString(R.string.WebView_Font_Size)+"\" " +
				"color=\"rgb(64,64,64)\">"+					 
				 data.getDetaildescription().replaceAll("<(/?)h2\\b", "<$1h4") 						
		         +"" +
		         "</font></body></html>";
			 		
		// With a null base URL, the built HTML string is loaded as UTF-8 text/html.
		String mimeType = "text/html";
		String encoding = "utf-8";
		description.loadDataWithBaseURL(null, text, mimeType, encoding, null);
		
		// The gallery is filled only when the article has at least one image; with a null or empty
		// list the gallery is left unchanged.
		Image_List = data.getGalleryImages();
		if(Image_List!=null && Image_List.size()>0)
			set_Image_to_Gallery();
	}	
	
	private void set_Image_to_Gallery()
	{
		// Only each image's thumbnail URL is used, in list order, so gallery position i matches
		// index i of the list that galleryListner passes on.
		ArrayList<String> imageUrls = new ArrayList<String>();
		for (int i = 0; i < Image_List.size(); i++) {
			imageUrls.add(Image_List.get(i).getImageThumb());		
		}		
		gallery.setAdapter(new ImagePagerAdapter(imageUrls));
	}	
	/**
	 * Adapter over thumbnail URLs whose item id is simply the position.
	 */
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
			// A recycled view keeps its ViewHolder in the tag, so findViewById runs only when an
			// item view is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gallery_image, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Online, the loader shows the stub drawable while it fetches; offline, the same
			// drawable is set directly and no fetch is made.
			if(myApp.checkNetworkRechability())
				imageLoader.displayImage(images.get(position), holder.image,options);				
			else
				holder.image.setImageResource(R.drawable.article_detail_image_gallery);
			
			return convertView;
		}		
		private class ViewHolder {
			public ImageView image;
		}	
	}
}
