/*
 * Four priorities, declared LOW to IMMEDIATE, so ordinal() runs from 0 for LOW to 3 for IMMEDIATE.
 */
package android.support.shadow.callback;

public enum TaskPriority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
