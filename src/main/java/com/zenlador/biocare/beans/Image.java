/*
 * Holds one gallery image of an article and flattens it into a Parcel and back, so lists of it can
 * travel in Bundles and Intents. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order: the int first, then the five strings. CREATOR is what Android calls to
 * rebuild instances and arrays.
 */
package com.zenlador.biocare.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image of an article: its ids, description and large and thumb addresses. Parcelable,
 * so bundles and intents carry lists of it.
 */
public class Image implements Parcelable
{
	int _id;
	String ImageId;
	String ImageDesc;
	String ImageAltText;
	String ImageLarge;
	String ImageThumb;
	
	public int get_id()
	{
		return _id;
	}
	
	public void set_id(int _id)
	{
		this._id = _id;
	}
	
	public String getImageId()
	{
		return ImageId;
	}
	
	public void setImageId(String imageId)
	{
		ImageId = imageId;
	}
	
	public String getImageDesc()
	{
		return ImageDesc;
	}
	
	public void setImageDesc(String imageDesc)
	{
		ImageDesc = imageDesc;
	}
	
	public String getImageAltText()
	{
		return ImageAltText;
	}
	
	public void setImageAltText(String imageAltText)
	{
		ImageAltText = imageAltText;
	}
	
	public String getImageLarge()
	{
		return ImageLarge;
	}
	
	public void setImageLarge(String imageLarge)
	{
		ImageLarge = imageLarge;
	}
	
	public String getImageThumb()
	{
		return ImageThumb;
	}
	
	public void setImageThumb(String imageThumb)
	{
		ImageThumb = imageThumb;
	}
	
	public Image()
	{
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
	 * place in both methods or every later field shifts.
	 */
	private Image(Parcel in)
	{
		_id = in.readInt();
		ImageId = in.readString();
		ImageDesc = in.readString();
		ImageAltText = in.readString();
		ImageLarge = in.readString();
		ImageThumb = in.readString();
	}
	
	@Override
	public int describeContents()
	{
		// None of the fields is a file descriptor, so no content flags are reported.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(_id);
		dest.writeString(ImageId);
		dest.writeString(ImageDesc);
		dest.writeString(ImageAltText);
		dest.writeString(ImageLarge);
		dest.writeString(ImageThumb);
	}
	
	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>()
	{
		public Image createFromParcel(Parcel in)
		{
			return new Image(in);
		}
		
		public Image[] newArray(int size)
		{
			return new Image[size];
		}
	};
}
