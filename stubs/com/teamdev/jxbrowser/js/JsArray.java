// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
package com.teamdev.jxbrowser.js;

public interface JsArray {

    int length();

    Object get(int index);
}
