/*
 * Shows a month calendar with a list below it of the ReturnCalendarBean entries for the selected
 * day. Each month the calendar reports, plus the current month at startup, starts a
 * ReturnCalendarTask request for that year and month. Its callback marks the returned days on the
 * calendar and refills map under "year-month-day" keys. Selecting a date builds selectedKey in the
 * same unpadded format, and buildView looks it up to show either ScheduleViewAdapter rows or one
 * placeholder row. Both the request callback and the selection listener call buildView on the
 * shared map and selectedKey, so whichever runs last sets the list.
 */
package com.caltedex.yqdi.pages.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.misc.StrUtil;
import com.android.lib.task.TaskCallBack;
import com.caltedex.api.yqd.entity.product.ReturnCalendarBean;
import com.caltedex.api.yqd.entity.product.ReturnCalendarResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.pages.common.tasks.ReturnCalendarTask;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltevel.android.publibrary.widges.repaymentcalendar.utils.CalendarUtils;
import com.caltevel.android.publibrary.calendarview.CalendarLayout;
import com.caltevel.android.publibrary.calendarview.CalendarView;
import com.caltevel.android.publibrary.groupView.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

//回款日历
public class ScheduleManagerActivity extends YqdBasicActivity implements
        CalendarView.OnDateSelectedListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnViewChangeListener,
        BaseRecyclerAdapter.OnItemClickListener{

    private TextView yearAndMonth;
    private CalendarLayout mCalendarLayout;
    private RecyclerView mRecyclerView;//下面的列表
    private CalendarView mCalendarView;
    /**
     * Holds the entries last found in map for selectedKey, or null when that day has none.
     */
    private List<ReturnCalendarBean> list;
    /**
     * Keyed like "year-month-day" with no zero padding, and cleared on every load, so it holds
     * only the most recently loaded month.
     */
    private HashMap<String, List<ReturnCalendarBean>> map;
    private ScheduleViewAdapter adapter;
    /**
     * Built in onDateSelected in the same unpadded form as the map keys, so the lookup in
     * buildView can match; it stays null until a date is selected.
     */
    private String selectedKey;//选中日期（上方日历组件）

    private Calendar calendar = Calendar.getInstance();
    private int currentYear = calendar.get(Calendar.YEAR);//当前的年份
    /**
     * Calendar.MONTH counts from 0, so the +1 gives the 1-based month that the calendar view range
     * and the request use; March reads as 2 and becomes 3.
     */
    private int currentMonth = calendar.get(Calendar.MONTH) + 1;//当前的月份
    private int currentDay = calendar.get(Calendar.DAY_OF_MONTH);//当前的日
    private String currentDayStr = String.valueOf(currentYear)+"-"+currentMonth+"-"+currentDay;
    private String beginTime = String.valueOf(currentYear) + "-" + CalendarUtils.LeftPad_Tow_Zero(currentMonth) + "-" + "01";
    private String endTime = String.valueOf(currentYear+5) + "-" + CalendarUtils.LeftPad_Tow_Zero(currentMonth) + "-" + "01";
    private String addDayStr;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Starts this screen from any Activity, passing no extras.
     */
    public static void showPage(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, ScheduleManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The views must be looked up before initData runs, because initData sets listeners and
        // the range on mCalendarView.
        setContentView(R.layout.activity_page_my_schedule_manager);
        yearAndMonth = (TextView) findViewById(R.id.schedule_year);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);

        initData();
    }

    private void initData(){

        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnViewChangeListener(this);
        // Limits browsing to the same month from 20 years back up to 50 years ahead.
        mCalendarView.setRange(currentYear-20,currentMonth,currentYear+50,currentMonth);
        mCalendarView.setWeeColor(0xffffffff, AppUtil.getColor(R.color.common_text_color_black), AppUtil.getColor(R.color.common_text_color_gray_third));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only the first month is loaded here; after that, onMonthChange starts each load.
        loadData(currentYear,currentMonth);
    }


    //加载数据
    private void loadData(final int currentYear,final int currentMonth) {

        // The period is sent unpadded as "year-month", so month 3 of a year Y is sent as "Y-3".
        new ReturnCalendarTask(this, currentYear +"-"+ currentMonth, "02", new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity entity) {
                ReturnCalendarResponseEntity returnCalendarResponseEntity = (ReturnCalendarResponseEntity) entity;
                HashMap<String, List<ReturnCalendarBean>> data = returnCalendarResponseEntity.getData();

                // An empty or null result still clears map and rebuilds, so the previous month's
                // rows do not stay on screen for a day of the new month.
                if (data != null && data.size() > 0) {
                    if (map != null) {
                        map.clear();
                    } else {
                        map = new HashMap<>();
                    }
                    //用list保存日历上需要标记的日期
                    List<com.caltevel.android.publibrary.calendarview.Calendar> list = new ArrayList<>();
                    Set<String> keySet = data.keySet();
                    // Each key is treated as a day of the month: StrUtil.toInt turns it into the
                    // day number for the calendar mark, and it is appended as-is to build the map
                    // key.
                    for (String key : keySet) {
                        list.add(getSchemeCalendar(currentYear, currentMonth, StrUtil.toInt(key), 0, ""));
                        List<ReturnCalendarBean> dayList = data.get(key);
                        // The list grows on each pass and is passed whole every time, so after the
                        // last key the calendar holds marks for every returned day.
                        mCalendarView.setSchemeDate(list);
                        map.put(currentYear+"-"+currentMonth+"-"+key, dayList);

                        // This runs once per key; the list reaches its final state after the last
                        // key has been put into map.
                        buildView();
                    }
                } else {
                    if (map != null) {
                        map.clear();
                    } else {
                        map = new HashMap<>();
                    }
                    buildView();
                }

            }
        }).execute();

    }


    /**
     * Builds a calendar-view date object for a scheme mark; the callers here always pass colour 0
     * and empty text, so only the date matters.
     */
    private com.caltevel.android.publibrary.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.caltevel.android.publibrary.calendarview.Calendar calendar = new com.caltevel.android.publibrary.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Each month swipe starts a new request, and the callback replaces map with that month's
        // days.
        loadData(year,month);
    }

    @Override
    public void onViewChange(boolean isMonthView) {

    }

    @Override
    public void onDateSelected(com.caltevel.android.publibrary.calendarview.Calendar calendar, boolean isClick) {
        // The header shows the selected date's year and month, so it follows both taps and swipes
        // reported through this listener.
        yearAndMonth.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        selectedKey = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        buildView();
    }

    /**
     * Falls back to the single-row EmptyDataAdapter when nothing has loaded yet or the selected
     * day has no entries. Otherwise it refills the one reused ScheduleViewAdapter.
     */
    private void buildView() {
        if (map != null) {
            list = map.get(selectedKey);
            if(list == null){
                mRecyclerView.setAdapter(new EmptyDataAdapter(this));
                mRecyclerView.getAdapter().notifyDataSetChanged();
                return;
            }
            // The adapter is created once and then reused, so each rebuild only swaps its contents
            // with clear and addAll.
            if(adapter == null){
               adapter = new ScheduleViewAdapter(this);
            }
            adapter.clear();
            adapter.addAll(list);
            //为RecyclerView设置适配器
            mRecyclerView.setAdapter(adapter);
            // The click listener is set again on every rebuild; onItemClick in this class does
            // nothing.
            adapter.setOnItemClickListener(this);
            adapter.notifyDataSetChanged();
        } else {
            //无数据时，设置空数据适配器,约定为1
            mRecyclerView.setAdapter(new EmptyDataAdapter(this));
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Caches the five text views of one row so that binding does not look them up again.
     */
    private static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextTitle;
        private TextView mTextCode;
        private TextView mTextAmount;
        private TextView mTextRate;
        private TextView mTextTerm;

        private ScheduleViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.product_name);
            mTextCode = (TextView) itemView.findViewById(R.id.product_code);
            mTextAmount = (TextView) itemView.findViewById(R.id.amount);
            mTextRate = (TextView) itemView.findViewById(R.id.rate);
            mTextTerm = (TextView) itemView.findViewById(R.id.term);
        }
    }

    /**
     * Binds each entry of list to one row, with views created from the row layout through the base
     * class's mInflater.
     */
    private class ScheduleViewAdapter extends BaseRecyclerAdapter<ReturnCalendarBean> {

        public ScheduleViewAdapter(final Context context) {
            super(context);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it twice.
            return new ScheduleViewHolder(mInflater.inflate(R.layout.cell_layout_return_calendar_list, parent, false));
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder holder, ReturnCalendarBean bean, int position) {
            final ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;

            scheduleViewHolder.mTextTitle.setText(bean.getProduct_title());
            scheduleViewHolder.mTextCode.setText(bean.getProduct_no());
            scheduleViewHolder.mTextAmount.setText(StrUtil.toCurrencyFromat(bean.getConfirm_amount(), 0));//投资金额

            // A dynamic rate that is present and not exactly "0" uses the two-value format, with
            // the base rate and the dynamic rate kept to 2 places. Otherwise only the base rate is
            // shown.
            if (!TextUtils.isEmpty(bean.getDynamicRate()) && !bean.getDynamicRate().equals("0")) {
                scheduleViewHolder.mTextRate.setText(String.format(AppUtil.getString(R.string.common_history_rate_and_float_format), //年化利率格式化
                        StrUtil.keepPrecision(bean.getRate()), StrUtil.keepPrecision(bean.getDynamicRate(), 2)));
            } else {
                scheduleViewHolder.mTextRate.setText(String.format(AppUtil.getString(R.string.common_history_rate_format),//年化利率
                        StrUtil.keepPrecision(bean.getRate())));
            }
            scheduleViewHolder.mTextTerm.setText(String.format(AppUtil.getString(R.string.common_term_format), String.valueOf(bean.getProduct_period())));//投资期限

        }
    }

    /**
     * Shows one placeholder row; it is used in every case where buildView has no entries to show.
     */
    private class EmptyDataAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        public EmptyDataAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EmptyDataViewHolder(inflater.inflate(R.layout.cell_layout_schedule_empty, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // The count is fixed at 1, so the placeholder layout always shows exactly once.
            return 1;
        }
    }

    /**
     * Holds the placeholder row; nothing is bound to it.
     */
    private static class EmptyDataViewHolder extends RecyclerView.ViewHolder {

        public EmptyDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onItemClick(int position, long itemId) {
    }
}
