package com.anythink.expressad.foundation.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.out.CampaignDetail;

/** Installed-app checks for app-install campaigns. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The campaign promotes an app (it names a package), so whether it is installed matters. */
    public static boolean needsInstallCheck(CampaignInfo campaign) {
        return campaign instanceof CampaignDetail && !TextUtils.isEmpty(((CampaignDetail) campaign).getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
