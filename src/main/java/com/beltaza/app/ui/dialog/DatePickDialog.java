/*
 * Builds a bottom-sheet date picker with three numeric wheels for year, month and day, and passes
 * the chosen date to a callback as a Calendar. Each chooseDate overload builds the dialog and
 * positions the wheels from the requested date, using today for any field given as 0. It then
 * attaches change listeners that rebuild the day wheel, and in the bounded overload also the month
 * wheel, so only real dates inside the allowed range can be picked. Wheel values are read back by
 * parsing each adapter's item text, so every label must end in exactly one unit character.
 */
package com.beltaza.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.view.wheelview.NumericWheelAdapter;
import com.obvezo.appbase.view.wheelview.OnWheelChangedListener;
import com.obvezo.appbase.view.wheelview.WheelView;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Stateless apart from the two constant month lists: each chooseDate call builds its own dialog,
 * wheels and listeners.
 */
public class DatePickDialog {

    /**
     * Months with 31 days, kept as strings because getMaxDay looks months up with String.valueOf.
     */
    private static List<String> LIST_MONTH_BIG = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    /**
     * Months with 30 days; a month in neither list gets February's length.
     */
    private static List<String> LIST_MONTH_LITTLE = Arrays.asList("4", "6", "9", "11");

    /**
     * 选择日期对话框
     */
    public static BottomDialog chooseDate(final Activity activity, int selectYear, int selectMonth,
                                          int selectDay, final IDialog.OnChooseListener sureListener) {
        // Uses a fixed 1900 to 2100 year range; selectYear is expected to fall inside it, because
        // the year wheel is positioned at selectYear minus 1900.
        return chooseDate(activity, selectYear, selectMonth, selectDay, 1900, 2100, sureListener);
    }

