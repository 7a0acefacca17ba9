/*
 * Covers the app's start-up and the device queries and actions Unity can call. Tests start
 * CustomActivity through AppTestBase and read results from Unity2Android return values or from
 * what Robolectric's shadows recorded. Those records include sticky broadcasts, alert dialogs,
 * started intents, content inserts and broadcast intents. A success log line shows init finished,
 * and the dialog shown while the server isn't listening shows init failed.
 */
package com.lorbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;

import com.gartavia.tools.JuHeAppInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.GameServer;

/** The start, the device and app facts, and the device actions. */
public class AppStartTest extends AppTestBase {
    /**
     * Init counts as done only when a success log line also includes serverid 1, and a log line
     * with neither part is ignored.
     */
    private static boolean initSucceeded() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("Android:onJuHeInitSuccess") && item.msg.contains("\"serverid\":\"1\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startHandsTheBatteryOnAndInitsTheSdk() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sent sticky before start so the app's battery lookup reads it at once; a level of 57 on
        // a scale of 100 gives 0.57.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        startApp();
        waitFor(AppStartTest::initSucceeded);
        // Compared with a small tolerance because the ratio is a float.
        assertEquals(0.57f, unity.getBatteryPower(), 0.0001f);
    }

    @Test
    public void appIdSetWithTheSecretIsTheOneUsed() {
        startApp();
        JuHeAppInfo info = JuHeAppInfo.instance();
        try {
            // Keeps the current package id and replaces only the app id and secret, so
            // getJuHeAppId must answer the new id.
            info.setJuHePackageIdAndSecret(info.getJuHePackageId(activity), "jh-other", "other-secret");
            assertEquals("jh-other", info.getJuHeAppId(activity));
        } finally {
            // Runs whether or not the assertion passed, so the singleton's values are blanked
            // before any later code in this process reads them.
            info.setJuHePackageIdAndSecret("", "", "");
        }
    }

    @Test
    public void metaDataOfAnAppWithoutAnyIsEmpty() {
        startApp();
        // Nulls the installed app's metaData bundle after start. getMetaData must then answer an
        // empty string instead of failing on the missing bundle.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", JuHeAppInfo.getMetaData(activity, "TikTok_CLIENT_KEY"));
    }

    @Test
    public void initFailureShowsTheDialogWhoseRetryInitsAgain() throws Exception {
        // Stopping the server before start makes the init request fail and brings up the dialog.
        server.stop();
        startApp();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getTitle().toString());
        assertEquals("Network error, please try again", shadowOf(dialog).getMessage().toString());
        assertFalse(initSucceeded());
        // The server listens again before the negative button is pressed, so the retry it starts
        // can succeed.
        server.listen(GameServer.PRIMARY_PORT);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(AppStartTest::initSucceeded);
    }

    @Test
    public void deviceAndAppFactsAnswerFromTheDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MiB in bytes. getTotalRAMSize answers megabytes, so 4096L * 1024 * 1024 reads back
        // as 4096.
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        startApp();
        assertEquals(4096, unity.getTotalRAMSize());
        // Robolectric gives no process memory info, so the lookup fails and reports it.
        assertEquals(-1f, unity.getMemory(), 0f);
        assertTrue(waitForMessage("OnPrintLog").contains("getMemory error"));
        assertEquals("com.lorbevel", unity.getAppName());
        assertEquals(1, unity.getConnectionType());
        assertEquals(4, unity.getWifiRssi());
        assertTrue(unity.isEmulator());
        assertEquals("", unity.getMacAddress());
        assertEquals("1", unity.getAppBuild());
        assertEquals("1.0", unity.getAppVersion());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // insertImage decodes the photo with ImageDecoder
    public void deviceActionsStartTheirIntents() throws Exception {
        startApp();
        unity.openURL("http://127.0.0.1:18080/usercenter/notice");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:18080/usercenter/notice"), view.getData());

        File photo = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4x4 PNG gives the decoder a real image to read.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        unity.savePhoto(photo.getPath());
        // savePhoto inserts into the external images collection and uses the file's name as its
        // display name.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("shot.png", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // The last broadcast sent must be the media scan of the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());

        File apk = new File(activity.getFilesDir(), "update.apk");
        // An empty file is enough, because installApk only checks that the path exists; the
        // missing.apk call below answers false.
        new FileOutputStream(apk).close();
        assertTrue(unity.installApk(apk.getPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The file under getFilesDir maps to a content uri under the fileprovider authority, with
        // the files path segment.
        assertEquals("content://com.lorbevel.fileprovider/files/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installer open that content uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(waitForMessage("OnPrintLog").contains("authority:com.lorbevel.fileprovider"));
        assertFalse(unity.installApk(new File(activity.getFilesDir(), "missing.apk").getPath()));
        assertTrue(waitForMessage("OnPrintLog").contains("missing.apk"));

        unity.restartApp();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // restartApp starts CustomActivity again.
        assertEquals("com.lorbevel.CustomActivity", restart.getComponent().getClassName());

        unity.exitApp();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(quit);
        // The positive button means staying, so pressing it closes the dialog and the activity
        // keeps running.
        assertEquals("Not yet", quit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !quit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
