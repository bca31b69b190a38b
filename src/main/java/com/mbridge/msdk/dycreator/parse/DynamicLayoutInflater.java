/*
 * Turns a layout given as XML text or as a file path into a view tree by walking pull-parser
 * events. Each start tag creates a view from its tag name, sizes it and adds it to the view at the
 * top of a parent stack; each end tag pops that stack. The first element's view is returned, and a
 * given root sits at the bottom of the stack and is never popped.
 */
package com.mbridge.msdk.dycreator.parse;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.dycreator.attribute.ViewAttributeApplier;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a view tree from a dynamic layout (XML text, or the path of an XML file). A tag names a
 * view class: a dynamic view of the SDK ({@code MBTextView} ...), an Android widget, or a full class
 * name. Each view gets the tag's attributes from the SDK's own appliers (the framework reads only
 * compiled XML); {@code layout_width}/{@code layout_height} size it.
 */
public final class DynamicLayoutInflater {
    /**
     * Tried in order for a tag without a dot, and the first hit wins: MBTextView resolves in the
     * first package, TextView only in android.widget.
     */
    private static final String[] PACKAGES = {"com.mbridge.msdk.dycreator.baseview.", "com.mbridge.msdk.dycreator.baseview.cusview.",
            "android.widget.", "android.view."};
    private final Context context;

    public DynamicLayoutInflater(Context context) {
        this.context = context;
    }

    public View inflate(String source, ViewGroup root) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = null;
        try {
            // Text starting with "<" after trimming is parsed directly; anything else is opened as
            // a file path.
            if (source.trim().startsWith("<")) {
                parser.setInput(new StringReader(source));
            } else {
                in = new FileInputStream(source);
                parser.setInput(in, "UTF-8");
            }
            View top = null;
            java.util.ArrayDeque<ViewGroup> parents = new java.util.ArrayDeque<>();
            // With no root, the first element has no parent and is only returned, not attached
            // anywhere.
            if (root != null) parents.push(root);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    AttributeSet attrs = Xml.asAttributeSet(parser);
                    View view = create(parser.getName(), attrs);
                    view.setLayoutParams(new ViewGroup.LayoutParams(size(attrs, "layout_width"), size(attrs, "layout_height")));
                    // Adding to a LeafMarker throws, so an element nested inside a non-container
                    // such as TextView aborts inflation.
                    if (!parents.isEmpty()) parents.peek().addView(view);
                    if (top == null) top = view;
                    // Non-containers push a LeafMarker so that their end tag still has an entry to
                    // pop.
                    parents.push(view instanceof ViewGroup ? (ViewGroup) view : new LeafMarker(context));
                } else if (event == XmlPullParser.END_TAG) {
                    // The root is never popped, even by a surplus end tag.
                    if (!parents.isEmpty() && parents.peek() != root) parents.pop();
                }
            }
            return top;
        } finally {
            // Closes the file stream even when parsing or view creation throws.
            if (in != null) in.close();
        }
    }

    private View create(String tag, AttributeSet attrs) throws Exception {
        Class<?> cls = null;
        // A dotted tag is a full class name; if that class is missing, the exception escapes
        // without trying the packages.
        if (tag.contains(".")) cls = Class.forName(tag);
        for (int i = 0; cls == null && i < PACKAGES.length; i++) {
            try {
                cls = Class.forName(PACKAGES[i] + tag);
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (cls == null || !View.class.isAssignableFrom(cls)) throw new ClassNotFoundException(tag);
        // Dynamic views receive the attribute set through their public two-argument constructor
        // and keep it themselves, so the applier skips them.
        if (InterBase.class.isAssignableFrom(cls)) return (View) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        View view = (View) cls.getConstructor(Context.class).newInstance(context);
        ViewAttributeApplier.applyAttributes(view, attrs);
        return view;
    }

    private int size(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // Only the first attribute with exactly this name counts; when there is none, the
            // result is WRAP_CONTENT.
            if (!name.equals(attrs.getAttributeName(i))) continue;
            String v = attrs.getAttributeValue(i);
            if ("match_parent".equals(v) || "fill_parent".equals(v)) return ViewGroup.LayoutParams.MATCH_PARENT;
            if ("wrap_content".equals(v)) return ViewGroup.LayoutParams.WRAP_CONTENT;
            try {
                return ViewResolver.getInstance().parseDimension(v);
            } catch (Exception e) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Stands for a view without children while its end tag is awaited. */
    private static final class LeafMarker extends android.widget.FrameLayout {
        LeafMarker(Context context) {
            super(context);
        }

        @Override
        public void addView(View child) {
            throw new IllegalStateException("a " + child.getClass().getSimpleName() + " can't hold children");
        }
    }
}
