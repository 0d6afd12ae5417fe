/*
 * Static string and date checks. isResStrError builds on isEmpty, which builds on trim, and both
 * date methods use the pattern yyyy-MM-dd.
 */
package com.privilor.app.usage;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CheckUtil {

	/**
	 * 字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str){
		// Null, blanks-only input and the literal text "null" all count as empty.
		return trim(str).equals("") || trim(str).equals("null");
	}
	/**
	 * 去空字符串
	 * @param str
	 * @return
	 */
	public static String trim(String str){
		if(str==null)
			return "";

		int st = 0, len = str.length();

		while ((st < len)
				&& ((str.charAt(st) == ' ') || (str.charAt(st) == '　'))) {
			st++;
		}

		while ((st < len)
				&& ((str.charAt(len - 1) == ' ') || (str
								.charAt(len - 1) == '　')))

		{
			len--;
		}

		return ((st > 0) || (len < str.length())) ? str.substring(st, len) : str;


	}

	public static boolean isResStrError(String responseString){
		// The brace test uses the untrimmed text, so " {}" with a leading space is still an error
		// while "{}" passes.
		if(isEmpty(responseString)||!responseString.startsWith("{")||!responseString.endsWith("}"))
			return true;
		return false;
	}

	/**
	 * 判断现在的日期是否在给定日期之后
	 * @param str
	 * @return
	 */
	public static boolean isBeforeToday(String str){
		boolean  isP=false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String time = sdf.format(date);

		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(time));
			// If str fails to parse, c1 keeps the current instant, which is never earlier than
			// today's midnight in c, so the method returns false; a str equal to today also
			// compares as 0 and gives false.
			c1.setTime(sdf.parse(str));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		int result = c.compareTo(c1);
		if (result != 0) {
			if (result < 0) {
				isP=false;
			} else {
				isP=true;
			}
		}else {
			isP=false;
		}
		return  isP;
	}

	/**
	 * 判断日期格式
	 * @param date
	 * @return
	 */
	public static boolean isDate(String date){
		boolean is=false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date strtodate = format.parse(date);
			// Lenient parsing accepts out-of-range fields such as month 13 and ignores trailing
			// text, so the round-trip comparison is what rejects such input.
			if (strtodate!=null && format.format(strtodate).equals(date)) {
				is=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return is;
	}
}
