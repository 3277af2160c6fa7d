/* Part of the stand-in for xUtils 3 (org.xutils), which no registry serves: written from the app's calls. */
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for xUtils 3's x (not served by any registry): the app context and the databases. */
public final class x {

    private static final Map<String, DbManager> DBS = new HashMap<String, DbManager>();

    private x() {
    }

    public static class Ext {

        private static Application app;
        private static boolean debug;

        private Ext() {
        }

        /** A different Application (e.g. a new test's) drops the managers opened for the old one. */
        public static void init(Application app) {
            synchronized (x.class) {
                if (Ext.app != app) {
                    DBS.clear();
                }
                Ext.app = app;
            }
        }

        /** When on, the database logs the SQL it runs. */
        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }
    }

    /** The manager of the config's database; one per database name. Needs Ext.init first. */
    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        if (Ext.app == null) {
            throw new IllegalStateException("x.Ext.init(Application) was not called");
        }
        DbManager db = DBS.get(config.getDbName());
        if (db == null) {
            db = new DbManagerImpl(Ext.app, config, Ext.debug);
            DBS.put(config.getDbName(), db);
        }
        return db;
    }
}
