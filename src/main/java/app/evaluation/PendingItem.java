package app.evaluation;

/**
 * An evaluation still waiting to be sent; DataCache keeps the list of them.
 */
public class PendingItem {
}
