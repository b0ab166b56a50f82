// Stand-in for AgentWeb 4.x (not served): a chrome-client middleware. WebView calls it first; what
// it does not override, or hands to super, goes on down the chain.
package com.just.agentweb;

public class MiddlewareWebChromeBase extends WebChromeClient {
}
