/*
 * Touch and window events forwarded by ZkNativeFeedContainer to whoever watches it.
 */
package com.obvadex.zkad.listener;

import android.view.MotionEvent;

public interface ZkViewStatusListener {
    void onDispatchTouchEvent(MotionEvent motionEvent);

    void onWindowVisibilityChanged(int visibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onAttachToWindow();

    void onDetachFromWindow();
}
