/*
 * Sends a chosen options-menu item to the matching action on the activity's helpers, keyed by the
 * item's resource id; every branch returns true, so the item is reported as handled even when its
 * id matches no case.
 */
package in.co.obtato.feelcom.menu;

import android.view.MenuItem;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;

public class FeelComMenu {

    /**
     * Activity whose feelcomFunctions and fcAuthFunc fields carry out each menu action.
     */
    private MainActivity activity;

    public FeelComMenu(MainActivity activity) {
        this.activity = activity;
    }

    public Boolean goMenu(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_item_buy:
                activity.feelcomFunctions.buyPro();
                return true;
            case R.id.menu_item_login:
                activity.fcAuthFunc.login();
                return true;
            case R.id.menu_item_logout:
                activity.fcAuthFunc.logout();
                return true;
            case R.id.menu_item_rate:
                activity.feelcomFunctions.rateThisApp();
                return true;
            case R.id.menu_item_share:
                activity.feelcomFunctions.shareThisApp();
                return true;
            default:
                return true;
        }
    }
}
