// Stand-in for SmartRefreshLayout 1.1.x (not served): only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
