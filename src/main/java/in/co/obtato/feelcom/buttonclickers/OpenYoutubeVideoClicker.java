/*
 * Click listener that keeps one video id and passes it to the activity's
 * feelcomFunctions.openYoutubeVideo on every click.
 */
package in.co.obtato.feelcom.buttonclickers;

import android.view.View;

import in.co.obtato.application.MainActivity;

public class OpenYoutubeVideoClicker implements View.OnClickListener{

    private MainActivity activity;
    private String       videoID;

    public OpenYoutubeVideoClicker(MainActivity activity, String videoID){
        this.activity = activity;
        this.videoID = videoID;
    }

    @Override
    public void onClick(View v) {
        activity.feelcomFunctions.openYoutubeVideo(videoID);
    }
}
