/*
 * Holds app-wide constants (names, endpoints, database and package names) plus mutable static
 * state that screens write and later read, such as navigation classes, titles, list positions and
 * link values. The fields are plain statics, so values last only as long as the process, and a
 * reader depends on earlier code having set a field. resetListIndex returns the four saved list
 * positions to zero.
 */
package in.co.obtato.feelcom.statics;

public class SimpleGlobals {

    // Global App related variables
    public static final String TAG = "MainActivity"; // Refer to this for all logs in this app
    public static final String appName = "CHS Reference";
    public static final String chatViewTitle = "CHS Chat";
    public static final String chatMenuName = "CHS Chat";
    /**
     * Built from appName, so the reference is "CHS Reference/QuickChat"; changing appName also
     * changes the chat room path.
     */
    public static final String chatFirebaseReference = appName + "/QuickChat"; // chat room for public chats
    public static final String blogMenuName = "CHS Blog";
    public static final String blogUrl = "https://www.chsapp.example";
    public static final boolean hasDrawer = true;
    public static final boolean hasChecklistCategories = true;
    public static final String checklistMenuName = "CHS Checklists";

    public static final String formsMenuName = "CHS Forms";
    public static final String tasksMenuName = "Tasks Manager";
    public static final boolean showToolbarTitle = true;
    /**
     * Fully qualified class name that seeds currentFragmentClass. FeelComParentFragment also
     * chooses it as the parent for the "deeplink" entry point and for any unrecognised entry
     * point.
     */
    public static final String mainFragmentClass = "in.co.obtato.feelcom.main.FeelComICICIFragment";

    public static final String appContentsTable = "chsapp_contents";
    public static final String tipOfTheDayAPI = "https://www.chsapp.example/api/tips/chs_tip_of_the_day.php";

    public static String emailAPI = "https://www.chsapp.example/api/email/app_feedback_email.php";

    // Categories
    public static final String defaultChecklistCategory = "Annual General Meeting";

    // UI Globals
    public static String currentCategory;
    public static String internetWebPage;
    public static String localWebPage;
    public static String currentFilter;
    public static String commentSubject;
    public static String emailString;
    public static String webviewTitle;
    public static String currentTitle;
    public static String currentSubject;
    public static String currentMenu;
    public static String currentType;
    public static final String defaultSubject = "CHS Reference App";

    public static String todDetails;
    public static String todTitle;
    public static String todOperation;
    public static String todFilter;

    public static String HTMLString;

    // Share
    public static String textToShare = defaultSubject;

    /**
     * Index and first visible row for the titles list and for the HTML list, kept so a list can be
     * restored to a position; all four start at 0.
     */
    public static int mainTitlesIndex;
    public static int mainTitlesFirstVisibleIndex;
    public static int htmlListIndex;
    public static int htmlListFirstVisibleIndex;

    // For notifications
    public static int currentVersion = 4;
    public static int previousVersion;
    /**
     * Set from currentVersion when the class loads, so it starts at 4; later changes to
     * currentVersion do not carry over to it.
     */
    public static int notifiedVersion = SimpleGlobals.currentVersion;
    public static boolean updateAvailable = false;

    // Deep Links related globals
    // Static deep link constants
    public static final String gPlusUrl = "00";
    public static final String twitterID = "00";
    public static final String twitterUrl = "No twitter account";
    public static final String facebookGroupUrl = "https://social.example/groups/chs-group/";
    public static final String facebookPageUrl = "https://social.example/chs-blog-page/";

    public static final String dynamicLinkDomain = "chsapp.links.example";

    // Initialization of links
    public static String fullDeepLink = "https://www.chsapp.example/";
    public static String socialImageLink = "";
    public static String currentDeepLink = "/";
    public static String afterLoginFragment = "in.co.obtato.feelcom.chat.FeelComMainQuickChatFragment";
    /**
     * FeelComSettings copies this value into parentFragmentClass before replacing it with its own
     * class name, so the two fields move together as a current and previous pair.
     */
    public static String currentFragmentClass = mainFragmentClass; // Initial fragment
    /**
     * Empty until FeelComParentFragment or a screen such as FeelComSettings sets it.
     */
    public static String parentFragmentClass=""; // Value will be set as per menus
    public static String currentDynamicLink;
    public static int backpressCount = 0;
    /**
     * Read by the switch in FeelComParentFragment; "menu" matches none of its cases, so the main
     * fragment becomes the parent.
     */
    public static String entryPoint = "menu";

    public static final String paidPackageName = "in.co.obtato.chsbyelawspaid";
    public static final String freePackageName = "in.co.obtato.chsbyelaws";
    public static String currentPackageName = freePackageName;
    public static String targetClass;

    // To check whether HTML file string is set or not
    // Default is false
    public static boolean subjectSet;

    // Login related
    public static int updateTableCount = 0; // counter to update user from database only once

    // Local Database Name
    public static final String contentsDB = "feelcom_contents.sqlite";
    public static final String mainMenuDB = "feelcom_main_menu.sqlite";
    public static final String tablesPrefix = "chsapp_";

    // Pro related globals
    public static String currentProStatus = "no";

    /**
     * Zeros all four saved list positions together, putting them back to the state they have when
     * the class loads.
     */
    public static void resetListIndex() {
        mainTitlesIndex = 0;
        mainTitlesFirstVisibleIndex = 0;
        htmlListIndex = 0;
        htmlListFirstVisibleIndex = 0;
    }
}
