/*
 * Caches consent values read from the app's default SharedPreferences and keeps them current by
 * listening for preference changes. The constructor registers this object as a change listener and
 * then reads five keys once. onSharedPreferenceChanged maps a changed key to one of the same five
 * updates and then notifies the optional ConsentListener. Purpose and vendor flag strings are
 * turned into booleans by character position, and an ATP string is split to look for the
 * configured ATP id. isConsentAllowed combines the cached fields into one verdict, answering true
 * when the version is 0 or either flag string fails validation.
 */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import codec.StringDecoder;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.Logger2;

public final class ConsentManager
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * True when the ATP string lists the configured id, or when the string is empty; see
   * updateAtpConsent for the cases where it keeps its previous value.
   */
  private boolean atpConsentGranted;
  private boolean atpEnabled;
  /**
   * Last verdict computed by isConsentAllowed; nothing else in this class writes or reads it.
   */
  private boolean consentResult = false;
  private String atpConsentString = "";
  private String consentStatus = "";
  private int consentVersion = 0;
  /**
   * Stays null until setListener gets a non-null value, and can't be cleared afterwards because
   * setListener ignores null.
   */
  private ConsentListener listener;
  private final SharedPreferences preferences;
  private String purposeFlags = "";
  private boolean purposeOneGranted;
  private boolean purposeTwoGranted;
  private String vendorFlags = "";
  private boolean vendorGranted;

  public ConsentManager(Context paramContext)
  {
    this.preferences = PreferenceManager.getDefaultSharedPreferences(paramContext.getApplicationContext());
    if (this.preferences != null) {
      this.preferences.registerOnSharedPreferenceChangeListener(this);
    }
    if (this.preferences != null) {
      this.consentStatus = this.preferences.getString(StringDecoder.decode("", ""), "");
      this.consentVersion = this.preferences.getInt(StringDecoder.decode("", ""), 0);
      updatePurposeFlags(this.preferences.getString(StringDecoder.decode("", ""), ""));
      updateVendorFlags(this.preferences.getString(StringDecoder.decode("", ""), ""));
      updateAtpConsent(this.preferences.getString(StringDecoder.decode("", ""), ""));
    }
  }

  private void updateVendorFlags(String paramString)
  {
    // Position 867 is 1-based, so this reads the character at index 866; any string shorter than
    // 867 characters gives false.
    this.vendorGranted = isFlagSet(paramString, 867);
    this.vendorFlags = paramString;
  }

  private void updateAtpConsent(String paramString)
  {
    this.atpConsentString = paramString;
    // An empty or null string turns ATP off but counts as granted, so a later ATP check can't be
    // what blocks consent.
    if (TextUtils.isEmpty(paramString))
    {
      this.atpEnabled = false;
      this.atpConsentGranted = true;
      return;
    }
    // With the id constant at -1, ATP is turned off and atpConsentGranted keeps whatever value it
    // already had.
    if (MBridgeConstans.GOOGLE_ATP_ID == -1)
    {
      this.atpEnabled = false;
      return;
    }
    this.atpEnabled = true;
    try
    {
      String[] arrayOfString = paramString.split(StringDecoder.decode("", ""));
      // A string that splits into a single segment leaves atpConsentGranted unchanged, because no
      // branch below assigns it.
      if (arrayOfString.length > 1)
      {
        if (TextUtils.isEmpty(arrayOfString[1]))
        {
          this.atpConsentGranted = false;
          return;
        }
        // Checks whether the decimal form of the id occurs anywhere in the second segment.
        this.atpConsentGranted = arrayOfString[1].contains(String.valueOf(MBridgeConstans.GOOGLE_ATP_ID));
        return;
      }
    }
    catch (Throwable localThrowable)
    {
      Logger2.error(StringDecoder.decode("", ""), localThrowable.getMessage());
    }
  }

  private boolean isValidFlags(String paramString)
  {
    // Null or empty input is invalid. String.matches has to match the whole string, not just a
    // prefix.
    if (!TextUtils.isEmpty(paramString)) {
      return paramString.matches(StringDecoder.decode("", ""));
    }
    return false;
  }

  public final void setListener(ConsentListener paramConsentListener)
  {
    // A null argument is ignored, so this can't be used to detach a listener.
    if (paramConsentListener != null) {
      this.listener = paramConsentListener;
    }
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString)
  {
    // Stays -1 for any key that matches none of the five cases. In that case no field is updated,
    // but the listener is still notified below.
    int i = -1;
    try
    {
      if (TextUtils.isEmpty(paramString)) {
        return;
      }
      // The hash selects a candidate case and equals confirms it, because different strings can
      // share a hash code.
      switch (paramString.hashCode())
      {
        default: 
          break;
        case 83641339: 
          if (paramString.equals(StringDecoder.decode("", ""))) {
            i = 1;
          }
          break;
        case -2004976699: 
          if (paramString.equals(StringDecoder.decode("", ""))) {
            i = 2;
          }
          break;
        case 1218895378: 
        if (paramString.equals(StringDecoder.decode("", ""))) {
            i = 0;
          }
          break;
        case 1342914771: 
        if (paramString.equals(StringDecoder.decode("", ""))) {
            i = 4;
          }
          break;
        case 1450203731: 
        if (paramString.equals(StringDecoder.decode("", ""))) {
            i = 3;
          }
          break;
      }
    }
    catch (Throwable localThrowable)
    {
      Logger2.error(StringDecoder.decode("", ""), localThrowable.getMessage());
      return;
    }
    try
    {
      switch (i)
      {
        case 0: 
        this.consentStatus = paramSharedPreferences.getString(StringDecoder.decode("", ""), "");
          break;
        case 1: 
        this.consentVersion = paramSharedPreferences.getInt(StringDecoder.decode("", ""), 0);
          break;
        case 2: 
          updatePurposeFlags(paramSharedPreferences.getString(StringDecoder.decode("", ""), ""));
          break;
        case 3: 
          updateVendorFlags(paramSharedPreferences.getString(StringDecoder.decode("", ""), ""));
          break;
        case 4: 
          updateAtpConsent(paramSharedPreferences.getString(StringDecoder.decode("", ""), ""));
      }
      // Runs after every change that gets past the first block, including changes to keys that
      // updated nothing.
      if (this.listener != null) {
        this.listener.onConsentChanged();
      }
    }
    catch (Throwable localThrowable)
    {
      Logger2.error(StringDecoder.decode("", ""), localThrowable.getMessage());
    }
  }

  public final String getConsentStatus()
  {
    return this.consentStatus;
  }

  private void updatePurposeFlags(String paramString)
  {
    this.purposeOneGranted = isFlagSet(paramString, 1);
    this.purposeTwoGranted = isFlagSet(paramString, 2);
    this.purposeFlags = paramString;
  }

  public final boolean isConsentAllowed()
  {
    // A version of 0, which is also the default when the key is missing, returns true without
    // checking any flags.
    if (this.consentVersion == 0)
    {
      this.consentResult = true;
      return true;
    }
    // If either flag string fails validation, the result is true rather than false.
    if ((isValidFlags(this.purposeFlags)) && (isValidFlags(this.vendorFlags)))
    {
      // With this switch on, an ATP grant can stand in for the vendor flag, but purposes 1 and 2
      // are still required. For example, vendorGranted=false, atpEnabled=true,
      // atpConsentGranted=true and both purposes true gives true.
      if (MBridgeConstans.VERIFY_ATP_CONSENT)
      {
        boolean bool1 = (this.atpEnabled) && (this.atpConsentGranted);
        this.consentResult = ((this.vendorGranted) || (bool1)) && (this.purposeOneGranted) && (this.purposeTwoGranted);
      }
      else
      {
        this.consentResult = (this.vendorGranted) && (this.purposeOneGranted) && (this.purposeTwoGranted);
      }
    }
    else
    {
      this.consentResult = true;
    }
    return this.consentResult;
  }

  private boolean isFlagSet(String paramString, int paramInt)
  {
    // Positions are 1-based. With "110", position 1 gives true, position 3 gives false because the
    // character is '0', and position 4 gives false because it is past the length.
    return (isValidFlags(paramString)) && (paramInt <= paramString.length()) && (paramInt >= 1) && ('1' == paramString.charAt(paramInt - 1));
  }

  /**
   * Called after each handled preference change, with no details about which value changed.
   */
  public static abstract interface ConsentListener
  {
    public abstract void onConsentChanged();
  }
}
