/*
 * Opens MessageSeeAddressBookActivity from the popup's activity when its view is clicked, then
 * dismisses the popup so it does not stay over the new screen.
 */
package com.sydenex.youche.view.dialog;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.message.MessageSeeAddressBookActivity;

class AddressBookClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    AddressBookClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(popup.activity, MessageSeeAddressBookActivity.class);
        popup.activity.startActivity(intent);
        popup.dismiss();
    }
}
