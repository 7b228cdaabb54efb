/*
 * Holds one markerless cloud recognition result (class, label, pose and region) tied to a native
 * handle. It also keeps a process-wide, two-way registry that maps label names to integer ids.
 * setLabel looks the name up in that registry, so a name has to be registered through LabelId
 * before its id is set, or the stored name becomes "ERR".
 */
package com.tencent.tar.markerless;

import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.internal.ARRecognition;

import java.util.HashMap;
import java.util.Map;

public class CloudRecognition extends ARRecognition {
  private static Map<String, Integer> nameToLabelIdMap = new HashMap<>();
  private static Map<Integer, String> labelIdToNameMap = new HashMap<>();
  private static int LABEL_ID_GEN = 0;

  public CloudRecognition(int nativeHandle)
  {
    super(Config.Recognitions.MARKERLESS_CLOUD_RECOGNITION, nativeHandle);
  }

  /**
   * Returns the id already given to this name, or pre-increments the static counter so that ids
   * start at 1. For example, the first call with "cup" gets 1 and any later call with "cup"
   * returns 1 again.
   */
  public static int LabelId(String name) {
    if (nameToLabelIdMap.containsKey(name)) {
      return nameToLabelIdMap.get(name);
    } else {
      int ID = ++ LABEL_ID_GEN;
      nameToLabelIdMap.put(name, ID);
      labelIdToNameMap.put(ID, name);
      return ID;
    }
  }

  /**
   * Any id not handed out by LabelId, including 0, logs a warning and yields "ERR" instead of
   * null.
   */
  public static String LabelName(int labelId) {
    if (labelIdToNameMap.containsKey(labelId)) {
      return labelIdToNameMap.get(labelId);
    } else {
      Log.w("CloudRecognition", "No label name found for labelId " + labelId);
      return "ERR";
    }
  }

  public float[] region() {
    return region;
  }

  public float[] pose() {
    return pose;
  }

  public int getCls() {
    return cls;
  }

  public int labelId() {
    return label;
  }

  public String labelName() {
    return labelName;
  }

  public void setCls(int cls) {
    this.cls = cls;
  }

  private int label;
  private int cls;
  private float[] pose;
  private float[] region;
  private String labelName;

  public void setLabel(int label) {
    this.label = label;
    this.labelName = LabelName(label);
  }

  /**
   * The pose and region arrays are stored as copies, so later writes to the caller's array do not
   * reach this object; a null argument throws.
   */
  public void setPose(float[] pose) {this.pose = pose.clone();}

  public void setRegion(float[] region) {this.region = region.clone();}
}
