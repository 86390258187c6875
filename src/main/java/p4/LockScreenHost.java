package p4;

/**
 * Marks the service that hosts the lock screen.
 */
public interface LockScreenHost {
}
