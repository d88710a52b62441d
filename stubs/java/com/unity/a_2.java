/* Stand-in for the Unity engine's UnitySendMessage (not served by any registry): keeps and logs each
 * message the app sends to a game object, so a run can read what the app told the game. */
package com.unity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /**
     * Each message as "object.method(arg)", oldest first.
     */
    public static final List<String> MESSAGES = new ArrayList<>();

    public static synchronized void a(String object, String method, String arg) {
        String message = object + "." + method + "(" + arg + ")";
        MESSAGES.add(message);
        Log.i("Unity", "UnitySendMessage " + message);
    }
}
