package com.caltevel.android.publibrary.widges.repaymentcalendar.utils;

import java.util.Calendar;

/**
 * Month facts for a calendar grid. Months are 1-12 here.
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Days in the month (1-12), February following isLeapyear.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Weekday of the 1st of the month (1-12): 0 = Sunday ... 6 = Saturday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
