/*
 * Feeds the phone and password validators one accepted value and several rejected ones, so each
 * assertion pins one edge of the rule.
 */
package com.caltedex.yqdi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone and password rules that login and registration rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppValidateUtilTest {
    @Test
    public void phoneNeedsElevenDigitsStartingWithOne() {
        assertTrue(AppValidateUtil.isValidatePhoneNumber("13812345678"));
        // Eleven characters but a leading 2, then the right digits broken by spaces: both must
        // fail.
        assertFalse(AppValidateUtil.isValidatePhoneNumber("23812345678"));
        assertFalse(AppValidateUtil.isValidatePhoneNumber("138 1234 5678"));
        assertFalse(AppValidateUtil.isValidatePhoneNumber(""));
    }

    @Test
    public void passwordIsSixToSixteenAfterTrim() {
        assertTrue(AppValidateUtil.isValidatePassword("abc123"));
        // Nine characters, but only five once trimmed, so too short; the next value is seventeen
        // characters, one past sixteen.
        assertFalse(AppValidateUtil.isValidatePassword("  12345  "));
        assertFalse(AppValidateUtil.isValidatePassword("12345678901234567"));
        assertFalse(AppValidateUtil.isValidatePassword(null));
    }
}
