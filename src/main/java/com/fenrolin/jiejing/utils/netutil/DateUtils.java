/*
 * Formats and parses dates with SimpleDateFormat in the default time zone, converting between
 * epoch milliseconds, epoch seconds and pattern strings. Each formatting method that uses the
 * static dateFormat first replaces it with a fresh instance for its own pattern, so the field only
 * ever holds the last pattern used. Parsing helpers catch ParseException, print it, and fall back
 * to null, 0 or the current time, depending on the method.
 */
package com.fenrolin.jiejing.utils.netutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Shared by the format helpers below, each of which reassigns it before use.
     */
    private static SimpleDateFormat dateFormat;
    /**
     * 判断当前时间是否已超过指定时间
     * @param datess 格式yyyyMMddHHmmss
     * @return 已超过返回true
     */
    public static boolean getControlTime(String datess){
        // da is the target instant in epoch seconds as text. If datess doesn't parse, da is null
        // and Integer.valueOf throws NumberFormatException.
        String da = getTime(datess);
        // Whole seconds, the same unit as da, so the two values compare directly.
        long timex = System.currentTimeMillis()/1000;
        if(timex>Integer.valueOf(da)){
            return true;
        }
        return false;
    }
    /**
     * 获取现在时间
     *
     * @return返回字符串格式 HHmmss
     */
    public static String getCurrentDateHhmmss() {
        Date date = new Date();
        dateFormat = new SimpleDateFormat("HHmmss");
        return dateFormat.format(date);
    }
    /**
     * 获取现在时间
     *
     * @return返回字符串格式 yyyy-mm-dd hh:mm:ss
     */
    public static String getCurrentDateYymmddhhmmss() {
        Date date = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 获取现在时间
     *
     * @return返回短时间字符串格式mm-dd h:m:s
     */
    public static String getCurrentDate() {
        Date date = new Date();
        dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 获取两天后的日期
     *
     * @return返回短时间字符串格式yyyy-MM-dd
     */
    public static String getCurrentDateYyyymmdd() {
        Calendar cll = Calendar.getInstance();
        // add carries into the next month or year when the date passes a month's end.
        cll.add(Calendar.DATE,2);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(cll.getTime());
    }

    /**long类转换为String类型
     * @param currentTime
     * @return
     */
    public static String getDateToStringYY_MM_DD(long currentTime) {
        // yy-MM-dd标准时间格式转换
        Date date = new Date(currentTime);
        // yy keeps only the last two digits of the year.
        dateFormat = new SimpleDateFormat("yy-MM-dd");
        return dateFormat.format(date);
    }
    /**long类转换为String类型
     * @param currentTime
     * @return
     */
    public static String getDateToString_YY_MM_DD(long currentTime) {
        // YYYY-MM-dd标准时间格式转换
        Date date = new Date(currentTime);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
    /**long类转换为String类型
     * @param currentTime
     * @return
     */
    public static String getDateToStringYYYYMMDDHHMM(long currentTime) {
        // yyyy-MM-dd HH:mm 格式转换
        Date date = new Date(currentTime);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }

    /**long类转换为String类型
     * @param currentTime
     * @return
     */
    public static String getDateToYMDHMS(long currentTime) {
        // yyyy-MM-dd HH:mm:ss 格式转换
        Date date = new Date(currentTime);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**获取当前月份
     * @return
     */
    public static String getDateToMM() {
        Date date = new Date();
        dateFormat = new SimpleDateFormat("MM");
        return dateFormat.format(date);
    }

    /**
     * 根据时间字符串获取时间戳
     * @param timeSt
     * @return
     */
    public static String getTime(String timeSt){
        // Expects the 14-digit form yyyyMMddHHmmss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        long timestamp = 0;
        String currentDate = null;
        try {
            timestamp = sdf.parse(timeSt).getTime();
            // Keeps the first ten digits of the millisecond value, which equal the seconds while
            // that value has 13 digits: 1700000000123 gives "1700000000".
            currentDate = String.valueOf(timestamp).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // null when parsing fails.
        return currentDate;
    }



    /**
     * 将yyyy-mm-dd hh:mm:ss时间格式转为时间戳
     * @param sysTime
     * @return
     */
    public static long getSysTime(String sysTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = 0;
        try {
            timestamp = sdf.parse(sysTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 when sysTime doesn't parse.
        return timestamp;
    }

    /**获取指定日期
     * @param i
     * @return
     */
    public static String getOldDate(int i) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance(); // 得到日历
        calendar.setTime(date); // 把当前时间赋给日历
        // Calendar is lenient by default, so an out-of-range day rolls over. For example, day 28
        // plus 5 in a 30-day month gives day 3 of the next month. A negative i goes back the same
        // way.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + i); // 偏移i天
        Date dates = null;
        try {
            String dateSt = formatter.format(calendar.getTime());
            dates = formatter.parse(dateSt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(dates);
    }

    public static String getToday() {
        // Passes seconds, because formatDate multiplies by 1000; dropping the milliseconds can't
        // change the day.
        return formatDate((System.currentTimeMillis() / 1000), "yyyy-MM-dd");
    }


    /**
     * time is epoch seconds, not milliseconds. The result stays empty if formatting throws.
     */
    public static String formatDate(long time, String pat) {
        String str = "";
        SimpleDateFormat formatter =new SimpleDateFormat(pat);
        try {
            str = formatter.format(new Date(time * 1000));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }


    /**根据时间获取指定星期
     * @param datetime
     * @return
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        try {
            // If datetime doesn't parse, cal keeps the current time and today's weekday is
            // returned.
            cal.setTime(f.parse(datetime)); // 设置时间,时间格式是"yyyy-MM-dd"
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weekDays
        // starting at 星期日.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0)
            w = 0;
        return weekDays[w];
    }
    // 获取当前时间的时间戳
    public static long currentTime(){
        return System.currentTimeMillis();
    }
    // 获取30分钟后的时间戳
    public static long timeToAdd(){
        // 1000 × 60 × 30 = 1,800,000 ms, which is thirty minutes; it fits in an int before the
        // long addition.
        return System.currentTimeMillis()+(1000*60*30);
    }

}
