package com.tencent.translator.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A word of the translation and the word groups (levels, e.g. exam word lists) it belongs to.
 */
public class WordGroupInfo implements Serializable {
    public String mWord = "";
    public String mDetailId = "";
    public List<GroupInfo> mGroupInfoArrays = new ArrayList<>();

    public class GroupInfo implements Serializable {
        public int mLevel;
        public String mLevelName = "";
    }
}
