/*
 * Compares two objects by calling the same public no-argument method on each and comparing the
 * string results, ascending unless order is "desc".
 */
package com.sydenex.youche.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

class ReflectComparator implements Comparator {

	private final String fieldName;
	private final String order;

	ReflectComparator(String fieldName, String order) {
		this.fieldName = fieldName;
		this.order = order;
	}

	@Override
	public int compare(Object o1, Object o2) {
		try {

			Method method1 = o1.getClass().getMethod(fieldName);
			Method method2 = o2.getClass().getMethod(fieldName);

			// Values compare as text, so getters returning 10 and 9 put "10" before "9" in
			// ascending order.
			String value1 = method1.invoke(o1).toString();
			String value2 = method2.invoke(o2).toString();

			if (order == null || !"desc".equals(order)) {
				// 升序，小的靠前
				return value1.compareTo(value2);
			} else {
				// 降序
				return value2.compareTo(value1);
			}
		} catch (NoSuchMethodException ne) {
			// A missing or failing getter makes the pair compare equal, leaving their relative
			// order to the sort.
			LogUtil.logError("SortList", "排序异常：" + ne);
			return 0;
		} catch (IllegalAccessException ie) {
			LogUtil.logError("SortList", "排序异常：" + ie);
			return 0;
		} catch (InvocationTargetException ite) {
			LogUtil.logError("SortList", "排序异常：" + ite);
			return 0;

		}
	}

}
