/*
 * Closes the given AlertDialog through its dofinish method when the bound view is clicked.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

class ClickFinishListener
        implements View.OnClickListener
{
    final AlertDialog dialog;

    ClickFinishListener(AlertDialog a)
    {
        dialog = a;
    }

    public void onClick(View v)
    {
        dialog.dofinish();
    }
}
