// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
// There is no Chromium behind it and it reads no licence key.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;

import java.util.ArrayList;
import java.util.List;

public final class Engine {

    private final List<Browser> browsers = new ArrayList<>();

    private Engine() {
    }

    public static Engine newInstance(RenderingMode renderingMode) {
        return new Engine();
    }

    public Browser newBrowser() {
        Browser browser = new Browser();
        browsers.add(browser);
        return browser;
    }

    public void close() {
        browsers.forEach(Browser::close);
    }
}
