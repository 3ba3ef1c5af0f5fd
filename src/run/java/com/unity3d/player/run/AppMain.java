package com.unity3d.player.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.AddtionManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The start: runs the app under Robolectric, playing Unity's part. Without arguments it takes one
 * bridge call a line from standard input ("showVideo reward", "sumitScore level1 30"), calls it on
 * AddtionManager.getInstance() and prints what it returned. With an example's name
 * (ads, analytics, pay, download) it runs that example with the remaining arguments instead.
 */
public class AppMain {

    /** Robolectric loads its own copy of this class, so the arguments travel as a property. */
    private static final String ARGS_PROPERTY = "appmain.args";
    private static final String SEPARATOR = "\u0001";

    public static void main(String[] args) {
        System.setProperty(ARGS_PROPERTY, String.join(SEPARATOR, args));
        Result result = JUnitCore.runClasses(App.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper's tasks, delayed ones included, for the given real time, so that work
     * on background threads can post back.
     */
    public static void settle(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        do {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {

        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            ActivityController<UnityPlayerActivity> controller =
                    Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            settle(100);
            String joined = System.getProperty(ARGS_PROPERTY, "");
            String[] args = joined.isEmpty() ? new String[0] : joined.split(SEPARATOR, -1);
            if (args.length > 0) {
                runExample(controller.get(), args[0], Arrays.copyOfRange(args, 1, args.length));
            } else {
                readBridgeCalls();
            }
            controller.pause().stop().destroy();
            settle(100);
        }

        private void runExample(Activity activity, String name, String[] args) throws Exception {
            String className = AppMain.class.getPackage().getName() + "."
                    + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Example";
            Class.forName(className).getMethod("run", Activity.class, String[].class)
                    .invoke(null, activity, (Object) args);
        }

        private void readBridgeCalls() throws Exception {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty()) {
                    continue;
                }
                Method method = findMethod(words[0], words.length - 1);
                if (method == null) {
                    System.out.println("> " + line + ": no bridge call " + words[0]
                            + " with " + (words.length - 1) + " argument(s)");
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                try {
                    for (int i = 0; i < types.length; i++) {
                        values[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
                    }
                } catch (NumberFormatException e) {
                    System.out.println("> " + line + ": not a number, " + e.getMessage());
                    continue;
                }
                Object answer = method.invoke(AddtionManager.getInstance(), values);
                System.out.println("> " + line + " = " + (method.getReturnType() == void.class ? "done" : answer));
                settle(50);
            }
        }

        /** A bridge call: a public method of the manager taking only strings and ints. */
        private Method findMethod(String name, int argCount) {
            for (Method method : AddtionManager.class.getMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != argCount
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                boolean plain = true;
                for (Class<?> type : method.getParameterTypes()) {
                    plain &= type == String.class || type == int.class;
                }
                if (plain) {
                    return method;
                }
            }
            return null;
        }
    }
}
