/*
 * Plain holder for one course: the setters and getters keep every value as unchanged text,
 * including PubDate, which is never converted here.
 */
package com.zenlador.biocare.beans;

/**
 * One course of the courses feed or of the database.
 */
public class b_Courses
{
	String Title;
	String Link;
	String Description;
	String Guid;
	String PubDate;
	/**
	 * The location filter compares against this value; per the country tests, a course with an
	 * empty one adds no entry to the country list.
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
	
	public String getPubDate()
	{
		return PubDate;
	}
	
	public void setPubDate(String pubDate)
	{
		PubDate = pubDate;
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
