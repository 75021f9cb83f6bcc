/*
 * Fragment that pages a list of items through a ViewPager of grids, pageSize items per page, with
 * a circle indicator. setPageData puts the list in the arguments as a Parcelable, and
 * onViewCreated reads it. setupViews then builds one GridView per page, each backed by a
 * GridViewAdapter over the same list. The page size and padding setters only take effect if called
 * before the view is created. Cell clicks go to the registered PageGridViewHandle with the cell's
 * "jumpUrl" and absolute index, and resume/pause report the page to StatisProxy.
 */
package com.caltevel.android.publibrary.widges.viewPageGridView;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemResult;
import com.android.lib.misc.BasicActivity;
import com.android.lib.misc.BasicFragment;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.statis.StatisProxy;
import com.caltevel.android.publibrary.widges.circlePageIndicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ViewPageGridViewFragment extends BasicFragment implements View.OnFocusChangeListener {
    /**
     * Key under which the list is kept, both in the arguments and in the saved state.
     */
    private static final String DATA_LIST_SAVE_KEY = "DATA_LIST_SAVE_KEY";
    protected DataItemResult mDataList;
    protected BasicActivity mRootActivity;
    protected View mContentView;

    protected ViewPager mPager;

    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    protected List<View> mPagerList;
    protected CirclePageIndicator mCircleIndicator;

    protected int pageSize = 4;
    protected int pageCount;

    protected LayoutInflater inflater;

    /**
     * Page position last recorded by the indicator's onPageScrolled. The click handler uses it to
     * turn a grid position into an absolute list index.
     */
    private int curIndex = 0;
    protected PageGridViewHandle mPageGridViewHandle;

    protected String mFragmentTag;

    /**
     * @param bundle 构造参数
     */
    protected void onInitParams(Bundle bundle) {
        this.mDataList = bundle.getParcelable(DATA_LIST_SAVE_KEY);
    }

    /**
     * Replaces any earlier arguments with a new bundle. It is read only when the view is created,
     * so call this before the fragment's view exists.
     */
    public void setPageData(DataItemResult datalist) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA_LIST_SAVE_KEY, datalist);
        this.setArguments(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mRootActivity = (BasicActivity) activity;
    }

    public void setPageGridViewHandle(PageGridViewHandle pageGridViewHandle) {
        this.mPageGridViewHandle = pageGridViewHandle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view supplied by the base class is reused as is. Only a newly inflated layout records
        // the class name, which onResume and onPause use as the statistics tag.
        View savedView = super.onCreateView(inflater, container, savedInstanceState);
        if (savedView != null) {
            mContentView = savedView;
        } else {
            mContentView = inflater.inflate(R.layout.layout_viewpage_gridview, container, false);
            mFragmentTag = AppUtil.getClassName(this);
        }

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, mDataList keeps any value restored from saved state; setupViews needs
        // it to be non-null.
        if (getArguments() != null) {
            onInitParams(getArguments());
        }
        setupViews();
    }

    /**
     * 初始化布局
     */
    protected void setupViews() {
        mPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
        mCircleIndicator = (CirclePageIndicator) mContentView.findViewById(R.id.pager_indicator);

        inflater = LayoutInflater.from(mRootActivity);

        // Rounds up so a partial last page gets its own grid: 10 items at 4 per page give
        // ceil(2.5) = 3 pages, and an empty list gives no pages.
        pageCount = (int) Math.ceil(this.mDataList.getDataCount() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();

        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.layout_gridview, mPager, false);
            gridView.setNumColumns(this.pageSize);
            gridView.setPadding(this.paddingLeft,this.paddingTop,this.paddingRight,this.paddingBottom);
            gridView.setAdapter(new GridViewAdapter(mRootActivity, this.mDataList, i, this.pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the fragment's curIndex, not the loop's i, so the index depends on the
                    // page last reported by the indicator's scroll callback.
                    int index = position + ViewPageGridViewFragment.this.curIndex * pageSize;
                    String url = ViewPageGridViewFragment.this.mDataList.getItem(index).getString("jumpUrl");
                    if (ViewPageGridViewFragment.this.mPageGridViewHandle != null) {
                        ViewPageGridViewFragment.this.mPageGridViewHandle.onPageClick(view, url, index);
                    }
                }
            });
        }

        mPager.setAdapter(new ViewPagerAdapter(mPagerList));

        setOvalLayout();
    }

    private void initIndicator() {
        mCircleIndicator.setRadius(6.0F);
        mCircleIndicator.setRadiusRatio(2);
        mCircleIndicator.setFillColor(getResources().getColor(R.color.gray));
        mCircleIndicator.setPageColor(getResources().getColor(R.color.lightgray));
        mCircleIndicator.setStrokeColor(getResources().getColor(R.color.lightgray));
        mCircleIndicator.setStrokeWidth(1.0F);
    }

    public void setOvalLayout() {
        initIndicator();
        // With one page or none, the indicator is hidden and never bound to the pager. With more
        // pages it is bound and follows page changes.
        if (pageCount > 1) {
            mCircleIndicator.setOnFocusChangeListener(this);
            mCircleIndicator.setViewPager(mPager);
        } else {
            mCircleIndicator.setVisibility(View.GONE);
        }
        // Only onPageScrolled does anything here, storing the reported position as curIndex. The
        // listener is set on the indicator in both branches.
        mCircleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
                curIndex = arg0;
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * setupViews reads this for both the column count and the page split, so it must be set before
     * the view is created.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Applied to each page's grid in setupViews; later calls do not change grids already built.
     */
    public void setPadding(int left,int top,int right,int bottom){
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }
    @Override
    public void onResume() {
        super.onResume();
        StatisProxy.onPageStart(mFragmentTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisProxy.onPageEnd(mFragmentTag);
    }

    @Override
    public void onDetach() {
        // setupViews inflates with this activity, so page grids can only be built while the
        // fragment is attached.
        mRootActivity = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Uses the same key as the arguments, so onRestoreState reads the list back the same way.
        outState.putParcelable(DATA_LIST_SAVE_KEY, mDataList);
    }

    @Override
    protected void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);

        mDataList = savedState.getParcelable(DATA_LIST_SAVE_KEY);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
