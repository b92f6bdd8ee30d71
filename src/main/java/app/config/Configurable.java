/*
 * Lets an implementer configure itself against any adapter registry passed in.
 */
package app.config;

public interface Configurable {
   void configure(AdapterRegistry<?> factory);
}
