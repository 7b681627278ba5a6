/*
 * Turns gesture callbacks on a RecyclerView into item and item-child click and long-press
 * dispatches, keeping its state in fields of the given SimpleClickListener. onDown sets d and
 * stores the child view under the touch in f. onShowPress, onSingleTapUp and onLongPress act only
 * while d is set and f is non-null. A tap or long press first checks that the list is idle, then
 * hit-tests the holder's registered child ids to choose between a child dispatch and a whole-item
 * dispatch. A completed tap clears d and f.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.ui.DelayedRunnable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 手势检测监听器，处理各种触摸事件
 */
public final class RecyclerGestureListener implements GestureDetector.OnGestureListener {
    private final SimpleClickListener clickListener;
    private final RecyclerView recyclerView;

    /* 构造函数，初始化手势监听器
     * @param clickListener 点击监听器
     * @param recyclerView  RecyclerView实例
     */
    public RecyclerGestureListener(final SimpleClickListener clickListener, 
                          final RecyclerView recyclerView) {
        this.clickListener = clickListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Marks a gesture as started and stores the child view under the exact touch point, or
        // null when the touch falls between items.
        clickListener.d = true;
        // 使用精确的触摸坐标查找子View
        clickListener.f = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
        // Sets e only when the down landed on a child view, so a press between items changes
        // nothing.
        if (clickListener.d && clickListener.f != null) {
            clickListener.e = true;
        }
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        // A tap with no recorded child, or after d was cleared, returns true with no dispatch.
        if (clickListener.d && clickListener.f != null) {
            final RecyclerView recyclerView = this.recyclerView;
            // Taps while the list is scrolling or settling are ignored, so a tap that stops a
            // fling does not click an item.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return false;
            }
            final View child = clickListener.f;
            final BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(child);
            int position = vh.getLayoutPosition();

            // Dispatch happens only while both c and b are null; when b is set, the method instead
            // fills c from b's adapter further down.
            if (clickListener.c == null) {
                if (clickListener.b == null) {
                    // 处理item子View点击事件
                    Set<Integer> childClickViewIds = vh.b;
                    /* 排除点击的子View或item */
                    HashSet<Integer> excludeIds = vh.a;
                    // With child ids registered, each child found inside the item is hit-tested
                    // against the event and the first enabled hit is dispatched.
                    if (childClickViewIds != null && childClickViewIds.size() > 0) {
                        boolean findChild = false;
                        for (int id : childClickViewIds) {
                            View childView;
                            if ((childView = child.findViewById(id)) != null) {
                                if (SimpleClickListener.b(childView, e) && childView.isEnabled()) { 
                                    findChild = true;
                                    // An excluded child swallows the tap: false is returned with
                                    // no dispatch, and d and f stay set.
                                    if (excludeIds != null && excludeIds.contains(id)) {
                                        return false;
                                    }
                                    SimpleClickListener.a(clickListener, e, childView);
                                    childView.setPressed(true);
                                    clickListener.c(clickListener.c, childView, 
                                        vh.getLayoutPosition() );
                                    childView.postDelayed(new DelayedRunnable(childView, 
                                        28), 50);
                                    /* 避免触发child和item点击事件 */
                                    clickListener.d = false;
                                    // Clearing the state here keeps the whole-item branch and
                                    // later handlers of this gesture from dispatching again.
                                    clickListener.f = null;
                                    return true;
                                } else { 
                                    // Children that miss the touch point are un-pressed while the
                                    // search continues.
                                    childView.setPressed(false);
                                }
                            }
                        }
                        // Reached when no registered child contains the tap, for example a tap on
                        // the item's padding: the item is pressed, every registered child is
                        // un-pressed, and e is called with the item view.
                        if (!findChild) {
                            // 在任何子View之外点击，触发item点击事件
                            SimpleClickListener.a(clickListener, e, child);
                            clickListener.f.setPressed(true);
                            for (int viewId : childClickViewIds) {
                                View childView = child.findViewById(viewId);
                                if (childView != null) {
                                    childView.setPressed(false);
                                }
                            }
                            clickListener.e(clickListener.c, child,  vh.getLayoutPosition() );
                        }
                    } else { // 处理普通item点击事件
                        // No child ids are registered, so the whole item is pressed and
                        // dispatched.
                        SimpleClickListener.a(clickListener, e, child);
                        clickListener.f.setPressed(true);
                        // 避免子View和item同时触发
                        if (childClickViewIds != null && childClickViewIds.size() > 0) {
                            for (final int id : childClickViewIds) {
                                final View childView = child.findViewById(id);
                                if (childView != null) {
                                    childView.setPressed(false);
                                }
                            }
                        }
                        clickListener.e(clickListener.c, child,  vh.getLayoutPosition() );
                    }
                    // Both item-level paths end here: a delayed runnable is posted for the item 50
                    // ms later and the gesture state is cleared before returning true.
                    if (child != null) {
                        child.postDelayed(new DelayedRunnable(child, 28), 50);
                    }
                    clickListener.d = false;
                    clickListener.f = null;
                    return true;
                }
                // Only reached when b is set: c is filled from b's adapter, and the tap ends at
                // the view-type query below, returning false without any dispatch.
                clickListener.c = (BaseQuickAdapter<?, BaseViewHolder>) (clickListener.b.getAdapter());
            }
            clickListener.c.getItemViewType(position);
            return false;
        }
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, 
                          final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        final RecyclerView recyclerView = this.recyclerView;
        // As with taps, a long press while the list is moving does nothing.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (clickListener.d && clickListener.f != null) {
            // Feedback fires before the exclusion check, so a long press on an excluded child
            // still gives haptic feedback.
            clickListener.f.performHapticFeedback(0);
            final BaseViewHolder vh = (BaseViewHolder) (recyclerView.getChildViewHolder( clickListener.f));
            int position = vh.getLayoutPosition();

