/*
 * Contract for a pull-to-zoom view that wraps a root view of type T and exposes its header and
 * zoom views, mode flags and styled-attribute setup.
 */
package com.garvedor.view.util.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isHideHeader();

    boolean isZooming();
    T getPullRootView();

    View getHeaderView();

    View getZoomView();

    void handleStyledAttributes(TypedArray a);
}
