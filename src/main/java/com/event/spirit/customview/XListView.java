/*
 * Holds the pull gesture in the sizes of two views: the header's layout height and the footer's
 * bottom padding above its original value record how far the user has dragged. onTouchEvent grows
 * them on moves and decides on release whether to refresh or load, while the mPullRefreshing and
 * mPullLoading flags stop each listener call from repeating until the host calls stopRefresh or
 * stopLoadMore. The footer exists only after setPullLoadEnable(true).
 */
package com.event.spirit.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.event.spirit.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down refresh header and a load-more footer. Dragging down at the top past
 * the header's height and releasing refreshes; dragging up at the bottom or tapping the footer
 * loads more. The listener's work ends with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Display states shared by the header and footer: plain hint, ready to release, and working.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	// 上拉超过此距离松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	/**
	 * -1 marks that no drag is in progress; it is reset on release so the next move measures from
	 * its own start.
	 */
	private float mLastY = -1;

	private View mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The header content's height from its layout is both the release threshold for a refresh and
	 * the height kept while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private int mFooterPadding;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// The header starts at height 0, hidden until dragged open, and is added as not selectable
		// so taps on it fire no item click.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer's original bottom padding is the baseline; pulling up adds to it, and the
		// difference is the pull distance.
		mFooterPadding = mFooterView.getPaddingBottom();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * The footer is in the list only while pull-load is enabled.
	 */
	public void setPullLoadEnable(boolean enable) {
		// Returning on an unchanged value keeps the footer from being added twice or removed when
		// it is absent.
		if (enable == mEnablePullLoad)
			return;
		mEnablePullLoad = enable;
		if (enable) {
			setFooterState(STATE_NORMAL);
			addFooterView(mFooterView, null, false);
		} else {
			removeFooterView(mFooterView);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		}
		// The header resets and collapses even when no refresh was running, which also closes a
		// header left half-dragged.
		setHeaderState(STATE_NORMAL);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		setFooterState(STATE_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1)
				mLastY = ev.getRawY();
			// deltaY is positive when the finger moves down; with the header at 0 and a 30-pixel
			// move down at the top of the list, the header grows to 30, and the hint stays normal
			// until the height passes mHeaderViewHeight.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderView.getLayoutParams().height;
			int footerExtra = mFooterView.getPaddingBottom() - mFooterPadding;
			if (getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight((int) (headerHeight + deltaY));
				if (!mPullRefreshing)
					setHeaderState(getHeaderHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footerExtra > 0 || deltaY < 0)) {
				// getCount includes the header and footer, so this branch runs once the footer row
				// is in view; an upward move of 20 pixels from no extra gives an extra of 20.
				setFooterExtra((int) (footerExtra - deltaY));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				if (!mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListener != null)
						mListener.onRefresh();
				}
				// 刷新中保留头部，否则收起
				setHeaderHeight(mPullRefreshing ? mHeaderViewHeight : 0);
			}
			if (mFooterView.getPaddingBottom() > mFooterPadding) {
				// The decision is read before setFooterExtra(0) clears the padding it measures; an
				// extra of 51 pixels loads, and 50 does not.
				boolean load = mFooterView.getPaddingBottom() - mFooterPadding > PULL_LOAD_MORE_DELTA;
				setFooterExtra(0);
				if (load)
					startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Both the drag release and the footer tap come here, so the guard lets only one
		// onLoadMore run until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading)
			return;
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null)
			mListener.onLoadMore();
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		// Negative heights from an upward drag clamp to 0, which fully hides the header.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_NORMAL)
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		else if (state == STATE_READY)
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		else
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
	}

	private void setFooterExtra(int extra) {
		mFooterView.setPadding(mFooterView.getPaddingLeft(), mFooterView.getPaddingTop(),
				mFooterView.getPaddingRight(), mFooterPadding + Math.max(extra, 0));
		// While loading, a drag changes only the padding, so the progress state is not replaced by
		// a hint.
		if (!mPullLoading)
			setFooterState(extra > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}
}
