/*
 * Customises a pull-to-refresh container: a style attribute picks its own header and footer
 * layouts, and the code drives their arrow, tip text and progress bar through the pull states.
 * init stores the style, then hands off to the parent setup. addHeadView and addFootView build and
 * size the two views. The PrepareToRefresh methods relabel them as the drag margin changes. The
 * Refreshing and RefreshComplete methods swap arrow and spinner and move one shared top margin
 * between the resting, header-open and footer-open positions.
 */
package com.caltedex.yqdi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.widge.PullToRefreshView;
import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;

/**
 * 定制化的下拉刷新控件，可按样式属性使用不同的头部和底部布局
 */
public class CusPullToRefreshView extends PullToRefreshView {

    /**
     * Read from the first attribute of the CusPullToRefreshView styleable, default 0; only
     * STYLE_WHITE (1) selects the white layouts, any other value the default ones.
     */
    private int mType;

    public CusPullToRefreshView(Context context) {
        this(context, null);
    }

    public CusPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final int STYLE_WHITE = 1;

    private ImageView mHeadImageView;
    private TextView mHeadTipTextView;
    private ProgressBar mHeadProgressBar;

    private ImageView mFootImageView;
    private TextView mFootTipTextView;
    private ProgressBar mFootProgressBar;

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // mType is stored before super.init runs, so any header or footer built during that setup
        // already sees the chosen style.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CusPullToRefreshView);
        mType = array.getInt(0, 0);
        array.recycle();
        super.init(context, attrs);
    }

    @Override
    protected void addHeadView() {
        if (mType == STYLE_WHITE) {
            mHeadView =
                    mLayoutInflater.inflate(R.layout.common_cus_pulltorefreshview_header_white, this, false);
        } else {
            mHeadView =
                    mLayoutInflater.inflate(R.layout.common_cus_pulltorefreshview_header, this, false);
        }

        mHeadImageView = (ImageView) mHeadView.findViewById(R.id.cus_refresh_header_image);
        mHeadTipTextView = (TextView) mHeadView.findViewById(R.id.cus_refresh_header_text);
        mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.cus_refresh_header_progress);
        FontUtil.applyFont(mHeadTipTextView, FontUtil.LANTINGHEI_FONT);

        // Measured before attaching so its height is known; a topMargin of minus that height, e.g.
        // -60 for a 60 px header, keeps it hidden above the content until pulled.
        measureView(mHeadView);

        mHeaderViewHeight = mHeadView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mHeaderViewHeight);
        params.topMargin = -(mHeaderViewHeight);
        addView(mHeadView, params);
    }

    @Override
    protected void addFootView() {
        if (mType == STYLE_WHITE) {
            mFooterView =
                    mLayoutInflater.inflate(R.layout.common_cus_pulltorefreshview_footer_white, this,
                            false);
        } else {
            mFooterView =
                    mLayoutInflater.inflate(R.layout.common_cus_pulltorefreshview_footer, this,
                            false);
        }

        mFootImageView = (ImageView) mFooterView.findViewById(R.id.cus_refresh_footer_image);
        mFootTipTextView = (TextView) mFooterView.findViewById(R.id.cus_refresh_footer_text);
        mFootProgressBar = (ProgressBar) mFooterView.findViewById(R.id.cus_refresh_footer_progress);
        FontUtil.applyFont(mFootTipTextView, FontUtil.LANTINGHEI_FONT);

        // Measured the same way but given no negative margin, and appended after the children
        // already present.
        measureView(mFooterView);

        mFooterViewHeight = mFooterView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mFooterViewHeight);
        addView(mFooterView, params);
    }

    @Override
    protected void headerPrepareToRefresh(int moveHeight) {
        // With a 60 px header, a margin of 0 or more switches to release once, a margin from -59
        // to -1 shows pull text, and exactly -60 changes nothing; the second branch has no state
        // check, so it restarts the animation on every move in that range.
        int newTopMargin = changingHeaderViewTopMargin(moveHeight);
        // 3: 松开刷新, 2: 下拉刷新
        if (newTopMargin >= 0 && mHeaderState != 3) {
            mHeadTipTextView.setText(R.string.common_refresh_header_release);
            mHeadImageView.clearAnimation();
            mHeadImageView.startAnimation(mRotateDownAnimation);
            mHeaderState = 3;
        } else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
            mHeadImageView.clearAnimation();
            mHeadImageView.startAnimation(mRotateDownAnimation);
            mHeadTipTextView.setText(R.string.common_refresh_header);
            mHeaderState = 2;
        }
    }

    @Override
    protected void footerPrepareToRefresh(int moveHeight) {
        // The footer compares the size of the same margin with header plus footer height: with 60
        // and 50, -110 or below switches to release once, anything shallower shows pull text on
        // every call.
        int newTopMargin = changingHeaderViewTopMargin(moveHeight);
        if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != 3) {//上拉了，而且还超出了一个不用拉的高度
            mFootTipTextView.setText(R.string.common_refresh_footer_release);
            mFooterState = 3;
        } else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
            mFootTipTextView.setText(R.string.common_refresh_footer);
            mFooterState = 2;
        }
    }

    @Override
    public void headerRefreshing() {
        // 4: 正在刷新
        mHeaderState = 4;
        // Margin 0 exposes the whole header; the arrow is hidden and its drawable cleared before
        // the listener is told to load.
        setHeaderTopMargin(0);
        mHeadImageView.setVisibility(View.GONE);
        mHeadImageView.clearAnimation();
        mHeadImageView.setImageDrawable(null);
        mHeadProgressBar.setVisibility(View.VISIBLE);
        mHeadTipTextView.setText(R.string.common_refreshing);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    public void footerRefreshing() {
        mFooterState = 4;
        // Shifts content up by both heights, e.g. -(60 + 50) = -110, holding the footer in view
        // while loading.
        int top = -(mHeaderViewHeight + mFooterViewHeight);
        setHeaderTopMargin(top);
        mFootImageView.setVisibility(View.GONE);
        mFootImageView.clearAnimation();
        mFootImageView.setImageDrawable(null);
        mFootProgressBar.setVisibility(View.VISIBLE);
        mFootTipTextView.setText(R.string.common_loading);

        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    @Override
    public void onHeaderRefreshComplete() {
        // Returns to the header-hiding margin and sets the arrow drawable again, since
        // headerRefreshing cleared it.
        setHeaderTopMargin(-mHeaderViewHeight);

        mHeadImageView.setVisibility(View.VISIBLE);
        if (mType == STYLE_WHITE) {
            mHeadImageView.setImageResource(R.mipmap.icon_refresh_down);
        } else {
            mHeadImageView.setImageResource(R.mipmap.icon_refresh_down);
        }

        mHeadTipTextView.setText(R.string.common_refresh_header);
        mHeadProgressBar.setVisibility(View.GONE);
        mHeaderState = 2;
    }

    @Override
    public void onFooterRefreshComplete() {
        // The footer also resets to -mHeaderViewHeight because one top margin positions both
        // header and footer.
        setHeaderTopMargin(-mHeaderViewHeight);
        mFootImageView.setVisibility(View.VISIBLE);
        if (mType == STYLE_WHITE) {
            mFootImageView.setImageResource(R.mipmap.icon_refresh_up);
        } else {
            mFootImageView.setImageResource(R.mipmap.icon_refresh_up);
        }

        mFootTipTextView.setText(R.string.common_refresh_footer);
        mFootProgressBar.setVisibility(View.GONE);
        mFooterState = 2;
    }
}
