/*
 * A month calendar widget that builds all of its views in code. It has a title row with the month
 * text and left and right arrow buttons, a weekday header grid, and a ViewFlipper that holds one
 * 7-column date grid. The arrows, horizontal flings and showDates rebuild the grid through
 * generateCalendarGirdView. The shared month counters move through setPrevViewItem and
 * setNextViewItem, which also keep calStartDate and the title in step. The marked days and amounts
 * live in two lists that are handed to the grid adapter, and setMarkDates refills them in place.
 * Touches on the grid go through a GestureDetector, and tapping a date of the shown month marks it
 * as selected and reports it through OnCalendarViewListener.
 */
package com.caltevel.android.publibrary.widges.repaymentcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.VersionsCompatibleUtil;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;
import com.caltevel.android.publibrary.widges.repaymentcalendar.adapter.CalendarGridViewAdapter;
import com.caltevel.android.publibrary.widges.repaymentcalendar.adapter.WeekGridAdapter;
import com.caltevel.android.publibrary.widges.repaymentcalendar.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 由两部分组成，title和 日期网格
 * title为年月和左右箭头，网格为 日期列表
 *
 */

public class CalendarView extends LinearLayout implements View.OnTouchListener, GestureDetector.OnGestureListener{
    /**
     * Height of the title row, passed to DeviceUtil.dip2px before it is used as a layout height.
     */
    private static final int TOP_HEIGHT = 50;//日历顶部标题的高度
    /**
     * onTouch feeds it every touch on the current date grid; this class is its listener, so flings
     * and taps end up in onFling and onSingleTapUp.
     */
    private android.view.GestureDetector mGesture = null;
    /**
     * The grid now shown in viewFlipper; it is replaced on each rebuild, and onSingleTapUp maps
     * tap points through it.
     */
    protected GridView gView;
    private static final int caltitleLayoutID = 66;
    
	/**
	 * Starts as the current date, is moved to day 1 and is kept in line with the two counters
	 * below; its month decides the title and which tapped dates count as part of the shown month.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * Zero-based month now shown (0 is January); it wraps together with the year in
	 * setPrevViewItem and setNextViewItem.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	
	/**
	 * 日程表主界面布局
	 */
	private LinearLayout mMainLayout;
	private TextView mTitle;
	
	/**
	 * Adapter of the shown grid; it is rebuilt with the grid, so setMarkDates and onSingleTapUp
	 * act on the latest one.
	 */
	private CalendarGridViewAdapter gAdapter;
	
	/**
	 * Full display width in pixels, used to centre the seven columns of both grids.
	 */
	private int screenWidth;
	private int selectedDate;
	
	/**
	 * Minimum horizontal travel in pixels between the start and end of a fling before the month
	 * changes.
	 */
	private int verticalMinDistance = 20;
	/**
	 * With 0, any fling whose horizontal speed is not zero passes the speed check.
	 */
	private int minVelocity         = 0;
	private Context mContext;
	/**
	 * Holds one date grid at a time; generateCalendarGirdView empties it before adding the new
	 * grid.
	 */
	private ViewFlipper viewFlipper;
	/**
	 * Marked day strings, passed by reference with repays to each new adapter; setMarkDates
	 * refills this same list object.
	 */
	private ArrayList<String> days;
	
	private ArrayList<Double> repays;
	
	/**
	 * Replaces only the list reference; the adapter already built keeps the old list until the
	 * next grid rebuild.
	 */
	public void setDays(ArrayList<String> days) {
		this.days = days;
	}

	public void setRepays(ArrayList<Double> repays) {
		this.repays = repays;
	}

	public CalendarView(Context context) {   
		this(context,null);   
    }

