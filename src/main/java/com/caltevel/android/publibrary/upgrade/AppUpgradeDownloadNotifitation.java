/*
 * Posts an ongoing upgrade-download notification built on a custom RemoteViews layout. show() must
 * run first, because it creates the manager, the channel on O and later, the notification and the
 * views, then posts at 0%. refreshProgress re-posts under the same id, and remove cancels it. The
 * text color is chosen by inflating the platform's default notification layout and checking
 * whether its text is close to black.
 */
package com.caltevel.android.publibrary.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.misc.SDKUtil;
import com.caltevel.android.publibrary.R;

import java.util.LinkedList;

public class AppUpgradeDownloadNotifitation {

    /**
     * The single id used by notify and cancel, so each update replaces the same entry.
     */
    private static final int NOTIFICATION_ID = 0x1001;

    /**
     * The channel id is the decimal string of that id, "4097".
     */
    private static final String NOTIFICATION_CHEANNEL = String.valueOf(NOTIFICATION_ID);

    private Context mContext;

    private Notification mNotification;

    private NotificationManager mNotificationManager;

    private RemoteViews mRemoteViews;

    public AppUpgradeDownloadNotifitation(Context context) {
        mContext = context;
    }

    public void show() {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later need a channel before posting. It is created with high importance on
        // each show() call.
        if (SDKUtil.hasO()) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHEANNEL, AppUtil.getString(R.string.version_check_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(mContext, NOTIFICATION_CHEANNEL);
            mNotification = builder.build();
        } else {
            mNotification = new Notification();
        }

        // Replaces any flags the builder set. FLAG_NO_CLEAR keeps the entry from being swept by
        // clear-all, so only remove() takes it down.
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        mNotification.icon = AppMain.getApp().getApplicationInfo().icon;
        mNotification.tickerText = mContext.getString(R.string.version_check_notification_tips_downloading);

        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = pendingIntent;

        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.pub_lib_upgrade_download_notifitation);
        mRemoteViews.setImageViewResource(R.id.download_icon, AppMain.getApp().getApplicationInfo().icon);
        mRemoteViews.setTextViewText(R.id.downloan_title, AppUtil.appName());
        mNotification.contentView = mRemoteViews;

        // White text is used when the default notification text is not near black, meaning the
        // theme is treated as dark. Black text is used otherwise.
        if (isDarkNotificationTheme()) {
            mRemoteViews.setTextColor(R.id.downloan_title, AppUtil.getColor(R.color.white));
            mRemoteViews.setTextColor(R.id.downloan_subtitle, AppUtil.getColor(R.color.white));
            mRemoteViews.setTextColor(R.id.download_progress_percent, AppUtil.getColor(R.color.white));
        } else {
            mRemoteViews.setTextColor(R.id.downloan_title, AppUtil.getColor(R.color.black));
            mRemoteViews.setTextColor(R.id.downloan_subtitle, AppUtil.getColor(R.color.black));
            mRemoteViews.setTextColor(R.id.download_progress_percent, AppUtil.getColor(R.color.black));
        }

        refreshProgress(0);
    }

    /**
     * Needs show() to have run, since mRemoteViews and mNotificationManager are set there. A
     * negative value shows the downloading text and leaves the bar unchanged. A value of 42 shows
     * "42%" and fills the bar to 42 of 100. Values are not clamped.
     */
    public void refreshProgress(int progress) {
        if (progress < 0) {
            mRemoteViews.setTextViewText(R.id.download_progress_percent, mContext.getString(R.string.version_check_notification_tips_downloading));
        } else {
            mRemoteViews.setTextViewText(R.id.download_progress_percent, progress + "%");
            mRemoteViews.setProgressBar(R.id.download_progress, 100, progress, false);
        }
        // Re-notifying the same id with the same Notification object pushes the edited RemoteViews
        // to the shade.
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void remove() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public boolean isDarkNotificationTheme() {
        // Default text near black implies a light background, so the method returns false.
        return !isSimilarColor(Color.BLACK, getNotificationColor(AppMain.getApp()));
    }

    /**
     * Builds an empty notification only to read the platform's default content layout. The title's
     * text color is preferred, with a tree scan as the fallback.
     */
    public int getNotificationColor(Context context) {
        NotificationCompat.Builder builder;
        if (SDKUtil.hasO()) {
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHEANNEL);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Notification notification = builder.build();
        // Returns 0 when the builder supplies no contentView. isSimilarColor treats 0 as opaque
        // black, so the caller picks black text.
        if (notification.contentView == null) return 0;
        int layoutId = notification.contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }

        return findColor(viewGroup);
    }

    /**
     * Compares two colors by their Euclidean distance in RGB space.
     */
    private boolean isSimilarColor(int baseColor, int color) {
        // Forcing full alpha makes only RGB count, so 0 compares as black.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;

        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);

        int red = Color.red(simpleColor);
        int green = Color.green(simpleColor);
        int blue = Color.blue(simpleColor);

        // Example: black against grey 0x808080 gives sqrt(3 × 128²) ≈ 221.7, which is not similar.
        // Against 0x606060 it gives sqrt(3 × 96²) ≈ 166.3, which is similar. The largest possible
        // distance is about 441.7.
        double distance = Math.sqrt((baseRed - red) * (baseRed - red)
                + (baseGreen - green) * (baseGreen - green)
                + (baseBlue - blue) * (baseBlue - blue));
        return distance < 180;
    }

    /**
     * Breadth-first walk that uses the list as a queue. Among the leaf TextViews, the last
     * non-white text color visited wins. If none is found, the result is 0.
     */
    private static int findColor(ViewGroup viewTree) {
        LinkedList<ViewGroup> tree = new LinkedList<>();
        tree.add(viewTree);
        int notificationColor = 0;
        while (tree.size() > 0) {
            ViewGroup vg = tree.getFirst();
            for (int ii = 0; ii < vg.getChildCount(); ii++) {
                if (vg.getChildAt(ii) instanceof ViewGroup) {
                    tree.add((ViewGroup) vg.getChildAt(ii));
                } else if (vg.getChildAt(ii) instanceof TextView) {
                    if (((TextView) vg.getChildAt(ii)).getCurrentTextColor() != Color.WHITE) {
                        notificationColor = ((TextView) vg.getChildAt(ii)).getCurrentTextColor();
                    }
                }
            }
            // remove(Object) drops the first occurrence, which here is the head just processed.
            tree.remove(vg);
        }
        return notificationColor;
    }

}