            if (clickListener.c == null) {
                if (clickListener.b == null) {
                    // 处理item子View长按点击事件
                    /* 需要响应长按事件的子View Id */
                    final Set<Integer> childLongClickViewIds = vh.c;
                    final HashSet<Integer> excludeIds = vh.a;
                    // Each registered long-press child is hit-tested in turn; the first enabled
                    // hit is dispatched through d, pressed, and ends the handler.
                    if (childLongClickViewIds != null && childLongClickViewIds.size() > 0) { // 支持itemChildLongClick事件
                        for (final int id : childLongClickViewIds) {
                            final View childView = clickListener.f.findViewById(id);
                            if (SimpleClickListener.b(childView, e) && childView.isEnabled()) {
                                // An excluded child ends the long press with no dispatch.
                                if (excludeIds != null && excludeIds.contains(id)) {
                                    return;
                                }
                                SimpleClickListener.a(clickListener, e, childView);
                                clickListener.d(clickListener.c, childView,  vh.getLayoutPosition() );
                                childView.setPressed(true);
                                clickListener.e = true;
                                return;
                            }
                        }
                    }
                    // 如果遍历完itemChild没有找到触摸的View，则为itemLongClick
                    clickListener.f(clickListener.c, clickListener.f, 
                        vh.getLayoutPosition() );
                    /* 父View设为按下状态，再取消各长按子View的按下状态 */
                    SimpleClickListener.a(clickListener, e, clickListener.f);
                    // The item is pressed after its dispatch, then each registered long-press
                    // child is un-pressed so that only the item shows as pressed.
                    clickListener.f.setPressed(true);
                    if (childLongClickViewIds != null) {
                        for (final Integer longClickViewId : childLongClickViewIds) {
                            final View view = clickListener.f.findViewById(longClickViewId);
                            if (view != null) {
                                view.setPressed(false);
                            }
                        }
                    }
                    // Unlike a tap, a long press leaves d and f set and only sets e.
                    clickListener.e = true;
                    return;
                }
                // As in onSingleTapUp, a set b only fills c from its adapter before the view-type
                // query, with no dispatch.
                clickListener.c = ((BaseQuickAdapter<?, BaseViewHolder>) (clickListener.b.getAdapter()));
            }
            clickListener.c.getItemViewType(position);
        }
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, 
                          final float velocityX, final float velocityY) {
        return false;
    }
}
