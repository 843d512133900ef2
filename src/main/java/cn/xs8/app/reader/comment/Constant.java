package cn.xs8.app.reader.comment;

import cn.xs8.app.R;

public class Constant {
	/** key protecting stored book content, set by the splash */
	public static byte[] password;

	/** the reader's settings as last read or written by Setting */
	public static int FONT_SIZE_USER = 18;
	public static int LINE_PADDING_USER = 4;
	public static int BACKAGEGROUND_USER;
	public static int COLOR_DAY_OR_NIGHT = 0;
	/** the six reading backgrounds; Setting stores an index into this */
	public static int[] BACKGROUND_ID_GROUP = { R.drawable.xs8_news_reader_bg_01, R.drawable.xs8_news_reader_bg_02,
			R.drawable.ic_reader_bg_03, R.drawable.ic_reader_bg_04, R.drawable.reader_bg_night, R.drawable.ic_background_pink };
	/** per background: text, background and info colours */
	public static int[][] COLOR_PAGE = { { 0xFF333333, 0xFFF4ECD8, 0xFF7A6A50 }, { 0xFF2B3A2B, 0xFFCFE8CF, 0xFF4F6B4F },
			{ 0xFF333333, 0xFFFFFFFF, 0xFF888888 }, { 0xFF3A2E1E, 0xFFE6D3A8, 0xFF6B5A3A }, { 0xFFB0B0B0, 0xFF1C1C1C, 0xFF808080 },
			{ 0xFF4A2A33, 0xFFF9D9E0, 0xFF8A5A66 } };
	/** per day (0) or night (1) mode: text, background and info colours */
	public static int[][] COOLOR_MODE_SET = { { 0xFF333333, 0xFFFFFFFF, 0xFF888888 }, { 0xFFB0B0B0, 0xFF1C1C1C, 0xFF808080 } };
	public static String READER_PAGE_OPERA_KEY = "reader_page_opera";
	public static String READER_PAGE_OPERA_GUNDONG_KEY = "reader_page_opera_gundong";
	public static String READERBACKLINGHT = "reader_back_light";
}
