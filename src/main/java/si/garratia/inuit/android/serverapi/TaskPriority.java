package si.garratia.inuit.android.serverapi;

/**
 * Later constants run first.
 */
public enum TaskPriority {
    NORMAL,
    HIGH
}
