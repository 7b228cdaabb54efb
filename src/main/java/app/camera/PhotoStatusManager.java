/*
 * Holds one process-wide photo status number. setStatus accepts only 1 to 5 and ignores anything
 * else, so the status starts at 0 and can never return to 0 once set.
 */
package app.camera;

import logging.Logger;

/**
 * 拍照的时候的标识
 */
public class PhotoStatusManager {
    private static PhotoStatusManager instance;

    public static synchronized PhotoStatusManager getInstance(){
        if(instance == null){
            instance = new PhotoStatusManager();
        }
        return instance;
    }
    private int status = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int photoStatus) {
        // Out-of-range values are dropped without logging.
        if(photoStatus > 0 && photoStatus < 6){
            this.status = photoStatus;
            Logger.log("setPhotoStatus " + status, "PhotoStatusMgr.java", "setPhotoStatus", 43);
        }
    }
}
