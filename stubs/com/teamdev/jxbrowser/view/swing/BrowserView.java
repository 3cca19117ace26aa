// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
// Renders no page: it shows the browser's current url.
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.event.FrameDocumentLoadFinished;

import javax.swing.JLabel;

public final class BrowserView extends JLabel {

    private BrowserView(Browser browser) {
        super(browser.url(), CENTER);
        browser.navigation().on(FrameDocumentLoadFinished.class, event -> setText(browser.url()));
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }
}
