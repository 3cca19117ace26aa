// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
package com.teamdev.jxbrowser.js;

import java.util.HashMap;
import java.util.Map;

public final class JsObject {

    private final Map<String, Object> properties = new HashMap<>();

    public void putProperty(String name, Object value) {
        properties.put(name, value);
    }
}
