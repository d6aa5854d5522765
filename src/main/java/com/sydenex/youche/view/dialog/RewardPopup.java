/*
 * Shows a full-screen reward popup whose icon slides down while a bundled sound plays, then closes
 * itself. The constructor prepares the MediaPlayer, reads the screen density, rebuilds the slide
 * animation and binds the views for the given type; the caller then shows the window with showAt
 * and starts playAnimation. RewardAnimationListener plays the sound when the slide starts and,
 * when it ends, schedules RewardDismissTask 3000 ms later, which calls dismissIfShowing; dismiss
 * also stops any playing sound.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class RewardPopup extends PopupWindow {

    private TextView rewardText;
    private TextView scoreText;
    private TextView messageText;
    private TextView subtitle;

    /**
     * Defaults to 2 for the field initialiser below; the constructor overwrites it with the
     * display density.
     */
    private float density = 2;
    ImageView icon;
    MediaPlayer player;
    Activity activity;
    FrameLayout root;
    /**
     * The initialiser builds a 1000-pixel slide (2 × 500); the constructor replaces it before any
     * listener is attached.
     */
    private TranslateAnimation animation = new TranslateAnimation(0, 0, 0, density * 500);
    private LinearLayout container;

    @SuppressWarnings("deprecation")
    public RewardPopup(Activity activity, int type) {
        this.activity = activity;
        prepareMusic(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        // Rebuilt here, before bindViews, because bindViews attaches the listener to whatever
        // object this field then holds; e.g. density 3 gives a 1500-pixel slide.
        animation = new TranslateAnimation(0, 0, 0, density * 500);

        View menuView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_reward, null);
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        bindViews(menuView, type);

        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }

    /**
     * 1 注册返回  2 注册分享返回
     */
    private void bindViews(View view, int type) {

        container = (LinearLayout) view.findViewById(R.id.container);
        rewardText = (TextView) view.findViewById(R.id.reward_content);
        messageText = (TextView) view.findViewById(R.id.reward_message);
        scoreText = (TextView) view.findViewById(R.id.reward_score);
        icon = (ImageView) view.findViewById(R.id.back_icon);
        subtitle = (TextView) view.findViewById(R.id.sub_title);
        root = (FrameLayout) view.findViewById(R.id.reward_root);

        // Every type gets the same animation listener and root click listener; the type only
        // changes the listener's end behaviour and the texts below.
        animation.setAnimationListener(new RewardAnimationListener(this, type));
        root.setOnClickListener(new HomeRedirectClickListener(this, type));
        // Type 0 shows the container and hides the subtitle; types 1 and 2 hide the container,
        // show a subtitle and set a fixed "+100"; other types leave the views as inflated.
        switch (type) {
            case 0:
                container.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.GONE);
                break;
            case 1:
                container.setVisibility(View.GONE);
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText("注册成功");
                rewardText.setText("+100");
                break;
            case 2:
                container.setVisibility(View.GONE);
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText("提交成功  您和您的好友均＋100文");
                rewardText.setText("+100");
                break;
            default:
                break;
        }


    }

    final void playMusic() {
        try {
            // MediaPlayer must be prepared before start, and after a stop it needs preparing
            // again, so each play prepares first; a failed prepare is only logged.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.start();
    }

    public void scheduleDismiss() {
        // The Handler uses the calling thread's looper, the UI thread when called from the
        // animation callback; 3000 ms after the slide ends the popup closes unless it is already
        // gone.
        new Handler().postDelayed(new RewardDismissTask(this), 3000);
    }

    public void prepareMusic(Context context) {
        player = new MediaPlayer();
        try {
            AssetFileDescriptor assetFileDescritor = context.getAssets().openFd("music.mp3");
            // If the asset cannot be opened, the error is only logged and the player gets no data
            // source.
            player.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 铃声音量
        int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // The ring stream is used only when its volume is above 0; otherwise the player keeps its
        // default stream type.
        if (ringVolume != 0) {
            player.setAudioStreamType(AudioManager.STREAM_RING);
        }
    }

    public void showAt(View parent) {
        // Anchored at the bottom with no offset; since width and height are MATCH_PARENT the
        // window covers the whole screen.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置提示语
     */
    public void setRewardText(String reward, String message, String score) {
        // The reward goes to the reward field and the score to the score field, as they are passed
        // in.
        rewardText.setText("+" + reward);
        // Both numbers get a leading plus, e.g. reward "20" and score "5" show as "+20" and "+5";
        // the message is shown as given.
        scoreText.setText("+" + score);
        messageText.setText(message);
    }


    public void dismissIfShowing() {
        // Prevents a second dismiss when the popup was already closed before the delayed task ran.
        if (isShowing()) {
            dismiss();
        }
    }


    public void playAnimation() {
        root.setVisibility(View.VISIBLE);
        // A 1500 ms slide: setAnimation plus startNow starts it on the icon at once, and the
        // listener's start and end callbacks then play the sound and schedule the close.
        animation.setDuration(1500);
        icon.setAnimation(animation);
        animation.startNow();
    }


    public void dismiss() {
        super.dismiss();
        // The sound is stopped only if it is still playing, so closing early cuts it off.
        if (player.isPlaying()) {
            player.stop();
        }
    }

}
