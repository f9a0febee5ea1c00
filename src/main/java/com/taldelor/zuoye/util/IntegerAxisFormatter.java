package com.taldelor.zuoye.util;

import com.github.mikephil.charting.j.i;

/**
 * Axis labels truncate toward zero, so 2.9 shows "2". Negatives show "-".
 */
public class IntegerAxisFormatter implements i
{
	@Override
	public String a(float value)
	{
		return value >=0 ? String.valueOf((int)value) : "-" ;
	}
}
