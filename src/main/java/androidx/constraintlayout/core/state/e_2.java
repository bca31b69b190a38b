/*
 * A second multi-purpose callback class built the same way: an int fixed at construction picks,
 * inside each interface method, which delegate handles the call. This lets one type act as a
 * component factory, an installer-name source, extractor and chunk-extractor factories, bundle
 * restorers, event dispatchers, cursor readers for EventStore and feature-switch callbacks. The
 * selector is the only field and never changes, so changing state lives in other classes such as
 * StartupFeature and q's listener list. Many switches send unlisted values to a default delegate,
 * so the switch itself raises no exception for an unexpected number.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.applovin.exoplayer2.e.b0;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.i.w;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.g.e.g_2;
import com.applovin.exoplayer2.l.h;
import com.applovin.exoplayer2.l.p;
import com.facebook.internal.m_2;
import com.facebook.internal.q;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import components.Container;
import components.Factory;


import p9.EventStore;
import safety.CrashGuard;
import sdk.SdkCore;
import scheduling.Priorities;
import startup.StartupFeature;
import sync.StoreException;
import text.Texts;
import transport.Destination;
import transport.DestinationData;

/**
 * The same number can mean different things per method. For example, n_3 21 gives OggExtractor in
 * createExtractors but VideoSize in fromBundle, and 4 gives the h.c_2 set in createExtractors_2
 * but FirebaseSessionsRegistrar.c in create.
 */
public final class e_2 implements Interpolator, p.b_2, h, g_2.a_2, l, com.applovin.exoplayer2.g_2.a_2, m_2.a_2, EventStore.a_2, ListenerSet.Event, Bundleable.Creator, Consumer, DrmSessionManager.DrmSessionReference, Id3Decoder.FramePredicate, ExtractorsFactory, ChunkExtractor.Factory, CacheKeyFactory, yc.f_2.a_2, Factory {
    // Selects which behaviour each callback of this shared instance performs.
    public final int n_3;

    /**
     * Cases 0 to 3 map to one registrar each, with everything else going to
     * FirebaseSessionsRegistrar.c. Case 1 ignores the container and returns the executor held by
     * ExecutorsRegistrar.b, cast to ScheduledExecutorService.
     */
    @Override // components.Factory
    public final Object create(Container container) {
        switch (this.n_3) {
            case 0:
                return AbtRegistrar.a(container);
            case 1:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 2:
                return TransportRegistrar.c(container);
            case 3:
                return FirebaseInstallationsRegistrar.a(container);
            default:
                return FirebaseSessionsRegistrar.c(container);
        }
    }

    /**
     * Ignores n_3 and asks the package manager who installed this app. When it reports no
     * installer, the result is an empty string instead of passing null to
     * FirebaseCommonRegistrar.b.
     */
    @Override // yc.f_2.a_2
    public final String c(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.b(installerPackageName) : "";
    }

    /**
     * Value 4 picks one extractor set; every other value gets the w set.
     */
    public final h_2[] createExtractors_2() {
        switch (this.n_3) {
            case 4:
                return com.applovin.exoplayer2.e.h.c_2.a();
            default:
                return w.a();
        }
    }

