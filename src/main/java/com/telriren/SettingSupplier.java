/*
 * Supplies a string setting: starts from a default and, if a provider is found under a fetched
 * key, returns that provider's config value, with a second default when it returns null.
 */
package com.telriren;

public final class SettingSupplier
  implements ValueSupplier
{
  @Override
  public final Object get()
  {
    String str = SettingsBridge.fetch("2259", 89);
    ConfigSource configSource = (KeyStringConfig)ProviderRegistry.find(SettingsBridge.fetch("1a252b6a732f2e2f2e39282f2333332f28696626233f342f2463743f2234353475607729616177293f6129613f3f61773f6161072534", 47));
    // With no provider registered, the first default from SettingsBridge is returned unchanged.
    if (configSource != null)
    {
      str = (String)configSource.getConfig(KeyStringConfig.resolve("3906", 45), new Object[0]);
      // fall back to the default when the provider yields nothing
      if (str == null) {
        str = KeyStringConfig.resolve("0c41", 52);
      }
    }
    return str;
  }
}
