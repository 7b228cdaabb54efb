package com.tencent.tar;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds a session's anchors and planes. Anchors added since the last frame are that frame's
 * updated anchors.
 */
class AnchorManager {

    private final Session session;
    private final ArrayList<Anchor> anchors = new ArrayList<>();
    private ArrayList<Anchor> added = new ArrayList<>();
    private ArrayList<Plane> planes = new ArrayList<>();
    private int nextId = 1;

    AnchorManager(Session session) {
        this.session = session;
    }

    synchronized Anchor addAnchor(Pose pose, double maxDistance, int sequence) {
        Anchor anchor = new Anchor(nextId++, pose, maxDistance, sequence);
        anchors.add(anchor);
        added.add(anchor);
        return anchor;
    }

    synchronized ArrayList<Anchor> getAllAnchors() {
        return new ArrayList<>(anchors);
    }

    synchronized Collection<Plane> getAllPlanes() {
        return new ArrayList<>(planes);
    }

    synchronized void removeAnchors(Collection<Anchor> toRemove) {
        anchors.removeAll(toRemove);
        added.removeAll(toRemove);
    }

    /** Takes the planes of a new frame; they are all that frame's updated planes. */
    synchronized ArrayList<Plane> updatePlanes(ArrayList<Plane> framePlanes) {
        planes = new ArrayList<>(framePlanes);
        return framePlanes;
    }

    synchronized ArrayList<Anchor> updateAnchors() {
        ArrayList<Anchor> updated = added;
        added = new ArrayList<>();
        return updated;
    }

    synchronized void reset() {
        anchors.clear();
        added.clear();
        planes.clear();
    }
}
