/*
 * Wraps a PinnedHeaderListView in a vertical layout, with an inflated header above the list and a
 * footer row inside it. dispatchTouchEvent sees every gesture before the list does. When the list
 * is at its top and the finger moves down, it cancels the list's gesture and sets the header's
 * height to half the drag. The header switches between the pull and release states at
 * headerHeight. Releasing in the release state enters refreshing and calls onRefresh, and a footer
 * tap calls onLoadMore. Only onRefreshComplete leads back out of refreshing and out of loading
 * more.
 */
package com.elvonia.common.ui.pulldownlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.dornemex.fdc.bi.vanke_bi.R;

/**
 * A list with a pull-down refresh header (new_pull_down) and a load-more footer (refresh_bar).
 * Pulling the top of the list down past the header height and releasing calls onRefresh; tapping
 * the footer calls onLoadMore. Both show their progress bar until onRefreshComplete ends either.
 */
public class PullDownListView extends LinearLayout {

	/**
	 * Header states: DONE when idle, PULL below the threshold, RELEASE at or past it, and
	 * REFRESHING from a release until onRefreshComplete.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * Public so that callers set the adapter and item listeners on the list itself; the footer row
	 * in it belongs to this view.
	 */
	public PinnedHeaderListView mListView;

	private View headerView;
	private TextView headerTips;
	private TextView headerUpdated;
	private ImageView headerArrow;
	private View headerProgress;
	private View footerView;
	private TextView footerText;
	private View footerProgress;
	/**
	 * When null, a release past the threshold only collapses the header, and footer taps do
	 * nothing.
	 */
	private OnRefreshListioner refreshListioner;
	/**
	 * The pull threshold, and the header's height while refreshing: 50dp in pixels. At density 2.0
	 * that is 100 px, so the finger must travel 200 px because the distance is halved.
	 */
	private int headerHeight;
	private int state = STATE_DONE;
	/**
	 * True from the move that starts a pull until the up or cancel that ends it; while true,
	 * events go to the header and never reach the list.
	 */
	private boolean pulling;
	/**
	 * Y of the last ACTION_DOWN in this view's coordinates; every move measures from it.
	 */
	private float downY;
	private boolean allLoaded;
	/**
	 * Stops a second onLoadMore while one is running; only onRefreshComplete clears it.
	 */
	private boolean loadingMore;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with this as parent for its layout params but not attached; it is added below
		// with height 0, so it starts hidden.
		headerView = inflater.inflate(R.layout.new_pull_down, this, false);
		headerTips = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		headerUpdated = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		headerArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headerProgress = headerView.findViewById(R.id.head_progressBar);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mListView = new PinnedHeaderListView(context);
		// Height 0 with weight 1 lets the list fill whatever height the header leaves.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		// The footer sits in a container, so hiding it leaves no empty row in the list.
		LinearLayout footerContainer = new LinearLayout(context);
		footerView = inflater.inflate(R.layout.refresh_bar, footerContainer, false);
		footerText = (TextView) footerView.findViewById(R.id.ref);
		footerProgress = footerView.findViewById(R.id.refbar);
		// Hidden until setMore(true).
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored once everything is loaded, while a load is running, or when no listener
				// is set.
				if (!allLoaded && !loadingMore && refreshListioner != null) {
					loadingMore = true;
					footerText.setText(R.string.loading);
					footerProgress.setVisibility(View.VISIBLE);
					refreshListioner.onLoadMore();
				}
			}
		});
		footerContainer.addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so the list does not treat it as an item; taps reach only
		// footerView's own listener.
		mListView.addFooterView(footerContainer, null, false);
	}

	public void setRefreshListioner(OnRefreshListioner refreshListioner) {
		this.refreshListioner = refreshListioner;
	}

	/**
	 * Shows or hides the load-more footer.
	 */
	public void setMore(boolean more) {
		// Only visibility changes; allLoaded and loadingMore keep their values.
		footerView.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends a refresh or a load more. When everything is loaded the footer says so and no longer
	 * loads more.
	 */
	public void onRefreshComplete(boolean isAllLoaded) {
		// Ends both flows at once, so the header collapses even if only a load more was running.
		state = STATE_DONE;
		setHeaderHeight(0);
		allLoaded = isAllLoaded;
		loadingMore = false;
		// The footer text depends only on isAllLoaded; after the last page, taps are ignored as
		// well.
		footerText.setText(isAllLoaded ? R.string.no_more : R.string.seen_more);
		footerProgress.setVisibility(View.GONE);
		headerProgress.setVisibility(View.GONE);
		headerArrow.setVisibility(View.VISIBLE);
		// Appends the current time as hours and minutes, e.g. 14:05, to the fixed prefix.
		headerUpdated.setText("最近更新：" + new SimpleDateFormat("HH:mm").format(new Date()));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts fresh, so a pull can only begin after a down.
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves pass to the list unchanged and the header stays at
			// headerHeight.
			if (state == STATE_REFRESHING) {
				break;
			}
			// Half the finger travel in pixels, e.g. down at 300 and a move to 420 gives 60;
			// moving upward gives a negative value.
			int distance = (int) ((ev.getY() - downY) / 2);
			// A pull starts only on downward travel while the first row shows at the top; once
			// started, it continues even if the finger goes back up.
			if (!pulling && distance > 0 && isListAtTop()) {
				pulling = true;
				// The list stops handling this gesture, so releasing does not click a row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// Sends the cancel through normal dispatch, so the list's children drop the
				// pressed row.
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (pulling) {
				// Clamped, so moving back above the start collapses the header to 0 rather than to
				// a negative height.
				distance = Math.max(distance, 0);
				// With headerHeight 100, a distance of 60 is PULL and a distance of 100 is
				// RELEASE.
				state = distance >= headerHeight ? STATE_RELEASE : STATE_PULL;
				headerTips.setText(state == STATE_RELEASE ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
				headerArrow.setImageResource(state == STATE_RELEASE ? R.drawable.arrow_push : R.drawable.arrow_pull);
				setHeaderHeight(distance);
				// Consumed, so the list sees no move during a pull.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Cancel ends a pull the same way up does.
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (state == STATE_RELEASE && refreshListioner != null) {
					state = STATE_REFRESHING;
					headerTips.setText(R.string.pull_to_refresh_refreshing_label);
					headerArrow.setVisibility(View.GONE);
					headerProgress.setVisibility(View.VISIBLE);
					// The header stays open at its full threshold height until onRefreshComplete.
					setHeaderHeight(headerHeight);
					refreshListioner.onRefresh();
				} else {
					state = STATE_DONE;
					setHeaderHeight(0);
				}
				// Consumed, so the list gets no up for a gesture it was already told was
				// cancelled.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True when adapter position 0 is visible and its top is not above the list's top padding; a
	 * list with no child views also counts as at the top.
	 */
	private boolean isListAtTop() {
		if (mListView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = mListView.getChildAt(0);
		return first == null || first.getTop() >= mListView.getPaddingTop();
	}

	/**
	 * Changes the height on the header's existing layout params; setLayoutParams requests a new
	 * layout, so the list below moves by the same amount.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}
}
