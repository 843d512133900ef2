/*
 * Hosts the user center view and passes host events on to it: permission results, activity
 * results, and onStart/onStop as register and unregister of its message receiver. The setting icon
 * opens MoreActivity. On KitKat and later a spacer layout is sized to the status bar height. A
 * check-in callback set before the view exists is stored and applied in onCreateView.
 */
package com.jaltelio.QDReader.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.xs8.app.R;

import com.jaltelio.QDReader.CheckInStatusCallback;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.MoreActivity;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.report.BeaconReporter;
import com.jaltelio.QDReader.view.UserCenterView;

public class ProfileFragment extends MainGroupFragment implements View.OnClickListener{

    private View rootView;
    private MainGroupActivity mainActivity;
    private UserCenterView userCenterView;
    private View settingIcon;
    private CheckInStatusCallback checkInCallback;

    private RelativeLayout layout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a MainGroupActivity host; mTintUtil is read from it later in
        // onCreateView.
        mainActivity = (MainGroupActivity) getActivity();
        mainActivity.CmfuTracker("yb_P_usercenter", false);
        BeaconReporter.report(true, -1L, -1L, null, "yb_P_usercenter_BeaconReport");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        userCenterView = (UserCenterView) rootView.findViewById(R.id.mUserCenterView);
        layout = (RelativeLayout) rootView.findViewById(R.id.mLayout);
        settingIcon = rootView.findViewById(R.id.mSettingIcon);
        bindClickListeners();
        // A callback set before the view is created is applied here; setCheckInCallback only
        // stores it, so one set after this point does not reach the view until the view is created
        // again.
        if(checkInCallback != null){
            userCenterView.setCheckInStatusCallback(checkInCallback);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            layout.setVisibility(View.VISIBLE);
            // The cast assumes the spacer's parent is a LinearLayout, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Making the spacer exactly as tall as the status bar keeps the content below the bar
            // on API 19 and above; on older versions the spacer is hidden.
            params.height = mainActivity.mTintUtil.getConfig().getStatusBarHeight();
            layout.setLayoutParams(params);
        }else{
            layout.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void bindClickListeners(){
        settingIcon.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        QDLog.d("----------onRequestPermissionsResult----------------requestCode : " + requestCode);
        // The view is null until onCreateView runs, so a result that arrives earlier is dropped
        // after being logged.
        if(userCenterView != null) {
            userCenterView.onPermissionResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSettingIcon: {
                Intent intent = new Intent();
                intent.setClass(mainActivity, MoreActivity.class);
                startActivity(intent);
                break;
            }
        }

    }

    public void reload(){
        if(userCenterView != null) {
            // Reloads with false passed to loadData, and logs only when the view exists.
            userCenterView.loadData(false);
            QDLog.d("ProfileFragment  onReload  ");
        }
    }

    public void refreshUserCenter(){
        if(userCenterView != null){
            userCenterView.refreshAd();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (userCenterView != null) {
            userCenterView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setCheckInCallback(CheckInStatusCallback callback){
        checkInCallback = callback;
    }

    @Override
    public void onStop() {
        if(userCenterView != null) {
            // Unregistering before super.onStop pairs with registering before super.onStart, so
            // the receiver is active only between start and stop.
            userCenterView.unregisterMessageReceiver();
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        if(userCenterView != null) {
            userCenterView.registerMessageReceiver();
        }
        super.onStart();
    }

    public void onTabShown(){
        if(userCenterView != null) {
        }
    }
}
