/*
 * Keeps one eagerly built instance of each of three components in a process-wide singleton and
 * hands them out through static accessors. ClientApiStub reads the measurement component for its
 * case 13 version threshold.
 */
package ads.binder;

import com.google.android.gms.internal.ads.np;
import com.google.android.gms.internal.ads.op;
import com.google.android.gms.internal.ads.rp;

public final class ComponentRegistry {
    /**
     * Created during class initialization, so every accessor returns the same three objects for
     * the life of the process.
     */
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final np adComponent;
    private final op eventComponent;
    private final rp measurementComponent;

    protected ComponentRegistry() {
        this.adComponent = new np();
        this.eventComponent = new op();
        this.measurementComponent = new rp();
    }

    public static np getAdComponent() {
        return INSTANCE.adComponent;
    }

    public static void initEventComponent() {
        op eventComponent = INSTANCE.eventComponent;
    }

    public static rp getMeasurementComponent() {
        return INSTANCE.measurementComponent;
    }
}
