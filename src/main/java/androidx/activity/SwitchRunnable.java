/*
 * Runs one of many unrelated jobs on a stored target object, picked by an integer id fixed at
 * construction, so a single Runnable type can carry many posted tasks. Most ids cast the target
 * and pass it to a static method of its class. A few run inline: handing a params update to every
 * registered listener, clearing or focusing bound views, copying a file, turning a request into
 * gateway events and posting a batch of them over HTTP, running a guarded task, continuing a
 * side-sheet settle and tearing down a suite view. Any Throwable from a case leaves run through
 * rethrow, so checked exceptions pass through a method that declares none.
 */
package androidx.activity;

import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;
import androidx.lifecycle.ComputableLiveData;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.QueryInterceptorStatement;
import androidx.room.RoomTrackingLiveData;
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

import base.BindingActivity;
import base.BindingFragment;

import codec.StringDecoder;

import collections.EmptyList;
import collections.ListUtils;
import collections.MapUtils;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.mediation.debugger.ui.d.d_2;
import com.applovin.impl.sdk.a.b_2;
import com.applovin.impl.sdk.e.p;
import com.applovin.impl.sdk.g_2;
import com.applovin.impl.sdk.utils.t_2;
import com.facebook.internal.h0;
import com.facebook.internal.y;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.xb_2;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.BannerView;

import core.Pair;
import core.UninitializedException;

import databinding.ContainerBinding;
import databinding.InputBinding;

import deferred.DeferredAction;

import device.ParamsRegistry;
import device.SharedUtils;
import device.ParamsListener;

import input.InputDialog;

import files.FileCopier;

import fullscreen.AdEvents;
import app.fullscreen.FullscreenAd;
import fullscreen.InlineAd;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

import checks.Checks;

import mapping.CustomKey;
import mapping.DataKey;
import mapping.EventCategory;
import mapping.EventName;
import mapping.EventTransformer;
import mapping.FieldName;
import mapping.ParamKey;
import mapping.ResponseHandler;
import mapping.Section;
import mapping.GatewayState;
import mapping.EventField;

import metrics.MetricsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import params.ParamsUpdate;

import ranges.IndexRange;

import safety.CrashGuard;

import sdk.LogBehavior;
import sdk.Request;

import shielded.GuardedTask;

import text.Strings;

import ui.ClearAction;

import util.Streams;

/**
 * Holds only the id and the target, so the same instance gives the same case every time run is
 * called; the behaviour for each id lives in the switch in run.
 */
public final class SwitchRunnable implements Runnable
{
    /**
     * Cases 0 to 27 each match one id; any other value, negative ones included, falls to the
     * default case, which expects a DeferredAction as the target.
     */
    public final int taskId;

    /**
     * The type this must have depends on taskId; if the pairing does not match, the cast in that
     * case throws ClassCastException when run executes, and rethrow passes it on unchanged.
     */
    public final Object target;

    /**
     * The object comes first and the id second, the reverse of the field order.
     */
    public SwitchRunnable(Object obj, int i)
    {
        taskId = i;
        target = obj;
    }