    /**
     * Value 7 registers an app-events listener when switched on; every other value starts
     * StartupFeature. In both branches, a false flag does nothing.
     */
    @Override // com.facebook.internal.m_2.a_2
    public final void e(boolean enabled) {
        switch (this.n_3) {
            case 7:
                SdkCore sdk = SdkCore.INSTANCE;
                // The listener is added to q.w before q.c() is called. A Throwable from either
                // step is reported to CrashGuard instead of thrown.
                if (enabled) {
                    int marker = com.facebook.appevents.m_2.a;
                    if (!CrashGuard.isDisabled(com.facebook.appevents.m_2.class)) {
                        try {
                            q settings = q.a;
                            com.facebook.appevents.l listener = new com.facebook.appevents.l();
                            Texts.build("", "");
                            q.w.add(listener);
                            q.c();
                            return;
                        } catch (Throwable error) {
                            CrashGuard.handle(com.facebook.appevents.m_2.class, error);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                if (enabled) {
                    StartupFeature feature = StartupFeature.INSTANCE;
                    if (CrashGuard.isDisabled(StartupFeature.class)) {
                        return;
                    }
                    try {
                        // The static flag is set before start(), so the feature is marked enabled
                        // when it starts. Turning the switch off never clears this flag.
                        StartupFeature.enabled = true;
                        StartupFeature.INSTANCE.start();
                        return;
                    } catch (Throwable error) {
                        CrashGuard.handle(StartupFeature.class, error);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Any int is accepted unchecked and fixes this instance's branches.
     */
    public e_2(int type) {
        this.n_3 = type;
    }

    /**
     * Both branches make the same call, so n_3 does not change the result.
     */
    public final h_2[] a(Uri uri, Map map) {
        switch (this.n_3) {
            case 4:
                return b0.a(this, uri, map);
            default:
                return b0.a(this, uri, map);
        }
    }

    /**
     * Value 2 notifies a DRM listener through hI. Every other value tells an ExoPlayer DRM event
     * dispatcher that keys were restored. The argument must match the branch's cast.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.n_3) {
            case 2:
                ((com.applovin.exoplayer2.d.g_2.a_2) obj).hI();
                return;
            default:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
                return;
        }
    }

    /**
     * Ignores n_3 and delegates key building for every instance.
     */
    @Override // com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
    public final String buildCacheKey(DataSpec dataSpec) {
        return com.google.android.exoplayer2.upstream.cache.a_2.a(dataSpec);
    }

    /**
     * Maps a store input according to n_3. Case 10 never returns; the other branches read a
     * Cursor.
     */
    @Override // p9.EventStore.a_2
    public final Object apply(Object obj) {
        int type = this.n_3;
        Long result = null;
        switch (type) {
            case 10:
                Throwable cause = (Throwable) obj;
                f9.c_2 encoding = EventStore.x;
                // Wraps the given Throwable as the cause of a StoreException and throws it, so
                // callers see the store's own exception type.
                throw new StoreException("", cause);
            case 11:
                Cursor cursor = (Cursor) obj;
                f9.c_2 encoding2 = EventStore.x;
                ArrayList arrayList = new ArrayList();
                // Reads every remaining row: column 1 is the name, and column 2 is an int turned
                // into a priority. An empty cursor yields an empty list, never null.
                while (cursor.moveToNext()) {
                    DestinationData.Builder builder = Destination.builder();
                    builder.setName(cursor.getString(1));
                    builder.setPriority(Priorities.fromValue(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // Column 3 holds optional Base64 text decoded with default flags; a null
                    // column leaves extras null.
                    builder.extras = string == null ? null : Base64.decode(string, 0);
                    arrayList.add(builder.build());
                }
                return arrayList;
            default:
                Cursor rowCursor = (Cursor) obj;
                f9.c_2 encoding3 = EventStore.x;
                // Only the first row is read, from column 0. With no rows the method returns null,
                // so callers must handle a missing value.
                if (rowCursor.moveToNext()) {
                    result = Long.valueOf(rowCursor.getLong(0));
                }
                return result;
        }
    }

    /**
     * Value 21 returns Ogg extractors; every other value returns TS extractors.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        switch (this.n_3) {
            case 21:
                return OggExtractor.a();
            default:
                return TsExtractor.a();
        }
    }

    /**
     * Ignores n_3 and passes every argument unchanged to the bundled chunk extractor.
     */
    @Override // com.google.android.exoplayer2.source.chunk.ChunkExtractor.Factory
    public final ChunkExtractor createProgressiveMediaExtractor(int trackType, Format format, boolean enableEmsgTrack, List list, TrackOutput trackOutput, PlayerId playerId) {
        return BundledChunkExtractor.a(trackType, format, enableEmsgTrack, list, trackOutput, playerId);
    }

    /**
     * Ignores n_3, so every instance gives the same curve for a given fraction.
     */
    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float fraction) {
        return Transition.b(fraction);
    }

    /**
     * Values 3 and 20 use their own predicates, and all other values use Id3Decoder.a. Each
     * receives the five arguments unchanged.
     */
    @Override // com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int version, int id0, int id1, int id2, int id3) {
        switch (this.n_3) {
            case 3:
                return com.applovin.exoplayer2.e.f.d_2.b(version, id0, id1, id2, id3);
            case 20:
                return Mp3Extractor.b(version, id0, id1, id2, id3);
            default:
                return Id3Decoder.a(version, id0, id1, id2, id3);
        }
    }

    /**
     * Ignores n_3 and always uses the same restorer.
     */
    public final com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        return com.applovin.exoplayer2.j.c_2.e_2.a(bundle);
    }

    /**
     * Values 14 to 17, 24 and 27 restore their own types. Values 18 to 23, 25, 26 and any unlisted
     * value restore a VideoSize.
     */
    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        switch (this.n_3) {
            case 14:
                return Format.a(bundle);
            case 15:
                return MediaItem.RequestMetadata.a(bundle);
            case 16:
                return Player.PositionInfo.a(bundle);
            case 17:
                return Timeline.Window.a(bundle);
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            default:
                return VideoSize.a(bundle);
            case 24:
                return TrackGroup.a(bundle);
            case 27:
                return ColorInfo.a(bundle);
        }
    }

    /**
     * Both branches pass this instance, the URI and the map to the same helper.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        switch (this.n_3) {
            case 21:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            default:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    /**
     * Both branches send onRenderedFirstFrame, so every n_3 behaves the same.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.n_3) {
            case 22:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
            default:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
        }
    }

    /**
     * This two-argument overload ignores n_3. It casts the first argument and forwards it with the
     * events.
     */
    public final void invoke(Object obj, com.applovin.exoplayer2.l.m_2 events) {
        com.applovin.exoplayer2.a.a_2.i0((com.applovin.exoplayer2.a.b_2) obj, events);
    }

    /**
     * Ignores n_3 and always makes the same release call.
     */
    @Override
    public final void release() {
        com.google.android.exoplayer2.drm.j.a();
    }
}
