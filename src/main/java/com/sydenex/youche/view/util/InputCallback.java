/*
 * Declares two callbacks: one for cancelling and one that receives a submitted string.
 */
package com.sydenex.youche.view.util;

public interface InputCallback
{
    public abstract void onCancel();
    public abstract void onSubmit(String s);
}
