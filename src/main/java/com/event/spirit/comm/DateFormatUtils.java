/*
 * Formats epoch-millisecond times as text and counts whole days between two minute-precision
 * timestamps, creating a new SimpleDateFormat on each call.
 */
package com.event.spirit.comm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {  

    public final static String daysFormat = "yyyy-MM-dd";
    public final static String days_Format = "yyyy/MM/dd";
    public final static String hour_sec = "MM/dd";
    public final static String daysFormat_for_sec = "yyyy-MM-dd HH:mm";

    /**
     * 按指定格式格式化时间，时间先加上8小时
     */
    public static String formatDate(Long time,String format)   {   
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // 8 * 60 * 60 * 1000 is 28,800,000 ms; the shifted instant is then rendered in the default
        // time zone, and a null time throws on unboxing.
        Date curDate=new Date(time + 8 * 60 * 60 * 1000);
        return formatter.format(curDate);
    } 
    
    public static String formatDateForNomal(Long time,String format)   {   
    	 SimpleDateFormat formatter = new SimpleDateFormat(format);
         Date curDate=new Date(time);
         return formatter.format(curDate);
    } 
   
	/**
	 * Both strings must match yyyy-MM-dd HH:mm. If one fails to parse, the stack trace is printed
	 * and that Calendar keeps the current time from getInstance.
	 */
	public static int computeCoolingOffPeriod(String sBeginDate, String sEndDate) {
		Calendar beginDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(daysFormat_for_sec);
			beginDate.setTime(sdf.parse(sBeginDate));
			endDate.setTime(sdf.parse(sEndDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Integer division truncates toward zero, so a 47-hour gap gives 1, while a 23-hour gap
		// gives 0 in either direction.
		return (int) ((endDate.getTimeInMillis() - beginDate.getTimeInMillis())
				/ 1000 / 60 / 60 / 24);
	}
    
	public static int getCurrentMonth(){
	    Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 yields 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}
}
