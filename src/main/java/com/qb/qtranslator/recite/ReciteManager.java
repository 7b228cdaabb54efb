package com.qb.qtranslator.recite;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether results are read aloud as soon as they are shown (active), and the screens that follow
 * reading aloud.
 */
public class ReciteManager {
    private static final ReciteManager INSTANCE = new ReciteManager();

    public boolean active;
    public final List<ReciteListener> listeners = new ArrayList<>();

    public static ReciteManager getInstance() {
        return INSTANCE;
    }

    private ReciteManager() {
    }
}
