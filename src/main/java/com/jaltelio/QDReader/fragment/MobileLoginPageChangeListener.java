package com.jaltelio.QDReader.fragment;

import android.support.v4.view.ViewPager;

/** Back on the number page, the number is asked for again. */
class MobileLoginPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MobileLoginFragment fragment;

    MobileLoginPageChangeListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0)
            fragment.resetInputView();
    }
}
