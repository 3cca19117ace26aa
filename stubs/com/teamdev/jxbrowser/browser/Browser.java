// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
// It keeps a history of urls and runs the load callbacks; it fetches and renders nothing.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.event.FrameDocumentLoadFinished;
import com.teamdev.jxbrowser.navigation.event.LoadProgressChanged;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public final class Browser {

    private final List<String> history = new ArrayList<>();
    private int current = -1;
    private final List<Consumer<Object>> listeners = new ArrayList<>();
    private InjectJsCallback injectJsCallback;
    private volatile Frame mainFrame = new Frame();

    private final Navigation navigation = new Navigation() {
        @Override
        public void loadUrl(String url) {
            history.subList(current + 1, history.size()).clear();
            history.add(url);
            load(history.size() - 1);
        }

        @Override
        public void goBack() {
            if (current > 0) {
                load(current - 1);
            }
        }

        @Override
        public void goForward() {
            if (current < history.size() - 1) {
                load(current + 1);
            }
        }

        @Override
        public <E> void on(Class<E> eventClass, Consumer<E> listener) {
            listeners.add(event -> {
                if (eventClass.isInstance(event)) {
                    listener.accept(eventClass.cast(event));
                }
            });
        }
    };

    /**
     * Each load gives the page a new main frame, runs the InjectJsCallback on it, then tells the
     * listeners.
     */
    private void load(int index) {
        current = index;
        Frame frame = new Frame();
        mainFrame = frame;
        if (injectJsCallback != null) {
            injectJsCallback.on(new InjectJsCallback.Params(frame));
        }
        fire(new LoadProgressChanged());
        fire(new FrameDocumentLoadFinished(frame));
    }

    private void fire(Object event) {
        new ArrayList<>(listeners).forEach(listener -> listener.accept(event));
    }

    public Navigation navigation() {
        return navigation;
    }

    public Optional<Frame> mainFrame() {
        return Optional.ofNullable(mainFrame);
    }

    public void set(Class<InjectJsCallback> callbackClass, InjectJsCallback callback) {
        injectJsCallback = callback;
    }

    public String url() {
        return current < 0 ? "about:blank" : history.get(current);
    }

    public DevTools devTools() {
        return new DevTools();
    }

    public void close() {
        mainFrame = null;
        listeners.clear();
    }

    public static final class DevTools {

        /**
         * There is no Chromium DevTools window to show.
         */
        public void show() {
        }
    }
}
