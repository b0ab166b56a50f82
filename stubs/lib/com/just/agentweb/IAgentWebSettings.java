// Stand-in for AgentWeb 4.x (not served): the settings AgentWeb applies to its WebView before the
// first page loads.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
