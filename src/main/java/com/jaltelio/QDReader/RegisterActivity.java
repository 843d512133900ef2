/*
 * Runs phone sign-in and sign-up on one screen. showPage puts either the login or the register
 * fragment into the container, and only one of the two fields is non-null, which isRegister reads.
 * The number comes in through onPhoneEntered; for sign-up the SDK first checks that the number is
 * free, and SignInCallback then calls onPhoneFree. The password then goes to YWLogin to register
 * or log in. A country code picked in RegisterCountryCodeActivity comes back through
 * onActivityResult.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.fragment.MobileLoginFragment;
import com.jaltelio.QDReader.fragment.RegisterMobileFragment;
import com.jaltelio.QDReader.widget.QDToast;
import com.yuewen.ywlogin.YWLogin;

/**
 * Sign-in by mobile number: the mobile login (MobileLoginFragment) or, with the extra "Register",
 * the registration of a new number (RegisterMobileFragment). Each asks for the number, then the
 * password; a signed-in user is stored and the screen returns RESULT_OK.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    static final int REQUEST_COUNTRY_CODE = 1001;

    MobileLoginFragment loginFragment;
    RegisterMobileFragment registerFragment;
    /**
     * The code used until another is picked; it appears with the number on the validate text.
     */
    String countryCode = "+86";
    /**
     * Kept from the number page for the password step, which sends it to the SDK.
     */
    String phone;
    /** the page shown: 0 the number, 1 the password */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        findViewById(R.id.register_switch).setOnClickListener(this);
        showPage(getIntent().getBooleanExtra("Register", false));
    }

    /**
     * True exactly when the last showPage built the register fragment.
     */
    boolean isRegister() {
        return registerFragment != null;
    }

    void showPage(boolean register) {
        // Both fields are set together, so only the fragment of the current mode is non-null.
        loginFragment = register ? null : new MobileLoginFragment();
        registerFragment = register ? new RegisterMobileFragment() : null;
        // A new fragment starts on its number page, so page returns to 0 with it.
        page = 0;
        // commitNow applies the replace at once, so the new fragment is attached before the titles
        // change.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.register_container, register ? registerFragment : loginFragment).commitNow();
        ((TextView) findViewById(R.id.register_title)).setText(register ? R.string.register_mobile : R.string.login_mobile);
        ((TextView) findViewById(R.id.register_switch)).setText(register ? R.string.login_mobile : R.string.register_mobile);
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the mode and builds a fresh fragment on the number page.
        showPage(!isRegister());
    }

    /** the number is entered: a new one must be free, then the password page follows */
    public void onPhoneEntered(String phone) {
        // An empty number stops here with a toast, and phone keeps its old value.
        if (phone.length() == 0) {
            QDToast.Show(this, getString(R.string.login_phone_empty), Toast.LENGTH_SHORT);
            return;
        }
        this.phone = phone;
        // In sign-up the password page waits for the SDK to confirm the number is free; login
        // moves on at once.
        if (isRegister())
            YWLogin.checkPhone(phone, new SignInCallback(this, true));
        else
            setPage(1);
    }

    /**
     * Keeps page and the shown fragment's page in step, so onBackPressed sees what is on screen.
     */
    private void setPage(int index) {
        page = index;
        if (isRegister())
            registerFragment.setCurrentPage(index);
        else
            loginFragment.setCurrentPage(index);
    }

    /** back from the password page goes to the number again */
    @Override
    public void onBackPressed() {
        // From the password page, back returns to the number page instead of leaving the screen.
        if (page == 1)
            setPage(0);
        else
            super.onBackPressed();
    }

    void onPhoneFree() {
        // Fills the format with the country code and the number, for example "+86" and the entered
        // digits.
        registerFragment.setValidateInfo(String.format(getString(R.string.register_validate_info), countryCode, phone));
        setPage(1);
    }

    public void onPasswordEntered(String password) {
        // A SignInCallback built with false stores the user and finishes with RESULT_OK when it
        // succeeds.
        if (isRegister())
            YWLogin.registerByPhone(phone, password, new SignInCallback(this, false));
        else
            YWLogin.login(phone, password, new SignInCallback(this, false));
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void pickCountryCode() {
        startActivityForResult(new Intent(this, RegisterCountryCodeActivity.class), REQUEST_COUNTRY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick made in sign-up mode changes the code; in login mode the result
        // is dropped.
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK && isRegister()) {
            countryCode = data.getStringExtra("CountryCode");
            registerFragment.resetInputView();
        }
    }
}
