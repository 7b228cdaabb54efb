package status;

/**
 * Where the voice input is in its cycle: idle, recording, recorded and being translated, ended.
 */
public enum ActionType {
    ACTION_TYPE_NONE,
    ACTION_TYPE_RECORD_SPEAKING,
    ACTION_TYPE_RECORD_END,
    ACTION_TYPE_RECORDED_TRANSLATING
}
