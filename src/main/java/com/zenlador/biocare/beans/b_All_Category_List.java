/*
 * Holds the all-categories feed result as lists of added, updated and deleted entries, with no
 * timestamp because Common.List_of_all_categories sends none.
 */
package com.zenlador.biocare.beans;

import java.util.ArrayList;

public class b_All_Category_List
{
	/**
	 * The lists are null until set, and each getter returns the stored list itself, so changes
	 * made through it show up here.
	 */
	ArrayList<b_All_Category_List_Sub> Added = null;
	ArrayList<b_All_Category_List_Sub> Updated = null;
	ArrayList<b_All_Category_List_Sub> Deleted = null;
	
	public ArrayList<b_All_Category_List_Sub> getAdded()
	{
		return Added;
	}
	
	public void setAdded(ArrayList<b_All_Category_List_Sub> added)
	{
		Added = added;
	}
	
	public ArrayList<b_All_Category_List_Sub> getUpdated()
	{
		return Updated;
	}
	
	public void setUpdated(ArrayList<b_All_Category_List_Sub> updated)
	{
		Updated = updated;
	}
	
	public ArrayList<b_All_Category_List_Sub> getDeleted()
	{
		return Deleted;
	}
	
	public void setDeleted(ArrayList<b_All_Category_List_Sub> deleted)
	{
		Deleted = deleted;
	}
	
}
