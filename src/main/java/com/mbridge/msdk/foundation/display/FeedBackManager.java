/*
 * Process-wide manager that keeps one FeedBackView per key in a ConcurrentHashMap and passes
 * configuration calls on to it. An empty key falls back to the SDK app id. Most public methods go
 * through getOrCreateView, so calling any of them with a new key creates and registers a view, and
 * closeView destroys and removes it. showView attaches the view's feedback button to a container,
 * which defaults to the content view of the activity chosen by findActivity. showDialog shows a
 * dialog on such an activity. reportEvent tries four derived keys before falling back to the plain
 * key and sends a report built from the view's campaign and request ids.
 */
package com.mbridge.msdk.foundation.display;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.f_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.display.view.FeedBackView;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.FeedBackReporter;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.widget.FeedBackButton;
import com.mbridge.msdk.widget.dialog.MBFeedBackDialog;

import java.lang.ref.Reference;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import codec.StringDecoder;

public final class FeedBackManager
{
  public static final class Holder
  {
    private static final FeedBackManager instance = new FeedBackManager();

    public static FeedBackManager getInstance()
    {
      return instance;
    }
  }
  
  /**
   * Set by initBridge, either from the config cache or from ConfigDefaults when the cache gives
   * null.
   */
  private CampaignSettings bridge;
  /**
   * Built once when the instance is created, from the static sizes as they were at that moment.
   * Both are -2, which is ViewGroup.LayoutParams.WRAP_CONTENT. The same object is shared by every
   * showView call that passes no layout params.
   */
  private final RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(defaultHeight, defaultWidth);
  /**
   * In this file it is only ever reset to false, in closeView.
   */
  public static volatile boolean dismissing;
  private final ConcurrentHashMap<String, FeedBackView> views = new ConcurrentHashMap();
  
