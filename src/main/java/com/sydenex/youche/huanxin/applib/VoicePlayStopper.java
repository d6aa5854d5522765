/*
 * Thread that waits three seconds, then stops the owner's player if it is still playing. An
 * interrupt or a player exception is caught and ignored, and the stop is then skipped.
 */
package com.sydenex.youche.huanxin.applib;

import com.sydenex.youche.huanxin.adapter.VoicePlayer;

class VoicePlayStopper extends Thread {
    final VoicePlayer owner;

    VoicePlayStopper(VoicePlayer vp) {
        owner = vp;
    }

    public void run() {
        try {
            sleep(3000);
            if (owner.player.isPlaying())
                owner.player.stop();
        } catch (Exception e) {
        }
    }
}
