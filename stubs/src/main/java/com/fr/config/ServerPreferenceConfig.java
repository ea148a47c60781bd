/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config;

import com.fr.config.holder.Conf;

/** Server preferences: the first day of the week (1 = Sunday ... 7 = Saturday, default Monday). */
public class ServerPreferenceConfig {

    private static final ServerPreferenceConfig INSTANCE = new ServerPreferenceConfig();

    private final Conf<Integer> firstDayOfWeek = new Conf<Integer>(Integer.getInteger("fvs.first.day.of.week", 2));

    public static ServerPreferenceConfig getInstance() {
        return INSTANCE;
    }

    public FirstDayOfWeek getFirstDayOfWeek() {
        return new FirstDayOfWeek(firstDayOfWeek.get());
    }

    /** A day of the week as the number the pages use. */
    public static class FirstDayOfWeek {

        private final int conf;

        public FirstDayOfWeek(int conf) {
            this.conf = conf;
        }

        public int getConf() {
            return conf;
        }
    }
}
