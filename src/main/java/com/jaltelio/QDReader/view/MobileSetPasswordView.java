/*
 * Inflates the password page and sends the password to the hosting RegisterActivity when submit is
 * tapped. Unlike the number page, the text is passed untrimmed, so leading and trailing spaces
 * stay part of the password.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.RegisterActivity;

/** Second page of the mobile login: the password. */
public class MobileSetPasswordView extends LinearLayout implements View.OnClickListener {
    final RegisterActivity activity;
    /**
     * Left for subclasses to fill, for example the registration page's validation message.
     */
    final TextView validateInfoText;
    final EditText passwordEdit;

    public MobileSetPasswordView(Context context) {
        super(context);
        // The context must be a RegisterActivity, or this cast throws.
        activity = (RegisterActivity) context;
        LayoutInflater.from(context).inflate(R.layout.mobile_password_view, this, true);
        validateInfoText = (TextView) findViewById(R.id.mValidateInfoTextView);
        passwordEdit = (EditText) findViewById(R.id.mPasswordEditText);
        findViewById(R.id.mSubmitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        activity.onPasswordEntered(passwordEdit.getText().toString());
    }
}
