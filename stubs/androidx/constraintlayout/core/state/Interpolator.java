// Stand-in for androidx.constraintlayout.core.state.Interpolator (androidx.constraintlayout core).
package androidx.constraintlayout.core.state;

public interface Interpolator {
    float getInterpolation(float value);
}
