/*
 * A click calls finishWithResult on the owning PhotoManipulation with null and false.
 */
package com.sydenex.youche.view.util;

import android.view.View;

class ReplyClickListener implements View.OnClickListener
{
    final PhotoManipulation panel;

    ReplyClickListener(PhotoManipulation photomanipulation)
    {
        panel = photomanipulation;
    }

    public void onClick(View view)
    {
        panel.finishWithResult(null, false);
    }
}
