package com.prilaren.adproject.popad;

/**
 * Stand-in for the maker's ad library's callback for a closed pop-up ad window.
 */
public interface OnPopAdWindowCloseListener {
    void onPopAdWindowClose();
}
