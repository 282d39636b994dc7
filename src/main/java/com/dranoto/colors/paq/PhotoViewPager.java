/*
 * A ViewPager subclass that adds nothing; its one constructor is the one layout inflation calls.
 */
package com.dranoto.colors.paq;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
