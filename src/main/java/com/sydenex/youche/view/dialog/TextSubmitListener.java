/*
 * A single callback that receives a submitted text string.
 */
package com.sydenex.youche.view.dialog;

public abstract interface TextSubmitListener
{
  public abstract void onclick(String text);
}
