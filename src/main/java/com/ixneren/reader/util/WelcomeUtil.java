/*
 * Reads welcome-screen content from the assets folder welcome: image files, plus a jump.config
 * properties file holding a type and a url. Each loader catches IOException and returns an empty
 * or default result instead of throwing.
 */
package com.ixneren.reader.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class WelcomeUtil {

  public static boolean hasWelcomePages(Context context) {
    boolean hasPages = false;
    try {
      AssetManager assetManager = context.getAssets();
      // Any entry other than jump.config counts as a page. A listing error gives false.
      String[] imagesList = assetManager.list("welcome");
      if(imagesList!=null && imagesList.length>0) {
        int len = imagesList.length;
        for(int i=0;i<len;i++) {
          if(imagesList[i].equals("jump.config")) continue;
          hasPages = true;
        }
      }
    }catch (IOException e) {
      e.printStackTrace();
    }
    return hasPages;
  }

  public static JumpConfig loadJumpConfig(Context context) {
    String type = null;
    String url = null;
    try {
      AssetManager assetManager = context.getAssets();
      Properties proertis = new Properties();
      proertis.load(assetManager.open("welcome/jump.config"));
      type = proertis.getProperty("type", "index");
      url = proertis.getProperty("url", null);
    }catch (IOException e) {
      e.printStackTrace();
    }
    // Falls back to type "index" when either value is missing, including when the file can't be
    // read. The url is passed on as read, so it may be null.
    if(TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
      type = "index";
    }
    return new JumpConfig(type, url);
  }

  public static List<Bitmap> loadWelcomeBitmaps(Context context) {
    List<Bitmap> bitmapList = new ArrayList<>();
    try {
      BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
      bitmapOptions.inJustDecodeBounds=false;
      // RGB_565 stores two bytes per pixel instead of four, which halves the memory of the decoded
      // images and drops alpha.
      bitmapOptions.inPreferredConfig=Bitmap.Config.RGB_565;

      AssetManager assetManager = context.getAssets();
      String[] imagesList = assetManager.list("welcome");
      if(imagesList!=null && imagesList.length>0) {
        // Images come in the order list returns them. A failure partway through returns the
        // bitmaps decoded so far, and a null from decodeStream is added as it is.
        for (String image : imagesList) {
          if (image.equals("jump.config")) continue;
          Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open("welcome/"+image),null, bitmapOptions);
          bitmapList.add(bitmap);
        }
      }
    }catch (IOException e) {
      e.printStackTrace();
    }
    return bitmapList;
  }


  public static class JumpConfig {
    private String type;
    private String url;

    public JumpConfig(String type, String url) {
      this.type = type;
      this.url = url;
    }

    public String getType() {
      return type;
    }

    public String getUrl() {
      return url;
    }
  }
}
