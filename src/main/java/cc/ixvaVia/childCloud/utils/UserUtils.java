/*
 * Reports whether childid matches exactly one entry in the comma-separated list from
 * getALLChildID. Entries are not trimmed, so a space after a comma stops that entry from matching.
 */
package cc.ixvaVia.childCloud.utils;

import android.content.Context;

import cc.ixvaVia.childCloud.util.JPrefreUtil;

public class UserUtils {
	public static boolean IsMychild(Context context,String childid){
	 String childid2=	JPrefreUtil.getInstance(context).getALLChildID();
	 String[] strings=childid2.split(",");
	 for (int i = 0; i < strings.length; i++) {
		if (childid.equals(strings[i])) {
			return true;
		}
	}
	 return false;
	}
}
