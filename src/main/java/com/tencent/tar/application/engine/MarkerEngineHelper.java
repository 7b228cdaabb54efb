/*
 * Bridges the engine's marker features in two directions: public methods forward marker and
 * video-texture commands to the engine's markerExtension, while package-private callbacks relay
 * marker found, lost, added and deleted events to one listener set by the application. The engine
 * is fixed at construction; the listener may be set or replaced at any time.
 */
package com.tencent.tar.application.engine;

import com.tencent.tar.Frame;
import com.tencent.tar.marker.MarkerDescription;

public class MarkerEngineHelper {

    private TAREngine mEngine;

    void arPose(Frame frame){

    }

    /**
     * Each relay callback drops its event silently while no listener is set, so events that arrive
     * before setEngineListener are lost.
     */
    void arFound(int markerId) {
        if (mListener != null) {
            mListener.arFound(markerId);
        }
    }

    void arLost(int markerId) {
        if (mListener != null) {
            mListener.arLost(markerId);
        }
    }

    void arMarkerAdded(MarkerDescription markerDesc) {
        if (mListener != null) {
            mListener.arMarkerAdded(markerDesc);
        }
    }

    void arMarkerDeleted(int markerId) {
        if (mListener != null) {
            mListener.arMarkerDeleted(markerId);
        }
    }

    public interface MarkerEngineListener{

        void arPose(Frame frame);

        void arFound(int markerId);

        void arLost(int markerId);

        void arMarkerAdded(MarkerDescription markerDesc);

        void arMarkerDeleted(int markerId);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops delivery.
     */
    private MarkerEngineListener mListener;

    public void setEngineListener(MarkerEngineListener engineListener){
        mListener = engineListener;
    }

    public void addMarker(MarkerDescription description){
        mEngine.markerExtension.addMarker(description);
    }

    public void setVideoTextureUrl(String url){
        mEngine.markerExtension.setVideoTextureUrl(url);
    }

    public void setVideoSourceAssetFile(String fileName){
        mEngine.markerExtension.setVideoSourceAssetFile(fileName);
    }

    public void resumeVideoTexture(){
        mEngine.markerExtension.resumeVideoTexture();
    }

    public void pauseVideoTexture(){
        mEngine.markerExtension.pauseVideoTexture();
    }

    public void setMarkerEnable(int markId, boolean enable){
        mEngine.markerExtension.setMarkerEnable(markId, enable);
    }

    public void deleteMarker(int markId){
        mEngine.markerExtension.deleteMarker(markId);
    }

    /**
     * Package-private, so helpers are created only by code in the engine package.
     */
    MarkerEngineHelper(TAREngine engine) {
        mEngine = engine;
    }
}
