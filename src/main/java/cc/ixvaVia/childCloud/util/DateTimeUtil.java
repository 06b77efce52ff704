/*
 * Formats Unix timestamps as day, month, year and clock strings, and derives a
 * clock-change-resistant "real" client time from a server-time baseline. Most formatters accept
 * seconds or milliseconds and pick the unit with one threshold: values below 10^12 are taken as
 * seconds and multiplied by 1000. The real-time helpers chain getServerTime, then
 * getRealClientTime, then getRealDay (a yyyyMMdd integer), and beforeDateTime and containDay
 * compare those day integers. A new SimpleDateFormat is built on each call, so each formatter uses
 * the device's default time zone and locale at that moment.
 */
package cc.ixvaVia.childCloud.util;

import android.content.Context;
import android.os.SystemClock;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.LoginInfo;
import cc.ixvaVia.childCloud.bean.ServerTime;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    /**
     * 返回指定时间往后 week 天的日期 MM-dd
     * time 小于 1000000000000 时按秒处理，否则按毫秒处理
     */
    public static String getDateFromWeek(long time, int week) {
        Date date;
        // Values below 10^12 are read as seconds: 1,700,000,000 becomes 1,700,000,000,000 ms,
        // while a 13-digit millisecond value passes through unchanged.
        if (time < 1000000000000L) {
            date = new Date(time * 1000);
        } else {
            date = new Date(time);
        }
        // Date normalizes an out-of-range day-of-month, so adding days past the month's end rolls
        // into the next month (or year), and a negative week moves backwards.
        date.setDate(date.getDate() + week);
        return new SimpleDateFormat("MM-dd").format(date);
    }


    /**
     * MM-dd
     */
    public static String formatToDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        if (time < 1000000000000L) {
            return sdf.format(new Date(time * 1000));
        } else {
            return sdf.format(new Date(time));
        }
    }

    /**
     * MM-dd，不是今年时为 yyyy-MM-dd
     *
     * @param time
     */
    public static String formatToDay2(long time) {
        // The current year is read before the calendar is moved to the given time, since
        // setTimeInMillis overwrites it.
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        if (time < 1000000000000L) {
            time = time * 1000;
        }

        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);

        if (nowYear == year) {
            return new SimpleDateFormat("MM-dd").format(new Date(time));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        }
    }

    /**
     * yyyyMMdd
     */
    public static String formatToDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        if (time < 1000000000000L) {
            return sdf.format(new Date(time * 1000));
        } else {
            return sdf.format(new Date(time));
        }
    }

    /**
     * yyyy/MM/dd
     */
    public static String formatToDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        if (time < 1000000000000L) {
            return sdf.format(new Date(time * 1000));
        } else {
            return sdf.format(new Date(time));
        }
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatToDate2(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (time < 1000000000000L) {
            return sdf.format(new Date(time * 1000));
        } else {
            return sdf.format(new Date(time));
        }
    }

    /**
     * yyyyMM
     *
     * @param time 秒为单位的时间戳
     */
    public static String formatToYM_T(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        // The seconds string gets "000" appended to become milliseconds; a non-numeric or empty
        // string makes Long.parseLong throw NumberFormatException.
        return sdf.format(new Date(Long.parseLong(time + "000")));
    }

    /**
     * HH:mm by date
     */
    public static String formatToHHMM(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * yyyy-MM
     */
    public static String formatToYearAndMonth(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        if (time < 1000000000000L) {
            return sdf.format(new Date(time * 1000));
        } else {
            return sdf.format(new Date(time));
        }
    }

    /**
     * 获取星期几
     *
     * @param time 秒或毫秒为单位的时间戳
     * @return 周一 0 ... 周日 6
     */
    public static int getWeek(long time) {
        Calendar c = Calendar.getInstance();
        if (time < 1000000000000L) {
            c.setTimeInMillis(time * 1000);
        } else {
            c.setTimeInMillis(time);
        }

        // Calendar numbers days Sunday=1 through Saturday=7; subtracting 2 maps Monday (2) to 0
        // and Saturday (7) to 5, and Sunday is special-cased to 6.
        int week = c.get(Calendar.DAY_OF_WEEK);
        if (week == Calendar.SUNDAY) {
            week = 6;
        } else {
            week = week - 2;
        }
        return week;
    }

    /**
     * Both arguments must be milliseconds, because no seconds conversion is done; year, month and
     * day are compared in the default time zone.
     */
    public static boolean isTheSameDate(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DATE);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        int day2 = calendar2.get(Calendar.DATE);
        if ((year1 == year2) && (month1 == month2) && (day1 == day2)) {
            return true;
        }
        return false;
    }

    /**
     * compare two date
     *
     * @return true if the day of time1 is not before the day of time2
     */
    public static boolean compareDate(long time1, long time2) {
        // The yyyyMMdd strings become integers whose numeric order matches calendar order, because
        // each field is fixed width and the year comes first; any time of day is ignored.
        return (Integer.parseInt(DateTimeUtil.formatToDateTime(time1)) >= Integer
                .parseInt(DateTimeUtil.formatToDateTime(time2)));
    }

    /**
     * 将指定时间转换成友好的时间提示
     *
     * @param time
     */
    public static String friendly_time(Date time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String ftime = "";
        StringBuilder builder = new StringBuilder();
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        long lt = time.getTime() / (24 * 60 * 60 * 1000);
        long ct = cal.getTimeInMillis() / (24 * 60 * 60 * 1000);
        int days = (int) (ct - lt);
        Context context = CYParametersProxyFactory.getProxy().getContext();
        // Any days value other than 0, 1 or 2, including a negative one for a time ahead of now,
        // falls to the full yy/MM/dd HH:mm format.
        switch (days) {
            case 0:
                // Hours are truncated: 90 minutes ago gives 1, so the text is the count followed
                // by c_time_ui_2.
                int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);

                // Under an hour, minutes are shown but never less than 1, so 30 seconds ago yields
                // 1 followed by c_time_ui_1.
                if (hour == 0)
                    ftime = builder.append(
                            Math.max((cal.getTimeInMillis() - time.getTime()) / 60000, 1)+ context.getString(R.string.c_time_ui_1))
                            .toString();
                else
                    ftime = builder.append(hour).append(context.getString(R.string.c_time_ui_2)).toString();
                break;

            case 1:
                ftime = builder.append(context.getString(R.string.c_time_ui_3))
                        .append(simpleDateFormat.format(time)).toString();
                break;

            case 2:
                ftime = builder.append(context.getString(R.string.c_time_ui_4))
                        .append(simpleDateFormat.format(time)).toString();
                break;

            default:
                // yy/MM/dd HH:mm
                SimpleDateFormat sdf = new SimpleDateFormat( "yy/MM/dd HH:mm");
                ftime = sdf.format(time);
                break;
        }

        return ftime;
    }

    // [0:时 1:分]
    public static int[] getTime(long time) {
        int[] timeArr = new int[2];
        Date date;
        if (time < 1000000000000L) {
            date = new Date(time * 1000);
        } else {
            date = new Date(time);
        }
        // The hour and minute come from the deprecated Date getters, which use the default time
        // zone.
        timeArr[0] = date.getHours();
        timeArr[1] = date.getMinutes();
        return timeArr;
    }

    /**
     * The timestamp must be milliseconds, because no seconds check is made.
     */
    public static String formatToHHmm(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * @param timeLong 秒为单位的时间戳
     * @return String
     * @Title: parseTimestampToDateTime
     * @Description: 将时间戳转化为具体的日期和时间（精确到分）yyyy-MM-dd HH:mm
     */
    public static String parseTimestampToDateTime(String timeLong) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // The string is turned into milliseconds by appending "000", which assumes a whole number
        // of seconds.
        long addTime = Long.parseLong(timeLong + "000");
        Date date = new Date(addTime);
        return simpleDateFormat.format(date);
    }

    /**
     * 返回星期
     *
     * @param pTime
     */
    public static String getWeek2(long pTime) {
        String Week = "";
        Calendar c = Calendar.getInstance();
        // The argument is used as milliseconds as it stands.
        c.setTime(new Date(pTime));
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "星期日";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "星期一";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "星期二";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "星期三";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "星期四";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "星期五";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "星期六";
        }
        return Week;
    }

    /**
     * @param timeLong 秒为单位的时间戳
     * @return String
     * @Title: parseTimestampToDateTime
     * @Description: yyyy年MM月dd日
     */
    public static String parseTimestampToDateTime(long timeLong) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy年MM月dd日");
        // Seconds only: a millisecond input would be multiplied again and land far in the future.
        long addTime = timeLong * 1000;
        Date date = new Date(addTime);
        return simpleDateFormat.format(date);
    }


    /**
     * 当前时间是否还未超过结束时间
     * @param endDate
     */
    public static boolean beforeDateTime(long endDate){

        ServerTime serverTime = DateTimeUtil.getServerTime();
        long realClientTime = DateTimeUtil.getRealClientTime(serverTime);
        // Client and end times are both reduced to yyyyMMdd integers, so the first check passes
        // when the end day is today or later.
        int clientDay = DateTimeUtil.getRealDay(realClientTime);
        int courseDay = DateTimeUtil.getRealDay(endDate);
        if(courseDay >= clientDay) {
            // 去掉毫秒部分
            long clientDateTime = realClientTime / 1000L * 1000L;
            if(clientDateTime <= endDate){
                return true;
            }
        }

        return false;
    }

    /**
     * 包含当前天
     * @param endDate
     */
    public static boolean containDay(long endDate){
        ServerTime serverTime = DateTimeUtil.getServerTime();
        long realClientTime = DateTimeUtil.getRealClientTime(serverTime);
        int clientDay = DateTimeUtil.getRealDay(realClientTime);
        int courseDay = DateTimeUtil.getRealDay(endDate);
        // Only the calendar day matters: any time on the same day as the real client time counts.
        if(courseDay == clientDay) {
            return true;
        }
        return false;
    }

    /**
     * @return the realClientTime
     */
    public static long getRealClientTime(ServerTime serverTime) {
        // Adds the time elapsed since the baseline was captured to the server time;
        // elapsedRealtime is monotonic and counts time in sleep, so changing the device's wall
        // clock does not shift the result.
        return serverTime.serverTime + (SystemClock.elapsedRealtime() - serverTime.elapsedRealtime);
    }

    public static ServerTime getServerTime(){
        LoginInfo loginInfo = new LoginInfo();
        ServerTime serverTime;
        if (loginInfo == null) {
            serverTime = new ServerTime();
            //如果没有需要走初始化逻辑
            serverTime.serverTime = System.currentTimeMillis();
            serverTime.elapsedRealtime = SystemClock.elapsedRealtime();
        } else {
            // A missing baseline or a non-positive times value falls back to a new baseline taken
            // from the device clock, which is stored back on the LoginInfo.
            serverTime = loginInfo.serverTime;
            long times = loginInfo.times;
            if(serverTime == null || times <= 0){
                //如果没有需要走初始化逻辑
                serverTime = new ServerTime();
                serverTime.serverTime = System.currentTimeMillis();
                serverTime.elapsedRealtime = SystemClock.elapsedRealtime();
                loginInfo.serverTime = serverTime;
            }
        }

        return serverTime;
    }

    public static int getRealDay(long clientTime){
        String formatToDateTime = DateTimeUtil.formatToDateTime(clientTime);
        // Returns yyyyMMdd as an int, such as a value ordered like compareDate's, for day
        // comparisons.
        return formatToDateTime != null?Integer.parseInt(formatToDateTime):0;
    }

    public static long getRealClientTime() {
        ServerTime serverTime = getServerTime();
        return getRealClientTime(serverTime);
    }

    //获取指定天数之后的时间戳
    public static long getRealClientNextDayTime(int dayLen){
        long clientTime = getRealClientTime();
        // 86400000L is a long, so dayLen * 86400000L is computed in long arithmetic and cannot
        // overflow int for large day counts.
        return clientTime + dayLen * 86400000L;
    }

    //获取指定天数之前的时间戳
    public static long getRealClientBackDayTime(int dayLen){
        long clientTime = getRealClientTime();
        return clientTime - dayLen * 86400000L;
    }


}
