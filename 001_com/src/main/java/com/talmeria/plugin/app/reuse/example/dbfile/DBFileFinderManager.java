/*
 * Keeps one static list of DBFilePathFinder extensions, shared by the whole process.
 * H2ExampleDB.getEnvDBDir walks this list in the order the finders were registered, after the
 * session finder has come up empty.
 */
package com.talmeria.plugin.app.reuse.example.dbfile;

import java.util.ArrayList;
import java.util.List;

public class DBFileFinderManager {

    private static final List<DBFilePathFinder> DB_FILE_FINDER_LIST = new ArrayList<>();

    public static void registerDBFileFinder(DBFilePathFinder dbFilePathFinder) {
        DB_FILE_FINDER_LIST.add(dbFilePathFinder);
    }

    public static void removeDBFileFinder(DBFilePathFinder dbFilePathFinder) {
        DB_FILE_FINDER_LIST.remove(dbFilePathFinder);
    }

    /**
     * Returns the field itself rather than a copy, so a caller sees later registrations and
     * removals.
     */
    public static List<DBFilePathFinder> getExtensionDBFileFinder() {
        return DB_FILE_FINDER_LIST;
    }

}
