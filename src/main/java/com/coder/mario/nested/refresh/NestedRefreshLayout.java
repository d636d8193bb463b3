/*
 * Turns an over-scroll past the top of one nested-scrolling child into a damped pull-down that
 * reveals a header and runs a timed refresh. Touch actions are recorded in dispatchTouchEvent; the
 * nested-scroll callbacks hand the work to the current RefreshState (IdleState or WorkState),
 * which moves the view through scrollTo. scrollTo reports every offset to the RefreshLoad, the
 * state object and the ScrollListeners, and the state object turns offsets into numbered states
 * through setState. State 1 switches to WorkState and posts a delayed message; when it fires,
 * state 3 springs the header back, and settling at 0 returns to IdleState with state 0.
 */
package com.coder.mario.nested.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.coder.mario.nested.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NestedRefreshLayout extends ViewGroup implements NestedScrollingChild, NestedScrollingParent {

  /**
   * Scrolling state: 0 idle, 1 start refreshing, 2 pulled less than the refresh height,
   * 3 goes back to idle once scrolled back to the top, 4 pulled at least the refresh height
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface State {
  }

  @State
  private int state = 0;

  /**
   * Largest head travel in pixels; setRefreshLoad replaces it with the RefreshLoad's own value.
   */
  private int maxPullDistance = 520;
  /**
   * Milliseconds from state 1 until the delayed message sets state 3.
   */
  private long duration = 1600;
  /**
   * Last touch action seen by dispatchTouchEvent; starting at ACTION_CANCEL makes the resting
   * layout count as having no finger down.
   */
  private int actionHolder = MotionEvent.ACTION_CANCEL;
  /**
   * Damping factor: a full pull of maxPullDistance needs maxPullDistance / dragRatio offset units,
   * 6500 with the defaults.
   */
  private float dragRatio = 0.08f;

  /**
   * Accumulated, undamped pull distance; it stays at or below zero, and the state's
   * computeScrollDistance maps it to the real scroll position.
   */
  private float refreshOffset;
  private boolean canPullToRefresh = true;

  private NestedScrollingChildHelper childHelper;
  private NestedScrollingParentHelper parentHelper;
  private RefreshLoad refreshLoad;
  private FrameLayout headLayout;
  private List<ScrollListener> scrollListeners;
  private DurationHandler durationHandler;
  private StartListener startListener;
  private ValueAnimator backAnimator;
  private IdleState idleState;
  private WorkState workState;
  private RefreshState refreshState;

  public NestedRefreshLayout(Context context) {
    super(context);
    init();
  }

  public NestedRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NestedRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // The state object must exist before any scroll callback, since most of them call
    // getRefreshState() without a null check.
    setRefreshState(getIdleState());
    headLayout = new FrameLayout(getContext());
    headLayout.setId(R.id.coder_mario_id_head);
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The head is added first, so it holds index 0 and the addView guards leave room for exactly
    // one content child.
    addView(headLayout, layoutParams);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Sets this layout's own size from the specs before the head and content child are measured
    // against the same specs.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    measureChildren(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i += 1) {
      View child = getChildAt(i);
      if (null == child || View.GONE == child.getVisibility()) {
        continue;
      }
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      if (R.id.coder_mario_id_head == child.getId()) {
        // The head sits just above the top edge, so it shows only while scrollY is negative; each
        // child is centred, e.g. width 1000 in 1080 gives left 40, right 1040.
        child.layout((getMeasuredWidth() - width) / 2, 0 - height, (width + getMeasuredWidth()) / 2, 0);
      } else {
        child.layout((getMeasuredWidth() - width) / 2, 0, (width + getMeasuredWidth()) / 2, height);
      }
    }
  }

  private RefreshLoad getRefreshLoad() {
    return refreshLoad;
  }

  private IdleState getIdleState() {
    if (idleState == null) {
      idleState = new IdleState();
    }
    return idleState;
  }

  private WorkState getWorkState() {
    if (workState == null) {
      workState = new WorkState();
    }
    return workState;
  }

  /**
   * Set whether pull down to refresh is allowed
   *
   * @param canPullToRefresh true means support pull down to refresh, false means cancel
   */
  public void setCanPullToRefresh(boolean canPullToRefresh) {
    this.canPullToRefresh = canPullToRefresh;
  }

  /**
   * @return true means support pull down to refresh, false means cancel
   */
  public boolean isCanPullToRefresh() {
    return canPullToRefresh;
  }

  /**
   * @return current scrolling state
   */
  @State
  private int getState() {
    return state;
  }

  /**
   * Set the current scrolling state
   *
   * @param state the future state
   */
  private void setState(@State int state) {
    if (this.state == state) {
      return;
    }
    this.state = state;
    // Dispatch runs only on a real change, so repeated scroll updates at the same level do not
    // re-notify the RefreshLoad.
    dispatchState(state);
  }

  private void setActionHolder(int actionHolder) {
    if (actionHolder == this.actionHolder) {
      return;
    }
    this.actionHolder = actionHolder;
  }

  private int getActionHolder() {
    return actionHolder;
  }

  /**
   * Set the pull-down refresh component, refer to {@link RefreshLoad}
   *
   * @param refreshLoad pull-down refresh component
   */
  public void setRefreshLoad(RefreshLoad refreshLoad) {
    this.refreshLoad = refreshLoad;
    FrameLayout headLayout = findViewById(R.id.coder_mario_id_head);
    if (null != refreshLoad && null != headLayout) {
      int height = refreshLoad.getRefreshHeight();
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
      // The refresh view gets the full width and getRefreshHeight() as its height inside the head.
      headLayout.addView(refreshLoad.getView(), layoutParams);
      maxPullDistance = refreshLoad.getMaxPullDistance();
    }
  }

  @Override
  public final void addView(View child) {
    if (null == child) {
      throw new NullPointerException("the direct child couldn't be null");
    }
    // The head created in init already counts as one child, so this allows it plus a single
    // content view.
    if (getChildCount() > 1) {
      throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
    }
    super.addView(child);
  }

  @Override
  public final void addView(View child, int index) {
    if (null == child) {
      throw new NullPointerException("the direct child couldn't been null");
    }
    if (getChildCount() > 1) {
      throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
    }
    super.addView(child, index);
  }

  @Override
  public final void addView(View child, LayoutParams params) {
    if (null == child) {
      throw new NullPointerException("the direct child couldn't been null");
    }
    if (getChildCount() > 1) {
      throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
    }
    super.addView(child, params);
  }

  @Override
  public final void addView(View child, int width, int height) {
    if (null == child) {
      throw new NullPointerException("the direct child couldn't been null");
    }
    if (getChildCount() > 1) {
      throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
    }
    super.addView(child, width, height);
  }

  @Override
  public final void addView(View child, int index, LayoutParams params) {
    if (null == child) {
      throw new NullPointerException("the direct child couldn't been null");
    }
    if (getChildCount() > 1) {
      throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
    }
    super.addView(child, index, params);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = null == ev ? -1 : ev.getAction();
    if (MotionEvent.ACTION_DOWN == action) {
      ValueAnimator backAnimator = getBackAnimatorWithoutInit();
      // a new touch stops the running back animation
      if (null != backAnimator && backAnimator.isRunning()) {
        backAnimator.cancel();
      }
    }
    // Every action is recorded, so onStopNestedScroll and the delayed message can tell whether a
    // finger is still down; a null event records -1.
    setActionHolder(action);
    return super.dispatchTouchEvent(ev);
  }

  private NestedScrollingParentHelper getParentHelper() {
    if (null == parentHelper) {
      parentHelper = new NestedScrollingParentHelper(this);
    }
    return parentHelper;
  }

  private NestedScrollingChildHelper getChildHelper() {
    if (null == childHelper) {
      childHelper = new NestedScrollingChildHelper(this);
    }
    return childHelper;
  }

  @Override
  public void onNestedScrollAccepted(View child, View target, int axes) {
    getParentHelper().onNestedScrollAccepted(child, target, axes);
  }

  @Override
  public boolean isNestedScrollingEnabled() {
    return true;
  }

  @Override
  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    // Any refresh-end message still pending is dropped when a new nested scroll starts.
    getDurationHandler().cancelPendingMessages();
    // Only a scroll whose axes equal exactly the vertical axis is accepted.
    return (ViewCompat.SCROLL_AXIS_VERTICAL == nestedScrollAxes) ? getRefreshState().onStartScroll(child, target) : false;
  }

  @Override
  public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    int currentScrollY = getScrollY();
    // A push upward while the head is showing closes the head first, before the child scrolls its
    // content.
    if (dy > 0 && currentScrollY < 0) {
      getRefreshState().onPreScroll(target, dx, dy, consumed);
    }
  }

  @Override
  public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    // Only the distance the child could not use moves the head, so the pull starts once the child
    // is at its top.
    if (isCanPullToRefresh() && getScrollY() <= 0 && Math.abs(dyUnconsumed) != 0) {
      getRefreshState().onScroll(target, dxUnconsumed, dyUnconsumed);
    }
  }

  @Override
  public void onStopNestedScroll(View target) {
    int actionHolder = getActionHolder();
    // A nested scroll stopping while a finger is still down, e.g. after a fling, does not settle
    // the head.
    if (MotionEvent.ACTION_UP == actionHolder || MotionEvent.ACTION_CANCEL == actionHolder) {
      int scrollY = getScrollY();
      int state = getState();
      if (scrollY >= 0 && 3 == state) {
        setRefreshState(getIdleState());
        setState(0);
      } else if (scrollY < 0) {
        RefreshState refreshState = getRefreshState();
        if (null != refreshState) {
          RefreshLoad refreshLoad = getRefreshLoad();
          if (null == refreshLoad) {
            // Integer.MAX_VALUE can never be reached by a pull, so without a RefreshLoad the
            // release always springs back to 0.
            refreshState.onRelease(target, Integer.MAX_VALUE, scrollY);
          } else {
            refreshState.onRelease(target, refreshLoad.getRefreshHeight(), scrollY);
          }
        }
      }
    }
  }

  @Override
  public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    if (0 != velocityY) {
      int direction = (int) (velocityY / Math.abs(velocityY));
      // A fling is taken from the child while the head shows or while this view can scroll that
      // way; a zero vertical velocity is always consumed.
      return getScrollY() < 0 || (getScrollY() >= 0 && canScrollVertically(direction));
    }
    return true;
  }

  @Override
  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    return false;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  private void setRefreshState(RefreshState refreshState) {
    if (null == refreshState || this.refreshState == refreshState) {
      return;
    }
    this.refreshState = refreshState;
    // refreshOffset is rebuilt from the current position so the new state continues the pull from
    // where the old one left it.
    refreshOffset = refreshState.computeOffset(getScrollY());
  }

  private RefreshState getRefreshState() {
    return refreshState;
  }

  @Override
  public void scrollTo(int x, int y) {
    // Drags, animation frames and scrollBy all pass through here, so this is the single point that
    // reports offsets.
    super.scrollTo(x, y);
    int scrollY = getScrollY();
    RefreshLoad refreshLoad = getRefreshLoad();
    if (null != refreshLoad) {
      // The RefreshLoad gets the offset as a positive pull distance.
      refreshLoad.onOffsetChanged(Math.abs(scrollY));
    }
    RefreshState refreshState = getRefreshState();
    if (null != refreshState) {
      refreshState.onScrolled(scrollY);
    }
    List<ScrollListener> scrollListeners = getScrollChangeListenerSet();
    if (null != scrollListeners && scrollListeners.size() >= 0) {
      for (ScrollListener scrollListener : scrollListeners) {
        if (null != scrollListener) {
          scrollListener.onScrollChanged(y);
        }
      }
    }
  }

  private void dispatchState(@State int newState) {
    RefreshState refreshState = getRefreshState();
    if (null != refreshState) {
      refreshState.onStateChanged(newState);
    }
    // The current state is told of state 1 before the switch, so IdleState forwards it to the
    // RefreshLoad.
    if (1 == newState) {
      setRefreshState(getWorkState());
      if (startListener != null) {
        startListener.onStart();
      }
      // The refresh ends after duration: state 3, and the head goes back.
      getDurationHandler().sendEmptyMessageDelayed(612, duration);
    }
  }

  private List<ScrollListener> getScrollChangeListenerSet() {
    if (scrollListeners == null) {
      scrollListeners = new ArrayList<>();
    }
    return scrollListeners;
  }

  public interface ScrollListener {

    void onScrollChanged(int y);
  }

  public interface StartListener {

    /**
     * To notify the user application refresh the data
     */
    void onStart();
  }

  public void setStartListener(StartListener startListener) {
    this.startListener = startListener;
  }

  private ValueAnimator getBackAnimatorWithoutInit() {
    return backAnimator;
  }

  /**
   * Fixed 160 ms spring used for every release and for the end of a refresh.
   */
  private void scrollBackTo(int toY) {
    animateScrollTo(toY, 160);
  }

  private void animateScrollTo(int toY, long duration) {
    int fromY = getScrollY();
    // When the view is already at toY, no animation starts and the state settles at once.
    if (fromY != toY) {
      ValueAnimator backAnimator = getBackAnimator();
      // One animator is reused; new values replace the old ones, and its update listener drives
      // scrollTo.
      backAnimator.setIntValues(fromY, toY);
      backAnimator.setDuration(duration);
      backAnimator.start();
    } else {
      // Settling runs directly, as the end listener would after an animation.
      getRefreshState().onSettled();
    }
  }

  private ValueAnimator getBackAnimator() {
    if (backAnimator == null) {
      backAnimator = new ValueAnimator();
      backAnimator.addListener(new AnimationEndListener());
      backAnimator.addUpdateListener(new AnimationUpdateListener());
    }
    return backAnimator;
  }

  private DurationHandler getDurationHandler() {
    if (null == durationHandler) {
      durationHandler = new DurationHandler();
    }
    return durationHandler;
  }

  private abstract class BaseState implements RefreshState {

    public void scrollByOffset(int dy) {
      scrollBy(0, dy);
    }

    public void scrollToOffset(int height) {
      scrollTo(0, height);
    }
  }

  private class IdleState extends BaseState {

    @Override
    public int computeOffset(float distance) {
      if (0 == distance) {
        return 0;
      }
      int direction = (int) (Math.abs(distance) / distance);
      // At |distance| equal to maxPullDistance the root is 0 and the result is the full 6500
      // units.
      return direction * (int) ((float) (1.0 - Math.sqrt(Math.sqrt(1.0f - (1.0f * Math.abs(distance)) / maxPullDistance)))
          * (1.0f * maxPullDistance / dragRatio));
    }

    /**
     * Damps the finger offset: distance = (1 - (1 - s / r)^4) * max with r = max / dragRatio; e.g.
     * -650 gives s/r 0.1, 0.9^4 = 0.6561, 0.3439 * 520 = 178, so -178.
     */
    public int computeScrollDistance(float refreshOffset) {
      if (0 == refreshOffset) {
        return 0;
      }
      int direction = (int) (Math.abs(refreshOffset) / refreshOffset);
      float sweep = Math.abs(refreshOffset);
      float radius = maxPullDistance / dragRatio;
      // Clamping sweep at radius stops the head at maxPullDistance however far the finger travels.
      return direction * (int) ((float) (1.0 - Math.pow(1.0f - (1.0f * Math.min(sweep, radius)) / radius, 4)) * maxPullDistance);
    }

    @Override
    public void onStateChanged(@State int state) {
      RefreshLoad refreshLoad = getRefreshLoad();
      if (null != refreshLoad) {
        // Forwards the stored state, which setState has already updated before dispatching.
        refreshLoad.onStateChanged(getState());
      }
    }

    @Override
    public void onSettled() {
      int scrollY = getScrollY();
      refreshOffset = computeOffset(scrollY);
      RefreshLoad refreshLoad = getRefreshLoad();
      if (null != refreshLoad) {
        int refreshLoadHeight = refreshLoad.getRefreshHeight();
        // State 1 needs the head to rest exactly at the refresh height, which the release
        // animation to -refreshHeight produces.
        if (0 == scrollY) {
          setState(0);
        } else if (scrollY <= 0 && refreshLoadHeight == Math.abs(scrollY)) {
          setState(1);
        }
      }
    }

    @Override
    public void onScrolled(int y) {
      RefreshLoad refreshLoad = getRefreshLoad();
      if (null != refreshLoad) {
        int refreshLoadHeight = refreshLoad.getRefreshHeight();
        // With refresh height 200, y -150 gives state 2 and y -230 gives state 4; y 0 also gives 2
        // until onSettled sets 0.
        if (y <= 0 && refreshLoadHeight > Math.abs(y)) {
          setState(2);
        } else if (y <= 0 && refreshLoadHeight <= Math.abs(y)) {
          setState(4);
        }
      }
    }

    @Override
    public void onScroll(View target, int distanceX, int distanceY) {
      // Upward distance above the resting point is dropped, so offset cannot turn positive.
      refreshOffset = Math.min(0, refreshOffset + distanceY);
      if (0 <= refreshOffset) {
        scrollToOffset(0);
      } else {
        scrollToOffset(computeScrollDistance(refreshOffset));
      }
    }

    @Override
    public boolean onStartScroll(View child, View target) {
      return true;
    }

    @Override
    public void onPreScroll(View target, int deltaX, int deltaY, int[] consumed) {
      int scrollY = getScrollY();
      if ((scrollY + deltaY) >= 0) {
        // Consumes only what is needed to reach 0; e.g. scrollY -50 and dy 80 consumes 50 and
        // leaves 30 for the child.
        consumed[1] = 0 - scrollY;
        scrollToOffset(0);
      } else {
        consumed[1] = deltaY;
        scrollByOffset(consumed[1]);
      }
      // The offset is recomputed from the new position so a later pull continues smoothly.
      refreshOffset = computeOffset(getScrollY());
    }

    @Override
    public void onRelease(View target, int refreshHeight, int scrollY) {
      int direction = scrollY / Math.abs(scrollY);
      // Past the refresh height the head stops at it, e.g. -260 with height 200 animates to -200;
      // a shorter pull returns to 0.
      if (refreshHeight <= Math.abs(scrollY)) {
        scrollBackTo(direction * refreshHeight);
      } else {
        scrollBackTo(0);
      }
    }
  }

  private class WorkState extends BaseState {

    /**
     * Same mapping as IdleState, so switching states keeps refreshOffset consistent.
     */
    @Override
    public int computeOffset(float distance) {
      if (0 == distance) {
        return 0;
      }
      int direction = (int) (Math.abs(distance) / distance);
      return direction * (int) ((float) (1.0 - Math.sqrt(Math.sqrt(1.0f - (1.0f * Math.abs(distance)) / maxPullDistance)))
          * (1.0f * maxPullDistance / dragRatio));
    }

    public int computeScrollDistance(float refreshOffset) {
      if (0 == refreshOffset) {
        return 0;
      }
      int direction = (int) (Math.abs(refreshOffset) / refreshOffset);
      float sweep = Math.abs(refreshOffset);
      float radius = maxPullDistance / dragRatio;
      return direction * (int) ((float) (1.0 - Math.pow(1.0f - (1.0f * Math.min(sweep, radius)) / radius, 4)) * maxPullDistance);
    }

    @Override
    public void onStateChanged(@State int state) {
      // While refreshing, only the end states 3 and 0 reach the RefreshLoad.
      if (3 == state || state == 0) {
        RefreshLoad refreshLoad = getRefreshLoad();
        if (null != refreshLoad) {
          refreshLoad.onStateChanged(getState());
        }
      }
    }

    @Override
    public void onScrolled(int y) {
      //skip
    }

    @Override
    public boolean onStartScroll(View child, View target) {
      return true;
    }

    @Override
    public void onPreScroll(View target, int deltaX, int deltaY, int[] consumed) {
      int scrollY = getScrollY();
      if ((scrollY + deltaY) >= 0) {
        consumed[1] = 0 - scrollY;
        scrollToOffset(0);
      } else {
        consumed[1] = deltaY;
        scrollByOffset(consumed[1]);
      }
      refreshOffset = computeOffset(getScrollY());
    }

    @Override
    public void onRelease(View target, int refreshHeight, int scrollY) {
      int direction = scrollY / Math.abs(scrollY);
      // After state 3 the head always returns to 0; before it, a pull past the refresh height
      // holds the head there.
      if (3 == getState()) {
        scrollBackTo(0);
      } else {
        RefreshLoad refreshLoad = getRefreshLoad();
        if (null != refreshLoad && scrollY <= 0) {
          if (refreshHeight <= Math.abs(scrollY)) {
            int refreshLoadHeight = refreshLoad.getRefreshHeight();
            scrollBackTo(direction * refreshLoadHeight);
          } else {
            scrollBackTo(0);
          }
        } else {
          scrollBackTo(0);
        }
      }
    }

    @Override
    public void onSettled() {
      refreshOffset = computeOffset(getScrollY());
      // The switch back to IdleState happens only at 0 after state 3; it comes before setState(0)
      // so IdleState forwards state 0.
      if (0 == getScrollY() && 3 == getState()) {
        setRefreshState(getIdleState());
        setState(0);
      }
    }

    @Override
    public void onScroll(View target, int distanceX, int distanceY) {
      refreshOffset = Math.min(0, refreshOffset + distanceY);
      if (0 <= refreshOffset) {
        scrollToOffset(0);
      } else {
        scrollToOffset(computeScrollDistance(refreshOffset));
      }
    }
  }

  private class DurationHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      // Ends the refresh; WorkState forwards state 3 to the RefreshLoad.
      setState(3);
      int action = getActionHolder();
      // Springs back only when no finger is down; otherwise the release does.
      if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
        scrollBackTo(0);
      }
    }

    public void cancelPendingMessages() {
      // Removes only the refresh-end message posted by dispatchState.
      removeMessages(612);
    }
  }

  private class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      int animatedValue = (Integer) animation.getAnimatedValue();
      scrollTo(0, animatedValue);
    }
  }

  private class AnimationEndListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
      // ValueAnimator also calls this after cancel, so a touch-down that stops the spring settles
      // the state at the current position.
      getRefreshState().onSettled();
    }
  }
}
