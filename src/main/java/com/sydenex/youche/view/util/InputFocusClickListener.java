/*
 * A click calls takePhoto on the owning PhotoManipulation; nothing here touches input focus.
 */
package com.sydenex.youche.view.util;

import android.view.View;

class  InputFocusClickListener implements View.OnClickListener
{
    final PhotoManipulation panel;

    InputFocusClickListener(PhotoManipulation photomanipulation)
    {
        panel = photomanipulation;
    }

    public void onClick(View view)
    {
        panel.takePhoto();
    }
}
