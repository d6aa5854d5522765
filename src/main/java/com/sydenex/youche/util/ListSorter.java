/*
 * Sorts a list in place by the text of each element's named getter, via ReflectComparator.
 */
package com.sydenex.youche.util;

import java.util.Collections;
import java.util.List;

public class ListSorter {

	public void sort(List list, String methodName, String sortType) {

		// 使用反射来实现，参数methodName为关键字字段的get方法名
		Collections.sort(list, new ReflectComparator(methodName, sortType));

	}

}
