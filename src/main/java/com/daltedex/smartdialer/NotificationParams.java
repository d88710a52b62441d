/*
 * A plain mutable holder that the caller fills field by field and passes in one piece. Any field
 * left unset keeps Java's default of zero, null or false.
 */
package com.daltedex.smartdialer;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * What AndroidOAdapter.notifyNotification posts: channel, texts, icons, intents and behaviour.
 */
public class NotificationParams {
    public int notificationID;
    public String channelID;
    public String channelName;
    public String ticker;
    public String title;
    public String content;
    public int smallIcon;
    public Bitmap largeIcon;
    public PendingIntent intent;
    public PendingIntent deleteIntent;
    public RemoteViews remoteViews;
    public int flags;
    public long when;
    public boolean ongoing;
    public boolean couldCancel;
    public boolean isRingOn;
    public boolean isVibrationOn;
}
