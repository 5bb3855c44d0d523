// Stand-in for the Cocos engine's activity, which no registry serves: only what AppActivity calls.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    // No GL thread runs here: the UI thread stands in for it.
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
