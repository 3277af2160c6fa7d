package com.dordanor.newstores2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the app the way Android does, with Robolectric as its host and the
 * stand-in shop server started first. It creates the manifest's Application and a launcher
 * activity (the first, or the one whose name ends with the first argument, e.g. "fenxiao.activity.MainActivity"),
 * lets it load for a few seconds, drives nothing, and prints the texts the screen shows.
 */
public class Start {

    public static void main(String[] args) {
        // Robolectric then instruments the Android jars itself instead of using preinstrumented
        // ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnit's run takes no arguments, so the entry goes through a property. With none, every
        // name ends with "", and the first launcher is taken.
        System.setProperty("start.entry", args.length > 0 ? args[0] : "");
        Result r = new JUnitCore().run(Request.method(Host.class, "run"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit code 0 when the run passed, 1 when it failed; failures are printed first.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(ShopTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            String entry = System.getProperty("start.entry", "");
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            // The first launcher entry in the manifest's order whose name ends with the entry asked for.
            String name = null;
            // The outer loop walks the manifest's activities, so the manifest's order decides, not
            // the query's.
            for (ActivityInfo ai : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(main.getPackage(), PackageManager.GET_ACTIVITIES).activities) {
                for (ResolveInfo ri : launchers) {
                    // name == null keeps the first match; later matches are ignored.
                    if (name == null && ri.activityInfo.name.equals(ai.name) && ai.name.endsWith(entry)) {
                        name = ai.name;
                    }
                }
            }
            if (name == null) {
                throw new IllegalArgumentException("no launcher entry ends with " + entry);
            }
            System.out.println("server: " + Shop.server().base());
            System.out.println("launching " + name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
            // The launcher intent, aimed at the chosen class.
            Activity a = Robolectric.buildActivity(c, new Intent(main).setClassName(main.getPackage(), name)).setup().get();
            // Three seconds for the screen to load what it asks the server for.
            Shop.settle(3000);
            for (String t : Shop.texts(a)) {
                System.out.println(t);
            }
        }
    }
}
