/*
 * Formats Unix times for display, with every time argument in seconds and multiplied by 1000 where
 * Date or SimpleDateFormat is used. Some methods count calendar days by formatting to yyyy-MM-dd
 * and parsing back, which drops the time of day. Others bucket elapsed time into labels or split a
 * span into days, hours, minutes and seconds. Most unit words come from string resources via the
 * Context. Dates use the device's default time zone and locale.
 */
package cc.ixvaVia.childCloud.util;

import android.content.Context;

import cc.ixvaVia.childCloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	//计算点击发通知、作业
	public static String getTimeDist(long time, Context context){
		String result = "";
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date_start=new Date(time * 1000);
		Date date_now=new Date(System.currentTimeMillis());
		String startDay= sdf.format(date_start);
		String nowDay= sdf.format(date_now);
		long timeLong = 0;
		// The format-then-parse round trip truncates both moments to local midnight. A start at
		// 23:00 yesterday with now at 01:00 gives 1 day, not 0.
		try {
			date_start = sdf.parse(startDay);
			date_now = sdf.parse(nowDay);
			timeLong = date_now.getTime() - date_start.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The same day gives "". A start after today gives a negative count.
		if (timeLong == 0) {
			return "";
		}else{
			result =  String.valueOf(timeLong / 1000 / 60 / 60 / 24) + context.getString(R.string.time_8);
		}
		return result;
	}
	
	//点击发  课程表
	public static String getTimeDist1(long time, Context context){
		String result = "";
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date_start=new Date(time * 1000);
		Date date_now=new Date(System.currentTimeMillis());
		String startDay= sdf.format(date_start);
		String nowDay= sdf.format(date_now);
		long timeLong = 0;
		// The sign is reversed from getTimeDist: a date two days ahead gives 2, and a past date
		// gives a negative number.
		try {
			date_start = sdf.parse(startDay);
			date_now = sdf.parse(nowDay);
			timeLong = date_start.getTime() - date_now.getTime();//按当前剩余多少天，不是间隔
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (timeLong == 0) {
			return "";
		}else{
			result =  String.valueOf(timeLong / 1000 / 60 / 60 / 24) + context.getString(R.string.time_8);
		}
		return result;
	}
	
	//时间倒计时
	public static String timecd(long time1,long time2){
		// The span is a double, so day is fractional: 100,000 seconds gives about 1.16.
		double cha=time1-time2;
		double day=((double)cha/(double)(60*60*24)); 
		double hour=((double)cha/(double)(60*60))-24 * day;	
		double min=((double)cha/(double)60)-24 * day*60-hour*60;
		double sec=cha-24 * day*60*60-hour*60*60-min*60;
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1=new SimpleDateFormat("HH");
		SimpleDateFormat sdf2=new SimpleDateFormat("mm");
		SimpleDateFormat sdf3=new SimpleDateFormat("ss");
		String str_now=sdf.format(time1*1000);
		String str_end=sdf.format(time2*1000);//过期之前当前系统时间
		System.out.println(str_now);
		System.out.println(str_end);
		String str_now1=sdf1.format(time1*1000);
		 String str_end1=sdf1.format(time2*1000);
		String str_now2=sdf2.format(time1*1000);
		 String str_end2=sdf2.format(time2*1000);	
		String str_now3=sdf3.format(time1*1000);
		 String str_end3=sdf3.format(time2*1000);	
		String result="";	
			// A span of one day or more shows day rounded half up by %.0f, so 1.16 shows 1天 and
			// 1.6 shows 2天. A shorter span shows time2's clock time, not the remaining span.
			if(day>=1){
				result=String.format("%.0f", day)+"天";
			}else{
				 SimpleDateFormat sim=new SimpleDateFormat("HH:mm");
				 // time2 is in seconds, so it is multiplied by 1000 as in the lines above.
				 result=sim.format(time2*1000);
			}
			
			
		
		return result;//倒计时显示
	}
	
	//时间倒计时
	public static String timeCountdown(long time1,long time2, Context context){
		// Integer split of the span: 90,061 seconds gives day 1, hour 25-24=1, min 1501-1440-60=1,
		// sec 1.
		long cha=time1-time2;//过期时间-当前系统时间
		long day=cha / (60 * 60 * 24);
		long hour=(cha / (60 * 60)) - 24 * day;	
		long min=((cha / 60) - 24 * day * 60) - hour * 60;
		long sec=cha-24 * day * 60 * 60 - hour * 60 * 60 - min * 60;
		String result = day + context.getString(R.string.time_8) + hour + context.getString(R.string.time_9) + min + context.getString(R.string.time_10) + sec + context.getString(R.string.time_11);
		return result;//倒计时显示
	}

	
	/**
	 * The span is time2 minus time1, the reverse of timeCountdown. Days show when at least one and
	 * hours when non-zero. Minutes show when non-zero, or always once something is written, and
	 * seconds always show. 3,725 gives 1 hour 2 minutes 5 seconds; 65 gives 1 minute 5 seconds.
	 */
	public static String timeCountdownMon(long time1,long time2, Context context){//通知 详情显示
		String result="";
		StringBuilder builder=new StringBuilder();
		long timeCha=time2-time1; //（过期时间-系统时间）
		// Strips minutes and seconds: for 3,725 the minute part is (3725-5)/60%60=2, so
		// 3725-(2*60+5)=3600.
		long wholeHours=timeCha-((timeCha-(timeCha % 60))/60 % 60*60+timeCha%60);//去掉分和秒
		long hoursOfDay=wholeHours/60/60 % 24;//不足一天的小时数
		if (timeCha / 60 / 60 / 24 != 0) {//天
			builder.append(String.valueOf(timeCha / 60 / 60 / 24) + context.getString(R.string.time_8));
		}
		if (hoursOfDay != 0) {//时
			// hoursOfDay is taken modulo 24, so it is always 0 to 23 and this branch never runs.
			if (hoursOfDay == 24) {
				hoursOfDay = 0;
			}
			builder.append(String.valueOf(hoursOfDay) + context.getString(R.string.time_9));
		}
		long minute=(timeCha-(timeCha % 60))/60 % 60; //分
		if (minute >= 0) {//分
			
			if (builder.toString().equals("")) {
				if (minute != 0) {
					builder.append(String.valueOf(minute) + context.getString(R.string.time_10));
				}
			} else {
				builder.append(String.valueOf(minute) + context.getString(R.string.time_10));
			}
			
		}
		builder.append(String.valueOf(timeCha % 60) + context.getString(R.string.time_11));
		result = builder.toString();
		return result;//倒计时显示
	}
	
	//动态时间计算处理
		public static String dynamic_time(long time, Context context){
			String result=null; 
			long system_time=System.currentTimeMillis()/1000;
			long yest=0;
			// A future time gives a negative ll, which lands in the first branch.
			long ll=system_time-time;
			if (ll < 60) {//一分钟内
				result = context.getString(R.string.time_1);//刚刚
			}else if (ll < 3600) {//一小时内
					result = String.valueOf(ll / 60) + context.getString(R.string.time_2);//分钟前
			}else if (ll < 24 * 60 * 60) {//24小时内
				// Hours are truncated, so 7,199 seconds shows 1.
				result = String.valueOf(ll / 3600) + context.getString(R.string.time_3);
			}else {
				// Past 24 hours, a time whose date equals the date one day before now gets the
				// yesterday label plus a h:mm. Any other time gets M-d.
				yest = system_time - 86400;//减一天
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdf1=new SimpleDateFormat("a h:mm");
				SimpleDateFormat sdf2=new SimpleDateFormat("M-d");
				String str_now=sdf.format(time * 1000);
				String str_end=sdf.format(yest * 1000);//前一天时间
				System.out.println(str_now);
				System.out.println(str_end);
				if (str_now.equals(str_end)) {//如果是前一天
					result = context.getString(R.string.yesterday) + sdf1.format(time * 1000);
				}else {
					result = sdf2.format(time * 1000);
				}	
			}
			return result;
		}
		/**
		 * Decides by calendar date, not elapsed time. Today's date gives 今天 and the previous date
		 * gives 昨天, both with a h:m, which prints minute 5 as 5 rather than 05. Any other date,
		 * past or future, gives M-d a h:mm.
		 */
		public static String Homework_time(long time, Context context){
			String result=null; 
			long system_time = System.currentTimeMillis() / 1000;//系统时间
			long yest=0;
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			String str_time =sdf.format(time * 1000);
			String str_systemTime=sdf.format(new Date(system_time * 1000));
			yest=system_time-60 * 60 * 24;
			String str_end=sdf.format(new Date(yest * 1000));//前一天时间
			SimpleDateFormat sdf1=new SimpleDateFormat("a h:m");
			SimpleDateFormat sdf2=new SimpleDateFormat("M-d a h:mm");
			
			if (str_time.equals(str_systemTime)) {
				result = "今天"+sdf1.format(time * 1000);
			}
			else if(str_end.equals(str_time))
			{
				result = "昨天"+sdf1.format(time * 1000);
			}
			else
			{
				result = sdf2.format(time * 1000);
			}
			return result;
		}
		
// 计算点赞天数
		public static String getTimeDistance(long time, Context context) {
			String result=null;
			Date endDate=new Date(System.currentTimeMillis());
			Date StartData=new Date((time) * 1000);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd  :  HH:mm:ss");
			String str_st=sdf.format(StartData);
			String str_end=sdf.format(endDate);
			if (StartData!=null && endDate!=null) {
				long timelong = endDate.getTime() - StartData.getTime();
				System.out.println(timelong);
				if(timelong<1000*60){//一分钟内
					result = context.getString(R.string.time_1);//刚刚
				}else if(timelong<60*60*1000){//一小时内
					result =  String.valueOf(timelong / 1000 / 60) + context.getString(R.string.time_2);//分钟前
				}else if(timelong<24*60*60*1000){//24小时内
					result =  String.valueOf(timelong / 1000 / 60 / 60) + context.getString(R.string.time_3);
				}else if(timelong<30L*24*60*60*1000){//满一个月
					result = String.valueOf(timelong / 1000 / 60 / 60 / 24) + context.getString(R.string.time_4);
				}else{
					//取出当前的年前的年份比较
					int ystart=Integer.parseInt(str_st.substring(0 ,4));
					int yend=Integer.parseInt(str_end.substring(0, 4));
					//取出当前的月前的月份比较
					int mstart=Integer.parseInt(str_st.substring(5 ,7));
					int mend=Integer.parseInt(str_end.substring(5, 7));
					if (yend > ystart) {//是否过年
						result = String.valueOf(yend - ystart) + context.getString(R.string.time_5);
					}else{
						// Within the same year, a later month gives the month difference. An equal
						// or earlier month gives time_7.
						if (mend > mstart) {
							result = String.valueOf(mend - mstart) + context.getString(R.string.time_6);
						}else{//同一个月
							result = context.getString(R.string.time_7);
						}					
					}
				}
			}
			return result;
		}
		
		
		/**
		 * 返回需要显示的时间如：3月29日  上午8:32
		 * @param input_time
		 * @return
		 */
		public static String getFormantTime(long input_time, Context context)
		{
			// Splits two-digit month, day, 24-hour hour and minute, e.g. 03,29,14,07.
			SimpleDateFormat sdf = new SimpleDateFormat("MM,dd,HH,mm");
			String[] split = sdf.format(new Date(input_time * 1000L)).split(",");
			
			StringBuilder sb = new StringBuilder();
			
			//处理月份
			sb.append(split[0] + context.getString(R.string.month));
			
			//处理天
			sb.append(split[1] + context.getString(R.string.day) + " ");
			
			//处理小时和分钟
			int parseInt = Integer.parseInt(split[2]);
			// 12-hour conversion: 12 stays 12 with pm, 13 becomes 1 with pm, and 0 to 11 keep
			// their value with am, so midnight shows 0.
			if(parseInt >= 12)
			{
				parseInt -= 12;
				if(parseInt == 0)
				{
					parseInt = 12;
				}
				sb.append(context.getString(R.string.pm) + " ");
			}else
			{
				sb.append(context.getString(R.string.am) + " ");
			}
			sb.append(parseInt + ":");
			
			int parseInt1 = Integer.parseInt(split[3]);
			// Minutes are padded by hand, so 7 becomes 07. Month and day are already padded by MM
			// and dd.
			if(parseInt1 > 9)
			{
				sb.append(parseInt1 + "");
			}else
			{
				sb.append("0" + parseInt1);
			}
			// Logs the finished text under a fixed tag before returning it.
			LogUtils.e("111111111", sb.toString());
			return sb.toString();
		}
		
}
