/*
 * A singleton holding one subject per ServiceType in an EnumMap that the private constructor fills
 * once; callers fetch a subject by its type and cast it.
 */
package com.mbridge.msdk.dycreator.locator;

import com.mbridge.msdk.dycreator.observer.ClickSubject;
import com.mbridge.msdk.dycreator.observer.ConcreteSubject;
import com.mbridge.msdk.dycreator.observer.EffectSubject;
import com.mbridge.msdk.dycreator.observer.ReportSubject;

import java.util.EnumMap;
import java.util.Map;

/** The shared subjects of the dynamic views, one per kind. */
public final class ServiceLocator {
    public enum ServiceType {CONCRETE, CLICK, EFFECT, REPORT}

    private static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * The constructor puts each of the four ServiceType values, so getService returns a subject
     * for every type.
     */
    private final Map<ServiceType, Object> services = new EnumMap<>(ServiceType.class);

    private ServiceLocator() {
        services.put(ServiceType.CONCRETE, new ConcreteSubject());
        services.put(ServiceType.CLICK, new ClickSubject());
        services.put(ServiceType.EFFECT, new EffectSubject());
        services.put(ServiceType.REPORT, new ReportSubject());
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns Object; the caller must cast it to the subject class for that type.
     */
    public Object getService(ServiceType type) {
        return services.get(type);
    }
}
