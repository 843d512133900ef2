package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.xs8.app.R;

/** The second code set's opening screen: the app's name for a moment, then the main screen. */
public class SplashActivity extends BaseActivity implements Runnable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setGravity(android.view.Gravity.CENTER);
        setContentView(name);
        new Handler().postDelayed(this, 1000);
    }

    @Override
    public void run() {
        if (isFinishing())
            return;
        startActivity(new Intent(this, MainGroupActivity.class));
        finish();
    }
}
