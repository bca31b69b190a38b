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
    private Context context;
    private String resourceDir;
    private static volatile ViewResolver instance = null;
    private SoftReference<HashMap<String, String>> stringCache;
    private String layoutType;
    private SoftReference<HashMap<String, AttributeType>> attrTypes;
    private SoftReference<HashMap<String, AttributeType>> typeMap;

    public final HashMap<String, AttributeType> getAttrTypes() {
        if (this.attrTypes == null || this.attrTypes.get() == null) {
            HashMap<String, AttributeType> attrTypeMap = new HashMap<>(45);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.b);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.c);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.d);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.e);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.f);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.l);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.m);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.q);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.r);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.s);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.x);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.W);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.U);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.a);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.g);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.h);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.j);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.i);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.k);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.Q);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.n);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.o);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.l);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.m);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.u);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.v);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.t);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.w);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.ad);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.ac);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.af);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.ag);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.ae);
            attrTypeMap.put(StringDecoder.decode("", ""), AttributeType.y);
            this.attrTypes = new SoftReference<>(attrTypeMap);
        }
        return this.attrTypes.get();
    }

    public final HashMap<String, AttributeType> getTypeMap() {
        if (typeMap == null || typeMap.get() == null) {
            HashMap<String, AttributeType> typeMap = new HashMap<>(55);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.a);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.G);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.H);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.I);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.K);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.J);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.aa);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.ab);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.L);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.M);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.N);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.O);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.P);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.Q);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.R);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.S);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.b);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.c);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.g);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.ae);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.W);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.T);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.U);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.d);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.V);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.E);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.F);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.Q);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.o);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.X);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.Y);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.r);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.Z);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.ah);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.ai);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.aj);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.ak);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.al);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.z);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.A);
            typeMap.put(StringDecoder.decode("", ""), AttributeType.B);
            this.typeMap = new SoftReference<>(typeMap);
        }
        return this.typeMap.get();
    }

    private ViewResolver() {
    }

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

    // Resolves each upper-cased part against the static int fields of a class looked up by name.
    public final int getFieldValue(String gravityValue) {
        gravityValue = gravityValue.toUpperCase();
        int value = 48;
        String[] splite = gravityValue.split(StringDecoder.decode("", ""));
        try {
            Class clz = Class.forName(StringDecoder.decode("", ""));
            for (int i = 0; i < splite.length; i++) {
                Field field = clz.getField(splite[i]);
                value = field.getInt((Object) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public final String resolveString(String string) {
        String str = null;
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        if (!string.startsWith(StringDecoder.decode("", ""))) {
            return string;
        }
        if (this.stringCache == null || this.stringCache.get() == null) {
            this.stringCache = new SoftReference<>(loadStringsFromXml());
        }
        String m = string.substring(8);
        if (this.stringCache.get() == null || this.stringCache.get().size() <= 0) {
            return null;
        }
        str = this.stringCache.get().get(m);
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return SdkController.getInstance().getContext().getString(ResourceHelper.getResourceId(SdkController.getInstance().getContext(), m, StringDecoder.decode("", "")));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
            return null;
        }
    }

    public final View createView(String elementInfo) {
        if (this.context == null) {
            return null;
        }
        try {
            SplashConstants resolver = new SplashConstants(this.context);
            String nameSpace = new String();
            Md5Util.md5(elementInfo.toString());
            return resolver.inflate(elementInfo, null);
        } catch (Exception ex) {
            Logger2.log(StringDecoder.decode("", ""), ex.getMessage());
            return null;
        }
    }

    public final void initWithDir(Context context, String resourceDir) {
        try {
            if (Md5Util.useFilesDir) {
                this.resourceDir = context.getFilesDir().toString();
            } else {
                this.resourceDir = resourceDir;
            }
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

    // Collects the text of matching tags from an asset XML file, keyed by each tag's first attribute.
    private HashMap<String, String> loadStringsFromXml() {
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
                if (event == 1) {
                    return result;
                }
                switch (event) {
                    case 2:
                        currentTag = parser.getName();
                        if (!StringDecoder.decode("", "").equals(currentTag)) {
                            break;
                        } else {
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

    public final int parseColorValue(String colorValue) {
        if (!TextUtils.isEmpty(colorValue)) {
            if (colorValue.startsWith(StringDecoder.decode("", ""))) {
                int colorStrLength = colorValue.length();
                if (colorStrLength == 7) {
                    return (int) Long.decode(colorValue.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))).longValue();
                }
                if (colorStrLength == 9) {
                    return (int) Long.decode(colorValue).longValue();
                }
                Md5Util.md5(StringDecoder.decode("", ""));
                return -1;
            } else if (colorValue.startsWith(StringDecoder.decode("", ""))) {
                String resourceName = colorValue.substring(7);
                if (Build.VERSION.SDK_INT >= 23) {
                    return ColorCompat.getColor(SdkController.getInstance().getContext(), ResourceHelper.getResourceId(SdkController.getInstance().getContext(), resourceName, StringDecoder.decode("", "")));
                }
            }
        }
        return -16777216;
    }

    public final GradientDrawable createGradient(String[] values) {
        try {
            GradientDrawable.Orientation orientation = GradientOrientationUtils.getOrientation(values[2]);
            int[] color = new int[]{Color.parseColor(values[0]), Color.parseColor(values[1])};
            GradientDrawable gradientDrawable = new GradientDrawable(orientation, color);
            gradientDrawable.setGradientType(0);
            return gradientDrawable;
        } catch (Exception ex) {
            Logger2.log(StringDecoder.decode("", ""), ex.getMessage());
            return null;
        }
    }

    public final int parseDimension(String size) {
        try {
            return Integer.parseInt(size);
        } catch (Exception e) {
            int unitIndex = size.indexOf(StringDecoder.decode("", ""));
            if (unitIndex == -1) {
                unitIndex = size.indexOf(StringDecoder.decode("", ""));
            }
            int value = Integer.parseInt(size.substring(0, unitIndex));
            if (size.contains(StringDecoder.decode("", ""))) {
                return (int) TypedValue.applyDimension(1, value, this.context.getResources().getDisplayMetrics());
            } else if (size.contains(StringDecoder.decode("", ""))) {
                return value;
            } else {
                return value;
            }
        }
    }

    public final void loadImage(String src, ImageView image) {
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
        if (this.context == null) {
            return 0;
        }
        StringBuilder classname = f_2.j(this.context.getPackageName()).append(StringDecoder.decode("", ""));
        String[] split = eventId.split(StringDecoder.decode("", ""));
        classname.append(split[1]);
        try {
            Class<?> thisClass = Class.forName(classname.toString());
            Object object = thisClass.newInstance();
            String s = split[2];
            Field intField = thisClass.getDeclaredField(s);
            intField.setAccessible(true);
            return (Integer) intField.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
