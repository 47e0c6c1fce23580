/*
 * Returns an object registered under the given name.
 */
package config;

public interface Lookup {
    Object getProvider(String name);
}
