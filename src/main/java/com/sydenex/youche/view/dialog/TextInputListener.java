/*
 * Callback receiving text submitted from a text input popup.
 */
package com.sydenex.youche.view.dialog;

public abstract interface TextInputListener
{
  public abstract void onclick(String text);
}
