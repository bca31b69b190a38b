/*
 * Pushes one BindableData to up to four subjects in a fixed order (concrete, effect, click,
 * report), and each subject passes it on to all its registered observers.
 */
package com.mbridge.msdk.dycreator.viewmodel;

import com.mbridge.msdk.dycreator.data.model.BindableData;
import com.mbridge.msdk.dycreator.observer.ClickSubject;
import com.mbridge.msdk.dycreator.observer.ConcreteSubject;
import com.mbridge.msdk.dycreator.observer.EffectSubject;
import com.mbridge.msdk.dycreator.observer.ReportSubject;

/** Hands a dynamic view's data to its bound views: data, effects, clicks and reports. */
public class BaseViewModel {
    /**
     * Each subject stays null until its setter is called, and setData skips the null ones.
     */
    private ClickSubject clickSubject;
    private ConcreteSubject concreteSubject;
    private EffectSubject effectSubject;
    private ReportSubject reportSubject;

    public void setClickSubject(ClickSubject s) { clickSubject = s; }
    public void setConcreteSubject(ConcreteSubject s) { concreteSubject = s; }
    public void setEffectSubject(EffectSubject s) { effectSubject = s; }
    public void setReportSubject(ReportSubject s) { reportSubject = s; }

    public void setData(BindableData data) {
        // Null data is dropped before any subject is notified.
        if (data == null) return;
        if (concreteSubject != null) concreteSubject.notifyObservers(data);
        if (effectSubject != null) effectSubject.notifyObservers(data);
        if (clickSubject != null) clickSubject.notifyObservers(data);
        if (reportSubject != null) reportSubject.notifyObservers(data);
    }
}
