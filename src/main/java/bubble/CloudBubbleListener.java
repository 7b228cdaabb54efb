package bubble;

/**
 * A screen that reacts when the cloud bubbles are cleared, its group is asked to close or a
 * setting it shows was changed on another screen.
 */
public interface CloudBubbleListener {

    default void onCloudBubbleClear() {
    }

    default void onExitRequested() {
    }

    default void onUserInfoChanged() {
    }
}
