/*
 * Holds one string and uses it two ways: as an interpolator it passes the string with each input
 * to Transition.f, and as the e callback it builds an n8.a_2 from it for j8.f_2.h.
 */
package androidx.constraintlayout.core.state;

import com.facebook.internal.m_2;

import t7.l;

public final class a_2 implements Interpolator, m_2.a_2 {
    public final String filePath;

    public a_2(String str) {
        this.filePath = str;
    }

    @Override
    public final float getInterpolation(float value) {
        return Transition.f(this.filePath, value);
    }

    @Override
    public final void e(boolean z10) {
        String filepath = this.filePath;
        int flag = l.n;

        if (z10) {
            try {
                n8.a_2 parser = new n8.a_2(filepath);

                // Only a result with both b and c non-null is passed on, and any exception from
                // building or passing it is dropped, so e never throws.
                if (!(parser.b == null || parser.c == null)) {
                    String logDir = j8.f_2.a;
                    j8.f_2.h(parser.a, parser.toString());
                }
            } catch (Exception e) { }
        }
    }
}
