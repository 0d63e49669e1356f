/*
 * Plain holder for one event, with the course fields except PubDate, all kept as unchanged text.
 */
package com.zenlador.biocare.beans;

/**
 * One event of the events feed or of the database.
 */
public class b_Events
{
	String Title;
	String Link;
	String Description;
	String Guid;
	/**
	 * This value feeds the same country list and location counts as the course Country.
	 */
	String Country;
	
	public String getTitle()
	{
		return Title;
	}
	
	public void setTitle(String title)
	{
		Title = title;
	}
	
	public String getLink()
	{
		return Link;
	}
	
	public void setLink(String link)
	{
		Link = link;
	}
	
	public String getDescription()
	{
		return Description;
	}
	
	public void setDescription(String description)
	{
		Description = description;
	}
	
	public String getGuid()
	{
		return Guid;
	}
	
	public void setGuid(String guid)
	{
		Guid = guid;
	}
	
	public String getCountry()
	{
		return Country;
	}
	
	public void setCountry(String country)
	{
		Country = country;
	}
}
