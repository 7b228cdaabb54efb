package status;

/**
 * How the record button was used: not at all, short click (start/stop), short click cancelled, long press.
 */
public enum ClickType {
    CLICK_TYPE_NONE,
    CLICK_TYPE_SHORT_CLICK_RECORD,
    CLICK_TYPE_SHORT_CLICK_RECORD_CANCEL,
    CLICK_TYPE_LONG_PRESS_RECORD
}
