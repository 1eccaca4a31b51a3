/*
 * Turns entries of a filter map, keyed by element name, into either a {min, max} int pair or a
 * boolean flag array. getFlags dispatches on the stored value's type: a list of strings sets each
 * flag that is "y", an Integer sets one flag by its 1-based position, and a String is either
 * treated as such a position when numeric or sets flag 0 when it is "y". The array overload
 * gathers flag 0 for each element.
 */
package com.bosch.lspselect.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FiltersUtils {
	
	/**
	 * Returns null when the filter or element is absent. The value must be a map holding both
	 * "min" and "max", since a missing one unboxes null and throws.
	 */
	public static int[] getMinMaxValues(String element, HashMap<String, Object> filter) {
		int[] minMax = null;
		
		
		if(filter != null && filter.containsKey(element))
		{
			minMax = new int[2];
			HashMap<String, Integer> values = (HashMap<String, Integer>) filter.get(element);
			Integer min = values.get("min");
			Integer max = values.get("max");
			
			minMax[0] = min;
			minMax[1] = max;
		}
		
		return minMax;
	}
	
	/**
	 * flg is used only for its length, which sets how many flags are returned; an element that is
	 * absent leaves all of them false.
	 */
	public static boolean[] getFlags(int[][] flg, String element, HashMap<String, Object> filter) {
		boolean[] flags = new boolean[flg.length];
		
		if((filter != null) && filter.containsKey(element))
		{
			Object value = filter.get(element);
			if(value instanceof ArrayList<?>)
			{
				handleArrayList(flags, value);
			}
			else if(value instanceof Integer)
			{
				handleInteger(flags, value);
			}
			else if(value instanceof String)
			{
				handleString(flags, value);
			}
		}
		
		return flags;
	}

	public static boolean isNumeric(String str)  
	{  
	  try  
	  {  
	    Double.parseDouble(str);  
	  }  
	  catch(NumberFormatException nfe)  
	  {  
	    return false;  
	  }  
	  return true;  
	}
	
	private static void handleString(boolean[] flags, Object value) {
		String text = (String)value;
		// A fractional string is truncated, so "2.7" becomes 2 and sets flags[1].
		if(isNumeric(text))
		{
			// a numeric string selects a flag by its 1-based index
			handleInteger(flags, (int) Double.parseDouble(text));
		}
		else
		{
			if(((String)value).equalsIgnoreCase("y")) flags[0] = true;
			else flags[0] = false;
		}
	}

	private static void handleInteger(boolean[] flags, Object value) {
		Integer number = (Integer)value;
		// The value is 1-based: 1 sets flags[0]. A value of 0, or one greater than flags.length,
		// throws ArrayIndexOutOfBoundsException.
		int activeFlag = number.intValue() - 1;
		flags[activeFlag] = true;
	}

	private static void handleArrayList(boolean[] flags, Object value) {
		ArrayList<String> list = (ArrayList<String>)value;
			for(int i = 0; i < flags.length; i++)
			{
				// The list needs at least flags.length entries, or get throws.
				if(list.get(i).equalsIgnoreCase("y")) flags[i] = true;
				else flags[i] = false;
			}
	}

	public static boolean[] getFlags(int[][] flg, String[] elements, HashMap<String, Object> filter) {
		boolean[] flags = new boolean[elements.length];
		if(filter != null)
		{
			for(int i = 0; i < elements.length; i++)
			{
				String element = elements[i];
				// Each element gets its own flg-sized array, and only its first flag is kept.
				flags[i] = getFlags(flg, element, filter)[0];
			}
		}
		return flags;
	}


}
