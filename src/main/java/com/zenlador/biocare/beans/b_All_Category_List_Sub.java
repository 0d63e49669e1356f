/*
 * Plain holder for one category: the setters and getters store and return values unchanged, and
 * Count stays text rather than a number.
 */
package com.zenlador.biocare.beans;

/**
 * One category of the category feed, or a stored row with its _id.
 */
public class b_All_Category_List_Sub
{
	/**
	 * Stays 0 until it is set, unlike the article holder, which starts at -1.
	 */
	int _id;
	String Identifier;
	String Title;
	String Url;
	String Count;
	String ShortDescription;
	
	public int get_id()
	{
		return _id;
	}
	
	public void set_id(int _id)
	{
		this._id = _id;
	}
	
	public String getIdentifier()
	{
		return Identifier;
	}
	
	public void setIdentifier(String identifier)
	{
		Identifier = identifier;
	}
	
	public String getTitle()
	{
		return Title;
	}
	
	public void setTitle(String title)
	{
		Title = title;
	}
	
	public String getUrl()
	{
		return Url;
	}
	
	public void setUrl(String url)
	{
		Url = url;
	}
	
	public String getCount()
	{
		return Count;
	}
	
	public void setCount(String count)
	{
		Count = count;
	}
	
	public String getShortDescription()
	{
		return ShortDescription;
	}
	
	public void setShortDescription(String shortDescription)
	{
		ShortDescription = shortDescription;
	}
}
