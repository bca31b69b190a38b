/*
 * Coordinates GDPR consent for the SDK. requestConsent starts a flow that ConsentCheckTask, the
 * UMP callbacks and the EU-traffic callbacks finish, each through dispatchDismiss, which notifies
 * a listener at most once and on the main thread. Separately, loadConsent reads the stored consent
 * string, purposes bit string and vendor id list from ConsentPrefs and marks each predefined rule
 * in settingsMap as allowed or not. isPurposeAllowed answers from those results, while
 * appendConsentInfo copies consent data into an outgoing JSON object. isReady, loadConsent,
 * isPurposeAllowed and appendConsentInfo synchronize on the instance.
 */
package com.anythink.core.common.gdpr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATGDPRConsentDismissListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.config.ConsentStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.task.TaskScheduler;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GdprManager {

    private static final String umpLogTag = StringDecoder.decode("", "");

    // UMP回调码
    public final int codeFailed               = -1;
    /**
     * The other classes in this package pass these codes to notifyDismiss as literal numbers, so
     * changing a field here does not change what they send.
     */
    public final int codeAuthOk               = 100;
    public final int codeNotEuTraffic         = 101;
    public final int codeNetFailed            = 102;
    public final int codeFormDismissed        = 103;
    public final int codeAlreadyConsented     = 104;

    private static volatile GdprManager instance = null;
    public static GdprManager getInstance(){
        if (instance == null) {
            synchronized (GdprManager.class) {
                if (instance == null) {
                    instance = new GdprManager();
                }
            }
        }
        return instance;
    }

    /**
     * ready starts false and is cleared again while loadConsent rebuilds resolvedSettings;
     * loadConsent sets it to true on both of its exits.
     */
    private boolean ready;
    /**
     * These cached strings are reloaded from ConsentPrefs only while consentString is empty.
     * consentBits holds the purposes value and consentPurposes holds the vendor id value.
     */
    private String consentString = "";
    private String consentBits = "";
    private String consentPurposes = "";

    /**
     * loadConsent changes the allowed flag of these rule objects in place and puts the same
     * objects into resolvedSettings, so both maps share the instances.
     */
    private Map<Integer, ConsentRule> settingsMap;
    private Map<Integer, ConsentRule> resolvedSettings;

    // 已回调过的listener的hashCode，避免重复回调
    private List<Integer> vendorList;

    public final synchronized boolean isReady() {
        return ready;
    }

    public final String getConsentString(){
        return consentString;
    }
    /**
     * Returns the live list rather than a copy; the Runnable in dispatchDismiss reads and grows it
     * through this method.
     */
    public static List getVendorList(GdprManager gdprManager){
        return gdprManager.vendorList;
    }

    private GdprManager() {
        this.ready = false;
        consentBits = "";
        consentPurposes = "";
        consentString = consentPurposes;
        settingsMap = new HashMap<Integer, ConsentRule>();
        // Each rule is stored under the key equal to its first constructor argument. Type 1 rules
        // are resolved from a position in the purposes bit string, and type 2 rules from
        // membership in the vendor id list.
        settingsMap.put(2, new ConsentRule(2, 755, 1));
        settingsMap.put(33, new ConsentRule(33, 755, 1));
        settingsMap.put(6, new ConsentRule(6, 867, 1));
        settingsMap.put(3, new ConsentRule(3, 333, 1));
        settingsMap.put(37, new ConsentRule(37, 262, 1));
        settingsMap.put(13, new ConsentRule(13, 667, 1));
        settingsMap.put(36, new ConsentRule(36, 31, 1));
        settingsMap.put(58, new ConsentRule(58, 512, 1));
        settingsMap.put(1, new ConsentRule(1, 89, 2));
        settingsMap.put(12, new ConsentRule(12, 3234, 2));
        settingsMap.put(5, new ConsentRule(5, 1301, 2));
        settingsMap.put(9, new ConsentRule(9, 2898, 2));
        settingsMap.put(11, new ConsentRule(11, 2878, 2));
        settingsMap.put(23, new ConsentRule(23, 1782, 2));
        settingsMap.put(59, new ConsentRule(59, 16831, 2));
        settingsMap.put(45, new ConsentRule(45, 3183, 2));
        settingsMap.put(14, new ConsentRule(14, 2710, 2));
        settingsMap.put(10, new ConsentRule(10, 1985, 2));
        settingsMap.put(25, new ConsentRule(25, 2312, 2));

        resolvedSettings = new HashMap<Integer, ConsentRule>();
        vendorList = new ArrayList();
    }

    /**
     * 请求用户的GDPR授权（UMP授权或EU流量检测）
     *
     * @param activity activity
     * @param listener callback
     */
    public final void requestConsent(final Activity activity, final ATGDPRConsentDismissListener listener) {
        // An exception handler registered with SdkManager ends the request at once with -1.
        if(SdkManager.getInstance().hasExHandler()){
            dispatchDismiss(listener, StringDecoder.decode("", ""), codeFailed);
            return;
        }
        if (activity == null) {
            if(SdkManager.getInstance().isDebugMode()){
                StringDecoder.decode("", "");
            }
            dispatchDismiss(listener, StringDecoder.decode("", ""), codeFailed);
            return;
        }
        // The singletons built from here on receive the application context, not the Activity.
        final Context context = activity.getApplicationContext();
        boolean umpAvailable = false;
        // Creating the UMP singleton inside catch Throwable makes umpAvailable false when the UMP
        // library cannot be loaded or initialized, instead of failing the request.
        try {
            UmpConsentManager.getInstance(context);
            umpAvailable = true;
        } catch (Throwable e) {
        }
        if(SdkManager.getInstance().isDebugMode()){
            StringDecoder.decode("", "").concat(String.valueOf(umpAvailable));
        }
        // The decision runs in ConsentCheckTask, posted through TaskScheduler; the activity is
        // kept because the UMP consent form must be shown on it.
        TaskScheduler.getInstance().postWithCondition(new ConsentCheckTask(this, context, listener, umpAvailable, activity), 2, true);
    }

    /**
     * A ConsentStore level other than 2 ends the flow with 101 and skips the network check. Level
     * 2 asks ATSDK whether the traffic comes from the EU, and TrafficCheckCallback continues from
     * there.
     */
    public final void checkEuTraffic(Context context, ATGDPRConsentDismissListener listener) {
        if (ConsentStore.getInstance(context).getConsentLevel() != 2) {
            dispatchDismiss(listener, "", codeNotEuTraffic);
            return;
        }
        ATSDK.checkIsEuTraffic(context, new TrafficCheckCallback(this, listener, context));
    }

    /**
     * A static bridge that lets the callback classes in this package reach the private
     * dispatchDismiss.
     */
    public static void notifyDismiss(GdprManager gdprManager, ATGDPRConsentDismissListener listener, String msg, int code) {
        gdprManager.dispatchDismiss(listener, msg, code);
    }

    public static void refreshConsentState(Context context) {
        storeConsentFlag(context);
    }

    /**
     * Writes level 1 when the stored status equals the decoded marker string, and level 0 for any
     * other value, including an empty or missing status.
     */
    private static void storeConsentFlag(Context context) {
        String status = ConsentPrefs.getInstance(context).getStatus();
        if (TextUtils.equals(status, StringDecoder.decode("", ""))) {
            ConsentStore.getInstance(context).setConsentLevel(1);
        } else {
            ConsentStore.getInstance(context).setConsentLevel(0);
        }
    }

    /**
     * Listeners are tracked by hashCode in vendorList, and nothing in this class removes entries.
     * So each listener gets at most one onDismiss over the manager's life: a later flow with the
     * same listener stays silent, and listeners with equal hashCodes share one slot. A null
     * listener is skipped and not recorded. The check and the add both run inside the posted
     * Runnable on the main thread.
     */
    private void dispatchDismiss(final ATGDPRConsentDismissListener listener, final String msg, final int code) {
        SdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (getVendorList(GdprManager.this).contains(listener.hashCode())) {
                        return;
                    }
                    getVendorList(GdprManager.this).add(listener.hashCode());
                    listener.onDismiss(new ATGDPRConsentDismissListener.ConsentDismissInfo(msg, code));
                }
            }
        });
    }

    public final synchronized void loadConsent(Context context) {
        // Stored values are read only while the cached consent string is empty, so once a string
        // is cached, every later call reuses all three cached values.
        if (TextUtils.isEmpty(consentString)) {
            consentString = ConsentPrefs.getInstance(context).getConsentString();
            consentBits = ConsentPrefs.getInstance(context).getPurposes();
            consentPurposes = ConsentPrefs.getInstance(context).getVendorIds();
        }

        if(SdkManager.getInstance().isDebugMode()){
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        }

        // With no consent string nothing is resolved. resolvedSettings is then still empty,
        // because it is filled only after a non-empty string is cached, and the cache never
        // becomes empty again; isPurposeAllowed therefore falls back to ConsentStore.
        if (TextUtils.isEmpty(consentString)) {
            ready = true;
            return;
        }

        ready = false;
        resolvedSettings.clear();

        // The vendor id string is split on one separator, and its second segment is split again
        // into integers. With fewer than two segments the list stays empty. A non-numeric entry
        // stops parsing but keeps the ids parsed before it.
        List<Integer> purposesList = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(consentPurposes)) {
            try {
                String[] parts = consentPurposes.split(StringDecoder.decode("", ""));
                if (parts.length >= 2) {
                    String[] vendors = parts[1].split(StringDecoder.decode("", ""));
                    for (String vid : vendors) {
                        purposesList.add(Integer.parseInt(vid));
                    }
                }
            } catch (Throwable e) {
                StringDecoder.decode("", "");
                e.getMessage();
            }
        }

        for (Map.Entry<Integer, ConsentRule> entry : settingsMap.entrySet()) {
            Integer id = entry.getKey();
            ConsentRule item = entry.getValue();
            int type = item.getType();
            // For a type 1 rule, the rule's vendor id is a 1-based position in the purposes bit
            // string. For example, with "0110", position 2 reads '1' and is allowed, while
            // position 5 (past the end) or position 0 gives false.
            if (type == 1) {
                boolean access = isBitSet(consentBits, item.getVendorId());
                item.setAllowed(access);
            } else if (type == 2) {
                int purposeId = item.getVendorId();
                boolean access = false;
                // An empty id list denies every type 2 rule. A rule of any other type keeps its
                // previous flag but is still added to resolvedSettings.
                if (purposesList.size() == 0) {
                    access = false;
                } else {
                    access = purposesList.contains(purposeId);
                }
                item.setAllowed(access);
            }
            resolvedSettings.put(id, item);
            if(SdkManager.getInstance().isDebugMode()){
                StringDecoder.decode("", "");
                item.getId();
                StringDecoder.decode("", "");
                item.isAllowed();
            }
        }
        // Overwrites the ConsentStore level on every run that reaches this point.
        storeConsentFlag(context);

        if(SdkManager.getInstance().isDebugMode()){
            StringDecoder.decode("", "");
            ConsentStore.getInstance(context).getConsentLevel();
        }

        ready = true;
    }

    /**
     * A resolved rule decides when one exists. An id without a rule, or an empty resolvedSettings,
     * falls back to ConsentStore.isPersonalDataAllowed.
     */
    public final synchronized boolean isPurposeAllowed(Context context, int id) {
        if (resolvedSettings.size() > 0) {
            ConsentRule item = resolvedSettings.get(id);
            if (item != null) {
                return item.isAllowed();
            }
        }
        return ConsentStore.getInstance(context).isPersonalDataAllowed();
    }


    /**
     * Positions below 1 or beyond the string's length, as well as a null or empty string, all give
     * false.
     */
    private static boolean isBitSet(String str, int bitPosition) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            if (bitPosition > 0) {
                if (str.length() >= bitPosition) {
                    return str.charAt(bitPosition - 1) == '1';
                }
            }
        } catch (Throwable e) {

        }
        return false;
    }

    private static boolean containsId(List<Integer> purposes, int targetId) {

        if (purposes.size() == 0) {
            return false;
        }

        if (purposes.contains(targetId)) {
            return true;
        }

        return false;
    }


    /**
     * Fills the cache lazily, only when loadConsent has not finished and nothing is cached yet.
     * Only the consent string and the vendor id string are added, each only when non-empty. JSON
     * errors are swallowed, and the same object is returned.
     */
    public final synchronized JSONObject appendConsentInfo(JSONObject jSONObject) {
        if (!isReady() && TextUtils.isEmpty(consentString)) {
            consentString = ConsentPrefs.getInstance(SdkManager.getInstance().getAppContext()).getConsentString();
            consentBits = ConsentPrefs.getInstance(SdkManager.getInstance().getAppContext()).getPurposes();
            consentPurposes = ConsentPrefs.getInstance(SdkManager.getInstance().getAppContext()).getVendorIds();
        }
        try {
            if (!TextUtils.isEmpty(consentString)) {
                jSONObject.put(StringDecoder.decode("", ""), consentString);
            }
            if (!TextUtils.isEmpty(consentPurposes)) {
                jSONObject.put(StringDecoder.decode("", ""), consentPurposes);
            }
        } catch (Throwable th) {
        }
        return jSONObject;
    }
}
