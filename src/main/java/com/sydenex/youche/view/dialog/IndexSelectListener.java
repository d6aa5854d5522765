/*
 * Callback interface that receives an int index.
 */
package com.sydenex.youche.view.dialog;

public interface IndexSelectListener {
    void onclick(int index);
}
