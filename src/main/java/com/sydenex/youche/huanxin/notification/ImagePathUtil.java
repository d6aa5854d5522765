/*
 * Maps a path to a file in the SDK's image directory, keeping only the part after the last slash.
 */
package com.sydenex.youche.huanxin.notification;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePathUtil {
  public static String getImageFilePath(String path)
  {
    String fileName = path.substring(1 + path.lastIndexOf("/"), path.length());
    String imagePath = PathUtil.getInstance().getImagePath() + "/" + fileName;
    EMLog.d("msg", "image path:" + imagePath);
    return imagePath;
  }

  public static String getThumbnailPath(String path)
  {
    String fileName = path.substring(1 + path.lastIndexOf("/"), path.length());
    // Thumbnails take a "th" prefix, so "a/b/pic.jpg" becomes "/thpic.jpg" under the image path; a
    // path with no slash keeps its whole name.
    String thumbnailPath = PathUtil.getInstance().getImagePath() + "/th" + fileName;
    EMLog.d("msg", "thum image path:" + thumbnailPath);
    return thumbnailPath;
  }
}
