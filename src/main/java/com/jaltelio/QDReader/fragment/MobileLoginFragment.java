/*
 * Runs the two-step mobile flow inside a RegisterActivity on a pager that cannot be swiped, so
 * pages change only through setCurrentPage. Page 0 is the input view and page 1 is the
 * set-password view. Page changes are reported to a listener that receives this fragment.
 */
package com.jaltelio.QDReader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.xs8.app.R;

import com.jaltelio.QDReader.RegisterActivity;
import com.jaltelio.QDReader.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.view.MobileInputView;
import com.jaltelio.QDReader.view.MobileSetPasswordView;
import com.jaltelio.QDReader.view.QDNoScrollViewPager;

import java.util.ArrayList;

public class MobileLoginFragment extends MainGroupFragment {

    View rootView;
    RegisterActivity activity;
    QDNoScrollViewPager viewPager;

    ArrayList<View> pages;

    private ViewPagerAdapter pagerAdapter;

    private MobileInputView inputView;
    private MobileSetPasswordView setPasswordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a RegisterActivity host, otherwise it throws ClassCastException.
        activity = (RegisterActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_mobile_activity, container, false);
        viewPager = (QDNoScrollViewPager)rootView.findViewById(R.id.mViewPager);
        initPages();
        setCurrentPage(0);
        return rootView;
    }

    private void initPages(){
        pages = new ArrayList<>();

        inputView = new MobileInputView(activity);
        // The input view is reset before it is added. The page order matters, because
        // setCurrentPage indexes it: 0 is input and 1 is set password.
        inputView.reset();
        pages.add(inputView);
        setPasswordView = new MobileSetPasswordView(activity);
        pages.add(setPasswordView);


        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MobileLoginPageChangeListener(this));
    }

    public void setCurrentPage(int index){
        // Moves with a smooth scroll; the index must be 0 or 1 because only two pages are added.
        viewPager.setCurrentItem(index, true);
    }

    public void resetInputView(){
        // inputView stays null until onCreateView has built the pages, so earlier calls do
        // nothing.
        if(inputView != null){
            inputView.reset();
        }
    }
}
