/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.sydenex.youche.huanxin.constant;

public class HxConstants {
}
