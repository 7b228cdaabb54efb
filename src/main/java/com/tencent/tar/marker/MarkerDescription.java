/*
 * Describes one marker to be loaded, in one of three resource kinds: local files, in-memory bytes,
 * or cloud data with extra corner and label fields. Each static factory fills a private data
 * holder whose subclass matches the kind, and records the integer type and resource kind. Getters
 * check the holder's runtime class and return null, "", 0 or false when this kind has no such
 * field. The id stays -1 until MarkerPlugin assigns a slot id after a successful native add, and
 * MarkerPlugin may also clear the regen flag.
 */
package com.tencent.tar.marker;

/**
 * Marker描述符
 */
public class MarkerDescription {
  /**
   * Integer marker types; stringTypeFromIntType maps each one to the short string that is stored
   * in the data holder and read back by getStringType.
   */
  public static final int MARKER_TYPE_STD = 0;
  public static final int MARKER_TYPE_NFT = 1;
  public static final int MARKER_TYPE_PAT = 2;
  public static final int MARKER_TYPE_FACE = 3;
  private static final String MARKER_TYPE_STD_STRING = "std";
  private static final String MARKER_TYPE_NFT_STRING = "nft";
  private static final String MARKER_TYPE_PAT_STRING = "pat";
  private static final String MARKER_TYPE_FACE_STRING = "face";
  /**
   * Fallback string for any type integer outside the four constants above.
   */
  private static final String UNKNOWN = "";

  /**
   * The resource kind decides which holder subclass backs mData and which native add branch
   * MarkerPlugin.addMarkerImpl takes.
   */
  public static final int MARKER_RESOURCE_TYPE_LOCAL = 0;
  public static final int MARKER_RESOURCE_TYPE_BINARY = 1;
  public static final int MARKER_RESOURCE_TYPE_CLOUD = 2;

  /**
   * Stays -1 until MarkerPlugin calls setId with the slot id (index + 1) after the native add
   * returns 0.
   */
  private int mId = -1;
  private int mType = MARKER_TYPE_STD;
  private int mResourceType = MARKER_RESOURCE_TYPE_LOCAL;
  /**
   * Null only on an instance fresh from the private constructor, which is why every getter checks
   * it.
   */
  private MarkerResourceData mData = null;

  /**
   * Private, so every instance comes from one of the three factories and always has mData set.
   */
  private MarkerDescription() {}

  /**
   * 从本地创建一个marker
   * @param type: Marker的类型
   * @param dir: Marker特征文件的目录
   * @param name: Marker的名称
   * @param isRegen: regen标志
   * @return Marker描述符
   */
  public static MarkerDescription createLocalMarkerDescription(int type, String dir, String name, boolean isRegen) {
    // Local kind: only type, directory, name and regen go to native; getImageData returns null and
    // getImageLength returns 0 for it.
    MarkerDescription d = new MarkerDescription();
    MarkerResourceData data = new MarkerResourceData();
    data.type = stringTypeFromIntType(type);
    data.dir = dir;
    data.name = name;
    data.regen = isRegen;
    d.mData = data;
    d.mType = type;
    d.mResourceType = MARKER_RESOURCE_TYPE_LOCAL;
    return d;
  }

  /**
   * Maps by an if-chain, for example 2 gives "pat" and 7 gives UNKNOWN, so an unmapped type still
   * yields a non-null string.
   */
  private static String stringTypeFromIntType(int type) {
    String stringType = UNKNOWN;
    if (type == MARKER_TYPE_STD) {
      stringType = MARKER_TYPE_STD_STRING;
    } else if (type == MARKER_TYPE_NFT) {
      stringType = MARKER_TYPE_NFT_STRING;
    } else if (type == MARKER_TYPE_PAT) {
      stringType = MARKER_TYPE_PAT_STRING;
    } else if (type == MARKER_TYPE_FACE) {
      stringType = MARKER_TYPE_FACE_STRING;
    }
    return stringType;
  }

