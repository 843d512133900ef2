package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.RegisterActivity;

/** First page of the registration: the dialling code (tap to pick) and the new number. */
public class RegisterMobileInputView extends MobileInputView {

    public RegisterMobileInputView(Context context) {
        super(context);
        countryCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.pickCountryCode();
            }
        });
    }

    @Override
    public void reset() {
        super.reset();
        countryCodeText.setVisibility(VISIBLE);
        countryCodeText.setText(activity.getCountryCode());
    }
}
