package com.qb.qtranslator.qmodel.profile;

import com.qb.qtranslator.qmodel.VideoDubData;

import java.util.ArrayList;

/**
 * The dubbing list reply of /operation/dubbing: its "data" items (parsed with Gson).
 */
public class ProfileDubbingRsp {
    private ArrayList<VideoDubData> data;

    public ArrayList<VideoDubData> getData() {
        return data;
    }
}
