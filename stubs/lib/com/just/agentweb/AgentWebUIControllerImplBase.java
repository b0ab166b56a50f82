// Stand-in for AgentWeb 4.x (not served): the UI controller (dialogs a page opens). The code passes
// none, so the WebView's defaults apply.
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
