/*
 * Typed key-value store whose values sit in an untyped HashMap and are cast back to the key's type
 * parameter on get. Type agreement therefore rests on each value having been stored through set
 * with a key of the same type.
 */
package com.tencent.tar.internal;

import java.util.HashMap;
import java.util.Map;

public class ConfigMap {

  private Map mConfig = new HashMap();

  public <T> T get(ConfigKey<T> key, T defVal) {
    // Returns defVal only when the key is absent, so a key set to null yields null rather than
    // defVal.
    return mConfig.containsKey(key) ? ((T)mConfig.get(key)) : defVal;
  }

  public<T> void set(ConfigKey<T> key, T value) {
    mConfig.put(key, value);
  }

  public static final class ConfigKey<T> {
    private final String mName;
    private final int mHash;
    private final Class<T> mType;

    public ConfigKey(String name, Class<T> type) {
      if (name == null) {
        throw new NullPointerException("Key needs a valid name");
      } else if (type == null) {
        throw new NullPointerException("Type needs to be non-null");
      } else {
        mName = name;
        mType = type;
        // The hash mixes name and type, so keys with the same name but a different Class are
        // separate entries, and equals checks both fields as well.
        mHash = name.hashCode() ^ type.hashCode();
      }
    }

    public final boolean equals(Object o) {
      if (this == o) {
        return true;
      } else if (o != null && hashCode() == o.hashCode()) {
        if (!(o instanceof ConfigKey)) {
          return false;
        } else {
          ConfigKey other = (ConfigKey) o;
          return mName.equals(other.mName) && mType.equals(other.mType);
        }
      } else {
        return false;
      }
    }

    public final String getName() {
      return mName;
    }

    public final Class<T> getType() {
      return mType;
    }

    public final int hashCode() {
      return mHash;
    }

  }

}
