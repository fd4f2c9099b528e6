package jp.talveren.uilib.layoutmanager;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A {@link android.support.v7.widget.LinearLayoutManager} that allows you to center linear content inside RecyclerView.
 * Usage example:
 * <pre>
 * RecyclerView rv = ...;
 * CenteringLinearLayoutManager manager = new CenteringLinearLayoutManager(rv);
 * rv.setLayoutManager(manager);
 * rv.setAdapter(adapter);
 * </pre>
 * <p/>
 * Centering is done manually in {@link #getPaddingBottom()}, {@link #getPaddingTop()}, {@link #getPaddingRight()} and {@link #getPaddingLeft()}
 * respectively to the orientation. For this reason you should <b>always</b> get padding values from layout manager,
 * instead of using {@link android.support.v7.widget.RecyclerView#getPaddingBottom()} and other padding methods of RecyclerView.
 * </p>
 * <p/>
 * Each time {@link #onMeasure(android.support.v7.widget.RecyclerView.Recycler, android.support.v7.widget.RecyclerView.State, int, int)} is called,
 * items are measured using method {@link #measureChild(android.support.v7.widget.RecyclerView.Recycler, int, int, int, int[])}
 * until the available space is filled. When {@link #sizeCacheEnabled} is set, the first measured size is reused for all items.
 * </p>
 */
public class CenteringLinearLayoutManager extends LinearLayoutManager
{
	public static final String logTag = "CenteringLinearLayoutManager";

	public static boolean reflectionEnabled = true;

	/**
	 * Array of measured child size: [0] - width (x), [1] - height (y)
	 */
	public final int[] childSizes = new int[2];
	public int childCrossSize;
	public boolean childSizeMeasured;
	public boolean sizeCacheEnabled;
	public int contentWidth, contentHeight;

	public final RecyclerView recyclerView;
	public final boolean centerContent;
	public boolean measuredOnce;
	public int overScrollMode = RecyclerView.OVER_SCROLL_ALWAYS;

	public static Field insetsDirtyField;
	public final Rect decorInsets = new Rect();

	public CenteringLinearLayoutManager(RecyclerView someRV)
	{
		this(someRV, VERTICAL, false, false);
	}

	public CenteringLinearLayoutManager(RecyclerView someRV, int orientation, boolean reverseLayout, boolean centerContent)
	{
		super(someRV.getContext(), orientation, reverseLayout);
		recyclerView = someRV;
		overScrollMode = ViewCompat.getOverScrollMode(someRV);
		this.centerContent = centerContent;
	}

	@Override
	public void setOrientation(int orientation)
	{
		// childSizes is still null when the super constructor sets the orientation
		if (childSizes != null && getOrientation() != orientation)
		{
			childSizes[0] = 0;
			childSizes[1] = 0;
			childSizeMeasured = false;
		}
		super.setOrientation(orientation);
	}

	@SuppressWarnings("WeakerAccess")
	@Override
	public int getPaddingBottom()
	{
		final int centerOffset = (getOrientation() == VERTICAL ? getCenterOffset() : 0);
		return centerOffset + (mRecyclerView != null ? mRecyclerView.getPaddingBottom() : 0);
	}

	@SuppressWarnings("WeakerAccess")
	@Override
	public int getPaddingLeft()
	{
		final int centerOffset = (getOrientation() == HORIZONTAL ? getCenterOffset() : 0);
		return centerOffset + (mRecyclerView != null ? mRecyclerView.getPaddingLeft() : 0);
	}

	@SuppressWarnings("WeakerAccess")
	@Override
	public int getPaddingRight()
	{
		final int centerOffset = (getOrientation() == HORIZONTAL ? getCenterOffset() : 0);
		return centerOffset + (mRecyclerView != null ? mRecyclerView.getPaddingRight() : 0);
	}

	@SuppressWarnings("WeakerAccess")
	@Override
	public int getPaddingTop()
	{
		final int centerOffset = (getOrientation() == VERTICAL ? getCenterOffset() : 0);
		return centerOffset + (mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0);
	}

	/**
	 * Extra padding that centers the content on the scrolling axis: half of what is left of the
	 * RecyclerView's measured size after the content. It stays 0 until onMeasure has run once,
	 * when centering is off, or when the content fills the view. Example: measured width 720 and
	 * contentWidth 320 give 200 on each side.
	 */
	public final int getCenterOffset()
	{
		if (centerContent && recyclerView != null && measuredOnce)
		{
			if (getOrientation() == HORIZONTAL)
			{
				final int recyclerWidth = recyclerView.getMeasuredWidth();
				return (recyclerWidth <= contentWidth ? 0 : (recyclerWidth - contentWidth) / 2);
			}
			else
			{
				final int recyclerHeight = recyclerView.getMeasuredHeight();
				return (recyclerHeight <= contentHeight ? 0 : (recyclerHeight - contentHeight) / 2);
			}
		}
		return 0;
	}

	@SuppressWarnings("UnusedDeclaration")
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
	{
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final boolean widthDimensionKnown = widthMode != View.MeasureSpec.UNSPECIFIED;

		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final boolean heightDimensionKnown = heightMode != View.MeasureSpec.UNSPECIFIED;

		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);

		final boolean widthModeExact = widthMode == View.MeasureSpec.EXACTLY;
		final boolean heightModeExact = heightMode == View.MeasureSpec.EXACTLY;

		final boolean metricsExact = widthModeExact && heightModeExact;
		if (metricsExact)
		{
			// With both specs exact the size is fixed here, and the pass below only refreshes the
			// content size for centering.
			mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
			if (!centerContent)
			{
				// don't centerContent - use default calculations
				return;
			}
		}

		final int unspecifiedDim = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		boolean orientationVertical = getOrientation() == VERTICAL;
		int totalWidth = 0;
		int totalHeight = 0;
		// Unlike the grid, the seed is applied whether or not the cache is on. The cross axis
		// takes the full spec size, and the scrolling axis takes the last measured size.
		if (childSizes[0] == 0 && childSizes[1] == 0)
		{
			// there is no actual size value set yet
			if (orientationVertical)
			{
				childSizes[0] = widthSize;
				childSizes[1] = childCrossSize;
			}
			else
			{
				childSizes[0] = childCrossSize;
				childSizes[1] = heightSize;
			}
		}

		contentHeight = contentWidth = 0;

		recycler.clear();

		final int specificItemCount = getItemCount();
		final int generalItemCount = state.getItemCount();
		// Every item adds its full size on the scrolling axis, and measuring stops once a known
		// size is filled. Example: 120 px items under AT_MOST 500 stop after the fifth item, at
		// 600. With an UNSPECIFIED spec every item is counted.
		for (int i = 0; i < specificItemCount; ++i)
		{
			if (orientationVertical)
			{
				// With the cache on, only the first measurable item is bound and all later items
				// reuse childSizes.
				if (!sizeCacheEnabled || !childSizeMeasured)
				{
					if (i < generalItemCount)
					{
						measureChild(recycler, i, widthSize, unspecifiedDim, childSizes);
						childSizeMeasured = true;
						// childCrossSize holds the item's height here and its width in a
						// horizontal list, which is the same axis that the seed above reads back.
						childCrossSize = childSizes[1];
					}
					else
					{
						// the previously measured size is reused
						final String message = "Can't measure child #" + i + ", previously used dimensions will be reused." +
								"To remove this message either use #setChildSize() method or don't run RecyclerView animations";
					}
				}

				// new row has come
				totalHeight += childSizes[1];
				contentHeight += childSizes[1];

				if (i == 0)
				{
					totalWidth = childSizes[0];
				}

				// stop once the known height is filled
				if (heightDimensionKnown && totalHeight >= heightSize)
				{
					break;
				}
			}
			else
			{
				if (!sizeCacheEnabled || !childSizeMeasured)
				{
					if (i < generalItemCount)
					{
						measureChild(recycler, i, unspecifiedDim, heightSize, childSizes);
						childSizeMeasured = true;
						childCrossSize = childSizes[0];
					}
					else
					{
						// the previously measured size is reused
						final String message = "Can't measure child #" + i + ", previously used dimensions will be reused." +
								"To remove this message either use #setChildSize() method or don't run RecyclerView animations";
					}
				}

				// new column has come
				totalWidth += childSizes[0];
				contentWidth += childSizes[0];

				if (i == 0)
				{
					totalHeight = childSizes[1];
				}

				// stop once the known width is filled
				if (widthDimensionKnown && totalWidth >= widthSize)
				{
					break;
				}
			}
		}

		measuredOnce = true;
		if (!metricsExact)
		{
			// available width
			final int width = (widthModeExact
					? widthSize
					: (widthDimensionKnown
							? Math.min(getPaddingLeft() + totalWidth + getPaddingRight(), widthSize)
							: getPaddingLeft() + totalWidth + getPaddingRight()));

			// available height
			final int height = heightModeExact
					? heightSize
					: (heightDimensionKnown
							? Math.min(mRecyclerView.getPaddingTop() + totalHeight + mRecyclerView.getPaddingBottom(), heightSize)
							: mRecyclerView.getPaddingTop() + totalHeight + mRecyclerView.getPaddingBottom());
			// An AT_MOST side wraps padding plus content, capped by the spec, while an UNSPECIFIED
			// side is uncapped. The horizontal padding here includes the center offset; the vertical one does not.
			setMeasuredDimension(width, height);

			// Content fits when the scrolling side is unbounded or came out below the spec.
			// Overscroll is then switched to NEVER, and otherwise back to ALWAYS.
			if (recyclerView != null && overScrollMode == RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS)
			{
				final boolean contentFits = (orientationVertical && (!heightDimensionKnown || height < heightSize)
						|| !orientationVertical && (!widthDimensionKnown || width < widthSize));
				ViewCompat.setOverScrollMode(recyclerView, contentFits
						? RecyclerView.OVER_SCROLL_NEVER : RecyclerView.OVER_SCROLL_ALWAYS);
			}
		}
	}

	/**
	 * Binds the item at p and measures it with the padding, margins and decorations the layout
	 * uses. It writes the decorated size plus margins into results and then hands the view back to
	 * the recycler. If the position can't be fetched, results keeps its previous size.
	 */
	public final void measureChild(RecyclerView.Recycler recycler, int p, int widthSpec, int heightSpec, int[] results)
	{
		View child;
		try
		{
			child = recycler.tryGetViewHolderForPositionByDeadline(p, false, Long.MAX_VALUE).itemView;
		}
		catch (IndexOutOfBoundsException e)
		{
			return;
		}

		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		final int hPadding = getPaddingLeft() + getPaddingRight();
		final int vPadding = getPaddingTop() + getPaddingBottom();
		final int hMargin = lp.leftMargin + lp.rightMargin;
		final int vMargin = lp.topMargin + lp.bottomMargin;

		// The dirty flag makes calculateItemDecorationsForChild recompute insets instead of
		// reusing cached ones. The decoration getters below read those insets.
		markInsetsDirty(lp);

		calculateItemDecorationsForChild(child, decorInsets);
		final int hDecor = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
		final int vDecor = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

		final int widthUsed = hPadding + hMargin + hDecor;
		final int heightUsed = vPadding + vMargin + vDecor;
		child.measure(getChildMeasureSpec(widthSpec, widthUsed, lp.width, canScrollHorizontally()),
				getChildMeasureSpec(heightSpec, heightUsed, lp.height, canScrollVertically()));

		results[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
		results[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

		// Marked again so the real layout pass recomputes insets for this view.
		markInsetsDirty(lp);
		recycler.recycleView(child);
	}

	/**
	 * Sets the private mInsetsDirty flag by reflection, with the Field looked up once and shared
	 * statically. A failed lookup or write turns reflectionEnabled off for every instance.
	 */
	public static void markInsetsDirty(RecyclerView.LayoutParams lp)
	{
		if (!reflectionEnabled)
		{
			// reflection failed last time, don't get crazy and try again
			return;
		}

		try
		{
			if (insetsDirtyField == null)
			{
				insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
				insetsDirtyField.setAccessible(true);
			}

			insetsDirtyField.set(lp, true);
		}
		catch (NoSuchFieldException e)
		{
			reflectionEnabled = false;
		}
		catch (IllegalAccessException e)
		{
			reflectionEnabled = false;
		}
	}
}
