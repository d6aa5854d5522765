/*
 * Callback interface with one method that receives a Bitmap.
 */
package com.sydenex.youche.view.dialog;

import android.graphics.Bitmap;

public interface ImageDownloadListener {
    void downImageOk(Bitmap bitmap);
}
