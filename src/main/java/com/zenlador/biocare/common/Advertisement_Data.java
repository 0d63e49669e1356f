/*
 * Carries an advertisement's image URL, its redirecting URL and a Bitmap; each field is null until
 * its setter runs, so a null img_bmp means no image has been stored.
 */
package com.zenlador.biocare.common;

import android.graphics.Bitmap;

public class Advertisement_Data
{
	String Image_Url = null;
	String Redirecting_Url = null;
	Bitmap img_bmp = null;
	
	public Bitmap getImg_bmp()
	{
		return img_bmp;
	}
	
	public void setImg_bmp(Bitmap img_bmp)
	{
		this.img_bmp = img_bmp;
	}

	public String getImage_Url()
	{
		return Image_Url;
	}

	public void setImage_Url(String image_Url)
	{
		Image_Url = image_Url;
	}

	public String getRedirecting_Url()
	{
		return Redirecting_Url;
	}

	public void setRedirecting_Url(String redirecting_Url)
	{
		Redirecting_Url = redirecting_Url;
	}
}
