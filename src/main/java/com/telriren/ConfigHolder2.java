/*
 * Holds one InitTask in a public final field and tags the holder with the Marker interface.
 */
package com.telriren;

public final class ConfigHolder2
  implements Marker
{
  public final InitTask config;
  
  public ConfigHolder2(InitTask paramInitTask)
  {
    this.config = paramInitTask;
  }
}
