/*
 * Declares the callback interfaces for touch-window show and hide and float-window show and hide
 * events, one method each.
 */
package com.prilaren.textemoticons.floatwindow.event;

public abstract class MoticonsEvent {

    public interface OnTouchWindowShowEvent {
        void onTouchWindowShow();
    }

    public interface OnTouchWindowHideEvent {
        void onTouchWindowHide();
    }

    public interface OnFloatWindowHideEvent {
        void onFloatWindowHide();
    }

    public interface OnFloatWindowShowEvent {
        void onFloatWindowShow();
    }
}
