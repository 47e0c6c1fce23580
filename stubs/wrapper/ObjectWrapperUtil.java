// Stand-in for the ad SDK's object unwrapper: not served here. Gives the object an ObjectWrapper
// holds.
package wrapper;

public final class ObjectWrapperUtil {

    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper == null ? null : ((ObjectWrapper.Stub) wrapper).object;
    }
}
