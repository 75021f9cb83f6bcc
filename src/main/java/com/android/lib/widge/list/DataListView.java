package com.android.lib.widge.list;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.widge.PullToRefreshView;

/**
 * A ListView of DataListCell rows. With a DataLoader it loads page 1 at once and the next page
 * when the bottom is reached or the footer of its PullToRefreshView is pulled, while the last page
 * came back full or the rows shown fall short of the maxCount the loaded data reports (the contract
 * lists report only the size of the page); a header pull reloads page 1.
 */
public class DataListView extends ListView {

    private static final int PAGE_SIZE = 20;

    private final DataListAdapter mAdapter;

    private DataLoader mDataLoader;

    private PullToRefreshView mPullToRefreshView;

    private boolean mAllowAutoHeight;

    private boolean mScrollEnable = true;

    private int mPageIndex;

    private boolean mHasMore;

    /**
     * Page being loaded, 0 when idle. A load started before the latest one (mLoadSeq) is dropped.
     */
    private int mLoadingPage;

    private int mLoadSeq;

    public DataListView(Context context) {
        this(context, null);
    }

    public DataListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAdapter = new DataListAdapter(context);
        setAdapter(mAdapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
    }

    public void setDataCellClass(Class<?> cellClass) {
        setDataCellClass(cellClass, null);
    }

    /**
     * outerInstance owns the cells when cellClass is a non-static inner class.
     */
    public void setDataCellClass(Class<?> cellClass, Object outerInstance) {
        mAdapter.setDataCellClass(cellClass, outerInstance);
        mAdapter.notifyDataSetChanged();
    }

    public void setEmptyCellClass(Class<?> cellClass) {
        mAdapter.setEmptyCellClass(cellClass);
        mAdapter.notifyDataSetChanged();
    }

    public void setDataCellSelector(DataListCellSelecter selecter) {
        mAdapter.setDataCellSelector(selecter);
        // Set again so the list takes the new view type count.
        setAdapter(mAdapter);
    }

    public void setDataLoader(DataLoader loader) {
        mDataLoader = loader;
        loadPage(1);
    }

    public DataLoader getDataLoader() {
        return mDataLoader;
    }

    /**
     * Reloads from page 1, unless page 1 is already loading.
     */
    public void refreshData() {
        if (mLoadingPage != 1) {
            loadPage(1);
        }
    }

    public void replaceData(DataItemResult data) {
        mAdapter.setListData(data);
    }

    public DataItemResult getListData() {
        return mAdapter.getListData();
    }

    public DataItemDetail getItem(int position) {
        return mAdapter.getItem(position);
    }

    public DataListAdapter getDataListAdapter() {
        return mAdapter;
    }

    public void setPullToRefreshView(PullToRefreshView view) {
        mPullToRefreshView = view;
        view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if (mDataLoader == null) {
                    view.onHeaderRefreshComplete();
                } else {
                    refreshData();
                }
            }
        });
        view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (!loadNextPage()) {
                    view.onFooterRefreshComplete();
                }
            }
        });
    }

    public void setAllowAutoHeight(boolean allow) {
        mAllowAutoHeight = allow;
        requestLayout();
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    public void statusChangedNotify() {
        mAdapter.notifyDataSetChanged();
    }

    private boolean loadNextPage() {
        if (!mHasMore || mLoadingPage != 0) {
            return false;
        }
        loadPage(mPageIndex + 1);
        return true;
    }

    private void loadPage(final int page) {
        final DataLoader loader = mDataLoader;
        if (loader == null) {
            return;
        }
        mLoadingPage = page;
        final int seq = ++mLoadSeq;
        new AsyncTask<Void, Void, DataItemResult>() {
            @Override
            protected DataItemResult doInBackground(Void... params) {
                try {
                    return loader.fetchData(mAdapter, page, PAGE_SIZE);
                } catch (Exception e) {
                    AppUtil.print(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(DataItemResult result) {
                if (seq == mLoadSeq) {
                    onPageLoaded(page, result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Page 1 replaces the rows (an error leaves none, so the empty cell shows); a later page is
     * appended unless it failed.
     */
    private void onPageLoaded(int page, DataItemResult result) {
        mLoadingPage = 0;
        if (result == null) {
            result = new DataItemResult();
            result.hasError = true;
        }
        DataItemResult data = mAdapter.getListData();
        if (page == 1) {
            mPageIndex = 1;
            data = result;
            mAdapter.setListData(data);
        } else if (!result.hasError) {
            mPageIndex = page;
            for (int i = 0; i < result.getDataCount(); i++) {
                data.addItem(result.getItem(i));
            }
            data.maxCount = result.maxCount;
            mAdapter.notifyDataSetChanged();
        }
        mHasMore = !result.hasError && result.getDataCount() > 0
                && (result.getDataCount() >= PAGE_SIZE || data.getDataCount() < result.maxCount);
        if (mPullToRefreshView != null) {
            if (page == 1) {
                mPullToRefreshView.onHeaderRefreshComplete();
            } else {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
    }

    /**
     * With auto height the list is as tall as all its rows, for use inside a scrolling parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAllowAutoHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mScrollEnable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
