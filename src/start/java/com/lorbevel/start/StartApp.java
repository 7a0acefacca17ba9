/*
 * The single run test starts GameServer, seeds a sticky battery broadcast and a memory figure, and
 * sets up CustomActivity. It then reads standard input until it ends. Each line goes either to a
 * dialog button or to call, which finds a Unity2Android method by name and argument count and
 * converts each argument; settle runs after every line. settle keeps state across calls in two
 * static fields: logsShown records how far the log has been printed, and lastDialog records which
 * dialog was already reported. main runs the class through JUnitCore and turns its outcome into
 * the exit status.
 */
package com.lorbevel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.Button;

import com.lorbevel.CustomActivity;
import com.lorbevel.unity.Unity2Android;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import standin.server.GameServer;

/**
 * The start: runs the game-server stand-in, launches CustomActivity under Robolectric as Android
 * does, then plays Unity's part. Each input line is "method|arg|arg…", a public Unity2Android
 * method and its arguments; it is called as the game's scripts call it, the main looper runs until
 * the answers have come, and the return value, every UnitySendMessage, each started screen, toast
 * and dialog, and the activity's own "Android:" log lines are printed. "click|positive" or "click|negative" presses a button of the dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // savePhoto decodes the photo with ImageDecoder
public class StartApp {
    /**
     * Index of the first ShadowLog entry not yet examined. ShadowLog keeps every entry, so without
     * this index each settle would reprint old lines.
     */
    private static int logsShown;
    /**
     * Compared by identity, so the same dialog is not printed again on each pass of the loop.
     */
    private static AlertDialog lastDialog;

    public static void main(String[] args) {
        // Exit status is 0 when the run test passed and 1 otherwise, including when it threw.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The server is stopped in the finally block, so an exception in any later step still
        // shuts it down.
        GameServer server = GameServer.start();
        try {
            // The device: Robolectric has no battery and reports no memory, so set them as a phone would.
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
            battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
            battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
            // Sticky, so any later registerReceiver for ACTION_BATTERY_CHANGED gets level 57 of
            // scale 100 at once.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // 4 GiB in bytes, the unit MemoryInfo.totalMem uses.
            memory.totalMem = 4096L * 1024 * 1024;
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
            // setup runs create, start, post-create, resume and visible as Android would; settle
            // then lets start-up requests answer before the first input line.
            Robolectric.buildActivity(CustomActivity.class).setup();
            System.out.println("CustomActivity started");
            settle();
            Unity2Android unity = new Unity2Android();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // A limit of -1 keeps trailing empty fields, so "m|a|" passes two arguments, the
                // second one empty.
                String[] parts = line.split("\\|", -1);
                if (parts[0].equals("click")) {
                    // Presses a button on the most recent dialog Robolectric recorded. Any second
                    // field other than "positive" picks the negative button.
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    Button button = dialog.getButton(parts[1].equals("positive")
                            ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
                    System.out.println("clicked " + button.getText());
                    button.performClick();
                } else {
                    call(unity, parts);
                }
                settle();
            }
        } finally {
            server.stop();
        }
    }

    private static void call(Unity2Android unity, String[] parts) throws Exception {
        for (Method method : Unity2Android.class.getMethods()) {
            // The first public method with this name and arity wins, so overloads of equal arity
            // are not told apart. getMethods also includes inherited public methods.
            if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
                Object[] values = new Object[parts.length - 1];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    String text = parts[i + 1];
                    // Only boolean, int and float parameters are converted; any other type gets
                    // the text as it is. For example, "x|true|3" calls x(boolean, int) with true
                    // and 3. Boolean.valueOf turns anything but "true" (any case) into false, and
                    // a bad number throws NumberFormatException out of run.
                    values[i] = types[i] == boolean.class ? Boolean.valueOf(text)
                            : types[i] == int.class ? Integer.valueOf(text)
                            : types[i] == float.class ? Float.valueOf(text) : text;
                }
                // An exception thrown by the method arrives wrapped in InvocationTargetException
                // and ends the run.
                Object result = method.invoke(unity, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned " + result);
                }
                return;
            }
        }
        // An unmatched line is reported and skipped; the loop still settles afterwards.
        System.out.println("no public Unity2Android method " + parts[0] + " with " + (parts.length - 1) + " arguments");
    }

    /** Runs the main looper until nothing new has come for a second, printing what came. */
    private static void settle() throws InterruptedException {
        // A change in the size of UnityPlayer.messages counts as activity, without the messages
        // being read here.
        int messages = UnityPlayer.messages.size();
        // The quiet window restarts whenever a screen starts or a message arrives, so a chain of
        // answers each under a second apart is waited for in full. A run with no activity takes
        // just over one second.
        long quietUntil = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < quietUntil) {
            // idle runs every task queued on the main looper, including callbacks posted from
            // network threads since the last pass. The 20 ms sleep gives those threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                System.out.println("started " + started + (started.getExtras() != null ? " " + started.getExtras() : ""));
                quietUntil = System.currentTimeMillis() + 1000;
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog that is new and currently showing is printed.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                ShadowAlertDialog shadow = shadowOf(dialog);
                System.out.println("dialog " + shadow.getTitle() + ": " + shadow.getMessage() + " ["
                        + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                        + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
            if (UnityPlayer.messages.size() != messages) {
                messages = UnityPlayer.messages.size();
                quietUntil = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(20);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            // Only lines with the "Android:" prefix are printed; the others are skipped but still
            // counted as seen.
            if (logs.get(logsShown).msg.startsWith("Android:")) {
                System.out.println("log " + logs.get(logsShown).msg);
            }
        }
        // If several toasts came during one settle, only the last is printed. reset clears it so
        // the next settle does not print it again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
