/*
 * Picks which fragment counts as the parent of the current screen, based on how the user entered
 * it, and writes that class name into the shared SimpleGlobals.parentFragmentClass.
 * SimpleGlobals.entryPoint must be set before setParentFragmentClass is called, because the switch
 * reads it.
 */
package in.co.obtato.feelcom.parent;

import in.co.obtato.application.MainActivity;
import in.co.obtato.feelcom.statics.SimpleGlobals;

public class FeelComParentFragment {

    private MainActivity activity;

    // Constructor
    public FeelComParentFragment(MainActivity activity) { this.activity = activity; }

    public void setParentFragmentClass() {

        // A switch on a String compares with equals, so entryPoint must not be null here or the
        // switch throws a NullPointerException. Its initial value "menu" matches no case and falls
        // to the default branch.
        switch(SimpleGlobals.entryPoint) {
            case "deeplink":
                SimpleGlobals.parentFragmentClass = SimpleGlobals.mainFragmentClass;
                break;
            case "sitesearch":
                SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.search.FeelComSiteSearchResultFragment";
                break;
            case "titleslist":
                SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.mainlists.FeelComTitlesFragment";
                break;
            case "dimgrid":
                SimpleGlobals.parentFragmentClass = "in.co.obtato.application.dimensions.SteelDimGridViewFragment";
                break;
            case "qa":
                SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.qa.FeelComQACategory";
                break;
            case "quiz":
                SimpleGlobals.parentFragmentClass = "in.co.obtato.feelcom.quizzes.FeelComQuizCategory";
                break;
            default:
                // Setting Parent Fragment as Main Fragment
                SimpleGlobals.parentFragmentClass = SimpleGlobals.mainFragmentClass;
                break;
        }
    }
}
