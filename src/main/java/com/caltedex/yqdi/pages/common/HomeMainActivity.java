/*
 * Runs the signed-in user's home screen: a pager of contract cards, a list of this month's
 * repayments and a side drawer menu. setupViews binds the views and calls initView, which wires
 * the listeners, fills the drawer from buildMenuData and starts both network loads. A pull-down
 * refresh repeats the same two loads. getPagerData stores filtered contract records in mPagerData,
 * rebuilds the dot row through setOvalLayout and hands the data to a new ViewsAdapter.
 * getCalendarData fills list, and buildListData turns it into rows that CalendarCellSelector maps
 * to cell classes; drawer clicks are resolved against mMenuData by position.
 */
package com.caltedex.yqdi.pages.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.data.DataResponseEntity;
import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.StrUtil;
import com.android.lib.task.TaskCallBack;
import com.android.lib.widge.PullToRefreshView;
import com.android.lib.widge.list.DataListAdapter;
import com.android.lib.widge.list.DataListCell;
import com.android.lib.widge.list.DataListCellSelecter;
import com.android.lib.widge.list.DataListView;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.common.BaseListResponseEntity;
import com.caltedex.api.yqd.entity.product.ProductRecordResponseBean;
import com.caltedex.api.yqd.entity.product.ReturnCalendarBean;
import com.caltedex.api.yqd.entity.product.ReturnCalendarResponseEntity;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.UserCoreInfo;
import com.caltedex.yqdi.business.userenter.UserRegisterActivity;
import com.caltedex.yqdi.business.userenter.tasks.GetUserInfoTask;
import com.caltedex.yqdi.business.userenter.tasks.UserLogoutTask;
import com.caltedex.yqdi.pages.account.ContractRecordActivity;
import com.caltedex.yqdi.pages.account.InfoManagerActivity;
import com.caltedex.yqdi.pages.account.ModifySeniorRefereesActivity;
import com.caltedex.yqdi.pages.account.ScheduleManagerActivity;
import com.caltedex.yqdi.pages.account.SignConfirmActivity;
import com.caltedex.yqdi.pages.account.WaitContractActivity;
import com.caltedex.yqdi.pages.common.tasks.ProductRecordTask;
import com.caltedex.yqdi.pages.common.tasks.ReturnCalendarTask;
import com.caltedex.yqdi.pages.secure.GestureEditActivity;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.util.AppMainForYqd;
import com.caltedex.yqdi.util.TextUtil;
import com.caltedex.yqdi.views.CusPullToRefreshView;
import com.caltedex.yqdi.views.cells.CommonMenuListCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener for the menu icon, the calendar header layout and the
 * logout text, and onClick tells them apart by comparing view references.
 */
public class HomeMainActivity extends YqdBasicActivity implements OnClickListener {

    private TextView homeNameLabel;

    private CusPullToRefreshView mPullToRefreshView;
    private TextView name;
    private ImageView mImageMenu;

    private DrawerLayout mDrawerLayout;
    private LinearLayout drawerView;
    private DataListView mLeftListView;
    /**
     * Mirrors the drawer state as last set by openMenu or closeMenu; the open and close decisions
     * themselves ask the DrawerLayout through isDrawerOpen.
     */
    private boolean isOpenMenu = false;

    private ViewPager mViewPager;
    private LinearLayout mDot;
    private LayoutInflater inflater;
    /**
     * Cards shown by the pager. It starts empty and can be replaced wholesale by a successful
     * load, or it can hold a single item flagged isEmpty, which makes the adapter draw the empty
     * card.
     */
    private DataItemResult mPagerData = new DataItemResult();
    /**
     * Index of the page whose dot is drawn as selected; onPageSelected uses it to reset the old
     * dot before highlighting the new one.
     */
    private int curIndex = 0;

    private DataListView mListView;
    private RelativeLayout layout;
    private TextView logout;

    /**
     * Drawer entries in display order. The item click listener reads flags from the entry at the
     * clicked position, so this must be the same result that mLeftListView shows.
     */
    private DataItemResult mMenuData;

