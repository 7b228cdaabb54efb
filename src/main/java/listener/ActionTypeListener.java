package listener;

/**
 * Told when MainLogicStatusManager's action type (idle, recording, translating...) changes.
 */
public interface ActionTypeListener {

    void onActionTypeChanged();
}
