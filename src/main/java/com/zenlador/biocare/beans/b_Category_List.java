/*
 * Holds a timed article feed result, used for home news, archives and category listings, as the
 * timestamp and the added, updated and deleted entries.
 */
package com.zenlador.biocare.beans;

import java.util.ArrayList;

public class b_Category_List
{
	String TimeStamp;
	/**
	 * The lists start null, and each setter stores the list it is given without copying it.
	 */
	ArrayList<b_Category_List_Sub> Added = null;
	ArrayList<b_Category_List_Sub> Updated = null;
	ArrayList<b_Category_List_Sub> Deleted = null;
	
	public String getTimeStamp()
	{
		return TimeStamp;
	}
	
	public void setTimeStamp(String timeStamp)
	{
		TimeStamp = timeStamp;
	}
	
	public ArrayList<b_Category_List_Sub> getAdded()
	{
		return Added;
	}
	
	public void setAdded(ArrayList<b_Category_List_Sub> added)
	{
		Added = added;
	}

	public ArrayList<b_Category_List_Sub> getUpdated()
	{
		return Updated;
	}

	public void setUpdated(ArrayList<b_Category_List_Sub> updated)
	{
		Updated = updated;
	}

	public ArrayList<b_Category_List_Sub> getDeleted()
	{
		return Deleted;
	}

	public void setDeleted(ArrayList<b_Category_List_Sub> deleted)
	{
		Deleted = deleted;
	}
}
