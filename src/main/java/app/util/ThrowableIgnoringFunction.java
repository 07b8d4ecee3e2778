/*
 * A one-argument Kotlin function over a Throwable, shared as two instances that differ only in
 * kind. For either kind, a non-null Throwable is swallowed and null is returned, while a null
 * argument makes the call fail.
 */
package app.util;

public final class ThrowableIgnoringFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ThrowableIgnoringFunction NOOP_FIRST = new ThrowableIgnoringFunction(0);
    public static final ThrowableIgnoringFunction NOOP_SECOND = new ThrowableIgnoringFunction(1);
    public final int kind;

    public ThrowableIgnoringFunction(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 run the same logic. Any other kind throws NullPointerException through
        // throw null.
        switch (kind) {
            case 0:
                Throwable th = (Throwable) obj;
                if (th != null) {
                    return null;
                }
                // This line is reached only when the argument is null, so the Kotlin parameter
                // check throws here before the throw null below it runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "it");
                throw null;
            case 1:
                Throwable th2 = (Throwable) obj;
                if (th2 != null) {
                    return null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th2, "it");
                throw null;
            default:
                throw null;
        }
    }
}
