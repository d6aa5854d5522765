/*
 * Handler task that calls submitContacts, with the fixed arguments shown, on the activity reached
 * through the ContactsSubmitClick that posted it.
 */
package com.sydenex.youche.ui;

class ContactsSubmitRunnable implements Runnable {
    final ContactsSubmitClick listener;

    ContactsSubmitRunnable(ContactsSubmitClick listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.homeActivity.submitContacts(0, "", "");
    }
}
