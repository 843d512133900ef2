package com.jaltelio.QDReader.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main screen's fragments. They are written against short lifecycle names; this
 * class calls those from the support Fragment's lifecycle: a(Bundle) onCreate, a(inflater, ...)
 * onCreateView, c onStart, q onResume, r onPause, d onStop, s onDestroy; and gives i/h the
 * activity, j the resources, a(int) a string and g(Bundle) the arguments.
 */
public class MainGroupFragment extends Fragment {

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void c() {
    }

    public void q() {
    }

    public void r() {
    }

    public void d() {
    }

    public void s() {
    }

    public final FragmentActivity i() {
        return getActivity();
    }

    public final Context h() {
        return getActivity();
    }

    public final Resources j() {
        return getResources();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        c();
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    @Override
    public void onPause() {
        super.onPause();
        r();
    }

    @Override
    public void onStop() {
        super.onStop();
        d();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        s();
    }
}
