/*
 * Works through BigDecimal built from Double.toString, so the shortest decimal form is used
 * instead of the exact binary value: sub(0.3, 0.1) gives 0.2 where plain double math gives
 * 0.19999999999999998, and round(2.675, 2) gives 2.68 where the binary value would round to 2.67.
 */
package com.privilor.app.usage;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算
 */
public class Arith {

	/**
	 * 精确的减法运算
	 */
	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/**
	 * 四舍五入到小数点后scale位
	 */
	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

}
