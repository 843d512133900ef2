/*
 * Pins the exact URLs that Urls builds for book lists, book detail and fans. Each is built on the
 * base address of the server set up before the test, so a change to parameter names or order fails
 * here.
 */
package com.jaltelio.QDReader.components.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltelio.QDReader.Qd2TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UrlsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Qd2TestHost.setUp();
    }

    @Test
    public void bookDetailAndListUrlsPutEachValueInItsPlace() {
        assertEquals(server.base() + "hanzo/Api/Booklist/List?page=2&type=5", Urls.getSquareRecommendListUrl(2, 5));
        assertEquals(server.base() + "hanzo/Api/Book/Get?bookId=1001&preview=0&useCache=1", Urls.getBookDetailUrl(1001));
        assertEquals(server.base() + "hanzo/Api/Book/FansList?pageIndex=1&bookId=1001", Urls.getFansListUrl(1, 1001));
        // Only this fragment of the honor URL is checked; its prefix and pkgId value are not
        // pinned by this test.
        assertTrue(Urls.getBookHonorUrl(1001).contains("medal.html?bookId=1001&pkgId="));
    }
}
