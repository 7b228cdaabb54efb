/*
 * Copies a throwable into a snapshot tree of its message, class name, stack frames, cause and
 * suppressed throwables, each nested throwable becoming its own ThrowableInfo. A single
 * identity-based seen set is shared across the whole recursion, so a throwable already visited is
 * not converted again, which stops cause or suppression cycles from recursing forever.
 */
package stacktrace;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ThrowableInfo {
    private final String message;
    private final ThrowableInfo cause;
    private final String className;
    private final ThrowableInfo[] suppressed;
    private final StackFrame[] frames;

    public ThrowableInfo(Throwable throwable) {
        // An identity set is used so that distinct throwables which compare equal are still each
        // captured; the public entry point starts with an empty set.
        this(throwable, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    public ThrowableInfo getCause() {
        return this.cause;
    }

    public String getClassName() {
        return this.className;
    }

    public String getMessage() {
        return this.message;
    }

    public StackFrame[] getFrames() {
        return this.frames;
    }

    public ThrowableInfo[] getSuppressed() {
        return this.suppressed;
    }

    public ThrowableInfo(Throwable throwable, Set<Throwable> seen) {
        // Marking this throwable before visiting its cause and suppressed list lets any loop back
        // to it be cut off.
        seen.add(throwable);
        this.message = throwable.getMessage();
        // Skip causes already visited to avoid cycles
        if (throwable.getCause() != null && !seen.contains(throwable.getCause())) {
            this.cause = new ThrowableInfo(throwable.getCause(), seen);
        } else {
            this.cause = null;
        }

        this.className = throwable.getClass().getName();
        Throwable[] suppressed = throwable.getSuppressed();
        List<ThrowableInfo> suppressedInfo = new LinkedList<>();

        for (Throwable value : suppressed) {
            if (!seen.contains(value)) {
                suppressedInfo.add(new ThrowableInfo(value, seen));
            }
        }

        // Suppressed throwables already seen are dropped, so this array can be shorter than the
        // original suppressed list.
        this.suppressed = suppressedInfo.toArray(new ThrowableInfo[0]);
        StackTraceElement[] elements = throwable.getStackTrace();
        this.frames = new StackFrame[elements.length];

        int i = 0;

        for (int length = elements.length; i < length; ++i) {
            this.frames[i] = new StackFrame(elements[i]);
        }

    }
}
