/*
 * Click listener that calls confirm on the wrapped AlertDialog whenever its view is clicked.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DialogDismissClickListener(AlertDialog ad) {
        dialog = ad;
    }

    public void onClick(View v) {
        dialog.confirm();
    }
}
