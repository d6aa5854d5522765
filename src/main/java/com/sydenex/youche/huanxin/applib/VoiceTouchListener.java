/*
 * Push-to-talk for the chat. Pressing the voice button starts recording, and sliding above the
 * button arms cancel. Releasing either discards the clip or sends it through
 * ChatActivity.dispatchMessage. The listener shares ChatActivity's wakeLock, recordingContainer,
 * recordingHint and voiceRecorder, so the DOWN branch must leave them consistent for the UP branch
 * and the fallback cleanup.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.adapter.VoicePlayer;
import com.sydenex.youche.huanxin.notification.ChatUtils;

class VoiceTouchListener
        implements View.OnTouchListener
{
    final ChatActivity activity;

    VoiceTouchListener(ChatActivity a)
    {
        activity = a;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            // ACTION_DOWN. Without a mounted SD card, recording is refused and false is returned,
            // so the rest of this gesture is not delivered here.
            case 0:
                if (!ChatUtils.isSdcardMounted())
                {
                    String stitle = this.activity.getResources().getString(R.string.title_not_sd_card);
                    Toast.makeText(this.activity, stitle, 0).show();
                    return false;
                }
                try {
                    v.setPressed(true);
                    // The wake lock is held for the whole recording and released on UP, on cancel
                    // or when starting fails.
                    this.activity.wakeLock.acquire();
                    // Stops any voice message that is playing before recording starts.
                    if (VoicePlayer.isPlaying)
                        VoicePlayer.player.stop();
                    this.activity.recordingContainer.setVisibility(View.VISIBLE);
                    this.activity.recordingHint.setText(this.activity.getString(R.string.move_up_to_cancel));
                    this.activity.recordingHint.setBackgroundColor(0);
                    this.activity.voiceRecorder.startRecording(null, this.activity.toChatUsername, this.activity.getApplicationContext());
                    // Returning true claims the gesture, so MOVE and UP come back to this
                    // listener.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (this.activity.wakeLock.isHeld())
                        this.activity.wakeLock.release();
                    if (this.activity.voiceRecorder != null)
                        this.activity.voiceRecorder.discardRecording();
                    this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, 0).show();
                } return false;
            // ACTION_UP: the recording panel closes and the wake lock is freed before the clip is
            // kept or dropped.
            case 1:
                v.setPressed(false);
                this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                if (this.activity.wakeLock.isHeld())
                    this.activity.wakeLock.release();
                // A negative y means the finger was lifted above the button's top edge, which
                // cancels the recording.
                if (event.getY() < 0.0F)
                {
                    this.activity.voiceRecorder.discardRecording();
                }
                else
                {
                    String st1 = this.activity.getResources().getString(R.string.Recording_without_permission);

                    String st2 = this.activity.getResources().getString(R.string.The_recording_time_is_too_short);

                    String st3 = this.activity.getResources().getString(R.string.send_failure_please);
                    try {
                        // The returned length decides the outcome. A positive length is sent as a
                        // voice message, e.g. 4 is passed as "4". -1011 shows the
                        // Recording_without_permission text, and 0 or any other value shows the
                        // too-short text.
                        int length = this.activity.voiceRecorder.stopRecoding();
                        if (length > 0)
                        {
                            this.activity.dispatchMessage(3, null, null, this.activity.voiceRecorder.getVoiceFilePath(), this.activity.voiceRecorder.getVoiceFileName(this.activity.toChatUsername), Integer.toString(length), false, null);
                        }
                        else if (length == -1011)
                            Toast.makeText(this.activity.getApplicationContext(), st1, 0).show();
                        else
                            Toast.makeText(this.activity.getApplicationContext(), st2, 0).show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while stopping or sending shows the send-failure text.
                        Toast.makeText(this.activity, st3, 0).show();
                    }
                }
                return true;
            // ACTION_MOVE: the hint switches between cancel and continue as the finger crosses the
            // button's top edge.
            case 2:
                if (event.getY() < 0.0F)
                {
                    this.activity.recordingHint.setText(this.activity.getString(R.string.release_to_cancel));
                    this.activity.recordingHint.setBackgroundResource(R.drawable.voice_recording_cancel);
                }
                else
                {
                    this.activity.recordingHint.setText(this.activity.getString(R.string.move_up_to_cancel));
                    this.activity.recordingHint.setBackgroundColor(0);
                }
                return true;
        }
        // Any other action, such as ACTION_CANCEL, hides the panel, frees the wake lock and
        // discards the recording.
        this.activity.recordingContainer.setVisibility(View.INVISIBLE);
        if (this.activity.wakeLock.isHeld())
            this.activity.wakeLock.release();
        if (this.activity.voiceRecorder != null)
            this.activity.voiceRecorder.discardRecording();
        return false;
    }
}
