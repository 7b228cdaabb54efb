package com.qb.qtranslator.recite;

/** Hears the reading-aloud state ReciteManager hands on; -1 means reading was stopped. */
public interface ReciteListener {
    void onReciteStatus(int status);
}
