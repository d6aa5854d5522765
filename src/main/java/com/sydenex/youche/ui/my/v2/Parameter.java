/*
 * Two shared string constants; interface fields are implicitly public static final.
 */
package com.sydenex.youche.ui.my.v2;

public interface Parameter {
	String From_EditInfo="edit";
	String Value_From="from";
}
