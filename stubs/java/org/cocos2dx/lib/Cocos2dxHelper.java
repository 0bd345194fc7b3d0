/*
 * Stand-in for cocos2d-x's Cocos2dxHelper, the game engine's side: it holds the game's activity,
 * which the game hands it with init(Activity).
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static Activity activity;

    public static void init(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
