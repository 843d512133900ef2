/*
 * Tests QDSearchActivity against the StandInServer from Qd2TestHost: a keyword search fills
 * qd_list with matching books and a row opens ShowBookActivity, while an empty query only gets a
 * toast.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QDSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Qd2TestHost.setUp();
    }

    @Test
    public void findsByTitleAndOpensTheDetail() throws Exception {
        QDSearchActivity search = Robolectric.buildActivity(QDSearchActivity.class).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.qd_list);
        ((EditText) search.findViewById(R.id.qd_list_input)).setText("江南");
        search.findViewById(R.id.qd_list_input_btn).performClick();
        // The adapter is looked at only after it is set, so the rows are counted on the search
        // result, where 江南 matches one book.
        TestHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("江南烟雨 · 苏白", list.getAdapter().getItem(0));

        // A row click starts ShowBookActivity as a plain start, not for result.
        list.performItemClick(null, 0, 0);
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ShowBookActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void emptyQueryIsTold() {
        QDSearchActivity search = Robolectric.buildActivity(QDSearchActivity.class).setup().get();
        // With no keyword typed the toast comes straight from the click, so no wait is used.
        search.findViewById(R.id.qd_list_input_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }
}
