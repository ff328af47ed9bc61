/*
 * Draws the window's root view into a bitmap and saves a resized copy to the device media store.
 * It then offers the resulting URI to other apps through a share chooser.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.statics.FeelComUtility;

/**
 * Click listener built with the hosting activity, like the others here. Shares a picture of the
 * screen as it is shown.
 */
public class ShareScreenShotButtonClicker implements View.OnClickListener{

    private MainActivity activity;

    public ShareScreenShotButtonClicker(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, so it covers the whole window. ARGB_8888 uses
        // four bytes per pixel, so a 1080 by 1920 window needs 1080 × 1920 × 4 = 8,294,400 bytes.
        Bitmap screenShot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(screenShot));
        // Each click writes a new media entry named by getUniqueFileName, and insertImage returns
        // that entry's URI as a string.
        String imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                FeelComUtility.resizeBitmap(screenShot, 1024, true), FeelComUtility.getUniqueFileName(".jpg"), null);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // The string returned by insertImage is parsed back into a Uri for EXTRA_STREAM.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        activity.startActivity(Intent.createChooser(share, "Share Screenshot"));
    }
}
