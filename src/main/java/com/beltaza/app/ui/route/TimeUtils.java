package com.beltaza.app.ui.route;

import java.util.Locale;

/**
 * 将秒计算成天、时、分、秒
 */
class TimeUtils {

	/**
	 * 一天24小时
	 */
	private final static int DAY_IN_HOURS = 24;

	/**
	 * 一小时60分钟
	 */
	private final static int HOUR_IN_MINUTES = 60;

	/**
	 * 一分钟60秒
	 */
	private final static int MINUTE_IN_SECONDS = 60;

	/**
	 * 根据秒计算出总的分钟
	 * 
	 * @param seconds
	 *            秒
	 * @return 分钟
	 */
	private static int getMinutesAccordingToSeconds(int seconds) {
		// Integer division truncates toward zero, so 119 seconds gives 1 minute.
		return seconds / MINUTE_IN_SECONDS;
	}

	/**
	 * 根据秒计算出总的小时
	 * 
	 * @param seconds
	 *            秒
	 * @return 小时
	 */
	private static int getHoursAccordingToSeconds(int seconds) {
		return getMinutesAccordingToSeconds(seconds) / HOUR_IN_MINUTES;
	}

	/**
	 * 根据秒计算出总的天
	 * 
	 * @param seconds
	 *            秒
	 * @return 天
	 */
	private static int getDaysAccordingToSeconds(int seconds) {
		return getHoursAccordingToSeconds(seconds) / DAY_IN_HOURS;
	}

	/**
	 * 根据给定的秒 获取秒 比如给定123秒 返回3秒
	 * 
	 * @param seconds
	 * @return 秒钟
	 */
	static int getSeconds(int seconds) {
		// A negative input gives a negative remainder, for example -61 gives -1.
		return seconds % MINUTE_IN_SECONDS;
	}

	/**
	 * 根据给定的秒 获取分钟
	 * 
	 * @param seconds
	 * @return 分钟
	 */
	static int getMinutes(int seconds) {
		// 62700 seconds is 1045 minutes, and 1045 % 60 gives 25.
		return getMinutesAccordingToSeconds(seconds) % HOUR_IN_MINUTES;
	}

	/**
	 * 根据给定的秒 获取小时
	 * 
	 * @param seconds
	 * @return 小时
	 */
	static int getHours(int seconds) {
		// 62700 seconds is 17 whole hours, and 17 % 24 gives 17.
		return getHoursAccordingToSeconds(seconds) % DAY_IN_HOURS;
	}

	/**
	 * 根据给定的秒 获取天
	 * 
	 * @param seconds
	 * @return 天
	 */
	static int getDays(int seconds) {
		// Days are not wrapped, so large inputs give any number of days.
		return getDaysAccordingToSeconds(seconds);
	}

	/**
	 * Always prints all four fields, zeros included. For example 305 gives "0天0时5分5秒" and 6666
	 * gives "0天1时51分6秒".
	 */
	static String getFriendlyTime(int seconds) {
		return String.format(Locale.CHINA,"%d天%d时%d分%d秒",getDays(seconds),getHours(seconds),getMinutes(seconds),getSeconds(seconds));
	}

	/**
	 * Prints sample splits, such as 62700 giving 0 days 17 hours 25 minutes 0 seconds and 3600
	 * giving 1 hour.
	 */
	public static void main(String[] args) {
		int seconds = 62700;
		System.out.println(String.format(Locale.CHINA,"%d seconds == %d days %d hours %d minutes %d seconds", seconds,
						getDays(seconds), getHours(seconds), getMinutes(seconds), getSeconds(seconds)));
		seconds = 305;
		System.out.println(String.format(Locale.CHINA,"%d seconds == %d days %d hours %d minutes %d seconds", seconds,
						getDays(seconds), getHours(seconds), getMinutes(seconds), getSeconds(seconds)));
		seconds = 6666;
		System.out.println(String.format(Locale.CHINA,"%d seconds == %d days %d hours %d minutes %d seconds", seconds,
						getDays(seconds), getHours(seconds), getMinutes(seconds), getSeconds(seconds)));
		seconds = 3600;
		System.out.println(String.format(Locale.CHINA,"%d seconds == %d days %d hours %d minutes %d seconds", seconds,
						getDays(seconds), getHours(seconds), getMinutes(seconds), getSeconds(seconds)));
	}

}
