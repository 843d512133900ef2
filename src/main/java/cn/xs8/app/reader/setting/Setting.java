/*
 * Keeps the reader's display settings (font size, line padding, background, day/night mode,
 * first-use flags and backlight) in the "reader_pre" shared preferences. It also copies the first
 * four into static fields of Constant, so other code can read them without a Context. The
 * singleton loads those four into Constant once, when it is first built, and each of their setters
 * updates Constant before writing to storage. The background is stored as an index into
 * BACKGROUND_ID_GROUP but returned as the resource id found there.
 */
package cn.xs8.app.reader.setting;

import android.content.Context;
import android.content.SharedPreferences;

import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.util.PreferenceUtil;

public class Setting {

    private static Setting setting = null;
    /**
     * Static and replaced on every getInstance call, so all instance reads and writes go through
     * the Context passed most recently.
     */
    private static Context context;

    private Setting() {
        initConstant();
    }

    public static Setting getInstance(Context con) {
        // Set before construction because the constructor's initConstant already reads preferences
        // through this context.
        context = con;
        if (setting == null) {
            setting = new Setting();
        }
        return setting;
    }

    /**
     * 初始化变量
     */
    private void initConstant() {
        Constant.FONT_SIZE_USER = getUserFontSize();
        Constant.LINE_PADDING_USER = getUserLinePadding();
        Constant.BACKAGEGROUND_USER = getUserBackground();
        Constant.COLOR_DAY_OR_NIGHT = getUserColorModeDayOrNight();
    }

    public int getUserFontSize() {
        return PreferenceUtil.readIntValuse(context, "reader_pre", "uesr_font_size", 18);
    }

    public boolean setUserFontSize(int fontSize) {
        Constant.FONT_SIZE_USER = fontSize;
        return PreferenceUtil.witerIntValuse(context, "reader_pre", "uesr_font_size", fontSize);
    }

    public int getUserLinePadding() {
        return PreferenceUtil.readIntValuse(context, "reader_pre", "user_line_padding", 4);
    }

    public boolean setUserLinePadding(int linePadding) {
        Constant.LINE_PADDING_USER = linePadding;
        return PreferenceUtil.witerIntValuse(context, "reader_pre", "user_line_padding", linePadding);
    }

    public int getUserBackground() {
        int index = PreferenceUtil.readIntValuse(context, "reader_pre", "user_reader_backgroud", 3);
        // The stored value is an index, so anything outside the array falls back to entry 3;
        // BACKGROUND_ID_GROUP therefore needs at least four entries.
        if (index < 0 || index >= Constant.BACKGROUND_ID_GROUP.length) {
            index = 3;
        }
        return Constant.BACKGROUND_ID_GROUP[index];
    }

    /**
     * @param id 为资源文件的id 不是0 1 2 这种index下标
     */
    public boolean setUserBakcgroundId(int id) {
        Constant.BACKAGEGROUND_USER = id;
        // Turns the resource id back into its position before saving, e.g. an id equal to
        // BACKGROUND_ID_GROUP[2] is written as 2.
        for (int i = 0; i < Constant.BACKGROUND_ID_GROUP.length; i++) {
            if (id == Constant.BACKGROUND_ID_GROUP[i]) {
                id = i;
            }
        }
        return PreferenceUtil.witerIntValuse(context, "reader_pre", "user_reader_backgroud", id);
    }

    public int getUserColorModeDayOrNight() {
        return PreferenceUtil.readIntValuse(context, "reader_pre", "day_ro_night", 0);
    }

    public boolean setUserColorModeDayOrNight(int value) {
        Constant.COLOR_DAY_OR_NIGHT = value;
        return PreferenceUtil.witerIntValuse(context, "reader_pre", "day_ro_night", value);
    }

    public int getTextColor() {
        // The colour row is the position of the current background in BACKGROUND_ID_GROUP; column
        // 0 is the text colour, 1 the page background and 2 the info text, as in the two methods
        // below.
        int id = getUserBackground();
        for (int i = 0; i < Constant.BACKGROUND_ID_GROUP.length; i++) {
            if (id == Constant.BACKGROUND_ID_GROUP[i]) {
                return Constant.COLOR_PAGE[i][0];
            }
        }
        return Constant.COOLOR_MODE_SET[Constant.COLOR_DAY_OR_NIGHT][0];
    }

    public int getBackageColor() {
        int id = getUserBackground();
        for (int i = 0; i < Constant.BACKGROUND_ID_GROUP.length; i++) {
            if (id == Constant.BACKGROUND_ID_GROUP[i]) {
                return Constant.COLOR_PAGE[i][1];
            }
        }
        return Constant.COOLOR_MODE_SET[Constant.COLOR_DAY_OR_NIGHT][1];
    }

    public int getInfoTextColor() {
        int id = getUserBackground();
        for (int i = 0; i < Constant.BACKGROUND_ID_GROUP.length; i++) {
            if (id == Constant.BACKGROUND_ID_GROUP[i]) {
                return Constant.COLOR_PAGE[i][2];
            }
        }
        return Constant.COOLOR_MODE_SET[Constant.COLOR_DAY_OR_NIGHT][2];
    }

    public boolean isReaderFirstUse() {
        // Defaults to true, so this reads as first use until setReaderFirstUse(false) has been
        // stored.
        return PreferenceUtil.readBooleanValuse(context, "reader_pre", Constant.READER_PAGE_OPERA_KEY, true);
    }

    public void setReaderFirstUse(boolean isUse) {
        PreferenceUtil.witerBooleanValuse(context, "reader_pre", Constant.READER_PAGE_OPERA_KEY, isUse);
    }

    public boolean isReaderFirstUseGundong() {
        return PreferenceUtil.readBooleanValuse(context, "reader_pre", Constant.READER_PAGE_OPERA_GUNDONG_KEY, true);
    }

    public void setReaderFirstUseGundong(boolean isUse) {
        PreferenceUtil.witerBooleanValuse(context, "reader_pre", Constant.READER_PAGE_OPERA_GUNDONG_KEY, isUse);
    }

    public void reset () {
        // Writes the same defaults the getters fall back to (18, 4, background entry 3, mode 0),
        // and each setter also refreshes Constant.
        setUserFontSize(18);
        setUserLinePadding(4);
        setUserBakcgroundId(Constant.BACKGROUND_ID_GROUP[3]);
        setUserColorModeDayOrNight(0);
    }

    /**
     * Static and uses the given context directly, so it works without getInstance; apply writes in
     * the background, and a missing value reads back as 80.
     */
    public static void setBackLinght(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences("reader_pre", Context.MODE_PRIVATE);
        sp.edit().putInt(Constant.READERBACKLINGHT, value).apply();
    }

    public static int getBackLinght(Context context) {
        SharedPreferences sp = context.getSharedPreferences("reader_pre", Context.MODE_PRIVATE);
        return sp.getInt(Constant.READERBACKLINGHT, 80);
    }
}
