/*
 * Another multi-interface callback in which the constructor's int picks, inside each method, which
 * library call is made, with unlisted modes taking each switch's default. Most methods forward
 * straight to a factory or parser: component factories, bundle restorers, extractor sets,
 * interpolators, a JSON reader and a token store. The notable path is e, which with true sets
 * flags for modes 12 and 13. For other modes it gathers complete n8.a_2 reports from disk and
 * sends at most 1000 of them as a JSON array, while a v callback receives the full list.
 */
package androidx.constraintlayout.core.state;

import a8.i;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba_2;
import com.applovin.exoplayer2.e.b0;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.h;
import com.applovin.exoplayer2.o;
import com.facebook.internal.g0;
import com.facebook.internal.h0;
import com.facebook.internal.m_2;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;

import j7.w;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;

import p9.EventStore;

import components.Container;
import components.Factory;

import t7.m0;
import t7.v;

import checks.Checks;

import safety.CrashGuard;

import sdk.SdkCore;

public final class c_2 implements Interpolator, g_2.a_2, h, l, w, m_2.a_2, EventStore.a_2, ExtractorsFactory, Bundleable.Creator, yc.f_2.a_2, bc.b_2.a_2, SuccessContinuation, INativeTokenGeneratorListener, jg.e_2.a_2, Factory {
    // Selects which of the merged implementations this instance performs.
    public final int mode;

    public c_2(int i) {
        this.mode = i;
    }

    /**
     * Mode 0 returns the executor from ExecutorsRegistrar.c and 1 asks TransportRegistrar.b. Mode
     * 2 builds a yc.b_2 from the container's set of yc.d_2 plus one shared yc.c_2, and other modes
     * use FirebaseSessionsRegistrar.b.
     */
    @Override
    public Object create(Container xVar) {
        switch (this.mode) {
            case 0:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 1:
                return TransportRegistrar.b(xVar);
            case 2:
                Set h = xVar.setOf(yc.d_2.class);
                yc.c_2 registrar = yc.c_2.b;
                // The field is read again under the class lock, so a thread that loses the race
                // reuses the yc.c_2 the other thread stored instead of creating a second one.
                if (registrar == null) {
                    synchronized (yc.c_2.class) {
                        registrar = yc.c_2.b;
                        if (registrar == null) {
                            registrar = new yc.c_2();
                            yc.c_2.b = registrar;
                        }
                    }
                }
                return new yc.b_2(h, registrar);
            default:
                return FirebaseSessionsRegistrar.b(xVar);
        }
    }

    /**
     * Ignores mode and delegates to FirebaseCommonRegistrar.a.
     */
    @Override
    public String c(Context context) {
        return FirebaseCommonRegistrar.a(context);
    }