    /**
     * Repayment entries for the requested month, flattened from the response map; buildListData
     * turns them into list rows.
     */
    private List<ReturnCalendarBean> list = new ArrayList<>();
    private Calendar calendar = Calendar.getInstance();
    /**
     * Year and month are read once, when the activity is created, so every refresh queries that
     * same month. Calendar.MONTH counts from zero, hence the +1: the third month is stored as 3,
     * not 2.
     */
    private int currentYear = calendar.get(Calendar.YEAR);
    private int currentMonth = (calendar.get(Calendar.MONTH) + 1);

    /**
     * Starts this activity from the given one with an explicit intent that carries no extras.
     */
    public static void showPage(Activity ac) {
        Intent intent = new Intent();
        intent.setClass(ac, HomeMainActivity.class);
        ac.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_home_main);
        // Clears fullscreen so the status bar shows, and forces the non-fullscreen state even if
        // the theme asks for fullscreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams
                .FLAG_FORCE_NOT_FULLSCREEN);

        homeNameLabel = (TextView) findViewById(R.id.home_name_label);
        name = (TextView) findViewById(R.id.name);
        mPullToRefreshView = (CusPullToRefreshView) findViewById(R.id.cus_pulltorefreshview);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = (LinearLayout) findViewById(R.id.drawer_view);
        mLeftListView = (DataListView) findViewById(R.id.list_view);
        mImageMenu = (ImageView) findViewById(R.id.icon_menu);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mDot = (LinearLayout) findViewById(R.id.ll_dot);
        mListView = (DataListView) findViewById(R.id.data_list);
        layout = (RelativeLayout) findViewById(R.id.layout);
        logout = (TextView) findViewById(R.id.logout);

        // initView sets text and listeners on the views found above, so it must run after all of
        // them are bound.
        initView();
    }

    private void initView() {
        name.setText(UserCoreInfo.getFullName());
        homeNameLabel.setText(String.format(AppUtil.getString(R.string.home_name_label_format), UserCoreInfo.getFullName
                ()));
        inflater = LayoutInflater.from(this);
        mImageMenu.setOnClickListener(this);
        layout.setOnClickListener(this);
        logout.setOnClickListener(this);

        // With no rows the calendar list shows ListEmptyCell; with rows, CalendarCellSelector
        // picks each row's cell class.
        mListView.setEmptyCellClass(ListEmptyCell.class);
        mListView.setDataCellSelector(new CalendarCellSelector());
        mListView.setAllowAutoHeight(true);
        mListView.setScrollEnable(false);
        mViewPager.requestFocus();
        mViewPager.setFocusable(true);
        mViewPager.setFocusableInTouchMode(true);

        // Only a pull down refreshes, because pull-up refresh is off. Each refresh reruns both
        // loads, and each of their callbacks ends the header refresh.
        mPullToRefreshView.setOpenPullUpRefresh(false);
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getPagerData();
                getCalendarData();
            }
        });

        mLeftListView.setDataCellClass(CommonMenuListCell.class);
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each menu entry carries exactly one true flag, and the chain opens the page for
                // the first flag it finds. Any click that gets past the null guard closes the
                // drawer afterwards, even one that matches no flag.
                if (mMenuData == null) {
                    return;
                }
                if (mMenuData.getItem(position).getBoolean("isWait")) { // 待签合同
                    WaitContractActivity.showPage(HomeMainActivity.this);
                } else if (mMenuData.getItem(position).getBoolean("isRecords")) { // 合同记录
                    ContractRecordActivity.showPage(HomeMainActivity.this);
                } else if (mMenuData.getItem(position).getBoolean("isReturn")) { // 回款日历
                    ScheduleManagerActivity.showPage(HomeMainActivity.this);
                } else if (mMenuData.getItem(position).getBoolean("isInfo")) { // 资料管理
                    InfoManagerActivity.showPage(HomeMainActivity.this);
                } else if (mMenuData.getItem(position).getBoolean("isGesture")) { // 手势密码
                    GestureEditActivity.showPage(HomeMainActivity.this);
                } else if (mMenuData.getItem(position).getBoolean("isModifyCode")) { // 修改邀请码
                    ModifySeniorRefereesActivity.showPage(HomeMainActivity.this);
                }

                closeMenu();
            }

        });
        // buildMenuData also assigns mMenuData, so the click listener above and the drawer list
        // share the same items.
        mLeftListView.replaceData(buildMenuData());

        // The two loads run independently; each callback calls onHeaderRefreshComplete when it
        // finishes.
        getPagerData();
        getCalendarData();
    }

    private void getPagerData() {
        // Requests contract records with the fixed code "02" and rebuilds the pager in the
        // callback.
        new ProductRecordTask(this, "02", new TaskCallBack() {
            @Override
            public void ontaskFinished(DataResponseEntity resultEntity) {

                BaseListResponseEntity result = (BaseListResponseEntity) resultEntity;
                DataItemResult data = result.toDataItemResult();
                // Three outcomes. An empty record list keeps any cards already shown and adds the
                // empty marker only when there were none. A non-empty list replaces the cards. A
                // failed response drops the cards and leaves only the empty marker.
                if (result != null && result.isOk()) {
                    ArrayList<ProductRecordResponseBean> recordList = result.getData();
                    if (recordList == null || recordList.size() <= 0) {
                        if (mPagerData.getDataCount() == 0) {
                            DataItemDetail item1 = new DataItemDetail();
                            item1.setBooleanValue("isEmpty", true);
                            mPagerData.addItem(item1);
                        }
                    } else {
                        for (ProductRecordResponseBean item : (ArrayList<ProductRecordResponseBean>) result.getData()) {
                            DataItemDetail t = item.toDataItemDetail();
                            // Only records whose status is 02, 06 or 07 become cards, and those
                            // are the three statuses instantiateItem styles. The kept cards are
                            // added to the result of toDataItemResult, which then replaces
                            // mPagerData.
                            if (t.getString("status").equals("02") || t.getString("status").equals("06") || t
                                    .getString(
                                            "status").equals("07")) {
                                data.addItem(t);
                            }
                        }
                        mPagerData = data;
                    }
                } else {
                    mPagerData.clear();
                    DataItemDetail item2 = new DataItemDetail();
                    item2.setBooleanValue("isEmpty", true);
                    mPagerData.addItem(item2);
                }

                // The cards are spaced 6dp apart, and the pager keeps up to three pages on each
                // side of the current page alive. These settings and a new adapter are applied
                // after every load.
                mViewPager.setPageMargin(DeviceUtil.dip2px(6.0f));
                mViewPager.setOffscreenPageLimit(3);
                // setOvalLayout reads child 0 of the dot row, so it is only called when there is
                // at least one card.
                if (mPagerData.getDataCount() > 0) {
                    setOvalLayout();
                } else {
                    mDot.setVisibility(View.GONE);
                }
                // The adapter is created after setOvalLayout from the same mPagerData, so the page
                // count equals the number of dots.
                mViewPager.setAdapter(new ViewsAdapter(mPagerData));
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }).execute();
    }

    private void getCalendarData() {
        // The month is sent as the year and month joined by a dash with no zero padding, so the
        // third month ends in "-3".
        new ReturnCalendarTask(this, currentYear + "-" + currentMonth, "02", new TaskCallBack() {

            @Override
            public void ontaskFinished(DataResponseEntity resultEntity) {

                ReturnCalendarResponseEntity result = (ReturnCalendarResponseEntity) resultEntity;
                HashMap<String, List<ReturnCalendarBean>> resultData = result.getData();
                // A null map leaves the old entries in list, and the rows are rebuilt from them. A
                // non-null map, even an empty one, clears them first.
                if (resultData != null) {
                    list.clear();
                }
                if (resultData != null && resultData.size() > 0) {
                    // The entries are appended one map value at a time, in the HashMap's iteration
                    // order, which that class does not define. The keys play no part in ordering
                    // the rows.
                    for (String key : resultData.keySet()) {
                        List<ReturnCalendarBean> temp = resultData.get(key);
                        list.addAll(temp);
                    }
                }

                buildListData();

                mPullToRefreshView.onHeaderRefreshComplete();

            }
        }).execute();
    }

    /**
     * Converts list into rows. The first entry is flagged isFirst so that its cell hides the top
     * line, and a marker row flagged isBottom is appended. Three entries give four rows. No
     * entries give zero rows, so the list shows ListEmptyCell rather than a lone bottom cell.
     */
    private void buildListData() {
        DataItemDetail item;
        DataItemResult data = new DataItemResult();
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i).toDataItemDetail();
            if (i == 0) {
                item.setBooleanValue("isFirst", true);
            }
            data.addItem(item);
        }
        if (list.size() != 0) {
            item = new DataItemDetail();
            item.setBooleanValue("isBottom", true);
            data.addItem(item);
        }
        mListView.replaceData(data);
    }

    /**
     * Rebuilds the dot row with one dot per card and hooks page changes to move the highlight. A
     * single card still gets a dot, but the row is hidden; it is shown only for two or more cards.
     */
    public void setOvalLayout() {
        mDot.removeAllViews();

        if (mPagerData.getDataCount() > 1) {
            mDot.setVisibility(View.VISIBLE);
        } else {
            mDot.setVisibility(View.GONE);
        }
        for (int i = 0; i < mPagerData.getDataCount(); i++) {
            // 判断底部进度条圆点的总个数
            View v = inflater.inflate(R.layout.home_page_dot, null);
            mDot.addView(v);
        }
        // A new adapter starts the pager on its first page, so the selected dot starts there too.
        curIndex = 0;
        mDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.common_dot_selected);
        // Each call installs a new listener, which replaces the previous one, so only one listener
        // updates curIndex at a time.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The index passed here is below the adapter's count, which equals the number of
                // dots added above, so both getChildAt calls find a dot.
                mDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable
                        .common_dot_unfocused);
                mDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.common_dot_selected);
                curIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Each page is an inflated view that is also its own key object. isViewFromObject compares
     * against that view, and destroyItem removes it.
     */
    public class ViewsAdapter extends PagerAdapter {

        private DataItemResult mData;

        public ViewsAdapter(DataItemResult data) {
            mData = data;
        }

        @Override
        public float getPageWidth(int position) {
            // Each card takes the full width of the pager.
            return 1f;
        }

        @Override
        public int getCount() {
            if (mData == null) {
                return 0;
            } else {
                return mData.getDataCount();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // A null or empty data set gets the empty card, whose link opens the contract record
            // page.
            if (mData == null || mData.getDataCount() < 1) {
                View view = LayoutInflater.from(AppMain.getApp()).inflate(R.layout
                        .common_layout_home_viewpage_empty, null);
                TextView checkRecord = (TextView) view.findViewById(R.id.check_record);
                checkRecord.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContractRecordActivity.showPage(HomeMainActivity.this);
                    }
                });
                container.addView(view);
                return view;
            } else {
                final DataItemDetail item = mData.getItem(position);
                View view;
                // The isEmpty marker counts only when it is the sole item. Otherwise the item is
                // drawn as a full card.
                if (mData.getDataCount() == 1 && mData.getItem(position).getBoolean("isEmpty")) {
                    view = LayoutInflater.from(AppMain.getApp()).inflate(R.layout
                            .common_layout_home_viewpage_empty, null);
                    TextView checkRecord = (TextView) view.findViewById(R.id.check_record);
                    checkRecord.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContractRecordActivity.showPage(HomeMainActivity.this);
                        }
                    });
                    container.addView(view);
                } else {
                    view = LayoutInflater.from(AppMain.getApp()).inflate(R.layout.common_layout_home_viewpage, null);
                    TextView productCodeText = (TextView) view.findViewById(R.id.product_code);
                    LinearLayout statusLayout = (LinearLayout) view.findViewById(R.id.right_status_layout);
                    TextView statusText = (TextView) view.findViewById(R.id.text_status);
                    TextView timeText = (TextView) view.findViewById(R.id.text_time);
                    TextView productNameText = (TextView) view.findViewById(R.id.product_name);
                    TextView rateText = (TextView) view.findViewById(R.id.rate);
                    TextView floatRateText = (TextView) view.findViewById(R.id.float_rate);
                    TextView termText = (TextView) view.findViewById(R.id.term);
                    TextView amountText = (TextView) view.findViewById(R.id.amount);
                    TextView signText = (TextView) view.findViewById(R.id.sign_text);
                    LinearLayout inReviewLayout = (LinearLayout) view.findViewById(R.id.in_review_layout);
                    LinearLayout refuseLayout = (LinearLayout) view.findViewById(R.id.refuse_layout);
                    TextView reSignText = (TextView) view.findViewById(R.id.re_sign);
                    TextView reContentText = (TextView) view.findViewById(R.id.re_content);

                    productCodeText.setText(item.getString("productNo"));
                    productNameText.setText(item.getString("productTitle"));
                    // The rate is shown with two decimals. Only the exact text "0" counts as no
                    // floating rate; any other non-empty text, such as "0.5", shows the extra rate
                    // line.
                    rateText.setText(String.format(AppUtil.getString(R.string.common_percent_format), StrUtil
                            .keepPrecision(item.getString("rate"), 2)));
                    if (!TextUtils.isEmpty(item.getString("dynamicRate")) && !item.getString("dynamicRate").equals
                            ("0")) {
                        floatRateText.setVisibility(View.VISIBLE);
                        floatRateText.setText(String.format(AppUtil.getString(R.string.common_add_percent_format),
                                StrUtil.keepPrecision(item.getString("dynamicRate"), 2)));
                    } else {
                        floatRateText.setVisibility(View.GONE);
                    }
                    termText.setText(String.format(AppUtil.getString(R.string.common_day_format), item.getString
                            ("productPeriod")));
                    amountText.setText(StrUtil.toCurrencyFromat(StrUtil.toDouble(item.getString("confirmAmount")), 0));
                    statusText.setText(item.getString("statusName"));
                    // Only the first ten characters of dateTime are shown, so the value must be at
                    // least ten characters long.
                    timeText.setText(item.getString("dateTime").substring(0, 10));
                    // The status picks the badge colour and which of the three action areas is
                    // visible: 02 shows the sign button on red, 06 shows the in-review area on
                    // red, and 07 shows the refusal area with its comment on grey.
                    if (item.getString("status").equals("02")) {
                        statusLayout.setBackgroundResource(R.mipmap.icon_type_red);
                        signText.setVisibility(View.VISIBLE);
                        inReviewLayout.setVisibility(View.GONE);
                        refuseLayout.setVisibility(View.GONE);
                    } else if (item.getString("status").equals("06")) {
                        statusLayout.setBackgroundResource(R.mipmap.icon_type_red);
                        signText.setVisibility(View.GONE);
                        inReviewLayout.setVisibility(View.VISIBLE);
                        refuseLayout.setVisibility(View.GONE);
                    } else if (item.getString("status").equals("07")) {
                        statusLayout.setBackgroundResource(R.mipmap.icon_type_grey);
                        signText.setVisibility(View.GONE);
                        inReviewLayout.setVisibility(View.GONE);
                        refuseLayout.setVisibility(View.VISIBLE);
                        reContentText.setText(item.getString("declinedComment"));
                    }

                    // 立即签署
                    signText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSign(item.getString("riskEvaluation"), item.getString("productId"), item.getString("id"));
                        }
                    });
                    // Signing again after a refusal takes the same path as a first signing, with
                    // the same three fields from this card.
                    reSignText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSign(item.getString("riskEvaluation"), item.getString("productId"), item.getString("id"));
                        }
                    });
                    // Both branches add the view to the container before it is returned, because
                    // the pager expects instantiateItem to attach the page itself.
                    container.addView(view);
                }
                return view;
            }
        }
    }

    /**
     * Drawn by mListView when there are no rows. It has no fields and nothing to bind.
     */
    public class ListEmptyCell extends DataListCell {

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_layout_home_list_empty_item;
        }

        @Override
        public void bindView() {

        }

        @Override
        public void bindData() {

        }

    }


    /**
     * Row type chosen for items flagged isTop. Tapping anywhere on the row opens the repayment
     * schedule page.
     */
    public class ListTopCell extends DataListCell {

        private RelativeLayout layout;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_layout_home_list_top_item;
        }

        @Override
        public void bindView() {
            layout = (RelativeLayout) findViewById(R.id.layout);
        }

        @Override
        public void bindData() {
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduleManagerActivity.showPage(HomeMainActivity.this);
                }
            });
        }

    }

    /**
     * Closing row that buildListData appends after the last entry. It only supplies its layout.
     */
    public class ListBottomCell extends DataListCell {

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_layout_home_list_bottom_item;
        }

        @Override
        public void bindView() {
        }

        @Override
        public void bindData() {

        }


    }

    /**
     * Content row for one repayment entry: date, weekday, amount and product title.
     */
    public class ListContentCell extends DataListCell {

        private View topLine;
        private View bottomLine;
        private TextView date;
        private TextView weekDate;
        private TextView amount;
        private TextView productName;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_layout_home_list_item;
        }

        @Override
        public void bindView() {
            topLine = findViewById(R.id.top_line);
            bottomLine = findViewById(R.id.bottom_line);
            date = (TextView) findViewById(R.id.date);
            weekDate = (TextView) findViewById(R.id.week_date);
            amount = (TextView) findViewById(R.id.amount);
            productName = (TextView) findViewById(R.id.product_name);
        }

        @Override
        public void bindData() {
            // The first row hides its top line and every other row shows it, so the visibility is
            // set in both branches.
            if (mDetail.getBoolean("isFirst")) {
                topLine.setVisibility(View.GONE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }

            // stopDate must begin with a yyyy-MM-dd date, because the pieces are cut at fixed
            // positions: characters 0 to 4 for the year, 5 to 7 for the month and 8 to 10 for the
            // day.
            String st = mDetail.getString("stopDate");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String year = st.substring(0, 4);
            // 月、日去掉前导零
            String month = st.charAt(5) == '0' ? st.substring(6, 7) : st.substring(5, 7);
            // When the day characters are "07", char 8 is '0' and only "7" is kept; "17" is kept
            // whole.
            String day = st.charAt(8) == '0' ? st.substring(9, 10) : st.substring(8, 10);
            String t = String.format(AppUtil.getString(R.string.common_date_value_format), year, month, day);
            // The formatted date is passed to changeDateTextSize with a size of 12.
            date.setText(TextUtil.changeDateTextSize(t, 12));

            // A stopDate that fails to parse only leaves the weekday label unset; the rest of the
            // row is still filled.
            try {
                Date d = sdf.parse(st);
                weekDate.setText(TextUtil.getWeekOfDate(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // confirmAmount is read as a double, formatted as currency with 0 as the precision
            // argument, and placed into the yuan format string.
            amount.setText(String.format(AppUtil.getString(R.string.common_text_yuan), StrUtil.toCurrencyFromat
                    (mDetail.getDouble("confirmAmount"), 0)));
            productName.setText(mDetail.getString("productTitle"));
        }

    }

    /**
     * Maps each row to a cell class by its flags. isTop is checked before isBottom, and any other
     * row, including one flagged isFirst, becomes a content cell. The array method lists all three
     * classes the list may create.
     */
    public class CalendarCellSelector extends DataListCellSelecter {

        @Override
        protected Class<?>[] getCellClasses() {
            return new Class<?>[]{ListTopCell.class, ListContentCell.class, ListBottomCell.class};
        }

        @Override
        public Class<?> getCellClasses(DataListAdapter adapter, int position) {

            DataItemDetail item = adapter.getItem(position);

            if (item.getBoolean("isTop")) {
                return ListTopCell.class;
            }

            if (item.getBoolean("isBottom")) {
                return ListBottomCell.class;
            }

            return ListContentCell.class;

        }
    }

    @Override
    public void onClick(View v) {
        if (v == mImageMenu) {
            toggleMenu();
        } else if (v == layout) {
            ScheduleManagerActivity.showPage(HomeMainActivity.this);
        } else if (v == logout) {
            // The logout callback clears the local user and asks for a login whatever the server
            // answered, since resultEntity is never inspected.
            new UserLogoutTask(this, new TaskCallBack() {
                @Override
                public void ontaskFinished(DataResponseEntity resultEntity) {
                    UserCoreInfo.userLogout();
                    UserRegisterActivity.requireLogin(HomeMainActivity.this, null);
                }
            }).execute();
        }
    }

    private void openMenu() {
        // The guards keep openDrawer and closeDrawer from being called again when the drawer is
        // already in that state.
        if (!mDrawerLayout.isDrawerOpen(drawerView)) {
            isOpenMenu = true;
            mDrawerLayout.openDrawer(drawerView);
        }
    }

    /**
     * Runs after every drawer item click and does nothing if the drawer is already closed.
     */
    private void closeMenu() {
        if (mDrawerLayout.isDrawerOpen(drawerView)) {
            isOpenMenu = false;
            mDrawerLayout.closeDrawer(drawerView);
        }
    }

    private void toggleMenu() {
        if (mDrawerLayout.isDrawerOpen(drawerView)) {
            closeMenu();
        } else {
            // statusChangedNotify is called on the drawer list before each open, not before a
            // close.
            mLeftListView.statusChangedNotify();
            openMenu();
        }
    }

    private void toSign(String riskEvaluation, String productId, String id) {
        // 是否进行过风险评估
        if (TextUtils.isEmpty(riskEvaluation)) {
            // An empty riskEvaluation leads straight to sign confirmation with the product and
            // record ids. Otherwise a web page whose address is built from all three values opens
            // first, with an empty title.
            SignConfirmActivity.showPage(HomeMainActivity.this, productId, id);
        } else {
            ShowWebPageActivity.showPage(HomeMainActivity.this, "", YqdApi.getWebApi().getToRiskUrl
                    (riskEvaluation, productId, id));
        }
    }

    /**
     * Builds the drawer entries in a fixed order, each with a label, an icon and one true flag for
     * the click listener. The modify-code entry is added only when getShowRefferCode returns
     * exactly "1", so the menu has five or six entries.
     */
    private DataItemResult buildMenuData() {
        mMenuData = new DataItemResult();
        DataItemDetail item = new DataItemDetail();
        item.setStringValue("text", AppUtil.getString(R.string.home_menu_to_be_signed));
        item.setIntValue("img", R.mipmap.icon_sin_blak);
        item.setBooleanValue("isWait", true);
        mMenuData.addItem(item);
        item = new DataItemDetail();
        item.setStringValue("text", AppUtil.getString(R.string.home_menu_contract_record));
        item.setIntValue("img", R.mipmap.icon_buy_lis_blak);
        item.setBooleanValue("isRecords", true);
        mMenuData.addItem(item);
        item = new DataItemDetail();
        item.setStringValue("text", AppUtil.getString(R.string.home_menu_return_calendar));
        item.setIntValue("img", R.mipmap.icon_meny_blak);
        item.setBooleanValue("isReturn", true);
        mMenuData.addItem(item);
        item = new DataItemDetail();
        item.setStringValue("text", AppUtil.getString(R.string.home_menu_info_manager));
        item.setIntValue("img", R.mipmap.icon_info_blak);
        item.setBooleanValue("isInfo", true);
        mMenuData.addItem(item);
        item = new DataItemDetail();
        item.setStringValue("text", AppUtil.getString(R.string.home_menu_gesture_password));
        item.setIntValue("img", R.mipmap.icon_hnd_blak);
        item.setBooleanValue("isGesture", true);
        mMenuData.addItem(item);
        // 1：显示
        if (!TextUtils.isEmpty(UserCoreInfo.getShowRefferCode()) && UserCoreInfo.getShowRefferCode().equals("1")) {
            item = new DataItemDetail();
            item.setStringValue("text", AppUtil.getString(R.string.home_menu_modify_code));
            item.setIntValue("img", R.mipmap.icon_refr_blak);
            item.setBooleanValue("isModifyCode", true);
            mMenuData.addItem(item);
        }
        return mMenuData;
    }

    /**
     * Back is consumed here and handed to appConfirmExit instead of closing this activity. Other
     * keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppMainForYqd.appConfirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onEventBusRefresh(Class<?> pageClass, DataItemDetail eventData) {
        super.onEventBusRefresh(pageClass, eventData);
        if (pageClass == ModifySeniorRefereesActivity.class) {
            new GetUserInfoTask(this, new TaskCallBack() {
                @Override
                public void ontaskFinished(DataResponseEntity resultEntity) {
                    mLeftListView.replaceData(buildMenuData());
                }
            }).execute();
        }
    }
}
