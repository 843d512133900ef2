/*
 * Runs the two-step mobile registration flow inside a RegisterActivity on a pager that cannot be
 * swiped: page 0 takes input and page 1 sets the password. Navigation happens only through
 * setCurrentPage, and page changes are reported to a listener given this fragment. setValidateInfo
 * and resetInputView forward to the pages once onCreateView has built them.
 */
package com.jaltelio.QDReader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.xs8.app.R;

import com.jaltelio.QDReader.RegisterActivity;
import com.jaltelio.QDReader.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.view.QDNoScrollViewPager;
import com.jaltelio.QDReader.view.RegisterMobileInputView;
import com.jaltelio.QDReader.view.RegisterMobileSetPasswordView;

import java.util.ArrayList;

public class RegisterMobileFragment extends MainGroupFragment {

    View rootView;
    RegisterActivity activity;
    QDNoScrollViewPager viewPager;

    ArrayList<View> pages;

    private ViewPagerAdapter pagerAdapter;

    private RegisterMobileInputView inputView;
    private RegisterMobileSetPasswordView setPasswordView;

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

        inputView = new RegisterMobileInputView(activity);
        // The input view is reset before it is added. The page order is fixed, because
        // setCurrentPage indexes it: 0 is input and 1 is set password.
        inputView.reset();
        pages.add(inputView);
        setPasswordView = new RegisterMobileSetPasswordView(activity);
        pages.add(setPasswordView);


        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new RegisterMobilePageChangeListener(this));
    }

    public void setCurrentPage(int index){
        // Moves with a smooth scroll; the index must be 0 or 1 because only two pages exist.
        viewPager.setCurrentItem(index, true);
    }

    public void setValidateInfo(String validateInfo){
        // Passes the validation text on to the set-password page; calls made before the pages
        // exist do nothing.
        if(setPasswordView != null){
            setPasswordView.setValidateInfosTextView(validateInfo);
        }
    }

    public void resetInputView(){
        // Does nothing until onCreateView has created the input page.
        if(inputView != null){
            inputView.reset();
        }
    }
}
