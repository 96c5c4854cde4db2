/*
 * Holds a StringQuad; setConfig overwrites its first two fields in place with the given values.
 */
package unnamed;

public final class ConfigHolder {

  public StringQuad config = new StringQuad();

  ConfigHolder() {}

  public final void setConfig(String config, String assetGuid) {
    StringQuad s = this.config;
    s.first = config;
    s.second = assetGuid;
  }

}
