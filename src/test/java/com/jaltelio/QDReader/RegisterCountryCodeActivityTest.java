/*
 * Tests the country code picker that RegisterActivity opens for result from its code field. The
 * first test picks the second row and checks the finished picker's result. It then feeds that
 * result back into the registration, whose code field shows it. The second test cancels a picker
 * started on its own.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xs8.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterCountryCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        Qd2TestHost.setUp();
    }

    @Test
    public void pickedCodeGoesBackToTheRegistration() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("Register", true)).setup().get();
        register.findViewById(R.id.mCountryCodeTextView).performClick();
        Intent pick = Shadows.shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(RegisterCountryCodeActivity.class.getName(), pick.getComponent().getClassName());

        RegisterCountryCodeActivity picker = Robolectric.buildActivity(RegisterCountryCodeActivity.class, pick).setup().get();
        // The code list is found as the first child of mContainer rather than by an id of its own.
        ListView codes = (ListView) ((RelativeLayout) picker.findViewById(R.id.mContainer)).getChildAt(0);
        // Position 1 is the second row, whose CountryCode is +852.
        codes.performItemClick(null, 1, 1);
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("+852", shadow.getResultIntent().getStringExtra("CountryCode"));

        // Passing the picker's own result intent into the registration makes its code field show
        // +852.
        Shadows.shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals("+852", ((TextView) register.findViewById(R.id.mCountryCodeTextView)).getText().toString());
    }

    @Test
    public void cancelFinishesWithoutResult() {
        // Started with no intent, cancel gives RESULT_CANCELED and no result intent.
        RegisterCountryCodeActivity picker = Robolectric.buildActivity(RegisterCountryCodeActivity.class).setup().get();
        picker.findViewById(R.id.mCancelTextView).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(picker).getResultCode());
        assertNull(Shadows.shadowOf(picker).getResultIntent());
    }
}
