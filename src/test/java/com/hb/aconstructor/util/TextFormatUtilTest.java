/*
 * Fixes the outputs of StringUtil, NumberFormatUtil, MoneyFormatUtil, OperationUtil and
 * CheckIdentityCardUtil for chosen inputs. Each assertion stands alone and needs no Android
 * runtime.
 */
package com.hb.aconstructor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text rules that the question views and the order and course screens rest on. */
public class TextFormatUtilTest {

    @Test
    public void stringUtilMatchesLiterallyAndWithoutOverlap() {
        // The "$$" match at index 4 uses two of the three dollars, so there is no third match at
        // 5. In the ".." case below, the dots are matched as plain characters, not as a pattern.
        assertArrayEquals(new int[] {1, 4}, StringUtil.getRepeatIndexs("a$$b$$$c", "$$"));
        assertEquals(2, StringUtil.getRepeatCount("＿＿＿的＿＿＿＿", "＿＿＿"));
        assertEquals(0, StringUtil.getRepeatCount("a.b", ".."));
        // The separator goes between every pair of elements, including next to the empty one, so
        // three parts give two separators.
        assertEquals("a$$$$b", StringUtil.mergeString(new String[] {"a", "", "b"}, "$$"));
    }

    @Test
    public void numbersAndMoneyAreShownAsTheScreensExpect() {
        assertEquals("5", NumberFormatUtil.doubleTrans(5.0));
        assertEquals("2.5", NumberFormatUtil.doubleTrans(2.5));
        assertEquals("￥12.50元", MoneyFormatUtil.getStandardPoint("12.5"));
        // 66.5 rounds up, giving 67.
        assertEquals(67, OperationUtil.round(66.5f));
    }

    @Test
    public void identityCardsAreCheckedForLengthDateAndCheckDigit() {
        CheckIdentityCardUtil check = CheckIdentityCardUtil.getInstance();
        // An empty string means the number passed; both the 18-digit and the 15-digit forms pass.
        assertEquals("", check.IDCardValidate("340104198503150015"));
        assertEquals("", check.IDCardValidate("340104850315001"));
        // Differs from the valid number only in its last digit.
        assertEquals("身份证无效, 不是合法的身份证号码", check.IDCardValidate("340104198503150016"));
        assertEquals("身份证出生日期无效", check.IDCardValidate("340104198502300015"));
        assertEquals("身份证号码长度应该为15位或18位", check.IDCardValidate("3401041985"));
    }
}
