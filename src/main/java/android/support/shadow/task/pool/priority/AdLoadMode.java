package android.support.shadow.task.pool.priority;

/** How urgently a task runs, lowest first. */
public enum AdLoadMode {
    LOW, NORMAL, HIGH, IMMEDIATE
}
