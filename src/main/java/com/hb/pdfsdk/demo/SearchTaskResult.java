/*
 * Holds one search hit: the searched text, its page number and the match rectangles. A single
 * static slot keeps one result, stored by set and returned by get.
 */
package com.hb.pdfsdk.demo;

import android.graphics.RectF;

public class SearchTaskResult {
    public final String txt;
    public final int pageNumber;
    public final RectF[] searchBoxes;
    /**
     * Null until set is first called, so get can return null.
     */
    private static SearchTaskResult singleton;

    SearchTaskResult(String _txt, int _pageNumber, RectF[] _searchBoxes) {
        txt = _txt;
        pageNumber = _pageNumber;
        searchBoxes = _searchBoxes;
    }

    public static SearchTaskResult get() {
        return singleton;
    }

    public static void set(SearchTaskResult r) {
        singleton = r;
    }
}
