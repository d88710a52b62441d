package com.daltedex.usage;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.usage.UsageAssist;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the recorded statistics and posts them, as a JSON array of {type, path, value}, to the
 * address the app's UsageAssist gives.
 */
public class UsageRecorder {
    private static final String TAG = "UsageRecorder";
    /**
     * How long a send that is not real-time waits after the previous send.
     */
    private static final long SEND_INTERVAL = 10 * 60 * 1000;

    /**
     * Guarded by its own lock; record and the send task both lock it.
     */
    private static final List<Item> sItems = new ArrayList<>();
    private static UsageAssist sAssist;
    private static long sLastSend;

    public static void initialize(UsageAssist assist) {
        sAssist = assist;
    }

    public static void record(String type, String path, Map<String, Object> values) {
        synchronized (sItems) {
            sItems.add(new Item(type, path, values));
        }
    }

    /**
     * Posts the kept items now (realTime), or only once SEND_INTERVAL has passed since the last
     * send. The items of a failed post are dropped.
     */
    public static void send(boolean realTime) {
        // sLastSend starts at 0, so the first non-real-time send always passes.
        if (!realTime && System.currentTimeMillis() - sLastSend < SEND_INTERVAL) {
            return;
        }
        // Set before the task runs, so a send that finds no items still restarts the interval.
        sLastSend = System.currentTimeMillis();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Item> items;
                synchronized (sItems) {
                    if (sItems.isEmpty()) {
                        return;
                    }
                    // Copied and cleared under the lock, so items recorded during the post go to
                    // the next batch.
                    items = new ArrayList<>(sItems);
                    sItems.clear();
                }
                // Needs initialize to have set sAssist before any send runs.
                NetHandler.postRequest(sAssist.getServerAddress(), new Gson().toJson(items));
            }
        }, null, TAG, BackgroundExecutor.ThreadType.IO);
    }

    private static class Item {
        final String type;
        final String path;
        /**
         * Gson writes field names, so this gives the JSON key "value".
         */
        final Map<String, Object> value;

        Item(String type, String path, Map<String, Object> value) {
            this.type = type;
            this.path = path;
            this.value = value;
        }
    }
}
