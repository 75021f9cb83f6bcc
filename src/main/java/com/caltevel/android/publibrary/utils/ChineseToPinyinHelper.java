/*
 * Converts text one char at a time through pinyin4j with one shared output format, set up in the
 * private constructor. A char with a reading contributes its first reading; any other char, such
 * as a letter or a digit, is appended as it is.
 */
package com.caltevel.android.publibrary.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字取第一个读音（小写，无声调），其他字符原样保留
 */
public class ChineseToPinyinHelper {
    private static final ChineseToPinyinHelper INSTANCE = new ChineseToPinyinHelper();
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private ChineseToPinyinHelper() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V the ü in readings is written as v.
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static ChineseToPinyinHelper getInstance() {
        return INSTANCE;
    }

    /** Never null; null input gives "". For example "招商银行" gives "zhaoshangyinxing". */
    public String getPinyin(String chinese) {
        StringBuilder sb = new StringBuilder();
        if (chinese == null) {
            return "";
        }
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                // pinyin4j gives null for a char that is not a Chinese character, which falls
                // through to the unchanged-char branch below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // not reached with this format
            }
            // For a char with several readings only the first is kept, whatever the context.
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
