/*
 * Plain data holder pairing a list of EngineInfoModel entries with one ActivityEntranceModel; the
 * setter stores the list reference as given, and either field stays null until set.
 */
package com.qb.qtranslator.business.offline.model;

import java.util.ArrayList;

public class NMTEnginesModel {

    private ArrayList<EngineInfoModel> nmtEngines;
    private ActivityEntranceModel activityEntrance;

    public ActivityEntranceModel getActivityEntrance() {
        return activityEntrance;
    }

    public ArrayList<EngineInfoModel> getNmtEngines() {
        return nmtEngines;
    }

    public void setActivityEntrance(ActivityEntranceModel activityEntrance) {
        this.activityEntrance = activityEntrance;
    }

    public void setNmtEngines(ArrayList<EngineInfoModel> nmtEngines) {
        this.nmtEngines = nmtEngines;
    }
}
