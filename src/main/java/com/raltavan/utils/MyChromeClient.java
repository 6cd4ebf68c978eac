package com.raltavan.utils;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Web chrome client that forwards the page's console to the log.
 */
public class MyChromeClient extends WebChromeClient {

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Logger.d(MyChromeClient.class.getSimpleName(), consoleMessage.message() + " (" + consoleMessage.sourceId() + ":"
				+ consoleMessage.lineNumber() + ")");
		return true;
	}
}
