/*
 * Returns ActivityHelper.randomInt() modulo size, plus minSize. maskBytes uses it to pick its pad
 * length.
 */
package support;

import com.elvalio.itelmobiledialer.util.ActivityHelper;

public final class RandomUtil {
    public static int randomIndex(int size, int minSize) {
        return ActivityHelper.randomInt() % size + minSize;
    }
}
