package common;

public final class Utils {
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isBlank(CharSequence value) {
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // Runs the work on a thread of its own, off the calling thread.
    public static void execute(Runnable runnable) {
        new Thread(runnable).start();
    }
}
