/*
 * Receives the answer id and the locally built reply once the server accepts a comment.
 */
package com.sydenex.youche.view.util;

import com.sydenex.youche.model.CarDetail;

public interface ReplyCallback
{
    public abstract void sendRepalyOk(long l, CarDetail caritem);
}
