package androidx.appcompat.view;

public final class g_2 {
    public static String a(String first, String second) {
        return first + second;
    }
}
