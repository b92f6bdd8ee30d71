package com.telriren;

/**
 * Holds one InitTask, fixed at construction; a null argument is stored as is.
 */
public final class ConfigHolder2
  implements ProviderTag
{
  public final InitTask config;
  
  public ConfigHolder2(InitTask paramInitTask)
  {
    this.config = paramInitTask;
  }
}