    /**
     * As in the other callbacks, a false argument does no work of its own in any mode.
     */
    @Override
    public void e(boolean z10) {
        switch (this.mode) {
            case 12:
                if (z10) {
                    // Sets the static SdkCore.w flag; the false branch only reads
                    // SdkCore.INSTANCE.
                    SdkCore.w = true;
                    return;
                } else {
                    SdkCore instance = SdkCore.INSTANCE;
                    return;
                }
            case 13:
                if (z10) {
                    i instance = i.a;
                    // An i class that CrashGuard has disabled is skipped; otherwise c is set to
                    // true before i.a() runs, and any Throwable goes to CrashGuard.handle.
                    if (CrashGuard.isDisabled(i.class)) {
                        return;
                    }
                    try {
                        i.c.set(true);
                        i.a();
                        return;
                    } catch (Throwable th) {
                        CrashGuard.handle(i.class, th);
                        return;
                    }
                }
                return;
            default:
                if (z10) {
                    SdkCore instance = SdkCore.INSTANCE;
                    // Gathering runs only when m0.b() holds and h0.z() is false; otherwise the
                    // call returns without effect.
                    if (m0.b() && !h0.z()) {
                        File file = j8.f_2.b();
                        File[] fileArr = new File[0];
                        if (file != null) {
                            // A null directory keeps the empty array; otherwise the g0(2)-filtered
                            // listing is passed to Checks.checkValue before the loop uses it.
                            fileArr = file.listFiles(new g0(2));
                            Checks.checkValue(fileArr, a3.a_2.o("", ""));
                        }
                        ArrayList arrayList = new ArrayList();
                        for (File file2 : fileArr) {
                            n8.a_2 report = new n8.a_2(file2);
                            // Reports missing either b or c are skipped, so the list holds only
                            // ones with both set.
                            if (report.b != null && report.c != null) {
                                arrayList.add(report);
                            }
                        }
                        pg.n.i0(arrayList, new com.applovin.exoplayer2.j.m_2(1));
                        JSONArray jSONArray = new JSONArray();
                        int size = arrayList.size();
                        // At most the first 1000 entries go into the JSON array; e.g. 1500 reports
                        // give 1000 elements, while the v callback is still built from the whole
                        // list.
                        for (int i = 0; i < size && i < 1000; i++) {
                            jSONArray.put(arrayList.get(i));
                        }
                        String logDirectory = j8.f_2.a;
                        // The array and the callback go to j8.f_2.g together with a key string
                        // from a3.a_2.o.
                        j8.f_2.g(a3.a_2.o("", ""), jSONArray, new v(arrayList, 1));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Ignores mode and always restores an AdPlaybackState.AdGroup.
     */
    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        return AdPlaybackState.AdGroup.a(bundle);
    }

    /**
     * Ignores the received value and continues with an already completed Task whose result is
     * null.
     */
    @Override
    public Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.b_2.a_2 flattenedResult = (com.google.firebase.remoteconfig.internal.b_2.a_2) obj;
        return Tasks.forResult(null);
    }

    /**
     * Modes 2, 3, 4 and 9 each pick their own restorer, and any other mode uses o.b.
     */
    public g_2 fromBundle_2(Bundle bundle) {
        switch (this.mode) {
            case 2:
                return ab_2.a(bundle);
            case 3:
                return an.e_2.a(bundle);
            case 4:
                return ba_2.a(bundle);
            case 9:
                return com.applovin.exoplayer2.h.a.a_2.a(bundle);
            default:
                return o.b(bundle);
        }
    }

    /**
     * All branches match: the Uri and map go to b0.a with this instance.
     */
    public h_2[] a(Uri uri, Map map) {
        switch (this.mode) {
            case 6:
                return b0.a(this, uri, map);
            case 7:
                return b0.a(this, uri, map);
            default:
                return b0.a(this, uri, map);
        }
    }

    /**
     * Modes 6 and 7 return their own extractor arrays, and everything else uses c_2.a from the i
     * package.
     */
    public h_2[] createExtractors_2() {
        switch (this.mode) {
            case 6:
                return com.applovin.exoplayer2.e.e.d_2.a();
            case 7:
                return com.applovin.exoplayer2.e.g.g_2.a();
            default:
                return com.applovin.exoplayer2.e.i.c_2.a();
        }
    }

    /**
     * Builds the object stream through jg.e_2.a, regardless of mode.
     */
    @Override
    public ObjectInputStream provideObjectInputStream(InputStream inputStream) {
        return jg.e_2.a(inputStream);
    }

    /**
     * The argument must be a g_2.a_2 listener, on which hH is called.
     */
    public void accept(Object obj) {
        ((com.applovin.exoplayer2.d.g_2.a_2) obj).hH();
    }

    /**
     * Mode 15 treats the argument as a SQLiteDatabase, runs rawQuery with an empty argument array
     * and turns the cursor into a List through EventStore.n with a new e_2(11). Every other mode
     * wraps the given Throwable in a StoreException and throws it, so it never returns.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.mode) {
            case 15: {
                SQLiteDatabase database = (SQLiteDatabase) obj;
                f9.c_2 x1 = EventStore.x;
                return (List) EventStore.n(database.rawQuery("", new String[0]), new e_2(11));
            }
            default: {
                Throwable salvageException = (Throwable) obj;
                f9.c_2 x1 = EventStore.x;
                throw new sync.StoreException("", salvageException);
            }
        }
    }

    /**
     * Mode 17 uses b_2.b, 18 the Matroska extractor, 19 the MP4 one, and any other mode the ADTS
     * one.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        switch (this.mode) {
            case 17:
                return com.google.android.exoplayer2.extractor.b_2.b();
            case 18:
                return MatroskaExtractor.a();
            case 19:
                return Mp4Extractor.b();
            default:
                return AdtsExtractor.a();
        }
    }

    /**
     * Identical in every branch: this instance, the Uri and the map go to b_2.a.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        switch (this.mode) {
            case 17:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 18:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 19:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            default:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    /**
     * Mode 0 maps the input through Transition.d, and any other mode through Transition.e.
     */
    @Override
    public float getInterpolation(float f) {
        switch (this.mode) {
            case 0:
                return Transition.d(f);
            default:
                return Transition.e(f);
        }
    }

    /**
     * Reads the value at the reader's current position through bc.b_2.a, independent of mode.
     */
    @Override
    public Object d(JsonReader jsonReader) {
        return bc.b_2.a(jsonReader);
    }

    /**
     * Each token handed to the listener is stored through InMemoryTokenStorage.a.
     */
    @Override
    public void onReady(String token) {
        InMemoryTokenStorage.a(token);
    }

    public void a(Boolean result) {}
}