  /**
   * Unlike getOrCreateView, this returns null for an unknown key and never creates a view.
   */
  private FeedBackView findView(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      paramString = SdkController.getInstance().getAppId();
    }
    if (this.views.containsKey(paramString)) {
      return (FeedBackView)this.views.get(paramString);
    }
    return null;
  }
  
  /**
   * Changing these later has no effect on defaultParams, which is built from them only once.
   */
  public static int defaultWidth = -2;
  public static int defaultHeight = -2;
  
  /**
   * Lookups use four keys built from paramString1 with the suffixes 1 to 4, and the first match
   * has its state set to 0. If none matches, the view for the plain key is used, and created if
   * needed, with its state left unchanged.
   */
  public final void reportEvent(String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3)
  {
    FeedBackView localFeedBackView = findView(f_2.f("", "", f_2.j(paramString1), 1));
    if (localFeedBackView == null)
    {
      localFeedBackView = findView(f_2.f("", "", f_2.j(paramString1), 2));
      if (localFeedBackView == null)
      {
        localFeedBackView = findView(f_2.f("", "", f_2.j(paramString1), 3));
        if (localFeedBackView == null)
        {
          localFeedBackView = findView(f_2.f("", "", f_2.j(paramString1), 4));
          if (localFeedBackView == null) {
            localFeedBackView = getOrCreateView(paramString1);
          } else {
            localFeedBackView.setState(0);
          }
        }
        else
        {
          localFeedBackView.setState(0);
        }
      }
      else
      {
        localFeedBackView.setState(0);
      }
    }
    if (localFeedBackView != null)
    {
      CampaignEx localCampaignEx = localFeedBackView.getCampaign();
      // Falls back to an empty unit id and ad type 0 when the view has no campaign, and to an
      // empty string when paramString2 is empty.
      FeedBackReporter.report(localCampaignEx, localCampaignEx != null ? localCampaignEx.getCampaignUnitId() : "", localFeedBackView.getRequestId(), localFeedBackView.getLocalRequestId(), !TextUtils.isEmpty(paramString2) ? paramString2 : "", paramInt1, localCampaignEx != null ? localCampaignEx.getAdType() : 0, paramInt2, paramString3);
    }
  }
  
  public final boolean initBridge()
  {
    // The cached settings are preferred; the default config is used only when the cache gives
    // null.
    this.bridge = android.support.v4.media.a_2.c(ConfigCache.getInstance());
    if (this.bridge == null) {
      ConfigCache.getInstance();
      this.bridge = ConfigDefaults.createDefaultConfig();
    }
    return this.bridge != null;
  }
  
  /**
   * The key is removed and dismissing is reset even when no view was found. If anything throws
   * first, dismissing keeps its current value.
   */
  public final void closeView(String paramString)
  {
    try
    {
      if (TextUtils.isEmpty(paramString)) {
        paramString = SdkController.getInstance().getAppId();
      }
      FeedBackView localFeedBackView = findView(paramString);
      if (localFeedBackView != null) {
        localFeedBackView.destroy();
      }
      this.views.remove(paramString);
      dismissing = false;
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private FeedBackManager() {}
  
  /**
   * Creates and registers a view for an unknown key as a side effect.
   */
  public final FeedBackButton getFeedBackButton(String paramString)
  {
    return getOrCreateView(paramString).getFeedBackButton();
  }
  
  public final void setState(String paramString, int paramInt)
  {
    getOrCreateView(paramString).setState(paramInt);
  }
  
  public static FeedBackManager getInstance()
  {
    return Holder.getInstance();
  }
  
  public final void showView(String paramString, Context paramContext, ViewGroup paramViewGroup, ViewGroup.LayoutParams paramLayoutParams, CampaignCacheCallback paramCampaignCacheCallback)
  {
    // Nothing is attached unless a settings object could be obtained.
    if (!initBridge()) {
      return;
    }
    FeedBackView localFeedBackView = getOrCreateView(paramString);
    if (paramCampaignCacheCallback != null) {
      localFeedBackView.setListener(new FeedBackView.ViewListener(paramString, paramCampaignCacheCallback));
    }
    View localView = localFeedBackView.getFeedBackButton();
    if (localView == null) {
      return;
    }
    if (paramLayoutParams == null)
    {
      // Default margins on all four sides come from a conversion of 10. The shared defaultParams
      // object is updated in place on every default call.
      int i = androidx.appcompat.widget.i.a(10.0F);
      this.defaultParams.setMargins(i, i, i, i);
      paramLayoutParams = this.defaultParams;
    }
    ViewGroup localParent = (ViewGroup)localView.getParent();
    // The button is detached from any current parent first, because Android throws when a view
    // that already has a parent is added to another.
    if (localParent != null) {
      localParent.removeView(localView);
    }
    Activity localActivity = findActivity(paramContext);
    // A container passed by the caller takes priority; the activity's content view is used only
    // when none is given. If neither is available, the button stays detached after the removal
    // above.
    if ((localActivity != null) && (paramViewGroup == null)) {
      paramViewGroup = (ViewGroup)localActivity.findViewById(android.R.id.content);
    }
    if (paramViewGroup != null)
    {
      paramViewGroup.removeView(localView);
      paramViewGroup.addView(localView, paramLayoutParams);
    }
  }
  
  /**
   * An empty key is mapped to the app id before lookup, so an empty key and the app id share one
   * view.
   */
  public final FeedBackView getOrCreateView(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      paramString = SdkController.getInstance().getAppId();
    }
    FeedBackView localFeedBackView;
    if (!this.views.containsKey(paramString))
    {
      localFeedBackView = new FeedBackView(paramString);
      this.views.put(paramString, localFeedBackView);
    }
    else
    {
      localFeedBackView = (FeedBackView)this.views.get(paramString);
    }
    // feedbackview 存放在 map
    if (localFeedBackView == null)
    {
      localFeedBackView = new FeedBackView(paramString);
      this.views.put(paramString, localFeedBackView);
    }
    return localFeedBackView;
  }
  
  /**
   * Each later check overrides the earlier ones: the SDK activity context, then paramContext if it
   * is an activity that isn't destroyed, then the SDK's referenced activity if it is alive. For
   * example, with a live activity A passed in and a live referenced activity B, B is returned. A
   * pick that is finishing or destroyed gives null. After an exception, the pick made so far is
   * returned without that final check.
   */
  public final Activity findActivity(Context paramContext)
  {
    Context localContext = SdkController.getInstance().getActivityContext();
    Activity localActivity = null;
    try
    {
      if ((localContext instanceof Activity)) {
        localActivity = (Activity)localContext;
      }
      if (((paramContext instanceof Activity)) && (!((Activity)paramContext).isDestroyed())) {
        localActivity = (Activity)paramContext;
      }
      Reference localReference = SdkController.getInstance().getActivity();
      if (localReference != null)
      {
        Activity localActivity2 = (Activity)localReference.get();
        if ((localActivity2 != null) && (!localActivity2.isFinishing()) && (!localActivity2.isDestroyed())) {
          localActivity = localActivity2;
        }
      }
      if ((localActivity != null) && (!localActivity.isFinishing()) && (!localActivity.isDestroyed())) {
        return localActivity;
      }
      return null;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return localActivity;
    }
  }
  
  /**
   * Nothing happens if the view has no button. Position 0 also re-attaches the button through
   * showView, using the SDK context and no callback.
   */
  public final void setPosition(String paramString, int paramInt, ViewGroup paramViewGroup)
  {
    FeedBackView localFeedBackView = getOrCreateView(paramString);
    if (localFeedBackView.getFeedBackButton() != null)
    {
      localFeedBackView.setPosition(paramInt);
      if (paramInt == 0) {
        showView(paramString, SdkController.getInstance().getContext(), paramViewGroup, null, null);
      }
    }
  }
  
  public final void setLayout(String paramString1, int paramInt1, int paramInt2, int paramInt3, float paramFloat1, float paramFloat2, float paramFloat3, String paramString2, String paramString3, float paramFloat4, JSONArray paramJSONArray)
  {
    FeedBackView localFeedBackView = getOrCreateView(paramString1);
    Context localContext = SdkController.getInstance().getContext();
    // The first two floats and all three ints are converted from dp to pixels. paramFloat3,
    // paramFloat4 and the strings are passed on unchanged.
    localFeedBackView.setLayout(DensityUtils.dpToPx(localContext, paramFloat1), DensityUtils.dpToPx(localContext, paramFloat2), DensityUtils.dpToPx(localContext, paramInt1), DensityUtils.dpToPx(localContext, paramInt2), DensityUtils.dpToPx(localContext, paramInt3), paramFloat3, paramString2, paramString3, paramFloat4, paramJSONArray);
  }
  
  /**
   * 1 shows the view and any other value hides it. Unlike setListener, the listener is replaced on
   * every call, even when the callback is null.
   */
  public final void showOrHide(String paramString, int paramInt, CampaignCacheCallback paramCampaignCacheCallback)
  {
    FeedBackView localFeedBackView = getOrCreateView(paramString);
    localFeedBackView.setListener(new FeedBackView.ViewListener(paramString, paramCampaignCacheCallback));
    if (paramInt == 1)
    {
      localFeedBackView.show();
      return;
    }
    localFeedBackView.hide();
  }
  
  public final void setCampaign(String paramString, CampaignEx paramCampaignEx)
  {
    getOrCreateView(paramString).setCampaign(paramCampaignEx);
  }
  
  public final void setContent(String paramString1, String paramString2)
  {
    getOrCreateView(paramString1).setContent(paramString2);
  }
  
  public final void setButton(String paramString, FeedBackButton paramFeedBackButton)
  {
    getOrCreateView(paramString).setButton(paramFeedBackButton);
  }
  
  public final void setListener(String paramString, CampaignCacheCallback paramCampaignCacheCallback)
  {
    FeedBackView localFeedBackView = getOrCreateView(paramString);
    // A null callback leaves the current listener in place.
    if (paramCampaignCacheCallback != null) {
      localFeedBackView.setListener(new FeedBackView.ViewListener(paramString, paramCampaignCacheCallback));
    }
  }
  
  public final void handleState(String paramString, int paramInt)
  {
    getOrCreateView(paramString).handleState(paramInt);
  }
  
  /**
   * A null dialog is logged as a warning and reported as false.
   */
  public final boolean showDialog(String paramString, Context paramContext, MBFeedBackDialog paramMBFeedBackDialog)
  {
    if (paramMBFeedBackDialog == null)
    {
      Logger2.warn("", StringDecoder.decode("", ""));
      return false;
    }
    return displayDialog(paramContext, paramMBFeedBackDialog);
  }
  
  /**
   * Returns true only when show() was called and didn't throw. It returns false when there is no
   * usable activity, the activity is destroyed or finishing, or the dialog is already showing.
   */
  private boolean displayDialog(Context paramContext, MBFeedBackDialog paramMBFeedBackDialog)
  {
    Activity localActivity = findActivity(paramContext);
    boolean bool = false;
    if ((localActivity != null) && (paramMBFeedBackDialog != null))
    {
      if (localActivity.isDestroyed()) {
        return false;
      }
      try
      {
        if ((!paramMBFeedBackDialog.isShowing()) && (!localActivity.isFinishing()))
        {
          paramMBFeedBackDialog.show();
          bool = true;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return bool;
  }
}
