/*
 * Stand-in for the LazyList image loader (com.fedorvlasov.lazylist), which no registry serves.
 * It hands the loading on to Universal Image Loader and fits the picture into width x height.
 */
package com.fedorvlasov.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderCustom {
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).build();

	public ImageLoaderCustom(Context context) {
	}

	public void DisplayImage(String url, Activity activity, final ImageView imageView, final int width,
			final int height) {
		ImageLoader.getInstance().loadImage(url, new ImageSize(width, height), options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(),
								(float) height / bitmap.getHeight()));
						if (scale < 1) {
							bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
									Math.max(1, (int) (bitmap.getHeight() * scale)), true);
						}
						imageView.setImageBitmap(bitmap);
					}
				});
	}
}
