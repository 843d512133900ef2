/*
 * Reuses the password page for registration. It relabels the submit button with the register
 * string and lets the activity set the validation text.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.widget.TextView;

import cn.xs8.app.R;

/** Second page of the registration: the new number's password. */
public class RegisterMobileSetPasswordView extends MobileSetPasswordView {

    public RegisterMobileSetPasswordView(Context context) {
        super(context);
        ((TextView) findViewById(R.id.mSubmitButton)).setText(R.string.register);
    }

    public void setValidateInfosTextView(String info) {
        validateInfoText.setText(info);
    }
}
