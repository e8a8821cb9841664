// Stand-in for AgentWeb 4.1.x (not served): only the members the app calls.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);
}
