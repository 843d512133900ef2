package com.jaltelio.QDReader.fragment;

import android.support.v4.view.ViewPager;

/** Back on the number page, the number is asked for again. */
class RegisterMobilePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final RegisterMobileFragment fragment;

    RegisterMobilePageChangeListener(RegisterMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0)
            fragment.resetInputView();
    }
}
