package bubble;

/**
 * A screen that reacts when the cloud bubbles are cleared or its group is asked to close.
 */
public interface CloudBubbleListener {

    default void onCloudBubbleClear() {
    }

    default void onExitRequested() {
    }
}
