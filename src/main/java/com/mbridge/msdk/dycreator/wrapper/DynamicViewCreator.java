/*
 * Finds the first layout.xml among an option's directories, has the ViewResolver build a view from
 * it within that directory, and binds the option's campaign to the new view through a fresh
 * BaseViewModel handed to SplashViewBinder. A missing SDK context, option, layout file or built
 * view ends the call with null.
 */
package com.mbridge.msdk.dycreator.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.dycreator.binding.SplashViewBinder;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.parse.ViewResolver;
import com.mbridge.msdk.dycreator.viewmodel.BaseViewModel;
import com.mbridge.msdk.foundation.controller.SdkController;

import java.io.File;

/**
 * Builds an ad's dynamic view from the layout in its directory and binds the campaign to it.
 * No layout (or no directory) gives null; the caller then falls back to its built-in layout.
 */
public final class DynamicViewCreator {
    public static final String LAYOUT_FILE = "layout.xml";
    private static final DynamicViewCreator INSTANCE = new DynamicViewCreator();

    private DynamicViewCreator() {
    }

    public static DynamicViewCreator getInstance() {
        return INSTANCE;
    }

    public View createDynamicView(DyOption option) {
        Context context = SdkController.getInstance().getContext();
        if (option == null || context == null) return null;
        File layout = null;
        // Directories are tried in list order and empty entries are skipped. The first one holding
        // a regular file named layout.xml wins, so a later directory never overrides an earlier
        // one.
        for (String dir : option.getFileDirs()) {
            if (TextUtils.isEmpty(dir)) continue;
            File f = new File(dir, LAYOUT_FILE);
            if (f.isFile()) {
                layout = f;
                break;
            }
        }
        if (layout == null) return null;
        ViewResolver resolver = ViewResolver.getInstance();
        // The resolver is pointed at the layout's own directory before the view is built.
        resolver.initWithDir(context, layout.getParent());
        View view = resolver.createView(layout.getAbsolutePath());
        if (view == null) return null;
        BaseViewModel model = new BaseViewModel();
        SplashViewBinder.getInstance().setViewModel(model);
        model.setData(new MBSplashData(option.getCampaignEx(), option));
        return view;
    }
}
