/*
 * Shows adapter items in a single horizontally scrolling row, creating only the item views that
 * fall inside the visible width and reusing views that scroll off either edge. Touch events go to
 * a gesture detector, and dispatchTouchEvent snaps scrollX back into range after an overshoot. A
 * FlingScroller drives scrolling, and each layoutChildren pass advances it to the current
 * animation time. layoutChildren then clamps scrollX, adds or removes children, positions them and
 * posts another pass while the fling runs. Per-item widths cached in childWidths sum into
 * totalWidth, which bounds scrolling through getMaxScroll, and paddingOffset shifts content when
 * centerWhenUnfilled is set.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.text.AutoResizeTextView;

import net.gree.uilib.R;

import unnamed.AdapterDataObserver;
import unnamed.CommonUtils;
import unnamed.FlingScroller;
import unnamed.HorizontalListViewGestureListener;
import unnamed.RequestLayoutRunnable;

public class HorizontalListView
  extends AdapterView<ListAdapter>
{
  public static final String TAG = HorizontalListView.class.getSimpleName();
  public ListAdapter adapter;
  public AdapterView.OnItemClickListener onItemClickListener;
  public SpeedListener speedListener;
  public AdapterView.OnItemLongClickListener onItemLongClickListener;
  public AdapterView.OnItemSelectedListener onItemSelectedListener;
  /**
   * Adapter index of the item just left of the first attached child; -1 when the first child is
   * item 0.
   */
  public int leftmostIndex;
  /**
   * Adapter index of the next item to attach on the right, one past the last attached child.
   */
  public int rightmostIndex;
  /**
   * Registered on each adapter passed to setAdapter and unregistered from the adapter it replaces.
   */
  public final DataSetObserver dataSetObserver = new AdapterDataObserver(this);
  /**
   * Holds children detached off either edge; layoutChildren polls it for the convertView passed to
   * adapter.getView.
   */
  public final Queue<View> recycler = new LinkedList<View>();
  /**
   * X position of the first attached child before paddingOffset. It grows by the width of each
   * child dropped on the left, shrinks for each child added on the left, and shifts by the scroll
   * delta on every layout.
   */
  public int removedLeftWidth = 0;
  public int scrollX = 0;
  public int paddingOffset = 0;
  
  public final GestureDetector.OnGestureListener gestureListener = new HorizontalListViewGestureListener(this);
  public FlingScroller scroller;
  public GestureDetector gestureDetector;
  public GestureDetector externalGestureDetector;
  public boolean firstLayout = true;
  public int rightEdge;
  /**
   * Cached measured width per adapter position, sized to adapter.getCount() by updateChildWidth;
   * its sum feeds totalWidth.
   */
  public final List<Integer> childWidths = new ArrayList<Integer> ();
  public boolean touchEnabled = true;
  public boolean flingSpeedLow = true;
  /**
   * Set by requestLayout and cleared after onLayout, so repeated requests before the next layout
   * pass reach the parent only once.
   */
  public boolean layoutRequested = false;
  public boolean resetRequested = false;
  public ScrollerFinishListener scrollerFinishListener;
  public int totalWidth = 0;
  
  public boolean centerWhenUnfilled = false;
  public int numColumns = 1;
  public boolean scrollEnabled = true;
  /**
   * Sentinels that are overwritten on the first layout, so no removal is reported before then.
   */
  public int previousFirstIndex = -1;
  public int previousLastIndex = Integer.MAX_VALUE;
  public IndexChangeListener indexChangeListener;
  public boolean overshootEnabled = true;
  /**
   * When true, the next updateChildWidth call resizes childWidths to the adapter count before
   * recording a width.
   */
  public boolean needsRecalc = true;
  
  public final ViewConfiguration viewConfiguration;

  public final int fastFlingVelocity;
  public final int slowFlingVelocity;
  public int overshootDistance;
  public int previousScrollX;
  
  public final Runnable scrollRunnable = new RequestLayoutRunnable(this);

  public HorizontalListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.viewConfiguration = ViewConfiguration.get(context);
    // Fast and slow thresholds differ so speed state has hysteresis: with a scaled minimum fling
    // velocity of 50 px/s, onFast fires above 2500 and onSlow fires only after dropping below
    // 1500.
    fastFlingVelocity = this.viewConfiguration.getScaledMinimumFlingVelocity() * 50;
    slowFlingVelocity = this.viewConfiguration.getScaledMinimumFlingVelocity() * 30;
    init();
    
    
    float density = context.getResources().getDisplayMetrics().density;
    // Overshoot allowance of 100 dp, for example 200 px at density 2, used by clampScrollPosition.
    overshootDistance = (int)(100 * density);
    
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
      overshootEnabled = typedArray.getBoolean(R.styleable.HorizontalListView_overshootEnabled, overshootEnabled);
      centerWhenUnfilled = typedArray.getBoolean(R.styleable.HorizontalListView_centerWhenUnfilled, centerWhenUnfilled);
      typedArray.recycle();
    }
  }
  
  /**
   * Returns the value it stores so callers can use the assignment inline.
   */
  public static boolean setResetRequested(HorizontalListView view, boolean resetRequested)
  {
    view.resetRequested = resetRequested;
    return resetRequested;
  }
  
  public static AdapterView.OnItemClickListener onItemClickListenerOf(HorizontalListView view)
  {
    return view.onItemClickListener;
  }
  
  public static AdapterView.OnItemSelectedListener onItemSelectedListenerOf(HorizontalListView view)
  {
    return view.onItemSelectedListener;
  }
  
  public static int leftmostIndexOf(HorizontalListView view)
  {
    return view.leftmostIndex;
  }
  
  public static int numColumnsOf(HorizontalListView view)
  {
    return view.numColumns;
  }
  
  public static boolean touchEnabledOf(HorizontalListView view)
  {
    return view.touchEnabled;
  }
  
  public static boolean scrollEnabledOf(HorizontalListView view)
  {
    return view.scrollEnabled;
  }
  
  public static AdapterView.OnItemLongClickListener onItemLongClickListenerOf(HorizontalListView view)
  {
    return view.onItemLongClickListener;
  }
  
  /**
   * Always returns 0; the selectionOffset call has no effect on the result.
   */
  public static int selectionOffsetOf(HorizontalListView view)
  {
    view.selectionOffset();
    return 0;
  }
  
  public static int overshootDistanceOf(HorizontalListView view)
  {
    return view.overshootDistance;
  }
  
  public static int maxScrollOf(HorizontalListView view)
  {
    return view.getMaxScroll();
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    // With touch disabled the event is refused outright, so neither detector sees it.
    if (!touchEnabled) {
      return false;
    }
    if (externalGestureDetector != null) {
      externalGestureDetector.onTouchEvent(ev);
    }
    
    boolean result;
    
    if (ev.getAction() == MotionEvent.ACTION_CANCEL)
    {
      // A cancelled gesture is delivered to the detector as an up event
      MotionEvent fakeEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_UP, ev.getX(), ev.getY(), ev.getMetaState());
      result = gestureDetector.onTouchEvent(fakeEvent);
    }
    else
    {
      result = gestureDetector.onTouchEvent(ev);
    }
    
    // On release, a position left past an edge by overshoot is snapped back: previousScrollX of
    // -40 becomes 0, and 900 with maxScroll 420 becomes 420.
    if ((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
      if (previousScrollX < 0) {
        scrollX = 0;
        requestLayout();
      } else {
        int maxScroll = getMaxScroll();
        if (previousScrollX > maxScroll) {
          scrollX = maxScroll;
          requestLayout();
        }
      }
    }
    return result;
  }
  
  @Override
  public int getCount()
  {
    int result = 0;
    if (adapter != null) {
      result = adapter.getCount();
    }
    return result;
  }
  
  @Override
  public int getFirstVisiblePosition()
  {
    return super.getFirstVisiblePosition();
  }
  
  /**
   * Runs layoutChildren after the superclass layout, then clears layoutRequested so the next
   * requestLayout goes through again.
   */
  @Override
  public synchronized void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    layoutChildren();
    layoutRequested = false;
  }
  
  @Override
  public void requestLayout()
  {
    if (!layoutRequested) {
      layoutRequested = true;
      super.requestLayout();
    }
  }
  
  public void setExternalGestureListener(GestureDetector gestureDetector)
  {
    externalGestureDetector = gestureDetector;
  }
  
  public void setIndexChangeListener(IndexChangeListener indexChangeListener)
  {
    CommonUtils.concatObjectNoop("setIndexChangeListener:", indexChangeListener);
    this.indexChangeListener = indexChangeListener;
  }
  
  /**
   * The helper's own gestureDetector becomes the external detector and the helper receives
   * scroller-finish events, so it needs its detector set before this call.
   */
  public void setOnFlingFinishHelper(OnFlingFinishHelper helper)
  {
    externalGestureDetector = OnFlingFinishHelper.gestureDetectorOf(helper);
    scrollerFinishListener = helper;
  }
  
  @Override
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
  {
    onItemClickListener = listener;
  }
  
  @Override
  public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
  {
    onItemLongClickListener = listener;
  }
  
  @Override
  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
  {
    onItemSelectedListener = listener;
  }
  
  public void setOnScrollerFinishListener(ScrollerFinishListener onScrollerFinishListener)
  {
    scrollerFinishListener = onScrollerFinishListener;
  }
  
  public void setOvershootEnabled(boolean overshootEnabled)
  {
    this.overshootEnabled = overshootEnabled;
  }
  
  public synchronized void setScrollEnabled(boolean canScroll)
  {
    scrollEnabled = canScroll;
  }
  
  public void setSpeedListener(SpeedListener speedListener)
  {
    this.speedListener = speedListener;
  }
  
  /**
   * Static entry point to resetView.
   */
  public static void reset(HorizontalListView view)
  {
    view.resetView();
  }
  
  /**
   * Marks the fling as done so the next layout pass treats scrolling as stopped; always consumes
   * the event.
   */
  public boolean stopFling(MotionEvent e)
  {
    scroller.finished = true;
    return true;
  }
  
  /**
   * Resets index bookkeeping and scroll position and replaces the scroller. The gesture detector
   * is skipped in the layout editor.
   */
  public final synchronized void init()
  {
    leftmostIndex = -1;
    rightmostIndex = 0;
    removedLeftWidth = 0;
    previousScrollX = 0;
    scrollX = 0;
    
    scroller = new FlingScroller(getContext());
    if (!isInEditMode()) {
      gestureDetector = new GestureDetector(getContext(), gestureListener);
    }
  }
  
  /**
   * Clears all children and the recycler and requests a new layout from scratch; cached
   * childWidths are kept.
   */
  public final synchronized void resetView()
  {
    init();
    removeAllViewsInLayout();
    requestLayout();
    rightEdge = 0;
    recycler.clear();
  }
  
  /**
   * Fires onSlow only on a fast-to-slow transition, so repeated calls while already slow do
   * nothing.
   */
  public final void notifySlow()
  {
    if (!flingSpeedLow)
    {
      CommonUtils.newStringBuilder("!!!!!!!!!!Slow hit edge minimumFlingVelocity:").append(fastFlingVelocity).toString();
      flingSpeedLow = true;
      if (speedListener != null) {
        speedListener.onSlow();
      }		
    }
  }
  
  @Override
  public ListAdapter getAdapter()
  {
    return adapter;
  }
  
  @Override
  public View getSelectedView()
  {
    return null;
  }
  
  /**
   * Columns come from AbstractNTileAdapter when the adapter is one, otherwise 1. The next width
   * update rebuilds the width cache. A null adapter is not handled before registerDataSetObserver
   * is called.
   */
  @Override
  public void setAdapter(ListAdapter adapter)
  {
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(dataSetObserver);
    }
    this.adapter = adapter;
    this.adapter.registerDataSetObserver(dataSetObserver);
    if ((this.adapter instanceof AbstractNTileAdapter)) {
      numColumns = ((AbstractNTileAdapter)this.adapter).getColumns();
    } else {
      numColumns = 1;
    }
    needsRecalc = true;
    resetView();
  }
  
  @Override
  public void setSelection(int position) {}
  
  public static void clampScrollPosition(HorizontalListView view, int position)
  {
    view.clampScrollPosition(position);
  }
  
  /**
   * Passes to the plain ViewGroup dispatch, bypassing the gesture handling in dispatchTouchEvent.
   */
  public boolean dispatchTouchIfEnabled(MotionEvent ev)
  {
    if (touchEnabled) {
      return super.dispatchTouchEvent(ev);
    }
    return false;
  }
  
  /**
   * Scroll range is content width minus centering padding minus view width, floored at 0:
   * totalWidth 1500, paddingOffset 0 and width 1080 give 420, and narrower content gives 0.
   */
  public final int getMaxScroll()
  {
    return Math.max(totalWidth - paddingOffset - getWidth(), 0);
  }
  
  /**
   * Starts a fling from scrollX with velocity -distanceX, bounded to 0..getMaxScroll(); the layout
   * pass requested here advances it.
   */
  public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    synchronized (this)
    {
      scroller.startFling(scrollX, 0, (int)-distanceX, 0, 0, getMaxScroll(), 0, 0);
    }
    requestLayout();
    return true;
  }
  
  /**
   * Recursively marks nested ViewGroups and AutoResizeTextViews as needing layout, so reused views
   * are measured afresh.
   */
  public final void forceLayoutChildren(ViewGroup parent)
  {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      if ((child instanceof ViewGroup))
      {
        child.forceLayout();
        forceLayoutChildren((ViewGroup)child);
      }
      else if ((child instanceof AutoResizeTextView))
      {
        child.forceLayout();
      }
    }
  }
  
  /**
   * Children get MATCH_PARENT params when they have none and are added without triggering a parent
   * layout.
   */
  public final void addAndMeasureChild(View child, int viewPos)
  {
    LayoutParams params = child.getLayoutParams();
    if (params == null)
    {
      params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    if ((child instanceof ViewGroup)) {
      forceLayoutChildren((ViewGroup)child);
    }
    addViewInLayout(child, viewPos, params, true);
    child.forceLayout();
    
    // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so each child may size itself up to this
    // view's width and height.
    child.measure(MeasureSpec.makeMeasureSpec(getWidth(), Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(getHeight(), Integer.MIN_VALUE));
  }
  
  public final void layoutChildren()
  {
    if (adapter == null) {
      return;
    }
    
    // With centering and no content measured yet, half the view width is used as both content
    // width and left padding, for example 540 each for a 1080 px view.
    if ((centerWhenUnfilled) && (totalWidth == 0) && 
      (centerWhenUnfilled)) {
      totalWidth = (getWidth() / 2);
      paddingOffset = totalWidth;
    }
    
    // A pending reset rebuilds from scratch but keeps the previous scroll position.
    if (resetRequested)
    {
      int savedScrollPos = previousScrollX;
      init();
      removeAllViewsInLayout();
      scrollX = savedScrollPos;
      needsRecalc = true;
      resetRequested = false;
    }
    
    // Advance the scroller to the current animation time
    boolean scrolling;
    if (scroller.finished)
    {
      scrolling = false;
    }
    else
    {
      int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - scroller.startTime);
      int duration = scroller.duration;
      if (timePassed < duration)
      {
        int mode = scroller.mode;
        // Mode 0 interpolates linearly in time through the interpolator, or viscousFluid when none
        // is set.
        if (mode == 0)
        {
          float timeFraction = timePassed * scroller.durationReciprocal;
          Interpolator interpolator = scroller.interpolator;
          float progress;
          if (interpolator == null) {
            progress = FlingScroller.viscousFluid(timeFraction);
          } else {
            progress = interpolator.getInterpolation(timeFraction);
          }
          scroller.currentX = Math.round(scroller.deltaX * progress) + scroller.startX;
          scroller.currentY = Math.round(progress * scroller.deltaY) + scroller.startY;
        }
        else if (mode == 1)
        {
          // Mode 1 samples a 100-entry position spline. At 250 ms of 1000, index is 25,
          // velocityCoef is the slope between entries 25 and 26, and distanceCoef is computed from
          // the elapsed fraction and that segment by CommonUtils.scaleAndOffset.
          float elapsedFraction = (float)timePassed / duration;
          int index = (int)(elapsedFraction * 100.0F);
          float distanceCoef = 1.0F;
          float velocityCoef = 0.0F;
          if (index < 100)
          {
            float tInf = index / 100.0F;
            int next = index + 1;
            float[] spline = FlingScroller.SPLINE_POSITION;
            float dInf = spline[index];
            velocityCoef = (spline[next] - dInf) / (next / 100.0F - tInf);
            distanceCoef = CommonUtils.scaleAndOffset(elapsedFraction, tInf, velocityCoef, dInf);
          }
          scroller.finalVelocity = velocityCoef * scroller.distance / scroller.duration * 1000.0F;
          scroller.currentX = Math.round((scroller.finalX - scroller.startX) * distanceCoef) + scroller.startX;
          scroller.currentX = Math.min(scroller.currentX, scroller.maxX);
          scroller.currentX = Math.max(scroller.currentX, scroller.minX);
          scroller.currentY = Math.round(distanceCoef * (scroller.finalY - scroller.startY)) + scroller.startY;
          scroller.currentY = Math.min(scroller.currentY, scroller.maxY);
          scroller.currentY = Math.max(scroller.currentY, scroller.minY);
          if (scroller.currentX == scroller.finalX && scroller.currentY == scroller.finalY) {
            scroller.finished = true;
          }
        }
      }
      else
      {
        // Once the duration has elapsed, the scroller jumps to its end point and finishes.
        scroller.currentX = scroller.finalX;
        scroller.currentY = scroller.finalY;
        scroller.finished = true;
      }
      scrolling = true;
    }
    
    if (scrolling)
    {
      // Applies the scroller's x position to scrollX within the allowed overshoot bounds.
      clampScrollPosition(scroller.currentX);
      
      float velocity = scroller.getCurrentVelocity();
      if (flingSpeedLow)
      {
        // Switches to fast above fastFlingVelocity and back to slow only below slowFlingVelocity.
        if (velocity > fastFlingVelocity)
        {
          String fling = "FLING!!!!!!!!!!v:" + velocity + " minimumFlingVelocity:" + fastFlingVelocity;
          if (flingSpeedLow) {
            flingSpeedLow = false;
            if (speedListener != null) {
              speedListener.onFast();
            }
          }
        }
      }
      else if (velocity < slowFlingVelocity) {
        notifySlow();
      }
    }
    
    
    int leftEdge = 0;
    int maxScroll = getMaxScroll();
    
    // At or past either edge the fling stops. With overshoot disabled, scrollX is pinned to the
    // edge.
    if (scrollX <= leftEdge)
    {
      if (!overshootEnabled) {
        scrollX = leftEdge;
      }
      scroller.finished = true;
      notifySlow();
    }
    else if (scrollX >= maxScroll)
    {
      if (!overshootEnabled) {
        scrollX = maxScroll;
      }
      scroller.finished = true;
      notifySlow(); }
    // Positive dx means content moves right, toward lower scrollX.
    int dx = previousScrollX - scrollX;
    

    View child = getChildAt(0);
    rightEdge = 0;
    boolean hasSetRightEdge = false;
    // Detaches children whose right edge would end at or left of 0 after the shift. Before the
    // first removal it records the rightmost child's right edge, so the fill step has a start
    // point if every child is removed.
    while ((child != null) && (child.getRight() + dx <= leftEdge))
    {
      if (!hasSetRightEdge)
      {

        rightEdge = getChildAt(getChildCount() - 1).getRight();
        hasSetRightEdge = true;
      }
      removedLeftWidth += child.getMeasuredWidth();
      recycler.offer(child);
      removeViewInLayout(child);
      
      leftmostIndex += 1;
      child = getChildAt(0);
    }
    

    View lastChild = getChildAt(getChildCount() - 1);
    // Detaches children whose left edge would start at or beyond the view width after the shift.
    while ((lastChild != null) && (lastChild.getLeft() + dx >= getWidth()))
    {
      recycler.offer(lastChild);
      removeViewInLayout(lastChild);
      
      rightmostIndex -= 1;
      lastChild = getChildAt(getChildCount() - 1);
    }
    

    int right = lastChild != null ? lastChild.getRight() : 0;
    if (right == 0) {
      right = rightEdge;
    }
    // Fills the right side with adapter items until the visible width is covered or the adapter
    // runs out, recording each measured width.
    while ((right + dx < getWidth()) && (rightmostIndex < adapter.getCount()))
    {
      View newRightChild = adapter.getView(rightmostIndex, recycler.poll(), this);
      
      CommonUtils.newStringBuilder("queue size:").append(recycler.size()).toString();
      addAndMeasureChild(newRightChild, -1);
      int child_width = newRightChild.getMeasuredWidth();
      
      right += child_width;
      
      updateChildWidth(rightmostIndex, child_width);
      rightmostIndex += 1;
    }
    

    child = getChildAt(0);
    int left = child != null ? child.getLeft() : 0;
    // Fills the left side back toward item 0, shifting removedLeftWidth left by each added width
    // so positions stay consistent.
    while ((left + dx > leftEdge) && (leftmostIndex >= 0))
    {
      View newLeftChild = adapter.getView(leftmostIndex, recycler.poll(), this);
      
      addAndMeasureChild(newLeftChild, 0);
      int newWidth = newLeftChild.getMeasuredWidth();
      
      left -= newWidth;
      
      updateChildWidth(leftmostIndex, newWidth);
      
      leftmostIndex -= 1;
      removedLeftWidth -= newLeftChild.getMeasuredWidth();
    }
    
    int visibleFirstIndex = leftmostIndex + 1;
    int visibleLastIndex = rightmostIndex - 1;
    
    if (firstLayout)
    {
      previousFirstIndex = visibleFirstIndex;
      previousLastIndex = visibleLastIndex;
      firstLayout = false;
    }
    
    // Only a shift of exactly one index since the last pass is reported; larger jumps produce no
    // callback.
    if (previousFirstIndex == visibleFirstIndex - 1)
    {
      CommonUtils.newStringBuilder("OUT FROM LEFT:").append(previousFirstIndex).toString();
      if (indexChangeListener != null) {
        indexChangeListener.onSomeIndexRemoved(previousFirstIndex);
      }
    }
    if (visibleLastIndex == previousLastIndex - 1)
    {
      CommonUtils.newStringBuilder("OUT FROM Right:").append(previousLastIndex).toString();
      if (indexChangeListener != null) {
        indexChangeListener.onSomeIndexRemoved(previousLastIndex);
      }
    }
    previousFirstIndex = visibleFirstIndex;
    previousLastIndex = visibleLastIndex;
    
    dx = previousScrollX - scrollX;
    if (getChildCount() > 0)
    {
      removedLeftWidth += dx;
      
      // Children are placed back to back from the first child's x plus paddingOffset, each at its
      // measured size with top 0.
      left = removedLeftWidth + paddingOffset;
      for (int i = 0; i < getChildCount(); i++) {
        View child_respos = getChildAt(i);
        right = left + child_respos.getMeasuredWidth();
        
        child_respos.layout(left, 0, right, child_respos.getMeasuredHeight());
        left = right;
      }
      
    }
    
    previousScrollX = scrollX;
    // While the fling runs, scrollRunnable is posted for another pass. Otherwise onScrollFinish
    // fires, unless a reset is pending.
    if (!scroller.finished) {
      post(scrollRunnable);
    } else if (!resetRequested)
	{
      if (scrollerFinishListener != null) {
        scrollerFinishListener.onScrollFinish();
      }
    }
  }
  
  /**
   * Keeps childWidths and totalWidth in step with real child widths. Unmeasured positions are
   * first filled with this childWidth as an estimate. Under centering, each change is split
   * between totalWidth and paddingOffset.
   */
  public final void updateChildWidth(int index, int childWidth)
  {
    if (needsRecalc)
    {
      needsRecalc = false;
      
      int oldWidth = totalWidth;
      int width = getWidth();
      
      // Shrinks the cache when the adapter has fewer items, subtracting each dropped width. With
      // centering, the freed space returns to the padding.
      while (childWidths.size() > adapter.getCount())
      {
        int last = childWidths.remove(childWidths.size() - 1).intValue();
        totalWidth -= last;
        if (centerWhenUnfilled)
        {
          if (oldWidth > width)
          {
            if (totalWidth < width)
            {
              int difference = (width - totalWidth) / 2;
              totalWidth += difference;
              paddingOffset += difference;
            }
          }
          else
          {
            totalWidth += last / 2;
            paddingOffset += last / 2;
          }
        }
      }
      while (childWidths.size() < adapter.getCount())
      {
        childWidths.add(Integer.valueOf(childWidth));
        totalWidth += childWidth;
        if (centerWhenUnfilled) {
          if (oldWidth < width)
          {
            if (totalWidth - paddingOffset >= width)
            {
              totalWidth -= paddingOffset;
              paddingOffset = 0;
            }
            else
            {
              totalWidth -= childWidth / 2;
              paddingOffset -= childWidth / 2;
            }
          }
        }
      }
      // Brings scrollX back inside the new range after the content width changed.
      if (scrollX < 0)
      {
        scrollX = 0;
      }
      else if (scrollX > getMaxScroll()) {
        scrollX = getMaxScroll();
      }
      // When content shrank, a zero-velocity fling restarts the scroller inside the new bounds.
      if (oldWidth > totalWidth) {
        scroller.startFling(scrollX, 0, 0, 0, 0, getMaxScroll(), 0, 0);
      }
    }
    if ((index < childWidths.size()) && (index >= 0))
    {
      int old = childWidths.get(index).intValue();
      childWidths.set(index, Integer.valueOf(childWidth));
      
      // Replaces the cached width with the measured one. For example, an estimate of 300 measured
      // as 340 adds 40 to totalWidth. With centering it adds 20 and takes 20 from paddingOffset,
      // and any negative padding moves into totalWidth.
      int difference = childWidth - old;
      if (centerWhenUnfilled)
      {
        totalWidth += difference / 2;
        paddingOffset -= difference / 2;
        if (paddingOffset < 0)
        {
          totalWidth -= paddingOffset;
          paddingOffset = 0;
        }
      }
      else
      {
        totalWidth += difference;
      }
    }
  }
  
  /**
   * The argument is a target scroll position. It is clamped to
   * -overshootDistance..maxScroll+overshootDistance when overshoot is on, else 0..maxScroll. With
   * overshootDistance 200, -350 becomes -200.
   */
  public final void clampScrollPosition(int velocityX)
  {
    if (velocityX < 0)
    {
      int leftEdge = 0;
      if (overshootEnabled) {
        leftEdge = 0 - overshootDistance;
      }
      scrollX = (velocityX < leftEdge ? leftEdge : velocityX);
    }
    else
    {
      int maxScroll = overshootEnabled ? getMaxScroll() + overshootDistance : getMaxScroll();
      scrollX = (velocityX > maxScroll ? maxScroll : velocityX);
    }
  }
  
  public final int selectionOffset()
  {
    return 0;
  }
  
  /**
   * Turns the gestures that led to a scroll into one callback when scrolling stops. Gesture
   * callbacks record the last gesture type, and onScrollFinish fires onFlingFinishCallback only
   * after a fling or scroll. It then clears the type, so later finishes do not repeat the
   * callback.
   */
  public static abstract class OnFlingFinishHelper
    extends GestureDetector.SimpleOnGestureListener
    implements HorizontalListView.ScrollerFinishListener
  {
    public String lastGestureType;
    /**
     * Installed by setOnFlingFinishHelper as the view's external detector, so this helper's
     * gesture callbacks receive the view's touch events.
     */
    public GestureDetector gestureDetector;
    
    public static GestureDetector gestureDetectorOf(OnFlingFinishHelper helper)
    {
      return helper.gestureDetector;
    }
    
    public abstract void onFlingFinishCallback();
    
    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
      lastGestureType = "scroll";
      return false;
    }
    
    @Override
    public void onScrollFinish()
    {
      if (("fling".equals(lastGestureType)) || ("scroll".equals(lastGestureType)))
      {
        lastGestureType = "";
        onFlingFinishCallback();
      }
    }
    
    @Override
    public void onShowPress(MotionEvent e)
    {
      lastGestureType = "press";
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
      lastGestureType = "tapup";
      return false;
    }
    
    @Override
    public boolean onDown(MotionEvent e)
    {
      return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      lastGestureType = "fling";
      return false;
    }
  }
  
  public interface ScrollerFinishListener
  {
    public abstract void onScrollFinish();
  }
}
