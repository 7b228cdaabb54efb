/*
 * Pairs a pose with a tracking state so the two travel together. Native integer states map to
 * VALID for 0 and INVALID otherwise, and composing two stateful poses keeps the weaker of their
 * states.
 */
package com.tencent.tar;

/**
 * Class to hold pose information
 */
public class StatefulPose {
    private static final String TAG = "StatefulPose";
    /**
     * Pose object
     */
    public Pose pose;
    /**
     * Pose state
     */
    enum State {
        /**
         * Declaration order matters, because lesser compares ordinals, so earlier constants count
         * as weaker states.
         */
        UNKNOWN,
        INVALID,
        INITIALIZING,
        VALID
    }
    public State state;

    static State fromNativeState(int nativeState) {
        if (nativeState == 0) {
            return State.VALID;
        } else {
            return State.INVALID;
        }
    }

    static State lesser(State a, State b) {
        // For example, lesser(VALID, INITIALIZING) returns INITIALIZING, since ordinal 2 is below
        // 3.
        return a.ordinal() < b.ordinal() ? a : b;
    }

    StatefulPose(Pose pose_, State state_) {
        pose = pose_;
        state = state_;
    }

    StatefulPose(Pose pose_, int nativeState) {
        this(pose_, fromNativeState(nativeState));
    }

    StatefulPose(Pose pose_) {
        this(pose_, State.VALID);
    }

    StatefulPose compose(Pose other) {
        // A plain Pose carries no state, so this pose's state is kept.
        return new StatefulPose(pose.compose(other), state);
    }

    StatefulPose compose(StatefulPose other) {
        return new StatefulPose(pose.compose(other.pose), lesser(state, other.state));
    }

    static StatefulPose compose(Pose mT, StatefulPose T) {
        // The state comes from T, while mT is applied on the left.
        return new StatefulPose(mT.compose(T.pose), T.state);
    }

    /**
     * check the state with VALID
     *
     * @return true if state is valid
     */
    boolean isValid() {
        return state == State.VALID;
    }
}
