/*
 * An interface declaring no methods, usable only as a type.
 */
package cookie;

public interface Cookie {
}
