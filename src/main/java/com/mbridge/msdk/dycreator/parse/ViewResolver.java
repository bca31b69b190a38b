/*
 * Acts as a process-wide singleton that turns string attribute values from dynamic layouts into
 * Android values: strings, colors, dimensions, gradients, image resources, combined int flags and
 * reflected int fields. It also builds two lookup tables from attribute names to AttributeType on
 * first use. initWithDir or initLayout must run first. They store the Context that createView,
 * loadImage, parseDimension, readStaticInt and the asset XML loader all read, and they fill
 * AttributeAliases.aliases from that XML. resolveString keeps its own SoftReference copy of the
 * same string table and reloads it if the collector clears it. Many methods catch their own
 * exceptions and return null, 0 or a fixed fallback instead of throwing.
 */
package com.mbridge.msdk.dycreator.parse;

import codec.StringDecoder;

import compat.ColorCompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.media.f_2;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.baseview.GradientOrientationUtils;
import com.mbridge.msdk.dycreator.attribute.AttributeAliases;
import com.mbridge.msdk.dycreator.attribute.DisplayUtils;
import com.mbridge.msdk.dycreator.attribute.Md5Util;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ViewResolver {
    /**
     * Set only by initWithDir or initLayout. While it is null, createView returns null, loadImage
     * does nothing and readStaticInt returns 0, and the asset loader and parseDimension cannot
     * run.
     */
    private Context context;
    private String resourceDir;
    private static volatile ViewResolver instance = null;
    /**
     * Soft cache of the map that loadStringsFromXml returns, so memory pressure can drop it.
     * resolveString rebuilds it whenever the referent is gone.
     */
    private SoftReference<HashMap<String, String>> stringCache;
    private String layoutType;
    /**
     * Both tables are held softly. Each getter rebuilds its map from scratch when the reference is
     * null or has been cleared.
     */
    private SoftReference<HashMap<String, AttributeType>> attrTypes;
    private SoftReference<HashMap<String, AttributeType>> typeMap;

    /**
     * Builds the map only when there is none or it was collected, then returns the current
     * referent. A later put with an equal key replaces the earlier entry.
     */
    public final HashMap<String, AttributeType> getAttrTypes() {
        if (this.attrTypes == null || this.attrTypes.get() == null) {
            HashMap<String, AttributeType> attrTypeMap = new HashMap<>(45);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.textSize);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.textStyle);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.drawableLeft);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_margin);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginLeft);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginTop);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginRight);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginBottom);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.cacheColorHint);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginStart);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginEnd);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.tag);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.lines);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.id);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.textAppearance);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_gravity);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_weight);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_alignParentLeft);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_alignParentTop);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.requiresFadingEdge);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_alignParentRight);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.listSelector);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginTop);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_marginRight);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_alignParentBottom);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_centerInParent);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_centerHorizontal);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_centerVertical);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_below);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_above);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_toLeftOf);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_toRightOf);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.gravity);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.layout_alignLeft);
            this.attrTypes = new SoftReference<>(attrTypeMap);
        }
        return this.attrTypes.get();
    }

    /**
     * Same lazy soft-cached pattern as getAttrTypes, with a separate table and an initial capacity
     * of 55. Callers get the live HashMap rather than a copy, so changes they make persist until
     * the reference is cleared.
     */
    public final HashMap<String, AttributeType> getTypeMap() {
        if (typeMap == null || typeMap.get() == null) {
            HashMap<String, AttributeType> typeMap = new HashMap<>(55);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.id);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.background);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.visibility);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.add_statistics_code);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.paddingAll);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.paddingLeft);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.paddingTop);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.paddingRight);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.paddingBottom);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.paddingStart);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.paddingEnd);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.text);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.ellipsize);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.requiresFadingEdge);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.scrollHorizontally);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.textColor);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.textSize);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.textStyle);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.textAppearance);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.gravity);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.tag);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.singleLine);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.lines);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.drawableLeft);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.drawablePadding);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.src);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.scaleType);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.requiresFadingEdge);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.listSelector);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.scrollbarFadeDuration);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.divider);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.cacheColorHint);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.splitMotionEvents);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.numColumns);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.verticalSpacing);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.horizontalSpacing);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.orientation);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.layout_width);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.layout_height);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.alpha);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.clickable);
            this.typeMap = new SoftReference<>(typeMap);
        }
        return this.typeMap.get();
    }

    private ViewResolver() {
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads. The second null check inside the lock stops two racing threads from each creating
     * one.
     */
    public static ViewResolver getInstance() {
        if (instance == null) {
            synchronized (ViewResolver.class) {
                if (instance == null) {
                    instance = new ViewResolver();
                }
            }
        }
        return instance;
    }

    // Resolves each upper-cased part against the static int fields of a class looked up by name, and combines the parts.
    public final int getFieldValue(String gravityValue) {
        // Parts are upper-cased before lookup, so field names must match in upper case.
        // Field.getInt(null) only works for static fields.
        gravityValue = gravityValue.toUpperCase();
        // Stays 48 only if the first lookup throws. If a later part fails, the loop stops and the
        // flags gathered so far are returned, e.g. parts worth 16 and 1 followed by an unknown
        // part give 17.
        int value = 48;
        String[] splite = gravityValue.split(StringDecoder.decode("", ""));
        try {
            Class clz = Class.forName(StringDecoder.decode("", ""));
            for (int i = 0; i < splite.length; i++) {
                Field field = clz.getField(splite[i]);
                // The first part replaces the default, and each later part is OR-ed in.
                value = i == 0 ? field.getInt(null) : value | field.getInt(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Empty input gives null, and input without the expected prefix is returned unchanged.
     * Otherwise the key is looked up first in the asset string table and then, if not found there,
     * as an app string resource.
     */
    public final String resolveString(String string) {
        String str = null;
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        if (!string.startsWith(StringDecoder.decode("", ""))) {
            return string;
        }
        // If loadStringsFromXml returns null, the SoftReference holds null. The empty-cache check
        // below then returns null, and the next call tries to load again.
        if (this.stringCache == null || this.stringCache.get() == null) {
            this.stringCache = new SoftReference<>(loadStringsFromXml());
        }
        // The lookup key is everything after the first eight characters.
        String m = string.substring(8);
        // An empty or missing table returns null here, before the resource fallback is tried.
        if (this.stringCache.get() == null || this.stringCache.get().size() <= 0) {
            return null;
        }
        str = this.stringCache.get().get(m);
        // An entry that maps to an empty string counts as missing, so the resource fallback is
        // tried.
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            // Uses the SDK controller's context rather than this.context. A missing resource name
            // throws here, which is logged and returns null.
            return SdkController.getInstance().getContext().getString(ResourceHelper.getIdentifier(SdkController.getInstance().getContext(), m, StringDecoder.decode("", "")));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
            return null;
        }
    }

    /**
     * The string is passed straight to DynamicLayoutInflater.inflate with a null parent. Any
     * inflation error is logged and gives null rather than propagating.
     */
    public final View createView(String elementInfo) {
        if (this.context == null) {
            return null;
        }
        try {
            DynamicLayoutInflater resolver = new DynamicLayoutInflater(this.context);
            String nameSpace = new String();
            Md5Util.md5(elementInfo.toString());
            return resolver.inflate(elementInfo, null);
        } catch (Exception ex) {
            Logger2.log(StringDecoder.decode("", ""), ex.getMessage());
            return null;
        }
    }

    /**
     * When Md5Util.useFilesDir is set, the app's files directory replaces the given resourceDir.
     */
    public final void initWithDir(Context context, String resourceDir) {
        try {
            if (Md5Util.useFilesDir) {
                this.resourceDir = context.getFilesDir().toString();
            } else {
                this.resourceDir = resourceDir;
            }
            int height = DisplayUtils.getDisplayMetrics(context).heightPixels;
            // Screens 320 pixels tall or shorter, or the files-dir mode, get the first layout
            // type.
            if (height <= 320 || Md5Util.useFilesDir) {
                this.layoutType = StringDecoder.decode("", "");
            } else {
                this.layoutType = StringDecoder.decode("", "");
            }
            // context must be assigned before the next line, because loadStringsFromXml reads
            // this.context. If an earlier step throws, context is never set.
            this.context = context;
            AttributeAliases.aliases = getInstance().loadStringsFromXml();
        } catch (Exception ex) {
            Logger2.log(StringDecoder.decode("", ""), ex.getMessage());
        }
    }

    // Collects the text of matching tags from an asset XML file, keyed by each tag's first attribute.
    private HashMap<String, String> loadStringsFromXml() {
        // If opening the asset fails, the error is only printed and parsing goes ahead with a null
        // stream. Any failure while parsing makes the method return null instead of a partial map.
        InputStream is = null;
        try {
            is = this.context.getAssets().open(StringDecoder.decode("", ""));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            HashMap<String, String> result;
            parser.setInput(is, StringDecoder.decode("", ""));
            int eventType = parser.getEventType();
            String currentTag;
            result = new HashMap<>();
            while (true) {
                int event = eventType;
                // Event 1 is XmlPullParser.END_DOCUMENT, the only normal way out of the loop.
                if (event == 1) {
                    return result;
                }
                switch (event) {
                    // Event 2 is START_TAG. Only tags with the matching name are recorded.
                    case 2:
                        currentTag = parser.getName();
                        if (!StringDecoder.decode("", "").equals(currentTag)) {
                            break;
                        } else {
                            // Attribute 0 is used whatever its name, so the key attribute must
                            // come first in the tag. nextText moves the parser to the end tag, and
                            // a repeated key keeps the last text.
                            result.put(parser.getAttributeValue(0), parser.nextText());
                            break;
                        }
                }
                eventType = parser.next();
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as initWithDir without changing resourceDir, so a directory set earlier is kept.
     */
    public final void initLayout(Context context) {
        try {
            int height = DisplayUtils.getDisplayMetrics(context).heightPixels;
            if (height <= 320 || Md5Util.useFilesDir) {
                this.layoutType = StringDecoder.decode("", "");
            } else {
                this.layoutType = StringDecoder.decode("", "");
            }
            this.context = context;
            AttributeAliases.aliases = getInstance().loadStringsFromXml();
        } catch (Exception ex) {
            Logger2.log(StringDecoder.decode("", ""), ex.getMessage());
        }
    }

    /**
     * Values with the first prefix are parsed as numbers. Values with the second prefix are looked
     * up as color resources on API 23 and above. Everything else, including empty input and
     * resource colors on older API levels, falls back to -16777216.
     */
    public final int parseColorValue(String colorValue) {
        if (!TextUtils.isEmpty(colorValue)) {
            if (colorValue.startsWith(StringDecoder.decode("", ""))) {
                int colorStrLength = colorValue.length();
                if (colorStrLength == 7) {
                    // For seven-character values, part of the string is replaced before
                    // Long.decode parses it.
                    return (int) Long.decode(colorValue.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))).longValue();
                }
                if (colorStrLength == 9) {
                    // Nine-character values are decoded as they stand. The cast to int keeps the
                    // low 32 bits, so a long of 0xFF112233 (4279312947) becomes -15654349.
                    return (int) Long.decode(colorValue).longValue();
                }
                Md5Util.md5(StringDecoder.decode("", ""));
                // Any other length returns -1 after the Md5Util.md5 call.
                return -1;
            } else if (colorValue.startsWith(StringDecoder.decode("", ""))) {
                // The seven characters before the resource name are dropped.
                String resourceName = colorValue.substring(7);
                if (Build.VERSION.SDK_INT >= 23) {
                    return ColorCompat.getColor(SdkController.getInstance().getContext(), ResourceHelper.getIdentifier(SdkController.getInstance().getContext(), resourceName, StringDecoder.decode("", "")));
                }
            }
        }
        return -16777216;
    }

    /**
     * Expects values[0] and values[1] as colors Color.parseColor accepts, and values[2] as an
     * orientation name for GradientOrientationUtils. A shorter array or a bad color is logged and
     * gives null.
     */
    public final GradientDrawable createGradient(String[] values) {
        try {
            GradientDrawable.Orientation orientation = GradientOrientationUtils.getOrientation(values[2]);
            int[] color = new int[]{Color.parseColor(values[0]), Color.parseColor(values[1])};
            GradientDrawable gradientDrawable = new GradientDrawable(orientation, color);
            // Type 0 is GradientDrawable.LINEAR_GRADIENT.
            gradientDrawable.setGradientType(0);
            return gradientDrawable;
        } catch (Exception ex) {
            Logger2.log(StringDecoder.decode("", ""), ex.getMessage());
            return null;
        }
    }

    /**
     * A plain integer string is returned as is. Otherwise the number before the first unit marker
     * found is read and converted according to its unit.
     */
    public final int parseDimension(String size) {
        try {
            return Integer.parseInt(size);
        } catch (Exception e) {
            int unitIndex = size.indexOf(StringDecoder.decode("", ""));
            // If neither marker appears, substring(0, -1) below throws. The exception escapes,
            // since it is raised inside the catch block.
            if (unitIndex == -1) {
                unitIndex = size.indexOf(StringDecoder.decode("", ""));
            }
            int value = Integer.parseInt(size.substring(0, unitIndex));
            if (size.contains(StringDecoder.decode("", ""))) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 10 becomes 20 on a display with
                // density 2.0. Every other unit returns the number unchanged.
                return (int) TypedValue.applyDimension(1, value, this.context.getResources().getDisplayMetrics());
            } else if (size.contains(StringDecoder.decode("", ""))) {
                return value;
            } else {
                return value;
            }
        }
    }

    public final void loadImage(String src, ImageView image) {
        // Only sources with the expected prefix are handled, and the whole string, prefix
        // included, is passed to getIdentifier as the resource name.
        if (src != null && src.startsWith(StringDecoder.decode("", ""))) {
            if (this.context == null) {
                return;
            }
            try {
                image.setImageResource(this.context.getResources().getIdentifier(src, StringDecoder.decode("", ""), this.context.getPackageName()));
            } catch (Exception e) {
                Logger2.log(StringDecoder.decode("", ""), e.getMessage());
            }
        }
    }

    // Reads an int field reflectively from a class inside the app's package.
    public final int readStaticInt(String eventId) {
        // eventId is split by a separator: part 1 names a class within the app package and part 2
        // names a field on it.
        if (this.context == null) {
            return 0;
        }
        StringBuilder classname = f_2.j(this.context.getPackageName()).append(StringDecoder.decode("", ""));
        String[] split = eventId.split(StringDecoder.decode("", ""));
        // This line is outside the try, so an eventId with fewer than two parts throws instead of
        // returning 0.
        classname.append(split[1]);
        try {
            Class<?> thisClass = Class.forName(classname.toString());
            // The class needs an accessible no-argument constructor because the field is read from
            // a new instance. A missing class, field or constructor returns 0.
            Object object = thisClass.newInstance();
            String s = split[2];
            Field intField = thisClass.getDeclaredField(s);
            // setAccessible lets private fields be read. The field must hold an Integer or the
            // cast fails and 0 is returned.
            intField.setAccessible(true);
            return (Integer) intField.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
