/*
 * A dialog-styled activity that shows either a message or a forwarded image and hands the caller's
 * position back on confirm. onCreate reads the extras "msg", "position", "cancel" and
 * "forwardImage". confirm returns RESULT_OK with that position and also stores it in
 * ChatActivity.selectedPosition. Touches that no child view consumes close it with no result.
 */
package com.sydenex.youche.huanxin.applib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.notification.ImageCache;
import com.sydenex.youche.huanxin.notification.ImagePathUtil;
import com.sydenex.youche.manger.AbstractActivity;
import com.easemob.util.ImageUtils;

import java.io.File;

public class AlertDialog extends AbstractActivity
{
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView imageView;
    private TextView messageView;
    /**
     * Row index taken from the "position" extra, or -1 when the caller sent none.
     */
    private int position;
    private TextView hintView;

    public void confirm()
    {
        // -1 is Activity.RESULT_OK; "edittext" is always sent as an empty string.
        setResult(-1, new Intent().putExtra("position", position).putExtra("edittext", ""));
        // -1 means no position was given, so the shared selection in ChatActivity is left as it
        // was.
        if (position != -1)
            ChatActivity.selectedPosition = position;
        dofinish();
    }

    public void cancel(View view)
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alertdialog);
        messageView = (TextView)findViewById(R.id.message);
        hintView = (TextView)findViewById(R.id.hint);
        imageView = (ImageView)findViewById(R.id.image);
        cancelButton = (TextView)findViewById(R.id.btn_cancel);
        confirmButton = (TextView)findViewById(R.id.btn_confirm);
        String msg = getIntent().getStringExtra("msg");
        position = getIntent().getIntExtra("position", -1);
        boolean cancel = getIntent().getBooleanExtra("cancel", false);
        String forwardImage = getIntent().getStringExtra("forwardImage");

        if (msg != null) {
            messageView.setText(msg);
        }

        // With "cancel" set, the hint is shown as well (visibility 0 is VISIBLE); both buttons
        // always get their listeners.
        if (cancel) {
            hintView.setVisibility(0);
        }
            cancelButton.setText("\u53d6\u6d88");
            cancelButton.setOnClickListener(new ClickFinishListener(this));

            confirmButton.setText("\u786e\u5b9a");
            confirmButton.setOnClickListener(new DialogDismissClickListener(this));
        if (forwardImage != null)
        {
            // A value that is not an existing file is mapped through ImagePathUtil to its local
            // path before decoding.
            if (!new File(forwardImage).exists())
            {
                forwardImage = ImagePathUtil.getImageFilePath(forwardImage);
            }
            imageView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            // Bitmaps are cached under the resolved path, so showing the same image again skips
            // decoding.
            if (ImageCache.getInstance().getBitmap(forwardImage) != null) {
                imageView.setImageBitmap(ImageCache.getInstance().getBitmap(forwardImage));
            } else {
                // Decodes a copy scaled to fit 150 by 150 instead of the full image, then caches
                // it for the next lookup.
                final Bitmap bmp = ImageUtils.decodeScaleImage(forwardImage, 150, 150);
                imageView.setImageBitmap(bmp);
                ImageCache.getInstance().putBitmap(forwardImage, bmp);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch reaching the activity itself, outside its child views, closes it without
        // setting a result.
        finish();
        return true;
    }
}
