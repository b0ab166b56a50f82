// Stand-in for AgentWeb 4.x (not served): a hook on the permissions a page asks for. The code
// passes none.
package com.just.agentweb;

public interface PermissionInterceptor {
}
