// Stand-in for the notch library: the notch callback and what it reports.
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
