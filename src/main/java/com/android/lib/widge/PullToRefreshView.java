/*
 * Wraps one scrollable content view (an AdapterView, ScrollView or RecyclerView) between an
 * inflated header and footer, and turns a vertical drag past the content's top or bottom edge into
 * a pull-down or pull-up refresh. Everything moves through the header's top margin. It starts at
 * minus the header height (hidden), rises toward zero as the user pulls down, and drops below
 * minus the header height as they pull up, which slides the footer into view.
 * onInterceptTouchEvent asks isRefreshViewScroll whether to take the gesture and records the
 * direction in mPullState. onTouchEvent then moves the margin on each move and, on release, either
 * starts a refresh and notifies the matching listener or snaps back. A running refresh blocks new
 * pulls until the host calls the matching completion method.
 */
package com.android.lib.widge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lib.R;
import com.android.lib.app.AppUtil;

/**
 * Must be inflated from XML: the footer and the content lookup happen only in onFinishInflate, so
 * a view built in code gets a header but no footer or content reference.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Pull directions stored in mPullState; the field starts at 0, which is PULL_UP_STATE, until
	 * isRefreshViewScroll first sets it.
	 */
	protected static final int PULL_UP_STATE = 0;
	protected static final int PULL_DOWN_STAE = 1;

	/**
	 * Header and footer states. Both state fields start at 0, which matches none of these, so the
	 * first crossing of either threshold always updates the labels.
	 */
	protected static final int REFRESH_PULL = 2;
	protected static final int REFRESH_RELEASE = 3;
	protected static final int REFRESH_REFRESHING = 4;

	private ImageView mHeadImageView;
	private TextView mHeadTipTextView;
	private TextView mHeadUpdateTextView;
	private ProgressBar mHeadProgressBar;

	protected View mFooterView;
	private ImageView mFootImageView;
	private TextView mFootTipTextView;
	private TextView mFootUpdateTextView;
	private ProgressBar mFootProgressBar;

	protected LayoutInflater mLayoutInflater;
	protected View mHeadView;
	/**
	 * Arrow flips: the down animation turns 0 to -180 degrees about the image's centre, and
	 * fillAfter keeps the final angle after the 250 ms run.
	 */
	protected RotateAnimation mRotateDownAnimation;
	protected RotateAnimation mRotateUpAnimation;
	/**
	 * Measured once, when the header and footer are added; every margin threshold below is
	 * computed from these two heights.
	 */
	protected int mHeaderViewHeight;
	protected int mFooterViewHeight;

	protected int mPullState;
	protected int mHeaderState;
	protected int mFooterState;

	/**
	 * Screen coordinates of the last handled touch. They are set on ACTION_DOWN in
	 * onInterceptTouchEvent and after each move in onTouchEvent, so move deltas there are per
	 * event.
	 */
	private int mLastMotionX;
	private int mLastMotionY;

	/**
	 * Written only through the two setters, stored inverted. When set, they skip the margin change
	 * on move and the snap-back on release; interception still happens.
	 */
	private boolean mDisablePullUpRefresh;
	private boolean mDisablePullDownRefresh;

	/**
	 * Content view found by initContentAdapterView; more than one may be set, and
	 * isRefreshViewScroll checks each one that is.
	 */
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private RecyclerView mRecyclerView;

	protected OnHeaderRefreshListener mOnHeaderRefreshListener;
	protected OnFooterRefreshListener mOnFooterRefreshListener;


	public interface OnHeaderRefreshListener {

		void onHeaderRefresh(PullToRefreshView view);

	}

	public interface OnFooterRefreshListener {

		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Stored inverted, so the default false of the disable flags means both directions start
	 * enabled.
	 */
	public void setOpenPullUpRefresh(boolean enable) {
		mDisablePullUpRefresh = !enable;
	}

	public void setOpenPullDownfresh(boolean enable) {
		mDisablePullDownRefresh = !enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Called from both constructors before any XML children are added, so the header ends up as
	 * child 0.
	 */
	protected void init(Context context, AttributeSet attrs) {
		mRotateDownAnimation = new RotateAnimation(0.0F, -180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		mRotateDownAnimation.setInterpolator(new LinearInterpolator());
		mRotateDownAnimation.setDuration(250L);
		mRotateDownAnimation.setFillAfter(true);
		mRotateUpAnimation = new RotateAnimation(-180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		mRotateUpAnimation.setInterpolator(new LinearInterpolator());
		mRotateUpAnimation.setDuration(250L);
		mRotateUpAnimation.setFillAfter(true);

		mLayoutInflater = LayoutInflater.from(getContext());

		addHeadView();
	}

	/**
	 * Runs after the XML children are added, so the footer lands after them as the last child and
	 * the content lookup sees the full list.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFootView();
		initContentAdapterView();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Raw screen coordinates, the same frame onTouchEvent uses for its deltas.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mLastMotionX = x;
				mLastMotionY = y;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Total movement since ACTION_DOWN, because mLastMotionX/Y are not updated on
				// moves here.
				int trX = x - mLastMotionX;
				int trY = y - mLastMotionY;
				// Horizontal-dominant or motionless moves are never taken; e.g. trX 30 and trY 10
				// leaves the gesture with the child.
				if (Math.abs(trX) >= Math.abs(trY)){
					break;
				}
				// Takes over the gesture only when the content sits at the edge the finger pulls
				// away from; the check also sets mPullState.
				if (isRefreshViewScroll(trY)) {
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Delta since the previous event; the first move after interception measures from
				// the ACTION_DOWN point.
				int ttrX = x - mLastMotionX;
				int ttrY = y - mLastMotionY;
				// The direction chosen at interception must be enabled; otherwise the move only
				// updates the last position.
				if (mPullState == PULL_DOWN_STAE) {
					if (!mDisablePullDownRefresh) {
						headerPrepareToRefresh(ttrY);
					}

				} else if (mPullState == PULL_UP_STATE) {
					if (!mDisablePullUpRefresh) {
						footerPrepareToRefresh(ttrY);
					}
				}
				mLastMotionX = x;
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The header margin decides the outcome: 0 or more means the header is fully
				// shown.
				int topMargin = getHeaderTopMargin();

				AppUtil.print("topMargin " + topMargin + " mPullState " + mPullState + " mHeaderHeight " + mHeaderViewHeight +
						"mFootHeight " + mFooterViewHeight);
				// Pull down, e.g. header 60 px: a release at margin 5 starts the refresh, a
				// release at -20 returns the margin to -60.
				if (mPullState == PULL_DOWN_STAE) {
					// 正在刷新
					if (topMargin >= 0) {
						headerRefreshing();
					}
					else {
						if (!mDisablePullDownRefresh) {
							setHeaderTopMargin(-mHeaderViewHeight);
						}
					}
				} else if (mPullState == PULL_UP_STATE) {
					// Pull up, e.g. header 60 and footer 50: a margin of -110 or lower starts the
					// footer refresh, while -90 snaps back to -60.
					if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
						footerRefreshing();
					} else {
						if (!mDisablePullUpRefresh) {
							setHeaderTopMargin(-mHeaderViewHeight);
						}
					}
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Inflated without attaching, measured up front so its height is known before the first
	 * layout, then added with a top margin of minus that height, which lifts it exactly out of
	 * view.
	 */
	protected void addHeadView() {
		mHeadView = mLayoutInflater.inflate(R.layout.lib_pulltorefreshview_header, this, false);

		mHeadImageView = (ImageView) mHeadView.findViewById(R.id.lib_pull_to_refresh_header_image);
		mHeadTipTextView = (TextView) mHeadView.findViewById(R.id.lib_pull_to_refresh_header_text);
		mHeadUpdateTextView = (TextView) mHeadView.findViewById(R.id.lib_pull_to_refresh_header_updated);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.lib_pull_to_refresh_header_progress);

		measureView(mHeadView);
		mHeaderViewHeight = mHeadView.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mHeaderViewHeight);
		layoutParams.topMargin = -mHeaderViewHeight;
		addView(mHeadView, layoutParams);
	}

	/**
	 * Appended with no margin below the content; it only comes into view once the header margin
	 * drops below minus the header height.
	 */
	protected void addFootView() {
		mFooterView = mLayoutInflater.inflate(R.layout.lib_pulltorefreshview_footer, this, false);

		mFootImageView = (ImageView) mFooterView.findViewById(R.id.lib_pull_to_refresh_footer_image);
		mFootTipTextView = (TextView) mFooterView.findViewById(R.id.lib_pull_to_refresh_footer_text);
		mFootUpdateTextView = (TextView) mFooterView.findViewById(R.id.lib_pull_to_refresh_footer_updated);
		mFootProgressBar = (ProgressBar) mFooterView.findViewById(R.id.lib_pull_to_refresh_footer_progress);

		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mFooterViewHeight);
		addView(mFooterView, layoutParams);
	}

	/**
	 * Needs at least three children: the header, the XML content and the footer. The loop skips
	 * the last child, the footer, and if several children match one type, the last match wins.
	 * Throws when there are fewer than three children or when none is an AdapterView, ScrollView
	 * or RecyclerView.
	 */
	private void initContentAdapterView() {
		int count = getChildCount();
		if (count < 3) {
			throw new IllegalArgumentException("this layout must contain 3 child views, and adapterview or scrollview must in the second position");
		}
		for (int i = 0; i < count - 1; ++i) {
			View view = getChildAt(i);
			if (view  instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
			if (view instanceof RecyclerView){
				mRecyclerView = (RecyclerView) view;
			}
		}
		if (mAdapterView == null && mScrollView == null && mRecyclerView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Measures a view that is not laid out yet. Missing LayoutParams default to match-parent width
	 * and wrap-content height. Width is measured against a zero, unspecified parent size. Height
	 * is exact only for a positive fixed height; otherwise it is unspecified, so the view takes
	 * its natural height.
	 */
	protected void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(-1, -2);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 是否应该到了父VIEW,即PullToRefreshView滑动
	 * @param deltaY
	 *            手指滑动的距离
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull starts while either side is refreshing; the host's completion call clears
		// this state.
		if (mHeaderState == REFRESH_REFRESHING || mFooterState == REFRESH_REFRESHING) {
			return false;
		}
		//对于ListView和GridView
		if (mAdapterView != null) {
			// 子view(ListView or GridView)滑动到最顶端
			if (deltaY > 0) {
				// Pull down on a list: the first item must be the first visible one and either
				// flush with the top or within 8 px of the list's top padding, e.g. top 14 with
				// padding 10.
				View topChildView = mAdapterView.getChildAt(0);
				// An empty list has no children and never starts a pull.
				if (topChildView == null) {
					return false;
				}
				if (mAdapterView.getFirstVisiblePosition() == 0 && topChildView.getTop() == 0) {
					mPullState = PULL_DOWN_STAE;
					return true;
				}
				int top = topChildView.getTop();
				int paddingTop = mAdapterView.getPaddingTop();
				if (mAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - paddingTop) <= 8) {
					mPullState = PULL_DOWN_STAE;
					return true;
				}
			//子view(ListView or GridView)滑动到最底部
			} else if (deltaY < 0) {
				// Pull up: the last item must be the last visible one, and its bottom must be no
				// lower than the list's height.
				View lastChildView = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (lastChildView == null) {
					return false;
				}
				if (lastChildView.getBottom() <= mAdapterView.getHeight() && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		//对于scroolview
		if (mScrollView != null) {
			// 子scroll view滑动到最顶端
			View child = mScrollView.getChildAt(0);
			// ScrollView: a pull down needs scrollY 0. A pull up needs the content's height to fit
			// within this view's height plus scrollY, e.g. content 1500, height 800, scrollY 700.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STAE;
				return true;
			//子scroll view滑动到最底端
			} else if (deltaY < 0 && child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}

		if(mRecyclerView != null){
			// Needs a LinearLayoutManager or a subclass, since any other manager fails this cast;
			// the checks mirror the AdapterView branch.
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
			if (deltaY > 0) {
				View topChildView = mRecyclerView.getChildAt(0);
				if (topChildView == null) {
					return false;
				}
				if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && topChildView.getTop() == 0) {
					mPullState = PULL_DOWN_STAE;
					return true;
				}
				int top = topChildView.getTop();
				int paddingTop = mRecyclerView.getPaddingTop();
				if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && Math.abs(top - paddingTop) <= 8) {
					mPullState = PULL_DOWN_STAE;
					return true;
				}
				// 子view(RecyclerView)滑动到最底部
			} else if (deltaY < 0) {
				View lastChildView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
				if (lastChildView == null) {
					return false;
				}
				if (lastChildView.getBottom() <= mRecyclerView.getHeight() && linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Updates the header on each pull-down move. Once the margin reaches 0 it shows the release
	 * label and flips the arrow, only once per crossing because of the state check. While the
	 * header is partly shown it shows the pull label. At or below minus the header height nothing
	 * changes.
	 */
	protected void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// 当header view的topMargin>=0时，说明已经完全显示出来了,修改header view 的提示状态
		if (newTopMargin >= 0 && mHeaderState != REFRESH_RELEASE) {
			mHeadTipTextView.setText(R.string.lib_pulltorefreshview_header_release_label);
			mHeadUpdateTextView.setVisibility(View.VISIBLE);
			mHeadImageView.clearAnimation();
			mHeadImageView.startAnimation(mRotateDownAnimation);
			mHeaderState = REFRESH_RELEASE;
		}
		// 当header view的topMargin<0时
		else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			mHeadImageView.clearAnimation();
			mHeadImageView.startAnimation(mRotateDownAnimation);
			mHeadTipTextView.setText(R.string.lib_pulltorefreshview_header_label);
			mHeaderState = REFRESH_PULL;
		}
	}

	/**
	 * Moves the header margin by 30% of the finger movement and returns the result, e.g. margin
	 * -60 and deltaY 50 gives -45; the cast truncates toward zero. Moving down during a pull-up is
	 * refused while the margin's size is at most the header height, so the header never shows.
	 * Moving up during a pull-down is refused once the size reaches the header height, so the
	 * header stops at hidden.
	 */
	protected int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeadView.getLayoutParams();
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STAE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeadView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/**
	 * Uses the same margin move as a pull down; the footer counts as fully shown once the margin
	 * is at minus header-plus-footer height or lower.
	 */
	protected void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// 如果header view topMargin 的绝对值大于或等于header + footer 的高度
		// 说明footer view 完全显示出来了，修改footer view 的提示状态
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != REFRESH_RELEASE) {
			mFootTipTextView.setText(R.string.lib_pulltorefreshview_footer_release_label);
			mFootTipTextView.clearAnimation();
			mFootImageView.startAnimation(mRotateDownAnimation);
			mFooterState = REFRESH_RELEASE;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight) {
			mFootImageView.clearAnimation();
			mFootImageView.startAnimation(mRotateDownAnimation);
			mFootTipTextView.setText(R.string.lib_pulltorefreshview_footer_label);
			mFooterState = REFRESH_PULL;
		}
	}

	/**
	 * Shows the whole header at margin 0 and swaps the arrow for the progress bar, then calls the
	 * listener directly; it can also be called from code to start a refresh.
	 */
	public void headerRefreshing() {
		mHeaderState = REFRESH_REFRESHING;
		setHeaderTopMargin(0);
		mHeadImageView.setVisibility(View.GONE);
		mHeadImageView.clearAnimation();
		mHeadImageView.setImageDrawable(null);
		mHeadProgressBar.setVisibility(View.VISIBLE);
		mHeadTipTextView.setText(R.string.lib_pulltorefreshview_header_refreshing);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	public void footerRefreshing() {
		mFooterState = REFRESH_REFRESHING;
		// Header plus footer height, used as a negative margin, scrolls the column up just far
		// enough to keep the footer fully visible.
		int top = mHeaderViewHeight + mFooterViewHeight;
		AppUtil.print("tester top " + top);
		setHeaderTopMargin(-top);
		mFootImageView.setVisibility(View.GONE);
		mFootImageView.clearAnimation();
		mFootImageView.setImageDrawable(null);
		mFootProgressBar.setVisibility(View.VISIBLE);
		mFootTipTextView.setText(R.string.lib_pulltorefreshview_footer_refreshing);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Must be called when the header refresh ends. It hides the header again, restores the arrow
	 * image that headerRefreshing cleared, and moves the state off REFRESH_REFRESHING so pulls can
	 * start again.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeadImageView.setVisibility(View.VISIBLE);
		mHeadImageView.setImageResource(R.mipmap.lib_pulltorefresh_arrow_down);
		mHeadTipTextView.setText(R.string.lib_pulltorefreshview_header_label);
		mHeadProgressBar.setVisibility(View.GONE);
		mHeaderState = REFRESH_PULL;
	}

	//重置刷新
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFootImageView.setVisibility(View.VISIBLE);
		mFootImageView.setImageResource(R.mipmap.lib_pulltorefresh_arrow_up);
		mFootTipTextView.setText(R.string.lib_pulltorefreshview_footer_label);
		mFootProgressBar.setVisibility(View.GONE);
		mFooterState = REFRESH_PULL;
	}

	/**
	 * Sets the last-update text first, so it is in place when the header is reset.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setHeaderLastUpdate(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete(CharSequence lastUpdated) {
		setFooterLastUpdate(lastUpdated);
		onFooterRefreshComplete();
	}

	/**
	 * A null or empty text hides the line instead of showing a blank one; the null check covers a
	 * header layout without that view.
	 */
	public void setHeaderLastUpdate(CharSequence lastUpdated) {
		if (mHeadUpdateTextView == null) {
			return;
		}
		if (TextUtils.isEmpty(lastUpdated)) {
			mHeadUpdateTextView.setVisibility(View.GONE);
		} else {
			mHeadUpdateTextView.setVisibility(View.VISIBLE);
			mHeadUpdateTextView.setText(lastUpdated);
		}
	}

	public void setFooterLastUpdate(CharSequence lastUpdated) {
		if (mFootUpdateTextView == null) {
			return;
		}
		if (TextUtils.isEmpty(lastUpdated)) {
			mFootUpdateTextView.setVisibility(View.GONE);
		} else {
			mFootUpdateTextView.setVisibility(View.VISIBLE);
			mFootUpdateTextView.setText(lastUpdated);
		}
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeadView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * Edits the header's params in place and sets them again, which requests a new layout so the
	 * new margin takes effect.
	 */
	protected void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeadView.getLayoutParams();
		params.topMargin = topMargin;
		mHeadView.setLayoutParams(params);
		invalidate();
	}

}
