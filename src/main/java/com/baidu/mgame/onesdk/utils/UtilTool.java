/*
 * Converts fen to yuan with BigDecimal: "155" at scale 1 is 1.55, rounded half up to "1.6".
 */
package com.baidu.mgame.onesdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilTool {
    // 分转元, scale 位小数, 四舍五入
    public static String fromFenToYuan(String fen, int scale) {
        return new BigDecimal(fen).divide(new BigDecimal(100), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
