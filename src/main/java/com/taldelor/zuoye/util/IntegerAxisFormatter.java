/*
 * Chart axis label formatter that truncates non-negative values to integers, so 2.9 shows "2", and
 * shows "-" for negative values.
 */
package com.taldelor.zuoye.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class IntegerAxisFormatter implements ValueFormatter
{
	@Override
	public String getFormattedValue(float value)
	{
		return value >=0 ? String.valueOf((int)value) : "-" ;
	}
}
