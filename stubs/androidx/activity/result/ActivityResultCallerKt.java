// Stand-in for androidx.activity.result.ActivityResultCallerKt (androidx.activity): the lambdas that hand a
// result to a Kotlin function.
package androidx.activity.result;

public final class ActivityResultCallerKt {
    private ActivityResultCallerKt() {
    }

    public static void a(kotlin.jvm.functions.Function1 callback, Object result) {
        callback.invoke(result);
    }

    public static void b(kotlin.jvm.functions.Function1 callback, Object result) {
        callback.invoke(result);
    }
}
