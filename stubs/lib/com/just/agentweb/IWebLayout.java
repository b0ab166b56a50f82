// Stand-in for AgentWeb 4.x (not served): a custom layout around the WebView. The code passes none,
// so AgentWeb always builds its own.
package com.just.agentweb;

public interface IWebLayout {
}
