// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
package com.teamdev.jxbrowser.navigation;

import java.util.function.Consumer;

public interface Navigation {

    void loadUrl(String url);

    void goBack();

    void goForward();

    <E> void on(Class<E> eventClass, Consumer<E> listener);
}
