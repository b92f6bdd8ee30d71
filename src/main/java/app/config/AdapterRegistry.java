/*
 * Self-typed registry whose registerAdapter returns the concrete type T, so calls can be chained.
 */
package app.config;

import zj.c_2;

public interface AdapterRegistry <T extends AdapterRegistry<T>>{
  <U> T registerAdapter(Class<U> clz, c_2<? super U> adapter);
}
