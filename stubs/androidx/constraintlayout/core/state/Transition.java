// Stand-in for androidx.constraintlayout.core.state.Transition (androidx.constraintlayout core): the easing
// curves that its interpolator lambdas apply.
package androidx.constraintlayout.core.state;

public final class Transition {
    private Transition() {
    }

    /** A cubic Bezier curve from (0,0) to (1,1) through (x1,y1) and (x2,y2), evaluated at x. */
    static float bezier(float x1, float y1, float x2, float y2, float x) {
        float lo = 0f;
        float hi = 1f;
        float t = x;
        for (int i = 0; i < 30; i++) {
            t = (lo + hi) / 2f;
            float bx = curve(x1, x2, t);
            if (bx < x) {
                lo = t;
            } else {
                hi = t;
            }
        }
        return curve(y1, y2, t);
    }

    private static float curve(float p1, float p2, float t) {
        float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }

    /** standard */
    public static float a(float x) {
        return bezier(0.4f, 0f, 0.2f, 1f, x);
    }

    /** accelerate */
    public static float b(float x) {
        return bezier(0.4f, 0.05f, 0.8f, 0.7f, x);
    }

    /** decelerate */
    public static float c(float x) {
        return bezier(0f, 0f, 0.2f, 0.95f, x);
    }

    /** linear */
    public static float d(float x) {
        return x;
    }

    /** anticipate */
    public static float e(float x) {
        return bezier(0.36f, 0f, 0.66f, -0.56f, x);
    }

    /** A curve named by its four control values, "cubic(x1,y1,x2,y2)"; linear when it can't be read. */
    public static float f(String spec, float x) {
        try {
            String inner = spec.substring(spec.indexOf('(') + 1, spec.lastIndexOf(')'));
            String[] parts = inner.split(",");
            return bezier(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()),
                    Float.parseFloat(parts[2].trim()), Float.parseFloat(parts[3].trim()), x);
        } catch (RuntimeException unreadable) {
            return x;
        }
    }

    /** overshoot */
    public static float g(float x) {
        return bezier(0.34f, 1.56f, 0.64f, 1f, x);
    }

    /** ease in-out */
    public static float h(float x) {
        return bezier(0.42f, 0f, 0.58f, 1f, x);
    }
}