	/**
	 * Both lists are created before init, so the first adapter receives non-null lists.
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		repays = new ArrayList<Double>();
		days = new ArrayList<String>();
		init();
	}
	
	/**
	 * Builds the widget in a fixed order: month counters, title row, weekday header, flipper,
	 * first month grid and a 3-pixel bottom strip; mTitle must exist before
	 * generateCalendarGirdView calls setYearMonth.
	 */
	private void init() {
		//获得屏幕宽度，为GirdView的布局提供依据
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		
		mGesture = new GestureDetector(mContext, this);
		//初始化各导航索引
		UpdateStartDateForMonth();
		
		
		//整个日历的主容器
		setOrientation(LinearLayout.HORIZONTAL);
		// Vertical column that stacks every part; this view itself is horizontal and has only this
		// child.
		mMainLayout = new LinearLayout(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		mMainLayout.setLayoutParams(lp);
		mMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mMainLayout);
		generateTopView();
		//添加日历顶部星期几的容器
		generateWeekGirdView();
		//日期主容器
		viewFlipper = new ViewFlipper(mContext);
	    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
	            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    lp1.addRule(RelativeLayout.BELOW, CalendarView.caltitleLayoutID);
	    mMainLayout.addView(viewFlipper,lp1);
	    //日历主容器添加日历部分
		generateCalendarGirdView(0);
		
		// Thin coloured strip that closes the bottom of the calendar, 3 pixels tall.
		LinearLayout empty = new LinearLayout(mContext);
		empty.setBackgroundColor(Color.argb(255, 227, 238, 244));
		AbsListView.LayoutParams paras = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,3);
		mMainLayout.addView(empty,paras);
	}
	
	/**
	 * 生成日历顶部标题部分
	 */
	private void generateTopView() {
		 // White title bar: centred month text, with left and right arrow buttons pinned to its
		 // edges.
		 RelativeLayout relativeLayout =  new RelativeLayout(mContext);
		 relativeLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
		 
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	             LayoutParams.FILL_PARENT, DeviceUtil.dip2px(CalendarView.TOP_HEIGHT));
		 
		 relativeLayout.setLayoutParams(lp);
		 
		 mMainLayout.addView(relativeLayout);
		 
		 
		 mTitle = new TextView(mContext);
		 FontUtil.applyFont(mTitle,FontUtil.LANTINGHEI_FONT);
		 RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
	             LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		 mTitle.setLayoutParams(lp1);
		 mTitle.setTextColor(android.graphics.Color.BLACK);
		 mTitle.setTextSize(21);
		
		 // Single-line marquee that repeats without end (-1) when the title is wider than its
		 // space; it needs focus in touch mode to scroll.
		 mTitle.setFocusableInTouchMode(true); 
	     mTitle.setMarqueeRepeatLimit(-1);
	     mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	     mTitle.setSingleLine(true);
	     mTitle.setGravity(Gravity.CENTER);
	     mTitle.setHorizontallyScrolling(true);
		 
		 // Placeholder text; setYearMonth overwrites it during init.
		 mTitle.setText("2014年9月");
		 
		 relativeLayout.addView(mTitle);
		 
		 // The arrow sits inside a padded container, so the tappable area is larger than the 25x22
		 // image.
		 LinearLayout viewLeft = new LinearLayout(mContext);
		 viewLeft.setGravity(Gravity.CENTER);
		 RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(
	             LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		 paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		 paramsLeft.setMargins(DeviceUtil.dip2px(30), 0, 0, 0);
		 viewLeft.setLayoutParams(paramsLeft);
		 viewLeft.setPadding(DeviceUtil.dip2px(20),DeviceUtil.dip2px(5),DeviceUtil.dip2px(20),DeviceUtil.dip2px(5));
		 ImageView imgViewLeft = new ImageView(mContext);
		 VersionsCompatibleUtil.setBackground(imgViewLeft, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_left_arrow));
		 imgViewLeft.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.dip2px(25),DeviceUtil.dip2px(22)));
		 viewLeft.addView(imgViewLeft);
		 viewLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the grid for the month before the current one, then steps the counters
				// back and retitles. Example: at January 2015 (month 0) the grid is built for
				// December 2014, the counters become 11 and 2014, and the listener gets "2014" and
				// "12".
				generateCalendarGirdView(-1);
				setPrevViewItem();
				if (mListener != null) {
					mListener.onLeftArrowClick(String.valueOf(iMonthViewCurrentYear), String.valueOf(iMonthViewCurrentMonth + 1));
				}

			}
		});
		 relativeLayout.addView(viewLeft);
		 
		 
		 LinearLayout viewRight = new LinearLayout(mContext);
		 viewRight.setGravity(Gravity.CENTER);
		 RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
	             LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 paramsRight.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		 paramsRight.setMargins(0, 0, DeviceUtil.dip2px(30), 0);
		 viewRight.setLayoutParams(paramsRight);
		 viewRight.setPadding(DeviceUtil.dip2px(20),DeviceUtil.dip2px(5),DeviceUtil.dip2px(20),DeviceUtil.dip2px(5));
		 ImageView imgViewRight = new ImageView(mContext);
		 VersionsCompatibleUtil.setBackground(imgViewRight, mContext.getResources().getDrawable(R.mipmap.pub_repayment_calendar_right_arrow));
		 imgViewRight.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.dip2px(25),DeviceUtil.dip2px(22)));
		 viewRight.addView(imgViewRight);
		 viewRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same order as the left arrow, one month forward: from December 2014 (month 11)
				// the grid is built for January 2015, the counters wrap to 0 and 2015, and the
				// listener gets "2015" and "1".
				generateCalendarGirdView(1);
				setNextViewItem();
				if (mListener != null) {
					mListener.onRightArrowClick(String.valueOf(iMonthViewCurrentYear), String.valueOf(iMonthViewCurrentMonth + 1));
				}

			}
		});
		 relativeLayout.addView(viewRight);
	}

	/**
	 * The title is the year, 年, the 1-based month padded by CalendarUtils.LeftPad_Tow_Zero, then
	 * 月; it reads calStartDate, so it matches the counters only once they have been copied in.
	 */
	private void setYearMonth() {
		String calendarTitle = calStartDate.get(Calendar.YEAR) + "年"
                + CalendarUtils.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH)+1) + "月";
		mTitle.setText(calendarTitle);
	}
	
	/**
	 * 生成日历周一到周日部分
	 */
	private void generateWeekGirdView()
	{
		// Weekday header of seven equal columns, filled by WeekGridAdapter.
		GridView weekGView = new GridView(mContext);
		weekGView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		weekGView.setNumColumns(7);
		weekGView.setGravity(Gravity.CENTER_VERTICAL);
		weekGView.setVerticalSpacing(1);
		// Sets the background of the whole calendar view, not of this grid.
		this.setBackgroundColor(Color.argb(225, 218, 222, 224));
		// Integer division leaves a remainder of 0 to 6 pixels, and half of it goes to left
		// padding. Example: a width of 1080 gives itemw 154, cha 2 and left padding 1.
		int itemw = screenWidth / 7;
		int cha = screenWidth - itemw * 7;
		weekGView.setPadding(cha/2, 1, 0, 1);
		WeekGridAdapter adapter = new WeekGridAdapter(mContext);
		weekGView.setAdapter(adapter);
		mMainLayout.addView(weekGView);
	}
	
	/**
	 * Rebuilds the date grid for the month datetag away from the counters (-1, 0 or 1 from the
	 * arrows and flings) and swaps it into viewFlipper. The title is set from calStartDate before
	 * the counters are copied in, so callers that step months call setPrevViewItem or
	 * setNextViewItem afterwards to retitle.
	 */
	private void generateCalendarGirdView(int datetag)
	{
		//设置日历的标题  如2014年9月
		setYearMonth();
		
		Calendar dateCalendar = Calendar.getInstance();
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		// Works on a copy, so adding datetag months leaves calStartDate on the counters' month.
		dateCalendar.setTime(calStartDate.getTime());
		// A new grid and a new adapter on every call; the touch listener is attached again each
		// time so gestures keep working.
		gView = new CalendarGridView(mContext);
		dateCalendar.add(Calendar.MONTH, datetag);
    	
    	gAdapter = new CalendarGridViewAdapter(mContext, dateCalendar,days,repays,datetag);
		gView.setAdapter(gAdapter);
		gView.setOnTouchListener(this);
		
		if (viewFlipper.getChildCount() != 0) {  
            viewFlipper.removeAllViews();  
        }  
		
	    viewFlipper.addView(gView);
	}
	
	/**
	 * Steps back one month, wrapping month -1 to 11 and lowering the year, then sets calStartDate
	 * to day 1 of that month and retitles.
	 */
	private void setPrevViewItem() {
		iMonthViewCurrentMonth--;
		if (iMonthViewCurrentMonth == -1) {
		  iMonthViewCurrentMonth = 11;
		  iMonthViewCurrentYear--;
		}
		
		// The day is set to 1 before the month changes, so a day such as 31 cannot roll the date
		// into the following month.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
				
		setYearMonth();
	}
	
	/**
	 * Steps forward one month, wrapping 12 to 0 and raising the year, then resets calStartDate the
	 * same way.
	 */
	private void setNextViewItem() {
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12) {
		  iMonthViewCurrentMonth = 0;
		  iMonthViewCurrentYear++;
		}
		
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		
		setYearMonth();
	}
	
	/**
	 * Moves calStartDate to day 1 of its month and copies its month and year into the counters; it
	 * must run before the first grid is built.
	 */
	private void UpdateStartDateForMonth() {
		calStartDate.set(Calendar.DATE, 1); // 设置成当月第一天
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 得到当前日历显示的月
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);// 得到当前日历显示的年
		
		int iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 2;
	}
	

	/**
	 * Seven-column date grid that draws a divider under each cell and measures tall enough to show
	 * every row.
	 */
	public class CalendarGridView extends GridView {

		private Context mContext;

		public CalendarGridView(Context context) {
			super(context);
			this.mContext = context;
			initGirdView();
		}

		private void initGirdView() {
			setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			setNumColumns(7);
			setGravity(Gravity.CENTER_VERTICAL);
			setVerticalSpacing(1);
			setBackgroundColor(Color.argb(225, 255, 255, 255));
			// Same centring as the weekday header: half of the width remainder becomes left
			// padding.
			int itemw = mContext.getResources().getDisplayMetrics().widthPixels / 7;
			int cha = mContext.getResources().getDisplayMetrics().widthPixels
					- itemw * 7;

			setPadding(cha / 2, 0, 0, 0);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// Children are drawn first, so the divider lines lie on top of the cells.
			super.dispatchDraw(canvas);

			Paint p = new Paint();
			p.setColor(Color.argb(255, 218, 222, 224));
			for (int i = 0; i < getChildCount(); i++) {
				View cell = getChildAt(i);
				// 每个条目底部画一条分隔线
				canvas.drawLine(cell.getLeft(), cell.getBottom(),
						cell.getRight(), cell.getBottom(), p);
			}
		}

		/**
		 * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
		 * bits hold the mode; AT_MOST with it lets the grid take the height of all its rows
		 * instead of scrolling.
		 */
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 让GridView展开显示全部行
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
	
	
	/**
	 * Receives item clicks and month changes; it may be null, and every call site checks for that.
	 */
	private OnCalendarViewListener mListener;
	/**
	 * 标记某些日期(可用于考勤、日程等)
	 */
	public void setMarkDates(ArrayList<String> days,ArrayList<Double> repays){
		// Copies are taken before clearing, so passing this view's own lists still works; clearing
		// first would empty the source before addAll. The list objects stay the same ones handed
		// to the current adapter.
		ArrayList<Double> newRepays = new ArrayList<Double>(repays);
		ArrayList<String> newDays = new ArrayList<String>(days);
		this.repays.clear();
		this.days.clear();
		this.repays.addAll(newRepays);
		this.days.addAll(newDays);
		gAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 前往日期
	 * @param selectedYear
	 * @param selectedMonth
	 */
	public void showDates(int selectedYear,int selectedMonth){
		// Stores the target as the shown month; selectedMonth is 1-based, so 3 becomes 2.
		this.iMonthViewCurrentYear = selectedYear;
		this.iMonthViewCurrentMonth = selectedMonth-1;
		if (selectedYear>iMonthViewCurrentYear) {
			generateCalendarGirdView((selectedYear-iMonthViewCurrentYear)*12+(selectedMonth-1)-iMonthViewCurrentMonth);
		    setNextViewItem();
		}else if (selectedYear<iMonthViewCurrentYear) {
			generateCalendarGirdView((selectedYear-iMonthViewCurrentYear)*12+(selectedMonth-1)-iMonthViewCurrentMonth);
			setPrevViewItem();
		}
		if (selectedYear==iMonthViewCurrentYear) {
			if (selectedMonth-1>iMonthViewCurrentMonth) {
				generateCalendarGirdView((selectedYear-iMonthViewCurrentYear)*12+(selectedMonth-1)-iMonthViewCurrentMonth);
				setNextViewItem();
			}else if (selectedMonth-1==iMonthViewCurrentMonth) {
				generateCalendarGirdView(0);
				setYearMonth();
			}else if (selectedMonth-1<iMonthViewCurrentMonth) {
				generateCalendarGirdView((selectedYear-iMonthViewCurrentYear)*12+(selectedMonth-1)-iMonthViewCurrentMonth);
				setPrevViewItem();
			}
		}
		// Refreshes whichever adapter is current after the branches above.
		gAdapter.notifyDataSetChanged();
	}
	/**
	 * 设置日历控件监听器
	 * @param listener
	 */
	public void setOnCalendarViewListener(OnCalendarViewListener listener){
		this.mListener = listener;
	}

    /**
     * Forwards every touch on the date grid to the gesture detector; a false result lets the
     * grid's own touch handling run as well.
     */
    @SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View view, MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returns false, so onTouch reports the down event as unhandled.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward swipe (start x more than 20 px right of the end) shows the next month and is
		// reported as a right-arrow click; a rightward swipe goes back and is reported as a
		// left-arrow click. Example: moving from x 300 to 250 is 50 px leftward, so the next month
		// is shown.
		if (e1.getX() - e2.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
            generateCalendarGirdView(1);
		    setNextViewItem();
		    if (mListener != null) {
		        mListener.onRightArrowClick(String.valueOf(iMonthViewCurrentYear), String.valueOf(iMonthViewCurrentMonth + 1));
		    }

		} else if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
            generateCalendarGirdView(-1);
			setPrevViewItem();
			if (mListener != null) {
				mListener.onLeftArrowClick(String.valueOf(iMonthViewCurrentYear), String.valueOf(iMonthViewCurrentMonth + 1));
			}

		}
	    return false;
	}
	
	/**
	 * Base id of the date cells: the cell at grid position n is found by DEFAULT_ID + n, and that
	 * id is also handed to the adapter as the selected one.
	 */
	private static final int DEFAULT_ID = 0xff0000;

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		// Maps the tap point to a grid position, then looks up the cell with the matching id; the
		// cell's tag must be the Date it shows.
		int position = gView.pointToPosition((int) ev.getX(), (int) ev.getY());
		TextView calDaySelected = (TextView) gView.findViewById(DEFAULT_ID
				+ position);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy",Locale.CHINA);  
		SimpleDateFormat sdbf = new SimpleDateFormat("MM",Locale.CHINA);
		String year;
		String month;
		// 点在日期格子之外或格子没有日期时不处理
		if (calDaySelected == null || calDaySelected.getTag() == null) {
			return false;
		}
		Date tagNew = (Date) calDaySelected.getTag();
		year = sdf.format(tagNew);
		month = sdbf.format(tagNew);
		
		// The shown month in 1-based form, to match the MM text taken from the tapped date.
		int iMonth = calStartDate.get(Calendar.MONTH)+1;
		int iYear = calStartDate.get(Calendar.YEAR);
		if ( iMonth == 0 ) {
			iMonth = 12;
			iYear -= 1;
		}
		
		// Only a date in the shown month and year is selected; cells whose date falls in another
		// month do nothing. Example: with calStartDate in September 2014, a cell tagged 2014-10-01
		// gives month 10, which does not match 9.
		if ((Integer.parseInt(month) == iMonth)
				&& (Integer.parseInt(year) == iYear)) {
			if ((calDaySelected != null) && (calDaySelected.getTag() != null)) {
				Date dateSelected = (Date) calDaySelected.getTag();
				// The adapter records the tapped cell's id and the selected flag, then redraws,
				// before the listener receives the date.
				gAdapter.setTextId(DEFAULT_ID + position);
				gAdapter.setHasSelected(true);
                gAdapter.notifyDataSetChanged();
                if(mListener!=null){
                	mListener.onCalendarItemClick(dateSelected);
                }
			}
		}
		return false;
	}

	/**
	 * Long presses, scrolls and show-press events are ignored.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
}
