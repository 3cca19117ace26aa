// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
// There is no JavaScript engine: only "window" is answered, other scripts are printed.
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.js.JsObject;

public final class Frame {

    private final JsObject window = new JsObject();

    public Object executeJavaScript(String javaScript) {
        if (javaScript.equals("window")) {
            return window;
        }
        System.err.println("[JxBrowser stand-in] script not run: " + javaScript);
        return null;
    }
}
