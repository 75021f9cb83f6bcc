/*
 * Fills a six-week grid of day cells for one month of a repayment calendar. Construction moves the
 * start Calendar back to a Sunday one to seven days before the 1st and collects 42 consecutive
 * dates. getView then builds a fresh TextView per cell, greys days outside the month, and layers
 * backgrounds for today, the repayment dates from the parallel days and repays lists, a default
 * pick and the clicked cell. Later steps in getView overwrite earlier backgrounds, so their order
 * decides what shows. setTextId and setHasSelected feed state that the next redraw reads, and the
 * first cell that matches clears hasSelected.
 */
package com.caltevel.android.publibrary.widges.repaymentcalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.lib.misc.VersionsCompatibleUtil;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;
import com.caltevel.android.publibrary.widges.repaymentcalendar.utils.CalendarUtils;
import com.caltevel.android.publibrary.widges.repaymentcalendar.utils.SpecialCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarGridViewAdapter extends BaseAdapter {
	private boolean hasSelected;
	/**
	 * Stored by reference from the caller and shifted by getDates. After construction it sits 42
	 * days past the grid's first cell, inside the month after the one shown.
	 */
	private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历
	private Context mContext;
	// 某月有多少天
	private int daysOfMonth = 0;
	// 一个月第一天是星期几
	private int dayOfWeek = 0;
	private ArrayList<Date> titles;
	/**
	 * Amount at the same index as each days entry; a value above zero picks the "after"
	 * background, zero or less the "before" one.
	 */
	private ArrayList<Double> repays = new ArrayList<>();
	/**
	 * Repayment dates as yyyy-MM-dd strings, parsed with format for each cell.
	 */
	private ArrayList<String> days = new ArrayList<>();
	private int selecetedDate;

	final SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	private Calendar calToday = Calendar.getInstance();// 今日
	private boolean isLeapyear = false;  //是否为闰年
	/**
	 * Id of the clicked cell in DEFAULT_ID+position form, compared in getView to highlight that
	 * cell.
	 */
	private int textId;  //点击item的Id
	private static final int DEFAULT_ID = 0xff0000;
	/**
	 * Captured at construction; its year and month decide which repayment date gets the default
	 * highlight.
	 */
	private Calendar mCalendar= Calendar.getInstance();

	public CalendarGridViewAdapter(Context mContext) {
		this.mContext = mContext;
		titles = getDates();
	}

	public CalendarGridViewAdapter(Context mContext, Calendar cal) {
		this.calStartDate = cal;
		this.mContext = mContext;
		titles = getDates();
	}

	/**
	 * days and repays must be parallel, since repays.get(i) is read for each matching days entry.
	 */
	public CalendarGridViewAdapter(Context mContext, Calendar cal, ArrayList<String> days,ArrayList<Double> repays,int selecetedDate) {
		this.calStartDate = cal;
		this.mContext = mContext;
		titles = getDates();
		this.days = days;
		this.selecetedDate=selecetedDate;
		this.repays=repays;

	}

	private ArrayList<Date> getDates() {

		UpdateStartDateForMonth();

		ArrayList<Date> alArrayList = new ArrayList<Date>();

		// Six rows of seven give 42 dates whatever the month length; the last add leaves
		// calStartDate on the day after the final cell.
		for (int i = 1; i <= 7 * 6; i++) {
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DAY_OF_MONTH, 1);
		}

		return alArrayList;
	}

	public int getCount() {
		return titles.size();
	}

	public Object getItem(int position) {
		return titles.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		parent.setBackgroundColor(Color.argb(255, 255, 255, 255));

		Date mDate = (Date) getItem(position);
		Calendar.getInstance().setTime(mDate);

		// A new view per call, since convertView is not reused, so tags and backgrounds start
		// blank each time.
		TextView tView=new TextView(mContext);
		FontUtil.applyFont(tView,FontUtil.LANTINGHEI_FONT);
		// Height is one seventh of the screen width, so cells come out about square when the grid
		// spans the screen.
		AbsListView.LayoutParams layout=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,mContext.getResources().getDisplayMetrics().widthPixels/7);
		tView.setGravity(Gravity.CENTER_HORIZONTAL);
		tView.setText(String.valueOf(mDate.getDate()));
		tView.setPadding(5, 5, 5, 5);
		tView.setTextSize(15);
		// Matches the textId check near the end; for example position 10 gets id 0xff000a.
		tView.setId(DEFAULT_ID+position);
		tView.setGravity(Gravity.CENTER);
		tView.setLayoutParams(layout);
		tView.setTag(mDate);

		getDaysAndDayOfWeek(position);

		SimpleDateFormat yearsdf = new SimpleDateFormat("yyyy", Locale.CHINA);
		SimpleDateFormat monthsdf = new SimpleDateFormat("MM", Locale.CHINA);

		Date date = (Date) tView.getTag();
		//获得当前视图的年份
		String years = yearsdf.format(date);
		//获得当前视图的月份(字符串)
		String month = monthsdf.format(date);

		// calStartDate lies in the month after the shown one, and its zero-based month equals the
		// shown month's one-based number: showing March, calStartDate is in April and MONTH is 3.
		// January (0) means the shown month is December of the previous year.
		int monthTrue=calStartDate.get(Calendar.MONTH);
		int yearTrue=calStartDate.get(Calendar.YEAR);
		//添加到日历控件上是有一个月份打头偏差的，这里进行矫正
		if (monthTrue == 0) {
			monthTrue=12;
			--yearTrue;
		}

		if ((Integer.parseInt(month) == monthTrue) && Integer.parseInt(years) == yearTrue) {

			// Today's base look, which the repayment loop and the later steps may replace.
			if (CalendarUtils.equalsDate(calToday.getTime(), mDate)){
				VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_today_nom));
				tView.setTextColor(Color.argb(255, 255, 119, 9));
			}
			if (days != null){
				for (int i = 0; i < days.size(); i++) {
					Date paywayDate= null;
					try {
						paywayDate = format.parse(days.get(i));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (CalendarUtils.equalsDate(paywayDate, mDate)) {
						// Tags record repayment status on the view so that later steps in this
						// call can pick a matching background.
						tView.setTag(R.id.tag_is_repay_day,true);
						if(repays.get(i) > 0){
							tView.setTag(R.id.tag_repay_positive,true);
							VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_after));
						}else{
							tView.setTag(R.id.tag_repay_positive,false);
							VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_before));
						}

						// Today being a repayment day overrides the after/before background.
						if (CalendarUtils.equalsDate(calToday.getTime(), mDate)){
							VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_selector_money_bg));
							tView.setTextColor(Color.argb(255, 255, 255, 255));
						}
					}

				}
			}

			try {
				//获得当前年份
				int currentYear=mCalendar.get(Calendar.YEAR);
				//获得当前月份
				int currentMonth=mCalendar.get(Calendar.MONTH)+1;
				if(currentMonth==0){
					currentMonth=12;
				}

				if(days != null && days.size()>0){

					// When the shown month is before the current one, the last repayment date gets
					// the default highlight; when it is after, the first; in the current month
					// today is highlighted instead.
					if(currentYear==Integer.parseInt(years)){
						if(currentMonth>Integer.parseInt(month)){
							Date paywayDate=format.parse(days.get(days.size()-1));
							setDefaultSelected(mDate, tView, paywayDate);
						}
						if(currentMonth<Integer.parseInt(month)){
							Date paywayDates=format.parse(days.get(0));
							setDefaultSelected(mDate, tView, paywayDates);
						}
						if (currentMonth==Integer.parseInt(month)){
							if (CalendarUtils.equalsDate(calToday.getTime(), mDate)){
								// hasSelected is set and cleared in this same branch, so today
								// ends with one of the today_* backgrounds chosen from its
								// repayment tag rather than selector_bg.
								VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_selector_bg));
								tView.setTextColor(Color.argb(255, 255, 255, 255));
								hasSelected=true;

								if (hasSelected){
									if (tView.getTag(R.id.tag_repay_positive)!=null){
										if ((boolean) tView.getTag(R.id.tag_repay_positive)){
											VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_today_money));
											tView.setTextColor(Color.argb(255, 255, 119, 9));
										}else {
											VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_today_no_money));
											tView.setTextColor(Color.argb(255, 255, 119, 9));
										}
									}else {
										VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_today_nom));
										tView.setTextColor(Color.argb(255, 255, 119, 9));
									}

									hasSelected=false;
								}
							}

						}

					}
					// Earlier and later years follow the same rule: the last date for past years,
					// the first for future years.
					if(currentYear>Integer.parseInt(years)){

						Date paywayDate=format.parse(days.get(days.size()-1));
						setDefaultSelected(mDate, tView, paywayDate);
					}
					if(currentYear<Integer.parseInt(years)){
						Date paywayDates=format.parse(days.get(0));
						setDefaultSelected(mDate, tView, paywayDates);
					}
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The clicked-cell highlight runs last, so it wins over the default and today styling;
			// repayment days get the money selector, other days the plain selector.
			if (textId==DEFAULT_ID+position){
				if (tView.getTag(R.id.tag_is_repay_day)!=null){
					if ((boolean) tView.getTag(R.id.tag_is_repay_day)){
						VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_selector_money_bg));
						tView.setTextColor(Color.argb(255, 255, 255, 255));
					}
				}else {
					VersionsCompatibleUtil.setBackground(tView,mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_selector_bg));
					tView.setTextColor(Color.argb(255, 255, 255, 255));
				}

			}

		} else {
			// Leading and trailing days from neighbouring months are only greyed, with no
			// backgrounds or selection.
			tView.setTextColor(Color.argb(255, 210, 210, 210));
		}

		return tView;
	}

	/**
	 * Highlights mDate when it equals paywayDate. If hasSelected was set, the highlight is
	 * replaced by the plain after/before background from the repayment tag and the flag is
	 * cleared, so only the first matching cell drawn uses it.
	 */
	private void setDefaultSelected(Date mDate, TextView tView, Date paywayDate) throws ParseException {
		if(days.size()>0){
			if (CalendarUtils.equalsDate(paywayDate, mDate)) {
				VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_selector_money_bg));
				tView.setTextColor(Color.argb(255, 255, 255, 255));
				if (hasSelected){
					if (tView.getTag(R.id.tag_repay_positive)!=null) {
						if ((boolean) tView.getTag(R.id.tag_repay_positive)) {
							VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_after));
							tView.setTextColor(Color.BLACK);
						} else {
							VersionsCompatibleUtil.setBackground(tView, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_before));
							tView.setTextColor(Color.BLACK);
						}
					}

					hasSelected=false;
				}
			}
		}

	}
	/**
	 * 获取当月的天数及第一天为星期几
	 * @param position
	 *
	 */
	private void getDaysAndDayOfWeek(int position) {
		// Recomputed on every getView from calStartDate, which by then is in the month after the
		// shown one.
		SpecialCalendar sc = new SpecialCalendar();

		isLeapyear = sc.isLeapYear(calStartDate.get(Calendar.YEAR)); // 是否为闰年

		daysOfMonth = sc.getDaysOfMonth(isLeapyear,  calStartDate.get(Calendar.MONTH)); // 某月的总天数

		dayOfWeek = sc.getWeekdayOfMonth(calStartDate.get(Calendar.YEAR), calStartDate.get(Calendar.MONTH)); //  某月第一天为星期几
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private void UpdateStartDateForMonth() {
		calStartDate.set(Calendar.DATE, 1);
		int iDay = 0;
		// Days back to the previous Monday: DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so
		// Monday gives 0 and Sunday gives -1, which is mapped to 6.
		int iMonthViewCurrentMonth = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 6;
		}
		iDay = -iMonthViewCurrentMonth ;
		calStartDate.add(Calendar.DAY_OF_MONTH, iDay);
		// The extra day back lands on a Sunday. A month starting on Wednesday (offset 2) goes back
		// to Monday, then to Sunday, three days before the 1st; a month starting on Sunday goes
		// back a full week.
		calStartDate.add(Calendar.DATE, -1);
	}

	public void setTextId(int textId) {
		this.textId = textId;
	}

	public void setHasSelected(Boolean hasSelected) {
		// Arms the one-shot flag that setDefaultSelected uses on the next redraw.
		this.hasSelected = hasSelected;
	}

}
