/*
 * Checks the content screens reached from the front page: the bye-law list and its local pages,
 * the paid-only checklist page, the blog and tip web pages, and the settings screen. Each test
 * starts with launch(), taps rows by their visible text and compares the toolbar title, the loaded
 * URL or the intent started. sharedText reads the text a share button put into the intent wrapped
 * in a chooser.
 */
package in.co.obtato.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import in.co.obtato.feelcom.buttonclickers.SettingsButtonClicker;
import in.co.obtato.feelcom.feedback.FeelComFeedBack;
import in.co.obtato.feelcom.htmls.FeelComLocalWebpageList;
import in.co.obtato.feelcom.main.FeelComICICIFragment;
import in.co.obtato.feelcom.mainlists.FeelComTitlesFragment;
import in.co.obtato.feelcom.settings.FeelComSettings;
import in.co.obtato.feelcom.tip.FeelComTipOfTheDay;
import in.co.obtato.feelcom.webview.FeelComProFeatureWebview;
import in.co.obtato.feelcom.webview.FeelComWebViewInternet;
import in.co.obtato.feelcom.webview.FeelComWebViewLocal;

import java.util.Arrays;

import org.junit.Test;

public class PagesTest extends AppTestBase {

    private String sharedText() {
        // Precondition: the last started intent is a chooser holding the share intent in
        // EXTRA_INTENT.
        return startedIntent().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void byelawSectionOpensItsPageAndBackReturnsToTheListWithTheRowHighlighted() {
        launch();
        tapFront("Model\nBye-laws");
        assertEquals(Arrays.asList("Name of the Society", "Objects of the Society", "Members and their Rights",
                "Managing Committee"), rows((ListView) view(R.id.listview), R.id.titleView));
        tap((ListView) view(R.id.listview), R.id.titleView, "Objects of the Society");
        assertTrue(screen() instanceof FeelComWebViewLocal);
        assertEquals("Objects of the Society", activity.toolbar.getTitle());
        // Row 1, the second section, loads byelaw-2.html; the share test below gets byelaw-4 from
        // row 3, so a page's number is its row position plus one.
        assertEquals("file:///android_asset/byelaw-2.html", loadedUrl());
        back();
        assertTrue(screen() instanceof FeelComLocalWebpageList);
        ListView list = view(R.id.listview);
        int highlight = activity.getResources().getColor(R.color.selectedRowHighlightColor);
        // Row 1 is the section just opened; after returning, its row background carries the
        // highlight color.
        assertEquals(highlight, ((ColorDrawable) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.listRowParentView).getBackground()).getColor());
        back();
        assertTrue(screen() instanceof FeelComICICIFragment);
    }

    @Test
    public void localPageSharesItsLinkAndCommentsUnderItsTitle() {
        launch();
        tapFront("Model\nBye-laws");
        tap((ListView) view(R.id.listview), R.id.titleView, "Managing Committee");
        click(R.id.share_this_top);
        // The shared link ends with the page name and the app's package as the apn parameter.
        assertTrue(sharedText().endsWith("/byelaw-4&apn=in.co.obtato.chsbyelaws"));
        click(R.id.comment_this_top);
        assertTrue(screen() instanceof FeelComFeedBack);
        // The feedback screen opened from a page takes that page's title as its subject.
        assertEquals("Subject : Managing Committee", ((TextView) view(R.id.subject_view)).getText().toString());
    }

    @Test
    public void proRowInTheFreeBuildOpensTheProPageWhoseButtonBuysPro() {
        launch();
        tapFront("CHS Checklists");
        tap((ListView) view(R.id.title_list_view), R.id.titleView, "Statutory Audit (Pro)");
        assertTrue(screen() instanceof FeelComProFeatureWebview);
        assertEquals("https://www.chsreference.example/audit-checklist/", loadedUrl());
        click(R.id.buy_pro_button);
        Intent buy = startedIntent();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("market://details?id=in.co.obtato.chsbyelawspaid", buy.getDataString());
        back();
        assertTrue(screen() instanceof FeelComTitlesFragment);
    }

    @Test
    public void blogOpensInTheWebPageScreenWhichSharesItsLink() {
        launch();
        tapFront("CHS Blog");
        assertTrue(screen() instanceof FeelComWebViewInternet);
        assertEquals("CHS Blog", activity.toolbar.getTitle());
        assertEquals("https://www.housing-blog.example", loadedUrl());
        click(R.id.shareButton);
        // The blog's share text carries its URL as the link parameter.
        assertTrue(sharedText().contains("?link=https://www.housing-blog.example&apn="));
        back();
        assertTrue(screen() instanceof FeelComICICIFragment);
    }

    @Test
    public void tipOfTheDayLoadsItsPage() {
        launch();
        tapFront("Tip of the Day");
        assertTrue(screen() instanceof FeelComTipOfTheDay);
        assertEquals("https://www.app-tips.example/api/tips/chs_tip_of_the_day.php", loadedUrl());
    }

    @Test
    public void settingsShowEachStoredValueAsItsSummaryAlsoWhenReopened() {
        launch();
        new SettingsButtonClicker(activity).onClick(null);
        idle();
        assertTrue(screen() instanceof FeelComSettings);
        assertEquals("Settings", activity.toolbar.getTitle());
        ListPreference textSize = (ListPreference) ((PreferenceFragment) screen()).findPreference("text_size");
        assertEquals("Normal", textSize.getSummary());
        textSize.setValue("14");
        assertEquals("Small", textSize.getSummary());
        ((EditTextPreference) ((PreferenceFragment) screen()).findPreference("society_name")).setText("Green Acres");
        back();
        new SettingsButtonClicker(activity).onClick(null);
        idle();
        assertEquals("Small", ((PreferenceFragment) screen()).findPreference("text_size").getSummary());
        assertEquals("Green Acres", ((PreferenceFragment) screen()).findPreference("society_name").getSummary());
    }
}
