/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.log;

/**
 * Fills "{}" placeholders in a pattern with the given arguments, in order. A last argument that is
 * a Throwable and has no placeholder left is kept apart as the tuple's throwable.
 */
public final class MessageFormatter {

    private static final String DELIM = "{}";

    private MessageFormatter() {
    }

    public static FormattingTuple arrayFormat(String pattern, Object[] args) {
        if (pattern == null) {
            return new FormattingTuple(null, null);
        }
        if (args == null || args.length == 0) {
            return new FormattingTuple(pattern, null);
        }
        StringBuilder sb = new StringBuilder(pattern.length() + 32);
        int from = 0;
        int used = 0;
        while (used < args.length) {
            int at = pattern.indexOf(DELIM, from);
            if (at < 0) {
                break;
            }
            sb.append(pattern, from, at).append(String.valueOf(args[used]));
            used++;
            from = at + DELIM.length();
        }
        sb.append(pattern.substring(from));
        Throwable throwable = null;
        if (used < args.length && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
        }
        return new FormattingTuple(sb.toString(), throwable);
    }

    public static class FormattingTuple {
        private final String message;
        private final Throwable throwable;

        public FormattingTuple(String message, Throwable throwable) {
            this.message = message;
            this.throwable = throwable;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }
}
