/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label measured against the current time,
 * or into a minute-precision date when the gap is too large or negative.
 */
package cc.ixvaVia.childCloud.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转混化
 *
 */
public class IntervalUtil {

	public String getInterval(String createtime){
		SimpleDateFormat sd=new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss"); 
		ParsePosition pos = new ParsePosition(0);  	
		Date d1= sd.parse(createtime,pos); 
		Date d2=new Date();
		long diff = d2.getTime() - d1.getTime();
		String st=null;
		// The checks run in the order just now, hours, minutes, seconds. Examples: 5 s gives 刚刚,
		// 30 s gives 30秒前, 90 min gives 1小时前 (hours are tested first), and 25 h gives the
		// formatted date. Input that does not match the pattern makes parse return null, and
		// getTime then throws.
		if ((diff/1000)<10&&(diff/1000)>=0) {
			st="刚刚";
		}
		else if((diff/(3600*1000))<24&&(diff/(3600*1000))>0){
			 st=((int) (diff/(3600*1000)))+"小时前";
		}else if(( diff /(1000* 60)) < 60&&( diff /(1000* 60))>0) {
			 st=((int) ((diff%(3600*1000))/(1000* 60)))+"分钟前";
		}else if(( diff /1000) < 60&&( diff /1000)>0) {
			st=((int) ((diff%(60*1000))/(1000)))+"秒前";
		}else {
			 SimpleDateFormat sdf2=new SimpleDateFormat ("yyyy-MM-dd HH:mm"); 
			 ParsePosition pos2 = new ParsePosition(0);  	
			 Date d3= sdf2.parse(createtime,pos2); 
			 st=sdf2.format(d3);
		}
		  return st;  
	}

}
