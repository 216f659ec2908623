/*
 * Rounds doubles half-up to a given number of decimals and returns a double or plain text.
 */
package cn.velnorex.mobile.carservice.util;

import java.math.BigDecimal;

/**
 * 数值计算
 */
public class ArithUtil {

	/** 四舍五入到 scale 位小数 */
	public static double round(double v, int scale) {
		// Parsing Double.toString makes 2.675 round to 2.68. The raw binary value of 2.675 would
		// round to 2.67.
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 保留 digits 位小数的文字，如 1.5 -> "1.50" */
	public static String formatFractionDigits(double v, int digits) {
		return new BigDecimal(Double.toString(v)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