    @Override
    public final void run()
    {
        // The try covers the whole switch, so checked exceptions from the inline I/O in cases 16
        // and 17 reach rethrow instead of needing a throws clause on run.
        try
        {
            // Only case 17 uses this; it stays null when the request path is null, which sends
            // that case to its warning branch.
            List pathParts = null;
            switch (taskId)
            {
                // Cases 0 to 6 and 8 to 12 do no work here: each casts the target to the parameter
                // type of a static method and calls it, so the behaviour lives in those methods.
                case 0:
                    FullyDrawnReporter.a((FullyDrawnReporter) target);
                    return;

                case 1:
                    ComputableLiveData.b((ComputableLiveData) target);
                    return;

                case 2:
                    MultiInstanceInvalidationClient.b((MultiInstanceInvalidationClient) target);
                    return;

                case 3:
                    QueryInterceptorStatement.b((QueryInterceptorStatement) target);
                    return;

                case 4:
                    RoomTrackingLiveData.b((RoomTrackingLiveData) target);
                    return;

                case 5:
                    DelayMetCommandHandler.b((DelayMetCommandHandler) target);
                    return;

                case 6:
                    AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) target);
                    return;

                // Unlike the cases around it, this one calls an instance method,
                // notifyDataSetChanged, on the target itself.
                case 7:
                    ((d_2) target).notifyDataSetChanged();
                    return;

                case 8:
                    b_2.e((b_2) target);
                    return;

                case 9:
                    p.d((p) target);
                    return;

                case 10:
                    g_2.k((g_2) target);
                    return;

                case 11:
                    com.applovin.impl.sdk.network.f_2.e((com.applovin.impl.sdk.network.f_2) target);
                    return;

                case 12:
                    // The target must be the nested t_2.a_2 type, even though the method called
                    // belongs to the outer class t_2.
                    t_2.i((t_2.a_2) target);
                    return;

                case 13:
                {
                    // Hands the same update object to every listener registered in the shared
                    // registry; the order follows the entry set of registry.requests.
                    ParamsUpdate update = (ParamsUpdate) target;
                    File directory = ParamsRegistry.directory;
                    // The singleton Holder.INSTANCE is used, so listeners registered through any
                    // code path that uses that registry receive this update.
                    ParamsRegistry registry = ParamsRegistry.Holder.INSTANCE;
                    SharedUtils.logPriority(6);
                    for (Map.Entry entry : (Set<Map.Entry>) (Set) registry.requests.entrySet())
                    {
                        ParamsListener listener = (ParamsListener) entry.getValue();
                        // Entries with a null listener are skipped rather than removed, so they
                        // stay in the map and are skipped again on the next update.
                        if (listener != null)
                        {
                            listener.update(update);
                        }
                    }
                    return;
                }

                case 14:
                    ((ContainerBinding) ((BindingActivity) (Object) ((ClearAction) target).owner).binding).container.removeAllViews();
                    return;

                case 15:
                {
                    // Moves focus to the input view of the dialog's binding, which must be an
                    // InputBinding held by the dialog as a BindingFragment.
                    InputDialog dialog = (InputDialog) target;
                    int requestCode = InputDialog.requestCode;
                    ((InputBinding) ((BindingFragment) (Object) dialog).binding).input.requestFocus();
                    return;
                }

                case 16:
                {
                    // The target is not used; source and destination are read from static fields
                    // of FileCopier when run executes, so the paths copied are whatever those
                    // fields hold at that moment.
                    File source = FileCopier.source;
                    File destination = FileCopier.destination;
                    FileCopier.copy(source, destination);
                    return;
                }

                case 17:
                {
                    Request request = (Request) target;
                    String path = request.path;
                    if (path != null)
                    {
                        // The 0 and 6 arguments go to Strings.split unchanged; the code that
                        // follows only proceeds when the split yields exactly two parts.
                        pathParts = Strings.split(path, new String[] {StringDecoder.decode("", "")}, 0, 6);
                    }
                    // A null path or any part count other than two skips all work and ends in the
                    // warning at the bottom of this case.
                    if (pathParts != null && pathParts.size() == 2)
                    {
                        String url;
                        try
                        {
                            // Both values come from the gateway credentials; if those are not set
                            // up, UninitializedException is logged as a warning and the case
                            // returns before anything is converted, queued or sent.
                            String host = GatewayState.getCredentials().host;
                            String datasetId = GatewayState.getCredentials().datasetId;
                            url = host + StringDecoder.decode("", "") + datasetId
                                    + StringDecoder.decode("", "");
                        }
                        catch (UninitializedException e1)
                        {
                            y.a_2.b(LogBehavior.WARNING, GatewayState.TAG, StringDecoder.decode("", ""), new Object[] {e1});
                            return;
                        }
                        // A null payload leaves converted null, and the case then ends without
                        // queuing or sending anything.
                        JSONObject payload = request.payload;
                        List converted;
                        if (payload != null)
                        {
                            // Works on a mutable copy made from h0.h of the payload, so adding the
                            // tag entry never touches the request's own JSONObject; the tag is
                            // required and a null tag throws NullPointerException.
                            LinkedHashMap params = MapUtils.toMutableMap(h0.h(payload));
                            String tagKey = StringDecoder.decode("", "");
                            Object tag = request.tag;
                            if (tag == null)
                            {
                                throw new NullPointerException(StringDecoder.decode("", ""));
                            }
                            params.put(tagKey, tag);
                            // Builds one debug line per parameter: the key, a separator, the
                            // value, then the value of a system property, and passes all of it to
                            // the DEBUG log.
                            StringBuilder builder = new StringBuilder();
                            for (String key : (Set<String>) params.keySet())
                            {
                                builder.append(key);
                                builder.append(StringDecoder.decode("", ""));
                                builder.append(params.get(key));
                                builder.append(System.getProperty(StringDecoder.decode("", "")));
                            }
                            y.a_2.b(LogBehavior.DEBUG, GatewayState.TAG, StringDecoder.decode("", ""), new Object[] {builder});
                            StringDecoder.decode("", "");
                            // Four accumulators filled by the loop below: user-level fields,
                            // app-level fields, converted custom events, and recognised extra keys
                            // copied as they are.
                            Map userData = new LinkedHashMap<>();
                            Map appData = new LinkedHashMap<>();
                            ArrayList customEvents = new ArrayList<>();
                            Map otherData = new LinkedHashMap<>();
                            // The category parameter is required and must be a String; a missing
                            // value throws NullPointerException and any other type throws
                            // ClassCastException, both of which leave through rethrow.
                            Object categoryValue = params.get(ParamKey.CATEGORY.rawValue);
                            if (categoryValue == null)
                            {
                                throw new NullPointerException(StringDecoder.decode("", ""));
                            }
                            String categoryName = (String) categoryValue;
                            StringDecoder.decode("", "");
                            EventCategory category;
                            // Only two exact string matches are supported; any other category
                            // becomes UNSUPPORTED, which skips the loop and leaves converted null.
                            if (Checks.areEqual(categoryName, StringDecoder.decode("", "")))
                            {
                                category = EventCategory.SINGLE_EVENT;
                            }
                            else if (Checks.areEqual(categoryName, StringDecoder.decode("", "")))
                            {
                                category = EventCategory.MULTI_EVENT;
                            }
                            else
                            {
                                category = EventCategory.UNSUPPORTED;
                            }
                            if (category != EventCategory.UNSUPPORTED)
                            {
                                // Each parameter is handled on its own: keys that match a DataKey
                                // go to the user or app sections, other keys are checked as custom
                                // events or as extra keys, and keys matching neither are dropped.
                                for (Map.Entry entry : (Set<Map.Entry>) params.entrySet())
                                {
                                    String key = (String) entry.getKey();
                                    Object value = entry.getValue();
                                    DataKey dataKey = null;
                                    // Linear search of the DataKey values by raw value; the first
                                    // match wins, and no match leaves dataKey null.
                                    for (DataKey candidate : DataKey.values())
                                    {
                                        if (Checks.areEqual(candidate.rawValue, key))
                                        {
                                            dataKey = candidate;
                                            break;
                                        }
                                    }
                                    if (dataKey != null)
                                    {
                                        StringDecoder.decode("", "");
                                        StringDecoder.decode("", "");
                                        StringDecoder.decode("", "");
                                        // A DataKey with no entry in dataKeyMappings is dropped.
                                        // Section ordinal 0 sends the value to userData, ordinal 1
                                        // sends it to appData, and any other ordinal is ignored.
                                        Map<DataKey, EventTransformer.SectionMapping> mappings = EventTransformer.dataKeyMappings;
                                        EventTransformer.SectionMapping mapping = mappings.get(dataKey);
                                        if (mapping != null)
                                        {
                                            int ordinal = mapping.section.ordinal();
                                            if (ordinal != 0)
                                            {
                                                if (ordinal == 1)
                                                {
                                                    // This looks up the same key in the same map, so it
                                                    // gives back the mapping already found; a mapping
                                                    // whose field is null is skipped and nothing is
                                                    // written.
                                                    EventTransformer.SectionMapping sameMapping = mappings.get(dataKey);
                                                    FieldName field;
                                                    if (sameMapping == null)
                                                    {
                                                        field = null;
                                                    }
                                                    else
                                                    {
                                                        field = sameMapping.field;
                                                    }
                                                    if (field != null)
                                                    {
                                                        appData.put(field.rawValue, value);
                                                    }
                                                }
                                            }
                                            else if (dataKey == DataKey.EXTRA_JSON)
                                            {
                                                // For EXTRA_JSON the value must be a JSON object
                                                // string; its entries are merged into userData,
                                                // replacing any equal keys already there. A parse
                                                // error is logged and the value dropped, but a
                                                // non-String value throws ClassCastException, which
                                                // is not caught here.
                                                try
                                                {
                                                    userData.putAll(h0.h(new JSONObject((String) value)));
                                                }
                                                catch (JSONException e2)
                                                {
                                                    y.a_2.b(LogBehavior.DEBUG, EventTransformer.TAG, StringDecoder.decode("", ""), new Object[] {value, e2});
                                                }
                                            }
                                            else
                                            {
                                                // Any other user-section key is stored under its
                                                // mapped field name, so the outgoing key is the
                                                // field's raw value and not the incoming parameter
                                                // key.
                                                EventTransformer.SectionMapping sameMapping = mappings.get(dataKey);
                                                FieldName field;
                                                if (sameMapping == null)
                                                {
                                                    field = null;
                                                }
                                                else
                                                {
                                                    field = sameMapping.field;
                                                }
                                                if (field != null)
                                                {
                                                    userData.put(field.rawValue, value);
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // The custom-events string is parsed only for MULTI_EVENT
                                        // and only when the value is a String; in every other case
                                        // the key is kept only if it matches an OtherKey raw
                                        // value.
                                        boolean isCustomEvents = Checks.areEqual(key, Section.CUSTOM_EVENTS.rawValue);
                                        boolean isString = value instanceof String;
                                        if (category != EventCategory.MULTI_EVENT || !isCustomEvents || !isString)
                                        {
                                            StringDecoder.decode("", "");
                                            EventTransformer.OtherKey otherKey = null;
                                            for (EventTransformer.OtherKey candidate : EventTransformer.OtherKey.values())
                                            {
                                                if (Checks.areEqual(candidate.rawValue, key))
                                                {
                                                    otherKey = candidate;
                                                    break;
                                                }
                                            }
                                            // Keys that match no OtherKey are dropped; a matching
                                            // key keeps its original name and value in otherData.
                                            if (otherKey != null)
                                            {
                                                otherData.put(key, value);
                                            }
                                        }
                                        else
                                        {
                                            // All or nothing: if any part of the JSON array or of
                                            // one of its elements fails to parse, parsed becomes
                                            // false and every event from this value is dropped,
                                            // including those parsed before the error.
                                            String eventsJson = (String) value;
                                            ArrayList parsedEvents = new ArrayList<>();
                                            ArrayList convertedEvents = null;
                                            boolean parsed = true;
                                            try
                                            {
                                                for (String eventJson : (ArrayList<String>) h0.g(new JSONArray(eventsJson)))
                                                {
                                                    parsedEvents.add(h0.h(new JSONObject(eventJson)));
                                                }
                                            }
                                            catch (JSONException e2)
                                            {
                                                y.a_2.b(LogBehavior.DEBUG, EventTransformer.TAG, StringDecoder.decode("", ""), new Object[] {eventsJson, e2});
                                                parsed = false;
                                            }
                                            // An empty array leaves convertedEvents null, so
                                            // nothing is added to customEvents.
                                            if (parsed && !parsedEvents.isEmpty())
                                            {
                                                convertedEvents = new ArrayList<>();
                                                for (Map event : (ArrayList<Map>) parsedEvents)
                                                {
                                                    Map customData = new LinkedHashMap<>();
                                                    Map convertedEvent = new LinkedHashMap<>();
                                                    for (String eventKey : (Set<String>) event.keySet())
                                                    {
                                                        // Each event key is looked up among the CustomKey
                                                        // values; a key with no match, or with no entry in
                                                        // customKeyMappings, is skipped.
                                                        CustomKey customKey = null;
                                                        for (CustomKey candidate : CustomKey.values())
                                                        {
                                                            if (Checks.areEqual(candidate.rawValue, eventKey))
                                                            {
                                                                customKey = candidate;
                                                                break;
                                                            }
                                                        }
                                                        EventTransformer.CustomMapping customMapping = EventTransformer.customKeyMappings.get(customKey);
                                                        if (customKey != null && customMapping != null)
                                                        {
                                                            Section section = customMapping.section;
                                                            if (section != null)
                                                            {
                                                                // Keys mapped to CUSTOM_DATA are normalised into the
                                                                // event's nested custom data; a null raw or
                                                                // normalised value throws NullPointerException, and
                                                                // any other non-null section is ignored.
                                                                if (section == Section.CUSTOM_DATA)
                                                                {
                                                                    String fieldName = customMapping.field.rawValue;
                                                                    Object rawValue = event.get(eventKey);
                                                                    if (rawValue == null)
                                                                    {
                                                                        throw new NullPointerException(StringDecoder.decode("", ""));
                                                                    }
                                                                    Object normalized = EventTransformer.normalizeValue(rawValue, eventKey);
                                                                    if (normalized == null)
                                                                    {
                                                                        throw new NullPointerException(StringDecoder.decode("", ""));
                                                                    }
                                                                    customData.put(fieldName, normalized);
                                                                }
                                                            }
                                                            else
                                                            {
                                                                // A null section means a top-level field of the
                                                                // converted event; only NAME and COUNT are handled
                                                                // here. A wrong value type fails the cast in the
                                                                // condition, and that ClassCastException is logged
                                                                // so only this key is skipped.
                                                                try
                                                                {
                                                                    String fieldName = customMapping.field.rawValue;
                                                                    if (customKey == CustomKey.NAME
                                                                            && (String) event.get(eventKey) != null)
                                                                    {
                                                                        Object rawValue = event.get(eventKey);
                                                                        if (rawValue == null)
                                                                        {
                                                                            throw new NullPointerException(StringDecoder.decode("", ""));
                                                                        }
                                                                        String eventName = (String) rawValue;
                                                                        Map<String, EventName> eventNames = EventTransformer.eventNames;
                                                                        // Known names are swapped for their mapped raw
                                                                        // value. A name that is a key with a null mapping
                                                                        // becomes an empty string, and a name that is not a
                                                                        // key is passed through as it came.
                                                                        if (eventNames.containsKey(eventName))
                                                                        {
                                                                            EventName mappedName = eventNames.get(eventName);
                                                                            if (mappedName == null)
                                                                            {
                                                                                eventName = "";
                                                                            }
                                                                            else
                                                                            {
                                                                                eventName = mappedName.rawValue;
                                                                            }
                                                                        }
                                                                        convertedEvent.put(fieldName, eventName);
                                                                    }
                                                                    else if (customKey == CustomKey.COUNT
                                                                            && (Integer) event.get(eventKey) != null)
                                                                    {
                                                                        Object rawValue = event.get(eventKey);
                                                                        if (rawValue == null)
                                                                        {
                                                                            throw new NullPointerException(StringDecoder.decode("", ""));
                                                                        }
                                                                        Object normalized = EventTransformer.normalizeValue(rawValue, eventKey);
                                                                        if (normalized == null)
                                                                        {
                                                                            throw new NullPointerException(StringDecoder.decode("", ""));
                                                                        }
                                                                        convertedEvent.put(fieldName, normalized);
                                                                    }
                                                                }
                                                                catch (ClassCastException e2)
                                                                {
                                                                    y.a_2.b(LogBehavior.DEBUG, EventTransformer.TAG, StringDecoder.decode("", ""), new Object[] {Streams.stackTraceString(e2)});
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The custom-data map is nested only when it holds
                                                    // at least one entry, so events with no custom keys
                                                    // carry no empty section.
                                                    if (!customData.isEmpty())
                                                    {
                                                        convertedEvent.put(Section.CUSTOM_DATA.rawValue, customData);
                                                    }
                                                    convertedEvents.add(convertedEvent);
                                                }
                                            }
                                            if (convertedEvents != null)
                                            {
                                                customEvents.addAll(convertedEvents);
                                            }
                                        }
                                    }
                                }
                            }
                            // Always true here, since UNSUPPORTED was already ruled out above; the
                            // branch builds the fields shared by every outgoing event.
                            if (category != EventCategory.UNSUPPORTED)
                            {
                                Object eventTime = params.get(ParamKey.EVENT_TIME.rawValue);
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                // otherData is added last, so when one of its keys equals the
                                // source, user or app key, the otherData value replaces it.
                                Map common = new LinkedHashMap<>();
                                common.put(ParamKey.SOURCE.rawValue, ParamKey.SOURCE_APP.rawValue);
                                common.put(Section.USER_DATA.rawValue, userData);
                                common.put(Section.APP_DATA.rawValue, appData);
                                common.putAll(otherData);
                                // customEvents can only be non-empty when the category is
                                // MULTI_EVENT, so the merge runs only for that category; ordinal 1
                                // with no custom events gives null.
                                int ordinal = category.ordinal();
                                if (ordinal != 0)
                                {
                                    if (ordinal == 1 && !customEvents.isEmpty())
                                    {
                                        // Each custom event gets its own copy of the common
                                        // fields, with its own keys written over them; three
                                        // custom events give three maps, each holding the common
                                        // fields.
                                        ArrayList merged = new ArrayList<>();
                                        converted = merged;
                                        for (Map customEvent : (ArrayList<Map>) customEvents)
                                        {
                                            Map mergedEvent = new LinkedHashMap<>();
                                            mergedEvent.putAll(common);
                                            mergedEvent.putAll(customEvent);
                                            merged.add(mergedEvent);
                                        }
                                    }
                                    else
                                    {
                                        converted = null;
                                    }
                                }
                                else if (eventTime != null)
                                {
                                    // Ordinal 0 gives exactly one event with a fixed name and the
                                    // request's event time; a missing event time gives null, so
                                    // nothing is queued.
                                    Map singleEvent = new LinkedHashMap<>();
                                    singleEvent.putAll(common);
                                    singleEvent.put(EventField.EVENT_NAME.rawValue, ParamKey.SINGLE_EVENT_NAME.rawValue);
                                    singleEvent.put(EventField.EVENT_TIME.rawValue, eventTime);
                                    converted = SharedUtils.singletonList(singleEvent);
                                }
                                else
                                {
                                    converted = null;
                                }
                            }
                            else
                            {
                                converted = null;
                            }
                        }
                        else
                        {
                            converted = null;
                        }
                        if (converted != null)
                        {
                            // New events go to the end of the shared queue, so the oldest events
                            // sit at the front and are the first trimmed and the first sent.
                            GatewayState.getEvents().addAll(converted);
                            // Only the newest 1000 queued events are kept.
                            int max = Math.max(0, GatewayState.getEvents().size() - 1000);
                            // max is the number of oldest events to drop. With 1003 queued, max is
                            // 3, keepCount is 1000, and the tail copies indices 3 to 1002.
                            if (max > 0)
                            {
                                List events = GatewayState.getEvents();
                                StringDecoder.decode("", "");
                                if (max < 0)
                                {
                                    String message = android.support.v4.media.a_2.h("",
                                            "", new StringBuilder(), max,
                                            "", "");
                                    throw new IllegalArgumentException(message.toString());
                                }
                                List kept;
                                if (max == 0)
                                {
                                    kept = ListUtils.toMutableList(events);
                                }
                                else
                                {
                                    // Zero or fewer left gives the shared empty list, one left
                                    // gives a one-element list holding the last event, and
                                    // otherwise a new list is filled by index for RandomAccess
                                    // lists or by a list iterator from max for the rest.
                                    int keepCount = events.size() - max;
                                    if (keepCount <= 0)
                                    {
                                        kept = EmptyList.INSTANCE;
                                    }
                                    else if (keepCount == 1)
                                    {
                                        StringDecoder.decode("", "");
                                        kept = SharedUtils.singletonList(ListUtils.last(events));
                                    }
                                    else
                                    {
                                        ArrayList tail = new ArrayList<>(keepCount);
                                        if (events instanceof RandomAccess)
                                        {
                                            int size = events.size();
                                            for (int index = max; index < size; index++)
                                            {
                                                tail.add(events.get(index));
                                            }
                                        }
                                        else
                                        {
                                            Iterator iterator = events.listIterator(max);
                                            while (iterator.hasNext())
                                            {
                                                tail.add(iterator.next());
                                            }
                                        }
                                        kept = tail;
                                    }
                                }
                                StringDecoder.decode("", "");
                                // The trimmed list replaces the queue field; every later access in
                                // this case goes through getEvents, so it sees the new list.
                                GatewayState.events = kept;
                            }
                            // At most 10 events are sent per request.
                            int min = Math.min(GatewayState.getEvents().size(), 10);
                            List events = GatewayState.getEvents();
                            // The range covers indices 0 to min minus 1. With 23 queued, min is
                            // 10, the batch is events 0 to 9, and 13 stay queued for later runs.
                            IndexRange range = new IndexRange(0, min - 1);
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            List batch;
                            if (range.isEmpty())
                            {
                                batch = EmptyList.INSTANCE;
                            }
                            else
                            {
                                batch = ListUtils.toMutableList(events.subList(0, range.last + 1));
                            }
                            // The batch is removed from the queue before the connection is opened;
                            // only the handler, created with this batch, sees it after this point.
                            GatewayState.getEvents().subList(0, min).clear();
                            // The request body holds the batch as a JSON array and the access key
                            // from the credentials, each under its own key.
                            JSONArray array = new JSONArray(batch);
                            Map body = new LinkedHashMap<>();
                            body.put(StringDecoder.decode("", ""), array);
                            body.put(StringDecoder.decode("", ""), GatewayState.getCredentials().accessKey);
                            JSONObject object = new JSONObject(body);
                            String logMessage = StringDecoder.decode("", "");
                            Object[] logArgs = new Object[3];
                            logArgs[0] = url;
                            logArgs[1] = request;
                            // The indented form, with two spaces per level, is built only for the
                            // debug log; the body actually sent is the compact toString below.
                            String formatted = object.toString(2);
                            logArgs[2] = formatted;
                            y.a_2.b(LogBehavior.DEBUG, GatewayState.TAG, logMessage, logArgs);
                            String method = StringDecoder.decode("", "");
                            String bodyText = object.toString();
                            String headerName = StringDecoder.decode("", "");
                            String headerValue = StringDecoder.decode("", "");
                            // The request carries exactly one header, built from one name and one
                            // value.
                            Map headers = Streams.mapOf(new Pair<>(headerName, headerValue));
                            ResponseHandler handler = new ResponseHandler(batch);
                            StringDecoder.decode("", "");
                            try
                            {
                                // The cast to HttpURLConnection needs an http or https URL; any
                                // other scheme fails the cast with ClassCastException, which
                                // leaves through rethrow.
                                URLConnection urlConnection = new URL(url).openConnection();
                                if (urlConnection == null)
                                {
                                    throw new NullPointerException(StringDecoder.decode("", ""));
                                }
                                HttpURLConnection connection = (HttpURLConnection) urlConnection;
                                connection.setRequestMethod(method);
                                Iterable headerNames = headers.keySet();
                                if (headerNames != null)
                                {
                                    for (String name : (Iterable<String>) headerNames)
                                    {
                                        connection.setRequestProperty(name, (String) headers.get(name));
                                    }
                                }
                                // Output is switched on only when the method equals one of two
                                // expected values; the body is written to getOutputStream right
                                // after.
                                connection.setDoOutput(connection.getRequestMethod()
                                        .equals(StringDecoder.decode("", ""))
                                        || connection.getRequestMethod()
                                        .equals(StringDecoder.decode("", "")));
                                // 60000 ms is a 60-second limit on connecting only; no read
                                // timeout is set, so reading the response can wait longer.
                                connection.setConnectTimeout(60000);
                                OutputStream stream = new BufferedOutputStream(connection.getOutputStream());
                                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream,
                                        StringDecoder.decode("", "")));
                                // The body is flushed and both streams closed before the response
                                // code is read, so the whole request has been written first.
                                writer.write(bodyText);
                                writer.flush();
                                writer.close();
                                stream.close();
                                StringBuilder responseBuilder = new StringBuilder();
                                // The response body is read only for codes in SUCCESS_CODES; for
                                // any other code the handler gets an empty string along with that
                                // code.
                                if (GatewayState.SUCCESS_CODES.contains(connection.getResponseCode()))
                                {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                                            StringDecoder.decode("", "")));
                                    try
                                    {
                                        // Lines are joined with nothing between them, so line
                                        // breaks in the response are lost.
                                        while (true)
                                        {
                                            String line = reader.readLine();
                                            if (line == null)
                                            {
                                                break;
                                            }
                                            responseBuilder.append(line);
                                        }
                                    }
                                    catch (Throwable e3)
                                    {
                                        // On any failure the reader is closed with the error
                                        // passed to closeFinally, and the error is then rethrown
                                        // to the IOException handlers below or to rethrow.
                                        Streams.closeFinally(reader, e3);
                                        throw e3;
                                    }
                                    Streams.closeFinally(reader, null);
                                }
                                String response = responseBuilder.toString();
                                String responseMessage = StringDecoder.decode("", "");
                                y.a_2.b(LogBehavior.DEBUG, GatewayState.TAG, responseMessage, new Object[] {response, connection.getResponseCode()});
                                // The handler gets the response text and the status code; the case
                                // returns right after.
                                handler.invoke(response, connection.getResponseCode());
                                return;
                            }
                            catch (UnknownHostException e1)
                            {
                                // An unreachable host is logged at DEBUG level and reported to the
                                // handler as a null response with code 503; the case then reaches
                                // the return at the end.
                                y.a_2.b(LogBehavior.DEBUG, GatewayState.TAG, StringDecoder.decode("", ""), new Object[] {e1.toString()});
                                handler.invoke(null, 503);
                            }
                            catch (IOException e2)
                            {
                                // Any other I/O error is only logged as a warning and the case
                                // returns; the handler is not invoked.
                                y.a_2.b(LogBehavior.WARNING, GatewayState.TAG, StringDecoder.decode("", ""), new Object[] {e2.toString()});
                                return;
                            }
                        }
                    }
                    else
                    {
                        // Reached when the path is null or does not split into exactly two parts;
                        // the request is logged with the warning and nothing is queued or sent.
                        y.a_2.b(LogBehavior.WARNING, GatewayState.TAG, StringDecoder.decode("", ""), new Object[] {request});
                    }
                    return;
                }

                case 18:
                {
                    GuardedTask task = (GuardedTask) target;
                    // The task runs only while CrashGuard has not disabled GuardedTask; any
                    // Throwable from perform goes to CrashGuard.handle and is not rethrown, so it
                    // never reaches rethrow.
                    if (!CrashGuard.isDisabled(GuardedTask.class))
                    {
                        try
                        {
                            task.perform();
                        }
                        catch (Throwable e1)
                        {
                            CrashGuard.handle(GuardedTask.class, e1);
                        }
                    }
                    return;
                }

                case 19:
                {
                    SideSheetBehavior.c_2 settleRunnable = (SideSheetBehavior.c_2) target;
                    // Clears the flag b first, then lets the drag helper move the view one step.
                    // While continueSettling(true) returns true the same a value is passed to a
                    // again; once settling stops, behavior.b(a) is called only when behavior.h
                    // equals 2.
                    settleRunnable.b = false;
                    ViewDragHelper dragHelper = settleRunnable.this$0.i;
                    if (dragHelper != null && dragHelper.continueSettling(true))
                    {
                        settleRunnable.a(settleRunnable.a);
                    }
                    else
                    {
                        SideSheetBehavior behavior = settleRunnable.this$0;
                        if (behavior.h == 2)
                        {
                            behavior.b(settleRunnable.a);
                        }
                    }
                    return;
                }

                case 20:
                {
                    xb_2 suite = (xb_2) target;
                    // Every child of c is removed, c is detached from the activity's container
                    // when both the activity and its container are available, and c is set to
                    // null, so running this again skips the first step.
                    ViewGroup content = suite.c;
                    if (content != null)
                    {
                        content.removeAllViews();
                    }
                    TestSuiteActivity activity = suite.a.get();
                    if (activity != null)
                    {
                        ViewGroup container = activity.getContainer();
                        if (container != null)
                        {
                            container.removeView(suite.c);
                        }
                    }
                    suite.c = null;
                    return;
                }

                // Cases 21 to 27 cast the target and forward it to one static method each, in the
                // same way as the low-numbered cases.
                case 21:
                    UnityAdsImplementation.a((IUnityAdsTokenListener) target);
                    return;

                case 22:
                    LoadModuleDecoratorTimeout.a((LoadOperationState) target);
                    return;

                case 23:
                    ShowOperationState.c((ShowOperationState) target);
                    return;

                case 24:
                    BannerView.a((BannerView) target);
                    return;

                case 25:
                    AdEvents.report((MetricsEvent) target);
                    return;

                case 26:
                    InlineAd.Callbacks.dispatch((InlineAd) target);
                    return;

                case 27:
                    FullscreenAd.InternalAdListener.dispatch((FullscreenAd) target);
                    return;

                default:
                    // Any id without its own case lands here, so the target of every such instance
                    // must be a DeferredAction.
                    DeferredAction.perform((DeferredAction) target);
                    return;
            }
        }
        catch (Throwable undeclared)
        {
            // Returning the RuntimeException type lets this be written as a throw statement, so
            // the compiler sees that run ends here even though rethrow never returns.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Because T is erased, this cast is not checked at run time, so the original Throwable,
        // checked or not, is thrown as it is without wrapping.
        throw (T) thrown;
    }
}
