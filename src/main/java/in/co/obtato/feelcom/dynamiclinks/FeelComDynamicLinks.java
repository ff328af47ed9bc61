/*
 * Reads the Firebase dynamic link carried by the activity's launch intent and routes it to a
 * screen. On success it strips the site prefix from the link and stores the rest in
 * SimpleGlobals.currentDeepLink. For the four "of-the-day" kinds it records an operation and id in
 * SimpleGlobals and asks the activity's feelcomFunctions to open it. Any other path goes to
 * LoadFragmentFromDeepLink, which looks it up in the local database on a background thread. Both
 * listeners are registered against the activity, so the Tasks API removes them when that activity
 * stops.
 */
package in.co.obtato.feelcom.dynamiclinks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComDynamicLinks {

    /**
     * Supplies the launch intent, scopes the listeners and provides feelcomFunctions for
     * navigation.
     */
    private MainActivity activity;

    public FeelComDynamicLinks(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only starts an asynchronous lookup; the globals are set later in the listeners, not by the
     * time this returns.
     */
    public void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link
                        Uri deepLink = null;
                        // Null when the app was opened without a dynamic link, in which case
                        // nothing is changed.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();

                            SimpleGlobals.currentDeepLink = deepLink.toString();
                            SimpleGlobals.currentDeepLink = SimpleGlobals.currentDeepLink.
                                    replace("https://www.app-site.example/", "");


                            // Matching is by substring and in this order, so a path holding more
                            // than one marker takes the first branch that matches.
                            if (SimpleGlobals.currentDeepLink.contains("shortcut-of-the-day")) {
                                SimpleGlobals.todOperation = "shortcut";
                                // The filter is what remains after removing the prefix, e.g.
                                // "shortcut-of-the-day/?id=7" gives "7"; a path in any other form
                                // leaves the whole string unchanged.
                                SimpleGlobals.todFilter = SimpleGlobals.currentDeepLink.replace(
                                        "shortcut-of-the-day/?id=", "");
                                activity.feelcomFunctions.openDeepLink();
                            } else if (SimpleGlobals.currentDeepLink.contains("qa-of-the-day")) {
                                SimpleGlobals.todOperation = "qa";
                                SimpleGlobals.todFilter = SimpleGlobals.currentDeepLink.replace(
                                        "qa-of-the-day/?id=", "");
                                activity.feelcomFunctions.openDeepLink();

                            } else if (SimpleGlobals.currentDeepLink.contains("quiz-of-the-day")) {
                                SimpleGlobals.todOperation = "quiz";
                                SimpleGlobals.todFilter = SimpleGlobals.currentDeepLink.replace(
                                        "quiz-of-the-day/?id=", "");
                                activity.feelcomFunctions.openDeepLink();

                            } else if (SimpleGlobals.currentDeepLink.contains("standard-of-the-day")) {
                                SimpleGlobals.todOperation = "standard";
                                SimpleGlobals.todFilter = SimpleGlobals.currentDeepLink.replace(
                                        "standard-of-the-day/?id=", "");
                                activity.feelcomFunctions.openDeepLink();

                            } else {
                                // Other paths are looked up by LoadFragmentFromDeepLink, which
                                // reads SimpleGlobals.currentDeepLink as set above.
                                new LoadFragmentFromDeepLink().execute(activity);
                            }


                        }

                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    // A failed lookup is ignored and no global is changed.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }
}
