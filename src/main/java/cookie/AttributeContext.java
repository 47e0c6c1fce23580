/*
 * Extends a cookie with lookup of its raw attributes by name.
 */
package cookie;

public interface AttributeContext extends Cookie {
    boolean containsAttribute(String name);

    String getAttribute(String name);
}
