/*
 * Reads an image list, a title and a start position from the launching intent's extras. The inner
 * adapter feeds that list to a Gallery and loads each large image through the shared image loader.
 * One dot view per image is inflated into the indicator row, and onItemSelected repaints the dots
 * so only the selected one shows the selected drawable. The dots and the adapter both index
 * Image_List, so they stay aligned only while the list is not changed after onCreate.
 */
package com.zenlador.biocare;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.biocare.beans.Image;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows an article's gallery images full size, each with its description, starting at the tapped
 * position. A row of dots marks the image shown.
 */
public class Image_Gallery extends Activity implements AdapterView.OnItemSelectedListener
{
	ArrayList<Image> Image_List;
	LinearLayout Indicator;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gallery);
		
		Bundle extras = getIntent().getExtras();
		// The extras keys are string resources, so the sender must use the same resource strings;
		// without the list, Image_List is null and the size() call in the dot loop throws.
		Image_List = extras.getParcelableArrayList(getResources().getString(
				R.string.Intent_Gallery_Image_List));
		
		TextView Title = (TextView) findViewById(R.id.Image_Title);
		Title.setText(extras.getString(getResources().getString(R.string.Intent_Gallery_Image_Title)));
		
		imageLoader = ImageLoader.getInstance();
		// The stub and the empty-address image are the same placeholder drawable, and loaded
		// images are cached in memory and on disc, so scrolling back reuses them.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.article_detail_image_gallery)
				.showImageForEmptyUri(R.drawable.article_detail_image_gallery)
				.cacheInMemory().cacheOnDisc().build();
		
		Indicator = (LinearLayout) findViewById(R.id.Indicator);
		for (int i = 0; i < Image_List.size(); i++)
		{
			getLayoutInflater().inflate(R.layout.dot, Indicator);
		}
		
		Gallery gallery = (Gallery) findViewById(R.id.Image_Gallery);
		gallery.setAdapter(new ImageAdapter());
		gallery.setOnItemSelectedListener(this);
		// The position defaults to 0 when absent; the listener is attached first, so the selection
		// callback can light the starting dot.
		gallery.setSelection(extras.getInt(getResources().getString(
				R.string.Intent_Gallery_Image_Position), 0));
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Example: with 4 dots and position 2, dots 0, 1 and 3 get the plain drawable and dot 2
		// gets the selected one.
		for (int i = 0; i < Indicator.getChildCount(); i++)
		{
			((ImageView) Indicator.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_selected
					: R.drawable.dot);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
	
	private class ImageAdapter extends BaseAdapter
	{
		LayoutInflater inflater = getLayoutInflater();
		
		@Override
		public int getCount()
		{
			return Image_List.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return Image_List.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row keeps the views of an earlier position, so its text and image are set
			// again on every call.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_gallery_image_with_text, parent, false);
			}
			((TextView) convertView.findViewById(R.id.item_gallery_image_text)).setText(Image_List.get(
					position).getImageDesc());
			imageLoader.displayImage(Image_List.get(position).getImageLarge(),
					(ImageView) convertView.findViewById(R.id.image), options);
			return convertView;
		}
	}
}
