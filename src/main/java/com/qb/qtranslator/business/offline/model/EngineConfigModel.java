/*
 * Holder for a single NMTEnginesModel stored as params, with a plain getter and setter.
 */
package com.qb.qtranslator.business.offline.model;

public class EngineConfigModel {
    private NMTEnginesModel params;

    public NMTEnginesModel getParams() {
        return params;
    }

    public void setParams(NMTEnginesModel params) {
        this.params = params;
    }
}
