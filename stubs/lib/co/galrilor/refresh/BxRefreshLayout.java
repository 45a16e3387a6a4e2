// Stand-in for the refresh library's layout: pulling its content down from the top, further than
// a set distance, calls the listener's onRefresh; finishRefreshing puts the content back.
package co.galrilor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BxRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private boolean refreshing;

    public BxRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** This layout only refreshes; there is no load-more footer to turn on. */
    public void setEnableLoadMore(boolean enable) {
    }

    public void finishRefreshing() {
        refreshing = false;
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && content != null
                && !content.canScrollVertically(-1) && event.getY() - downY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (content == null || refreshing) {
            return false;
        }
        float pulled = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.min(pulled / 2, pullDistance));
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled / 2 >= pullDistance && listener != null) {
                    refreshing = true;
                    content.setTranslationY(pullDistance);
                    listener.onRefresh(this);
                } else {
                    content.setTranslationY(0);
                }
                return true;
            default:
                content.setTranslationY(0);
                return true;
        }
    }
}
