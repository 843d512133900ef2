/*
 * Inflates the phone-number page and wires its next button. A tap sends the trimmed number to the
 * hosting RegisterActivity. The context must be that activity, or the cast in the constructor
 * throws ClassCastException.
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

/** First page of the mobile login: the number. */
public class MobileInputView extends LinearLayout implements View.OnClickListener {
    /**
     * These fields are package-visible so that subclasses in this package, such as the
     * registration page, can rewire and refill them.
     */
    final RegisterActivity activity;
    final TextView countryCodeText;
    final EditText phoneEdit;

    public MobileInputView(Context context) {
        super(context);
        activity = (RegisterActivity) context;
        LayoutInflater.from(context).inflate(R.layout.mobile_input_view, this, true);
        countryCodeText = (TextView) findViewById(R.id.mCountryCodeTextView);
        phoneEdit = (EditText) findViewById(R.id.mPhoneEditText);
        findViewById(R.id.mNextButton).setOnClickListener(this);
    }

    /**
     * Clears the number and hides the country code. A subclass can show the code again after
     * calling this.
     */
    public void reset() {
        phoneEdit.setText("");
        countryCodeText.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        activity.onPhoneEntered(phoneEdit.getText().toString().trim());
    }
}
