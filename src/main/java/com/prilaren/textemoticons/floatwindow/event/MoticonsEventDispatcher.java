/*
 * Keeps one shared registry of listeners for three window events and calls them back on demand. A
 * caller registers an implementation with a register method, then any code holding the singleton
 * calls the matching dispatch method, which invokes every listener registered for that event so
 * far. Each event has its own set, created on first registration, so dispatching before any
 * registration does nothing.
 */
package com.prilaren.textemoticons.floatwindow.event;

import java.util.HashSet;
import java.util.Set;

public class MoticonsEventDispatcher {

    /**
     * Each set stays null until its first registration; being a HashSet, it ignores a listener
     * added twice, and its iteration order is not registration order.
     */
    private Set<MoticonsEvent.OnTouchWindowShowEvent> onTouchWindowShowEventSet = null;
    private Set<MoticonsEvent.OnTouchWindowHideEvent> onTouchWindowHideEventSet = null;
    private Set<MoticonsEvent.OnFloatWindowHideEvent> onFloatWindowHideEventSet = null;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MoticonsEventDispatcher instance = new MoticonsEventDispatcher();

    public static MoticonsEventDispatcher getInstance() {
        return instance;
    }

    public void registerTouchWindowShowEvent(MoticonsEvent.OnTouchWindowShowEvent event) {
        if (this.onTouchWindowShowEventSet == null) {
            this.onTouchWindowShowEventSet = new HashSet<>();
        }
        this.onTouchWindowShowEventSet.add(event);
    }

    /**
     * 收到该事件的控件将会出现浮窗内容
     */
    public void dispatchTouchWindowShowEvent() {
        if (onTouchWindowShowEventSet != null) {
            for (MoticonsEvent.OnTouchWindowShowEvent event : this.onTouchWindowShowEventSet) {
                event.onTouchWindowShow();
            }
        }
    }

    public void registerTouchWindowHideEvent(MoticonsEvent.OnTouchWindowHideEvent event) {
        if (this.onTouchWindowHideEventSet == null) {
            this.onTouchWindowHideEventSet = new HashSet<>();
        }
        this.onTouchWindowHideEventSet.add(event);
    }

    public void dispatchTouchWindowHideEvent() {
        if (onTouchWindowHideEventSet != null) {
            for (MoticonsEvent.OnTouchWindowHideEvent event : this.onTouchWindowHideEventSet) {
                event.onTouchWindowHide();
            }
        }
    }

    /**
     * 顶部浮窗部分隐藏
     */
    public void registerFloatWindowHideEvent(MoticonsEvent.OnFloatWindowHideEvent event) {
        if (this.onFloatWindowHideEventSet == null) {
            this.onFloatWindowHideEventSet = new HashSet<>();
        }
        this.onFloatWindowHideEventSet.add(event);
    }

    public void dispatchFloatWindowHideEvent() {
        if (onFloatWindowHideEventSet != null) {
            for (MoticonsEvent.OnFloatWindowHideEvent event : this.onFloatWindowHideEventSet) {
                event.onFloatWindowHide();
            }
        }
    }
}
