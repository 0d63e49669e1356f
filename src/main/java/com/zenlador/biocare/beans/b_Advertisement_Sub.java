/*
 * Plain holder for one advertisement: the setters store values unchanged and the getters return
 * them, with no checks or conversion. Every value except the id is kept as the feed's text.
 */
package com.zenlador.biocare.beans;

/**
 * One banner of the advertisement feed.
 */
public class b_Advertisement_Sub
{
	/**
	 * This is the only numeric field, so a feed id must already be parsed to an int before it can
	 * be set.
	 */
	int Adv_id;
	String Title;
	String Author;
	String Link;
	String PubDate;
	String ModifiedDate;
	String FeaturedImage;
	String Description;
	
	public int getAdv_id()
	{
		return Adv_id;
	}
	
	public void setAdv_id(int adv_id)
	{
		Adv_id = adv_id;
	}
	
	public String getTitle()
	{
		return Title;
	}
	
	public void setTitle(String title)
	{
		Title = title;
	}
	
	public String getAuthor()
	{
		return Author;
	}
	
	public void setAuthor(String author)
	{
		Author = author;
	}
	
	public String getLink()
	{
		return Link;
	}
	
	public void setLink(String link)
	{
		Link = link;
	}
	
	public String getPubDate()
	{
		return PubDate;
	}
	
	public void setPubDate(String pubDate)
	{
		PubDate = pubDate;
	}
	
	public String getModifiedDate()
	{
		return ModifiedDate;
	}
	
	public void setModifiedDate(String modifiedDate)
	{
		ModifiedDate = modifiedDate;
	}
	
	public String getFeaturedImage()
	{
		return FeaturedImage;
	}
	
	public void setFeaturedImage(String featuredImage)
	{
		FeaturedImage = featuredImage;
	}
	
	public String getDescription()
	{
		return Description;
	}
	
	public void setDescription(String description)
	{
		Description = description;
	}
}
