/*
 * Lays a chapter of twenty repeated paragraphs out on a 320 by 480 ReaderLayout and checks its
 * paging. next walks the pages and collects each page's start. drawCurrentWithPosition must then
 * map offsets back onto the matching page.
 */
package cn.xs8.app.reader.ui.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import cn.xs8.app.reader.content.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderLayoutTest {

	@Test
	public void pagesFollowEachOtherAndAnOffsetOpensItsPage() {
		PageInfo info = new PageInfo(0, 0, 18, 0xFF333333);
		info.setPadding(16, 16, 16, 16);
		info.pageHeaderFontSize = 10;
		info.chapterNameFontSize = 20;
		info.setBackground(new ColorDrawable(0xFFFFFFFF));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 20; i++)
			text.append("  第").append(i).append("段，山路弯弯，云雾缭绕，他一步一步向上走去。\r\n\r\n");
		ReaderLayout layout = new ReaderLayout(320, 480, info);
		layout.setText(text.toString(), "第一章", "");
		Bitmap page = Bitmap.createBitmap(320, 480, Bitmap.Config.RGB_565);

		// blank lines and spaces go; each page starts after the one before
		assertTrue(layout.getPageCount() > 2);
		List<Integer> starts = new ArrayList<Integer>();
		starts.add(0);
		// After next, getPosition is the new page's start plus one, so subtracting one records the
		// start itself.
		while (layout.next())
			starts.add(layout.getPosition() - 1);
		assertEquals(layout.getPageCount(), starts.size());
		assertTrue(layout.isLastPage());
		for (int i = 1; i < starts.size(); i++)
			assertTrue(starts.get(i) > starts.get(i - 1));
		assertFalse(layout.next());

		// a saved offset, as the reader stores it (a page's start plus one), opens that page
		for (int i = 0; i < starts.size(); i++) {
			layout.drawCurrentWithPosition(page, starts.get(i) + 1);
			assertEquals(i + 1, layout.getCurrentPageHuman());
		}
		// a character on a page's last line opens that page
		for (int i = 1; i < starts.size(); i++) {
			// The offset one before page i's start lies on page i-1, whose 1-based number is i.
			// For i = 2, the offset lands on the second page.
			layout.drawCurrentWithPosition(page, starts.get(i) - 1);
			assertEquals(i, layout.getCurrentPageHuman());
		}
	}
}
