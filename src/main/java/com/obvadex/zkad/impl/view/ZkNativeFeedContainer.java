/*
 * Frame layout that forwards its touch events and its window attach, detach, visibility and focus
 * changes to one settable listener. Touches go to the listener before normal dispatch; the window
 * callbacks go after the superclass has handled them.
 */
package com.obvadex.zkad.impl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obvadex.zkad.listener.ZkViewStatusListener;

/**
 * 自渲染信息流的容器，把窗口状态交给监听
 */
public class ZkNativeFeedContainer extends FrameLayout {

    private ZkViewStatusListener listener;

    public ZkNativeFeedContainer(Context context) {
        super(context);
    }

    /**
     * A container already attached reports onAttachToWindow at once.
     */
    public void setViewStatusListener(ZkViewStatusListener listener) {
        this.listener = listener;
        // Without this, a listener set after the view was attached would never see an attach
        // event; if set before, it gets its one call from onAttachedToWindow instead. Passing null
        // stops all forwarding.
        if (listener != null && isAttachedToWindow()) {
            listener.onAttachToWindow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // Sees every event reaching the container, even ones a child consumes; the result of
            // super is returned unchanged.
            listener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            listener.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachFromWindow();
        }
    }
}
