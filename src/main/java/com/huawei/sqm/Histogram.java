/*
 * Accumulates three histogram strings, each a comma-separated list of bucket counts, one slot per
 * HistogramTypeId. fetchHistogram asks the binder for the newest histogram and adds it bucket by
 * bucket into all three slots. It then returns the requested slot, stores that slot's total in
 * counts, and resets the slot to "0". Each type therefore reports everything gathered since its
 * own last fetch, and takeCount hands out that stored total once. Type ids must fall in 0..2,
 * because both arrays have three entries.
 */
package com.huawei.sqm;

import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;

/**
 * 桶的对象
 *
 */
public class Histogram {
    /**
     * Merges as a one-bucket list, so "0" merged with "3,4" gives "3,4".
     */
    private static final String ALL_ZERO = "0";
    /**
     * log tag name
     */

    private static final String TAG = "Histogram";
    /**
     * 桶的值，格式为逗号分隔的值序列
     */

    private String[] histograms = {ALL_ZERO, ALL_ZERO, ALL_ZERO};

    /**
     * 对ClientBinder的引用
     */

    private ClientBinder binder = null;

    /**
     * sessionId
     */

    private String sessionId = null;

    /**
     * channelId
     */

    private int channelId;

    /**
     * 多个事件类型的计数数组
     */

    private int[] counts = {0, 0, 0};

    /**
     * 该桶的构造方法
     *
     * @param binder     ClientBinder
     * @param sessionId  sessionId
     * @param channelId  channelId
     */

    public Histogram(ClientBinder binder, String sessionId, int channelId) {
        this.binder = binder;
        this.sessionId = sessionId;
        this.channelId = channelId;
    }

    /**
     * Adds up the comma-separated integers, trimming spaces and skipping empty pieces. For
     * example, "1, 2,,3" gives 6. Null or empty input gives 0, and a non-integer piece throws
     * NumberFormatException.
     */
    private int sumCounts(String input) {
        int count = 0;

        if (!TextUtils.isEmpty(input)) {
            String[] dispatchCounts = input.split(",");
            for (String str : dispatchCounts) {
                String dispatchStr = str.trim();
                if (!dispatchStr.isEmpty()) {
                    count += Integer.parseInt(dispatchStr);
                }
            }
        } else {
            return count;
        }
        return count;
    }

    /**
     * Adds the two lists bucket by bucket and pads the shorter one with zeros: "1,2" and "3,4,5"
     * give "4,6,5". An empty old returns other, and an empty other returns old.
     */
    private static String mergeHistogram(String old, String other) {
        DmpLog.i(TAG, "get histogram is :" + old + ";  " + other);
        String result = old;
        if (!TextUtils.isEmpty(old)) {
            if (!TextUtils.isEmpty(other)) {
                String[] oldArr = old.split(",");
                String[] othArr = other.split(",");
                int len;
                if (oldArr.length <= othArr.length) {
                    len = othArr.length;
                } else {
                    len = oldArr.length;
                }
                StringBuffer sbuff = new StringBuffer();
                for (int i = 0; i < len; i++) {
                    int v1 = i >= oldArr.length ? 0 : Integer.parseInt(oldArr[i]);
                    int v2 = i >= othArr.length ? 0 : Integer.parseInt(othArr[i]);
                    int sum = v1 + v2;
                    sbuff.append(String.valueOf(sum));
                    if (i < len - 1) {
                        sbuff.append(",");
                    }
                }
                result = sbuff.toString();
            }
        } else {
            result = other;
        }
        return result;
    }

    /**
     * 取出对应HistogramTypeId的桶中的count值，并且清0该count值，下一次取的时候就是这次到下一次期间计算的值。
     *
     * @param id 桶的类型 HistogramTypeId
     * @return int
     */

    public int takeCount(HistogramTypeId id) {
        // Returns the total stored by the last fetchHistogram for this id and zeroes it, so a
        // second call returns 0 until the next fetch.
        int histId = id.getTypeId();
        int count = counts[histId];
        counts[histId] = 0;
        return count;
    }

    /**
     * 获取桶值的方法
     *
     * @param id 桶的类型 HistogramTypeId
     * @return 桶值
     */

    public String fetchHistogram(HistogramTypeId id) {
        // The same fetched string is folded into every slot. For example, if all slots hold "0"
        // and the fetch returns "1,1", all three become "1,1". After slot 0 is returned and reset,
        // a fetch of "2,0" leaves slot 0 at "2,0" and slot 1 at "3,1".
        String historgamStr = binder.executeSqm(235,
                channelId, sessionId,
                String.valueOf(0));
        int histId = id.getTypeId();
        histograms[0] = mergeHistogram(histograms[0], historgamStr);
        histograms[1] = mergeHistogram(histograms[1], historgamStr);
        histograms[2] = mergeHistogram(histograms[2], historgamStr);
        historgamStr = histograms[histId];
        // The total is taken before the slot is reset, so takeCount sees this period's sum.
        counts[histId] = sumCounts(histograms[histId]);
        histograms[histId] = ALL_ZERO;
        return historgamStr;
    }

}
