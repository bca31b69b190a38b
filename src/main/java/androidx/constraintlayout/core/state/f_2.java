/*
 * One object stands in for many unrelated callback and factory interfaces, and the integer passed
 * to its constructor picks which branch a method takes. The Cursor-reading apply returns the first
 * row's long, whether any rows exist, or all rows' blobs joined into one array, depending on that
 * integer. The extractor factory methods return fixed extractor arrays or hand this object to a
 * helper, the bundle creators pick a deserializer, and e either sets a flag or submits a task to
 * the SDK executor. Several methods ignore the integer entirely, so one instance can serve any of
 * them.
 */
package androidx.constraintlayout.core.state;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.e.b0;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.j.i;
import com.applovin.exoplayer2.l.h;
import com.applovin.exoplayer2.x;
import com.applovin.impl.sdk.q0_2;
import com.facebook.internal.h0;
import com.facebook.internal.m_2;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.util.Consumer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Map;

import p9.EventStore;

import safety.CrashGuard;

import sdk.SdkCore;

/**
 * Since every interface is implemented at once, a caller must use the method that matches the kind
 * it was built with, or it runs whatever default branch that method has.
 */
public final class f_2 implements Interpolator, g_2.a_2, h, l, com.applovin.exoplayer2.g.e.g_2.a_2, com.applovin.impl.sdk.d.e_2.a_2, m_2.a_2, EventStore.a_2, Bundleable.Creator,
                                              Consumer,
                                              DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory,
                                              ProgressiveMediaExtractor.Factory {

    // Selects which behaviour each interface method performs.
    public final int kind;

    /**
     * The kind is fixed for the object's lifetime; any int is accepted, and values no switch names
     * fall through to each method's default branch.
     */
    public f_2(int i) {
        this.kind = i;
    }

    public final h_2[] a(Uri uri, Map map) {
        // Every branch makes the same call with this object, so kind does not change the result
        // here.
        switch (this.kind) {
            case 5:
                return b0.a(this, uri, map);
            case 6:
                return b0.a(this, uri, map);
            default:
                return b0.a(this, uri, map);
        }
    }

    @Override
    public final void accept(Object obj) {
        // The argument's runtime type must match the kind: kind 4 expects the listener with hG,
        // and any other kind casts to DrmSessionEventListener.EventDispatcher, so a mismatch
        // throws ClassCastException.
        switch (this.kind) {
            case 4:
                ((com.applovin.exoplayer2.d.g_2.a_2) obj).hG();
                break;
            default:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
                break;
        }
    }

    @Override
    public final Object apply(Object obj) {
        int mode = this.kind;
        boolean z = false;
        switch (mode) {
            case 16:
                Cursor cursor = (Cursor) obj;
                f9.c_2 ignored = EventStore.x;
                // Assumes the cursor sits before its first row; only column 0 of the first row is
                // read, and an empty cursor yields 0.
                if (cursor.moveToNext()) {
                    return Long.valueOf(cursor.getLong(0));
                }
                return 0L;
            case 17:
                Cursor cursor2 = (Cursor) obj;
                f9.c_2 ignored2 = EventStore.x;
                // Uses the row count alone, so the cursor position is left untouched.
                if (cursor2.getCount() > 0) {
                    z = true;
                }
                return z;
            default:
                Cursor cursor3 = (Cursor) obj;
                f9.c_2 ignored3 = EventStore.x;
                // Concatenates the blobs of all rows into one array.
                ArrayList chunks = new ArrayList();
                int totalLength = 0;
                // The first pass both collects blobs and totals their lengths so the result can be
                // allocated once at its exact size. Each column 0 value must be non-null, since
                // its length is read.
                while (cursor3.moveToNext()) {
                    byte[] blob = cursor3.getBlob(0);
                    chunks.add(blob);
                    totalLength += blob.length;
                }
                byte[] result = new byte[totalLength];
                int offset = 0;
                // The second pass copies each chunk at the running offset: blobs of 3 and 5 bytes
                // give an 8-byte result, the second copied at offset 3. An empty cursor returns a
                // zero-length array.
                for (int index = 0; index < chunks.size(); index++) {
                    byte[] chunk = (byte[]) chunks.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
        }
    }

    public final h_2[] createExtractors_2() {
        switch (this.kind) {
            case 5:
                return com.applovin.exoplayer2.e.b.b_2.a();
            case 6:
                return com.applovin.exoplayer2.e.i.a_2.a();
            default:
                return com.applovin.exoplayer2.e.j.a_2.a();
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        // Kind 26 yields the FLAC extractors, 27 the AC-3 ones, and every other kind the WAV ones.
        switch (this.kind) {
            case 26:
                return FlacExtractor.a();
            case 27:
                return Ac3Extractor.a();
            default:
                return WavExtractor.a();
        }
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // All branches pass this object to the same helper, so kind has no effect on which call is
        // made.
        switch (this.kind) {
            case 26:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 27:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            default:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    @Override
    public final void e(boolean enabled) {
        switch (this.kind) {
            case 13:
                // With kind 13, true sets SdkCore.u, while false leaves it unchanged.
                if (enabled) {
                    SdkCore.u = true;
                    return;
                } else {
                    SdkCore ignoredInstance = SdkCore.INSTANCE;
                    return;
                }
            default:
                // For any other kind, nothing happens unless enabled is true and CrashGuard has
                // not disabled d8.c_2.
                if (enabled) {
                    d8.c_2 ignoredInstance = d8.c_2.a;
                    if (!CrashGuard.isDisabled(d8.c_2.class)) {
                        try {
                            q0_2 task = new q0_2(3);
                            h0 ignoredHelper = h0.a;
                            try {
                                // An Exception from execute, such as a rejected submission, is
                                // swallowed here, while any other Throwable reaches the outer
                                // catch and is reported to CrashGuard for d8.c_2.
                                SdkCore.getExecutor().execute(task);
                            } catch (Exception unused) {
                            }
                        } catch (Throwable th) {
                            CrashGuard.handle(d8.c_2.class, th);
                        }
                    }
                }
                return;
        }
    }

    /**
     * Ignores kind and forwards all five ints unchanged.
     */
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        return com.applovin.exoplayer2.g.e.g_2.d(i, i2, i3, i4, i5);
    }

    public final Object getUpdatedValue(Object obj) {
        // Ignores kind; the argument must be a Long, or the cast throws ClassCastException.
        return com.applovin.impl.sdk.d.g_2.a((Long) obj);
    }

    @Override
    public final float getInterpolation(float f) {
        return Transition.g(f);
    }

    public final g_2 fromBundle_2(Bundle bundle) {
        // Kinds 1, 2, 3, 9 and 10 each choose their own creator; any other value, including 0,
        // falls back to x.b.
        switch (this.kind) {
            case 1:
                return ac_2.a(bundle);
            case 2:
                return am.a(bundle);
            case 3:
                return com.applovin.exoplayer2.b.d_2.a(bundle);
            case 9:
                return com.applovin.exoplayer2.h.ac_2.a(bundle);
            case 10:
                return i.a(bundle);
            default:
                return x.b(bundle);
        }
    }

    @Override
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // Ignores kind and builds a new adapter on each call, so instances are not shared between
        // players.
        return new MediaParserExtractorAdapter(playerId);
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Kinds 19 to 22 map to HeartRating, MediaMetadata, PercentageRating and Rating in that
        // order; any other kind restores Tracks.
        switch (this.kind) {
            case 19:
                return HeartRating.b(bundle);
            case 20:
                return MediaMetadata.a(bundle);
            case 21:
                return PercentageRating.b(bundle);
            case 22:
                return Rating.a(bundle);
            default:
                return Tracks.a(bundle);
        }
    }

    @Override
    public final Constructor getConstructor() {
        // Ignores kind and returns whatever DefaultExtractorsFactory.b supplies.
        return DefaultExtractorsFactory.b();
    }
}
