// Stand-in for JxBrowser, which Maven Central does not serve: only what this project calls.
package com.teamdev.jxbrowser.navigation.event;

public final class LoadProgressChanged {
}
