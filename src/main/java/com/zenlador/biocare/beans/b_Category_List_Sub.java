/*
 * Plain holder for one article, filled from a feed or a database row and passed between screens.
 * The getters and setters store and return values unchanged. The two lists are kept by reference,
 * so a caller that changes a returned list also changes this article.
 */
package com.zenlador.biocare.beans;

import java.util.ArrayList;

/**
 * One article of a feed or of the database. _id is the database row, -1 until one is set, which
 * the detail screens read as "no article".
 */
public class b_Category_List_Sub
{
	int _id = -1;
	String Title;
	String Author;
	String Link;
	String PubDate;
	/**
	 * Unlike the PubDate text, this is an int of seconds; the parser tests expect 0 when the date
	 * cannot be read.
	 */
	int ModifiedDate;
	String FeaturedImageSmall;
	String FeaturedImageBig;
	String Description;
	String Detaildescription;
	String PostId;
	String Tags;
	String Post_comments;
	/**
	 * Both lists start as null, not empty, so readers must check for null before iterating over
	 * them or taking their size.
	 */
	ArrayList<String> Categories = null;
	ArrayList<Image> GalleryImages = null;
	
	public int get_id()
	{
		return _id;
	}
	
	public void set_id(int _id)
	{
		this._id = _id;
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
	
	public int getModifiedDate()
	{
		return ModifiedDate;
	}
	
	public void setModifiedDate(int modifiedDate)
	{
		ModifiedDate = modifiedDate;
	}
	
	public String getFeaturedImageSmall()
	{
		return FeaturedImageSmall;
	}
	
	public void setFeaturedImageSmall(String featuredImageSmall)
	{
		FeaturedImageSmall = featuredImageSmall;
	}
	
	public String getFeaturedImageBig()
	{
		return FeaturedImageBig;
	}
	
	public void setFeaturedImageBig(String featuredImageBig)
	{
		FeaturedImageBig = featuredImageBig;
	}
	
	public String getDescription()
	{
		return Description;
	}
	
	public void setDescription(String description)
	{
		Description = description;
	}
	
	public String getDetaildescription()
	{
		return Detaildescription;
	}
	
	public void setDetaildescription(String detaildescription)
	{
		Detaildescription = detaildescription;
	}
	
	public String getPostId()
	{
		return PostId;
	}
	
	public void setPostId(String postId)
	{
		PostId = postId;
	}
	
	public String getTags()
	{
		return Tags;
	}
	
	public void setTags(String tags)
	{
		Tags = tags;
	}
	
	public String getPost_comments()
	{
		return Post_comments;
	}
	
	public void setPost_comments(String post_comments)
	{
		Post_comments = post_comments;
	}
	
	public ArrayList<String> getCategories()
	{
		return Categories;
	}
	
	public void setCategories(ArrayList<String> categories)
	{
		Categories = categories;
	}
	
	public ArrayList<Image> getGalleryImages()
	{
		return GalleryImages;
	}
	
	public void setGalleryImages(ArrayList<Image> galleryImages)
	{
		GalleryImages = galleryImages;
	}
}