  /**
   * 从内存中创建一个Marker
   * @param type: Marker的类型
   * @param dir: Marker特征文件的目录
   * @param name: Marker的名称
   * @param isRegen: regen标志
   * @param data: Marker内存数据
   * @return Marker描述符
   */
  public static MarkerDescription createBinaryMarkerDescription(int type, String dir, String name, boolean isRegen, byte[] data) {
    MarkerDescription d = new MarkerDescription();
    MarkerResourceLocalByteData data_ = new MarkerResourceLocalByteData();
    data_.type = stringTypeFromIntType(type);
    data_.dir = dir;
    data_.name = name;
    data_.regen = isRegen;

    // Only the array reference is stored, so a caller who changes the array afterwards changes
    // what the native add later reads.
    data_.data = data;

    d.mData = data_;
    d.mType = type;
    d.mResourceType = MARKER_RESOURCE_TYPE_BINARY;
    return d;
  }

  /**
   * Cloud kind: besides the bytes it carries corners, a label id and a label, and these can be
   * read only for this kind.
   */
  public static MarkerDescription createCloudMarkerDescription(int type, String dir, String name, boolean isRegen, byte[] data,
                                                               float[] corners, int labelId, String label) {
    MarkerDescription d = new MarkerDescription();
    MarkerResourceCloudData data_ = new MarkerResourceCloudData();
    data_.type = stringTypeFromIntType(type);
    data_.dir = dir;
    data_.name = name;
    data_.regen = isRegen;
    data_.data = data;
    data_.corners = corners;
    data_.labelId = labelId;
    data_.label = label;
    d.mData = data_;
    d.mType = type;
    d.mResourceType = MARKER_RESOURCE_TYPE_CLOUD;
    return d;
  }

  public float[] getCorners() {
    // Returns null for local and binary descriptors, because only the cloud holder has corners.
    if (mData != null && mData instanceof MarkerResourceCloudData) {
      return ((MarkerResourceCloudData)mData).corners;
    }
    return null;
  }

  public String getDir() {
    return mData != null ? mData.dir : "";
  }

  public int getId() { return mId; }

  public byte[] getImageData() {
    // The cloud holder extends the byte holder, so this returns the bytes for both binary and
    // cloud descriptors and null for local ones.
    if (mData != null && mData instanceof MarkerResourceLocalByteData) {
      return ((MarkerResourceLocalByteData)mData).data;
    }
    return null;
  }

  /**
   * Derived from the array, for example 1024 for a 1024-byte array; it is 0 for local descriptors
   * or a null array.
   */
  public int getImageLength() {
    if (mData != null && mData instanceof MarkerResourceLocalByteData) {
      if (((MarkerResourceLocalByteData)mData).data != null) {
        return ((MarkerResourceLocalByteData)mData).data.length;
      }
    }
    return 0;
  }

  public String getLabel() {
    if (mData != null && mData instanceof MarkerResourceCloudData) {
      return ((MarkerResourceCloudData)mData).label;
    }
    return "";
  }

  public int getLabelId() {
    if (mData != null && mData instanceof MarkerResourceCloudData) {
      return ((MarkerResourceCloudData)mData).labelId;
    }
    return 0;
  }

  public String getName() {
    return mData != null ? mData.name : "";
  }

  public int getResourceType() {
    return mResourceType;
  }

  /**
   * The string was fixed by stringTypeFromIntType when the descriptor was created; later type
   * changes are not possible.
   */
  public String getStringType() {
    return mData != null ? mData.type : "";
  }

  public int getType() {
    return mType;
  }

  public boolean isRegen() {
    return mData != null ? mData.regen : false;
  }

  public void setId(int id) {
    mId = id;
  }

  /**
   * Has no effect when mData is null; MarkerPlugin uses it to turn a regen request into a plain
   * add when no marker with this name is stored.
   */
  public void setRegen(boolean regen) {
    if (mData != null) {
      mData.regen = regen;
    }
  }

  /**
   * Plain field holders; the getters above depend on the subclass chain base, then byte data, then
   * cloud data.
   */
  private static class MarkerResourceData {
    public String type;
    public String dir;
    public String name;
    public boolean regen;
  }

  private static class MarkerResourceLocalByteData extends MarkerResourceData {
    public byte[] data;

  }

  /**
   * Extends the byte holder, so a cloud marker also passes its image bytes and length to the
   * native add.
   */
  private static class MarkerResourceCloudData extends MarkerResourceLocalByteData {
    float[] corners;
    String label;
    int labelId;
  }
}
