package com.prilaren.adproject.popad;

/**
 * Stand-in for the maker's ad library's callback for a click on a pop-up ad window.
 */
public interface OnPopAdWindowAdClickListener {
    void onPopAdWindowClick();
}
