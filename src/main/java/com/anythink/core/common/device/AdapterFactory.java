/*
 * Creates ad adapter instances by reflection. A class name or class is loaded, its no-argument
 * constructor is made accessible and invoked, and the new object is returned as an
 * ATBaseAdAdapter. createAdapter is the only public entry: it reads the class name from an
 * AdCandidate and returns null instead of throwing, while the two private helpers let exceptions
 * reach their caller.
 */
package com.anythink.core.common.device;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.common.config.BaseAdapterSetting;
import com.anythink.core.common.config2.AdCandidate;

import java.lang.reflect.Constructor;

public final class AdapterFactory {
    /**
     * Shared instance, though every method here is static, so callers can use the class directly.
     */
    public static AdapterFactory instance = new AdapterFactory();

    /**
     * A null name returns null. Otherwise a missing class, a class not extending ATBaseAdAdapter
     * (asSubclass throws ClassCastException), a missing no-argument constructor or a throwing
     * constructor surfaces as an exception.
     */
    private static ATBaseAdAdapter createAdapterByName(String str) throws Exception {
        if (str != null) {
            Class<? extends ATBaseAdAdapter> asSubclass = Class.forName(str).asSubclass(ATBaseAdAdapter.class);
            if (asSubclass == null) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
            }
            Constructor declaredConstructor = asSubclass.getDeclaredConstructor(new Class[0]);
            // setAccessible lets a private or package-private constructor be called.
            declaredConstructor.setAccessible(true);
            return (ATBaseAdAdapter) declaredConstructor.newInstance(new Object[0]);
        }
        return null;
    }

    private static ATBaseAdAdapter createAdapterByClass(Class<? extends BaseAdapterSetting> cls) throws Exception {
        if (cls == null) {
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
        }
        Constructor<? extends BaseAdapterSetting> declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
        declaredConstructor.setAccessible(true);
        return (ATBaseAdAdapter) declaredConstructor.newInstance(new Object[0]);
    }

    /**
     * Repeats the steps of createAdapterByName inline. A null candidate, a null class name or any
     * Throwable during loading or construction yields null, so callers must check the result.
     */
    public static ATBaseAdAdapter createAdapter(AdCandidate adCandidate) {
        ATBaseAdAdapter aTBaseAdAdapter;
        ATBaseAdAdapter aTBaseAdAdapter2 = null;
        try {
            String adapterClassName = adCandidate.getAdapterClassName();
            if (adapterClassName != null) {
                Class<? extends ATBaseAdAdapter> asSubclass = Class.forName(adapterClassName).asSubclass(ATBaseAdAdapter.class);
                if (asSubclass == null) {
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("", "");
                }
                Constructor declaredConstructor = asSubclass.getDeclaredConstructor(new Class[0]);
                declaredConstructor.setAccessible(true);
                aTBaseAdAdapter = (ATBaseAdAdapter) declaredConstructor.newInstance(new Object[0]);
            } else {
                aTBaseAdAdapter = null;
            }
            aTBaseAdAdapter2 = aTBaseAdAdapter;
        } catch (Throwable th) {
        }
        return aTBaseAdAdapter2;
    }
}
