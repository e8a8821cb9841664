// Stand-in for AgentWeb 4.1.x (not served): only the members the app calls.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