    /**
     * 选择日期对话框
     */
    public static BottomDialog chooseDate(final Activity activity, int selectYear, int selectMonth,
                                          int selectDay, int startYear, int endYear, final IDialog.OnChooseListener sureListener) {

        // The three wheels and the cancel and sure buttons are looked up on the built DialogPlus,
        // so these layouts must provide those ids.
        final BottomDialog bottomDialog = new BottomDialog.Builder(activity).
                content(R.layout.dialog_content_date_choose).
                header(R.layout.dialog_bottom_header).
                build();

        final DialogPlus dialog = bottomDialog.getDialog();
        // Today's date supplies the default for any of selectYear, selectMonth and selectDay
        // passed as 0; Calendar.MONTH is zero-based, hence the +1.
        Calendar calender = Calendar.getInstance();
        int currYear = calender.get(Calendar.YEAR);
        int currMonth = calender.get(Calendar.MONTH) + 1;
        int currDay = calender.get(Calendar.DAY_OF_MONTH);

        if (selectYear == 0) {
            selectYear = currYear;
        }

        if (selectMonth == 0) {
            selectMonth = currMonth;
        }

        if (selectDay == 0) {
            selectDay = currDay;
        }

        // 年
        final WheelView wvYear = (WheelView) dialog.findViewById(R.id.wheel_view1);
        // Year labels run from startYear to endYear inclusive, each ending in the single unit
        // character that getSelectedNumber strips.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(activity, startYear, endYear, "%s年");
        initWheelViewAdapter(numericWheelAdapter1, activity.getApplicationContext());
        numericWheelAdapter1.setGravity(Gravity.RIGHT);
        wvYear.setViewAdapter(numericWheelAdapter1);
        wvYear.setDrawShadows(false);
        // Cyclic, so scrolling past endYear wraps back to startYear.
        wvYear.setCyclic(true);
        // Items are zero-based offsets from startYear: with startYear 1900, the year 2024 sits at
        // index 124.
        wvYear.setCurrentItem(selectYear - startYear);

        // 月
        final WheelView wvMonth = (WheelView) dialog.findViewById(R.id.wheel_view2);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(activity, 1, 12, "%s月");
        initWheelViewAdapter(numericWheelAdapter2, activity.getApplicationContext());
        numericWheelAdapter2.setGravity(Gravity.CENTER);
        wvMonth.setViewAdapter(numericWheelAdapter2);
        wvMonth.setDrawShadows(false);
        wvMonth.setCyclic(true);
        // Month labels start at 1, so March (3) is index 2.
        wvMonth.setCurrentItem(selectMonth - 1);

        // 日
        final WheelView wvDay = (WheelView) dialog.findViewById(R.id.wheel_view3);
        wvDay.setCyclic(true);
        wvDay.setDrawShadows(false);
        // The initial day count comes from the starting year and month; e.g. February 2024 gives
        // 29 items because 2024 is a leap year.
        int maxDay = getMaxDay(selectYear, selectMonth);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(activity, 1, maxDay, "%s日");
        initWheelViewAdapter(numericWheelAdapter3, activity.getApplicationContext());
        numericWheelAdapter3.setGravity(Gravity.LEFT);
        wvDay.setViewAdapter(numericWheelAdapter3);
        wvDay.setCurrentItem(selectDay - 1);

        final Activity act = activity;

        // 年
        OnWheelChangedListener wvYearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Both wheels are read rather than relying on newValue, because the day count
                // depends on the year and the month together.
                int year = getSelectedNumber(wvYear);
                int month = getSelectedNumber(wvMonth);
                int maxDay = getMaxDay(year, month);
                NumericWheelAdapter numericWheelAdapter3 =
                        new NumericWheelAdapter(act, 1, maxDay, "%s日");
                initWheelViewAdapter(numericWheelAdapter3, act.getApplicationContext());
                numericWheelAdapter3.setGravity(Gravity.LEFT);
                wvDay.setViewAdapter(numericWheelAdapter3);
                // A day's index is the day minus one, so an index at or above maxDay names a day
                // the new month lacks; e.g. 31 January (index 30) moved to February 2023 (maxDay
                // 28) snaps to index 27, the 28th.
                if (wvDay.getCurrentItem() >= maxDay) {
                    wvDay.setCurrentItem(maxDay - 1);
                }
            }
        };

        // 月
        OnWheelChangedListener wvMonthListener = new OnWheelChangedListener() {
            // Same rebuild as the year listener, since a month change can shorten or lengthen the
            // day wheel.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year = getSelectedNumber(wvYear);
                int month = getSelectedNumber(wvMonth);
                int maxDay = getMaxDay(year, month);
                NumericWheelAdapter numericWheelAdapter3 =
                        new NumericWheelAdapter(act, 1, maxDay, "%s日");
                initWheelViewAdapter(numericWheelAdapter3, act.getApplicationContext());
                numericWheelAdapter3.setGravity(Gravity.LEFT);
                wvDay.setViewAdapter(numericWheelAdapter3);
                if (wvDay.getCurrentItem() >= maxDay) {
                    wvDay.setCurrentItem(maxDay - 1);
                }
            }
        };

        // Listeners are attached after the initial positions are set, so those setCurrentItem
        // calls happen before any listener exists.
        wvYear.addChangingListener(wvYearListener);
        wvMonth.addChangingListener(wvMonthListener);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current instant and replaces only the date fields, so the time
                // of day in the result is the moment the button was pressed.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, getSelectedNumber(wvYear));
                // Calendar.MONTH is zero-based, so wheel month 1 becomes 0.
                calendar.set(Calendar.MONTH, getSelectedNumber(wvMonth) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, getSelectedNumber(wvDay));
                // The callback runs before the dialog is dismissed.
                sureListener.onChoose(dialog, v, calendar);
                dialog.dismiss();
            }
        });

        dialog.show();

        return bottomDialog;
    }

    /**
     * 选择日期对话框
     */
    public static BottomDialog chooseDate(final Activity activity, int selectYear, int selectMonth,
                                          int selectDay, long minDate, long maxDate, final IDialog.OnChooseListener sureListener) {

        // Same layout as the other overloads, but the limits are full dates in epoch milliseconds:
        // the first year offers months from minDate's month onward, the last year offers months up
        // to maxDate's month, and the two boundary months limit the days the same way.
        final BottomDialog bottomDialog = new BottomDialog.Builder(activity).
                content(R.layout.dialog_content_date_choose).
                header(R.layout.dialog_bottom_header).
                build();

        final DialogPlus dialog = bottomDialog.getDialog();

        Calendar calender = Calendar.getInstance();
        int currYear = calender.get(Calendar.YEAR);
        int currMonth = calender.get(Calendar.MONTH) + 1;
        int currDay = calender.get(Calendar.DAY_OF_MONTH);

        // Both limits are split into year, month and day in the default time zone of
        // Calendar.getInstance().
        Calendar minCalender = Calendar.getInstance();
        minCalender.setTimeInMillis(minDate);
        int minYear = minCalender.get(Calendar.YEAR);
        int minMonth = minCalender.get(Calendar.MONTH) + 1;
        int minDay = minCalender.get(Calendar.DAY_OF_MONTH);

        Calendar maxCalender = Calendar.getInstance();
        maxCalender.setTimeInMillis(maxDate);
        int maxYear = maxCalender.get(Calendar.YEAR);
        int maxMonth = maxCalender.get(Calendar.MONTH) + 1;
        // In this method maxDay is maxDate's day of month, not a month length; the month length is
        // kept in maxD below.
        int maxDay = maxCalender.get(Calendar.DAY_OF_MONTH);

        final WheelView wvYear = (WheelView) dialog.findViewById(R.id.wheel_view1);
        // Year wheel covers minYear to maxYear, so an item index is the year minus minYear.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(activity, minYear, maxYear, "%s年");
        initWheelViewAdapter(numericWheelAdapter1, activity.getApplicationContext());
        numericWheelAdapter1.setGravity(Gravity.RIGHT);
        wvYear.setViewAdapter(numericWheelAdapter1);
        wvYear.setDrawShadows(false);
        wvYear.setCyclic(true);
        if (selectYear != 0) {
            wvYear.setCurrentItem(selectYear - minYear);
        } else {
            // When no year is given, today's year is used, capped at maxYear; e.g. today in 2025
            // with maxDate in 2023 opens on 2023.
            if (currYear > maxYear) {
                currYear = maxYear;
            }
            // selectYear is updated so the month and day wheels below are built for the year
            // actually shown.
            selectYear = currYear;
            wvYear.setCurrentItem(currYear - minYear);
        }

        final WheelView wvMonth = (WheelView) dialog.findViewById(R.id.wheel_view2);
        NumericWheelAdapter numericWheelAdapter2;
        int currentItem;
        // The month range depends on the shown year: from minMonth in the first year, up to
        // maxMonth in the last, 1 to 12 otherwise.
        if (selectYear == minYear) {
            numericWheelAdapter2 = new NumericWheelAdapter(activity, minMonth, 12, "%s月");
            if (selectMonth != 0) {
                // The index is an offset from minMonth; e.g. minMonth 5 and selectMonth 7 give
                // index 2, which shows month 7.
                currentItem = selectMonth - minMonth;
            } else {
                currentItem = currMonth - minMonth;
            }
        } else {
            if (selectYear == maxYear) {
                numericWheelAdapter2 = new NumericWheelAdapter(activity, 1, maxMonth, "%s月");
                if (selectMonth != 0) {
                    currentItem = selectMonth - 1;
                } else {
                    // Today's month is capped at maxMonth when the shown year is the last one.
                    if (currMonth > maxMonth) {
                        currMonth = maxMonth;
                    }
                    currentItem = currMonth - 1;
                }
            } else {
                numericWheelAdapter2 = new NumericWheelAdapter(activity, 1, 12, "%s月");
                if (selectMonth != 0) {
                    currentItem = selectMonth - 1;
                } else {
                    currentItem = currMonth - 1;
                }
            }
        }
        // A month before the first allowed one gives a negative index, which is raised to 0, the
        // first allowed month; e.g. selectMonth 3 with minMonth 5 gives -2, then 0.
        if (currentItem < 0) {
            currentItem = 0;
        }

        initWheelViewAdapter(numericWheelAdapter2, activity.getApplicationContext());
        numericWheelAdapter2.setGravity(Gravity.CENTER);
        wvMonth.setViewAdapter(numericWheelAdapter2);
        wvMonth.setDrawShadows(false);
        wvMonth.setCyclic(true);
        wvMonth.setCurrentItem(currentItem);

        final WheelView wvDay = (WheelView) dialog.findViewById(R.id.wheel_view3);
        wvDay.setCyclic(true);
        wvDay.setDrawShadows(false);

        NumericWheelAdapter numericWheelAdapter3;

        // maxD is the length of the shown month, using today's month when selectMonth is 0.
        int maxD = getMaxDay(selectYear, selectMonth != 0 ? selectMonth : currMonth);
        // In the first allowed month the adapter runs from minDay to maxD, so the index is the day
        // minus minDay.
        if (selectYear == minYear && selectMonth == minMonth) {
            numericWheelAdapter3 = new NumericWheelAdapter(activity, minDay, maxD, "%s日");
            if (selectMonth != 0) {
                currentItem = selectDay - minDay;
            } else {
                currentItem = currDay - minDay;
            }
        } else if (selectYear == maxYear && selectMonth == maxMonth) {
            // In the last allowed month the days end at maxDate's day of month.
            numericWheelAdapter3 = new NumericWheelAdapter(activity, 1, maxDay, "%s日");
            if (selectMonth != 0) {
                currentItem = selectDay - 1;
            } else {
                // Today's day is capped at the last allowed day.
                if (currDay > maxDay) {
                    currDay = maxDay;
                }
                currentItem = currDay - 1;
            }
        } else {
            numericWheelAdapter3 = new NumericWheelAdapter(activity, 1, maxD, "%s日");
            if (selectMonth != 0) {
                currentItem = selectDay - 1;
            } else {
                // Today's day is capped at the month length, so a default of the 31st in a 30-day
                // month becomes the 30th.
                if (currDay > maxD) {
                    currDay = maxD;
                }
                currentItem = currDay - 1;
            }
        }
        // As with months, a day before minDay gives a negative index; it is raised to 0, which
        // shows minDay.
        if (currentItem < 0) {
            currentItem = 0;
        }

        initWheelViewAdapter(numericWheelAdapter3, activity.getApplicationContext());
        numericWheelAdapter3.setGravity(Gravity.LEFT);
        wvDay.setViewAdapter(numericWheelAdapter3);
        wvDay.setCurrentItem(currentItem);

        // These listeners derive the limits again from minDate and maxDate and rebuild the
        // dependent wheels on each change.
        OnYearWheelChangedListener wvYearListener = new OnYearWheelChangedListener(activity,
                wvYear, wvMonth, wvDay, minDate, maxDate);
        OnMonthWheelChangedListener wvMonthListener = new OnMonthWheelChangedListener(activity,
                wvYear, wvMonth, wvDay, minDate, maxDate);

        wvYear.addChangingListener(wvYearListener);
        wvMonth.addChangingListener(wvMonthListener);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, getSelectedNumber(wvYear));
                calendar.set(Calendar.MONTH, getSelectedNumber(wvMonth) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, getSelectedNumber(wvDay));
                sureListener.onChoose(dialog, v, calendar);
                dialog.dismiss();
            }
        });

        dialog.show();

        return bottomDialog;
    }

    /**
     * Gives every adapter in this file the same style: text colour from R.color.textColor, size 16
     * and 10dp of padding on two sides.
     */
    private static void initWheelViewAdapter(NumericWheelAdapter numericWheelAdapter, Context context) {
        numericWheelAdapter.setTextColor(context.getResources().getColor(R.color.textColor));
        numericWheelAdapter.setTextSize(16);
        numericWheelAdapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F),
                AndroidUtils.dp2px(context, 10.0F));
    }

    // 闰年判断
    private static boolean isRunNian(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2024 and 2000 are
        // leap years, 1900 is not.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    // 获得每月最大天数
    private static int getMaxDay(int year, int month) {
        int maxDay;
        // E.g. getMaxDay(2023, 2) finds month 2 in neither list and returns 28; getMaxDay(2024, 2)
        // returns 29.
        if (LIST_MONTH_BIG.contains(String.valueOf(month))) {
            maxDay = 31;
        } else if (LIST_MONTH_LITTLE.contains(String.valueOf(month))) {
            maxDay = 30;
        } else {
            if (isRunNian(year)) {
                maxDay = 29;
            } else {
                maxDay = 28;
            }
        }
        return maxDay;
    }

    // 去掉末尾的单位字符（年/月/日）后解析数字
    private static int getSelectedNumber(WheelView wheelView) {
        NumericWheelAdapter adapter = (NumericWheelAdapter) wheelView.getViewAdapter();
        String str = adapter.getItemText(wheelView.getCurrentItem()).toString();
        // Works because every label format here ends in one character: "2024年" becomes "2024",
        // then 2024. A remainder that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(str.substring(0, str.length() - 1));
    }

    /**
     * Rebuilds the day wheel after the month wheel changes in the bounded picker, keeping the
     * chosen day number wherever the new range allows it.
     */
    static class OnMonthWheelChangedListener implements OnWheelChangedListener {

        private WheelView mWvYear;
        private WheelView mWvMonth;
        private WheelView mWvDay;
        private int mMinYear;
        private int mMinMonth;
        private int mMinDay;
        private int mMaxYear;
        private int mMaxMonth;
        private int mMaxDay;
        private Context mContext;

        /**
         * Keeps the application context for building adapters, and splits the limits into year,
         * month and day the same way chooseDate does, so they match the wheels built there.
         */
        public OnMonthWheelChangedListener(Context context, WheelView wvYear, WheelView wvMonth,
                                           WheelView wvDay, long minDate, long maxDate) {
            this.mContext = context.getApplicationContext();
            this.mWvYear = wvYear;
            this.mWvMonth = wvMonth;
            this.mWvDay = wvDay;

            Calendar minCalender = Calendar.getInstance();
            minCalender.setTimeInMillis(minDate);
            this.mMinYear = minCalender.get(Calendar.YEAR);
            this.mMinMonth = minCalender.get(Calendar.MONTH) + 1;
            this.mMinDay = minCalender.get(Calendar.DAY_OF_MONTH);

            Calendar maxCalender = Calendar.getInstance();
            maxCalender.setTimeInMillis(maxDate);
            this.mMaxYear = maxCalender.get(Calendar.YEAR);
            this.mMaxMonth = maxCalender.get(Calendar.MONTH) + 1;
            this.mMaxDay = maxCalender.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Both values are read from the current labels, because the year listener may have
            // rebuilt the month adapter with a different first month, so the index alone does not
            // give the month.
            int month = getSelectedNumber(mWvMonth);
            int year = getSelectedNumber(mWvYear);

            int day;
            NumericWheelAdapter numericWheelAdapter;
            // First allowed month: the adapter runs from mMinDay to the month length. E.g. with
            // minDate on 15 March, a current day of 10 gives min(10, 31) - 15 = -5, raised to 0
            // below to show the 15th, while day 20 gives index 5.
            if (year == mMinYear && month == mMinMonth) {
                day = getMaxDay(year, month);
                numericWheelAdapter = new NumericWheelAdapter(mContext, mMinDay, day, "%s日");
                day = Math.min(getSelectedNumber(mWvDay), day) - mMinDay;
            } else if (year == mMaxYear && month == mMaxMonth) {
                // Last allowed month: the adapter ends at mMaxDay, and a larger chosen day is cut
                // down to it before the index is taken.
                numericWheelAdapter = new NumericWheelAdapter(mContext, 1, mMaxDay, "%s日");
                day = getSelectedNumber(mWvDay);
                if (day > mMaxDay) {
                    day = mMaxDay;
                }
                day -= 1;
            } else {
                day = getMaxDay(year, month);
                numericWheelAdapter = new NumericWheelAdapter(mContext, 1, day, "%s日");
                // Other months: the chosen day is cut to the month length; e.g. day 31 moved into
                // April becomes 30, index 29.
                day = Math.min(getSelectedNumber(mWvDay), day) - 1;
            }
            if(day < 0){
                day = 0;
            }
            initWheelViewAdapter(numericWheelAdapter, mContext);
            numericWheelAdapter.setGravity(Gravity.LEFT);
            mWvDay.setViewAdapter(numericWheelAdapter);
            mWvDay.setCurrentItem(day);
        }

    }

    /**
     * Rebuilds the month wheel for the newly chosen year, then rebuilds the day wheel from the
     * resulting month, so a year change can move both.
     */
    static class OnYearWheelChangedListener implements OnWheelChangedListener {

        private WheelView mWvYear;
        private WheelView mWvMonth;
        private WheelView mWvDay;
        private int mMinYear;
        private int mMinMonth;
        private int mMinDay;
        private int mMaxYear;
        private int mMaxMonth;
        private int mMaxDay;
        private Context mContext;

        public OnYearWheelChangedListener(Context context, WheelView wvYear, WheelView wvMonth,
                                          WheelView wvDay, long minDate, long maxDate) {
            this.mContext = context.getApplicationContext();
            this.mWvYear = wvYear;
            this.mWvMonth = wvMonth;
            this.mWvDay = wvDay;

            Calendar minCalender = Calendar.getInstance();
            minCalender.setTimeInMillis(minDate);
            this.mMinYear = minCalender.get(Calendar.YEAR);
            this.mMinMonth = minCalender.get(Calendar.MONTH) + 1;
            this.mMinDay = minCalender.get(Calendar.DAY_OF_MONTH);

            Calendar maxCalender = Calendar.getInstance();
            maxCalender.setTimeInMillis(maxDate);
            this.mMaxYear = maxCalender.get(Calendar.YEAR);
            this.mMaxMonth = maxCalender.get(Calendar.MONTH) + 1;
            this.mMaxDay = maxCalender.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int year = getSelectedNumber(mWvYear);
            int month = getSelectedNumber(mWvMonth);

            int currentItem;
            NumericWheelAdapter numericWheelAdapter;
            // The first year starts at mMinMonth and the last year ends at mMaxMonth; if minDate
            // and maxDate fall in the same year, the first-year range is used.
            if (year == mMinYear || year == mMaxYear) {
                if (year == mMinYear) {
                    numericWheelAdapter = new NumericWheelAdapter(mContext, mMinMonth, 12, "%s月");
                    // A month before mMinMonth gives a negative index, which is raised to 0 below
                    // and shows mMinMonth.
                    currentItem = month - mMinMonth;
                } else {
                    numericWheelAdapter = new NumericWheelAdapter(mContext, 1, mMaxMonth, "%s月");
                    if (month > mMaxMonth) {
                        month = mMaxMonth;
                    }
                    currentItem = month - 1;
                }
            } else {
                numericWheelAdapter = new NumericWheelAdapter(mContext, 1, 12, "%s月");
                currentItem = month - 1;
            }
            if (currentItem < 0) {
                currentItem = 0;
            }

            initWheelViewAdapter(numericWheelAdapter, mContext);
            numericWheelAdapter.setGravity(Gravity.CENTER);
            mWvMonth.setViewAdapter(numericWheelAdapter);
            mWvMonth.setCurrentItem(currentItem);

            // The month is read again after rebuilding, since clamping may have moved it.
            month = getSelectedNumber(mWvMonth);
            int day = getSelectedNumber(mWvDay);
            // Index 0 of the year wheel is mMinYear, because the year adapter built in chooseDate
            // starts there.
            if (mWvYear.getCurrentItem() == 0) {
                if (month == mMinMonth) {
                    int maxDay = getMaxDay(year, month);
                    numericWheelAdapter = new NumericWheelAdapter(mContext, mMinDay, maxDay, "%s日");
                    // In the first allowed month the days start at mMinDay; a chosen day below it
                    // gives a negative index, which is raised to 0 below.
                    currentItem = Math.min(day, maxDay) - mMinDay;
                } else if (year == mMaxYear && month == mMaxMonth) {
                    // Reached only when mMinYear and mMaxYear are the same year and the month is
                    // the last allowed one.
                    numericWheelAdapter = new NumericWheelAdapter(mContext, 1, mMaxDay, "%s日");
                    if (day > mMaxDay) {
                        day = mMaxDay;
                    }
                    currentItem = day - 1;
                } else {
                    int maxDay = getMaxDay(year, month);
                    numericWheelAdapter = new NumericWheelAdapter(mContext, 1, maxDay, "%s日");
                    currentItem = Math.min(day, maxDay) - 1;
                }
            } else if (year == mMaxYear && month == mMaxMonth) {
                // Last allowed month of the last year: the days end at mMaxDay.
                numericWheelAdapter = new NumericWheelAdapter(mContext, 1, mMaxDay, "%s日");
                if (day > mMaxDay) {
                    day = mMaxDay;
                }
                currentItem = day - 1;
            } else {
                int maxDay = getMaxDay(year, month);
                numericWheelAdapter = new NumericWheelAdapter(mContext, 1, maxDay, "%s日");
                currentItem = Math.min(day, maxDay) - 1;
            }
            if (currentItem < 0) {
                currentItem = 0;
            }
            initWheelViewAdapter(numericWheelAdapter, mContext);
            numericWheelAdapter.setGravity(Gravity.LEFT);
            mWvDay.setViewAdapter(numericWheelAdapter);
            mWvDay.setCurrentItem(currentItem);
        }
    }
}
