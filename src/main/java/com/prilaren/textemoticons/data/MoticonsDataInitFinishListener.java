/*
 * Callback that MoticonsDataManager calls once its background data initialization has finished.
 */
package com.prilaren.textemoticons.data;

public interface MoticonsDataInitFinishListener {

    void onDataInitFinish();

}
