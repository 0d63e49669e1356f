/*
 * Holds one advertisement feed result from Common.Advertisement_List: the timestamp and the
 * entries that were added, updated and deleted.
 */
package com.zenlador.biocare.beans;

import java.util.ArrayList;

public class b_Advertisement
{
	String TimeStamp;
	/**
	 * Each list stays null until its setter runs, so a caller has to tell a missing list apart
	 * from an empty one.
	 */
	ArrayList<b_Advertisement_Sub> Added = null;
	ArrayList<b_Advertisement_Sub> Updated = null;
	ArrayList<b_Advertisement_Sub> Deleted = null;
	
	public String getTimeStamp()
	{
		return TimeStamp;
	}
	
	public void setTimeStamp(String timeStamp)
	{
		TimeStamp = timeStamp;
	}
	
	public ArrayList<b_Advertisement_Sub> getAdded()
	{
		return Added;
	}
	
	public void setAdded(ArrayList<b_Advertisement_Sub> added)
	{
		Added = added;
	}

	public ArrayList<b_Advertisement_Sub> getUpdated()
	{
		return Updated;
	}

	public void setUpdated(ArrayList<b_Advertisement_Sub> updated)
	{
		Updated = updated;
	}

	public ArrayList<b_Advertisement_Sub> getDeleted()
	{
		return Deleted;
	}

	public void setDeleted(ArrayList<b_Advertisement_Sub> deleted)
	{
		Deleted = deleted;
	}
}
