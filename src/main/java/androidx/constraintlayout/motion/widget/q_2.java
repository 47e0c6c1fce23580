package androidx.constraintlayout.motion.widget;

import com.elvalio.itelmobiledialer.util.Smiley;

import java.util.List;

public final class q_2 {
    // Adds the smiley for the code to the list and returns the key it is stored under.
    public static Integer a(int drawable, int id, String code, List<Smiley> list, int key) {
        list.add(new Smiley(drawable, id, code));
        return key;
    }
}
