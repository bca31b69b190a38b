package com.welvarix.ssdk.telemetry;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvarix.ssdk.Bootstrap;
import com.welvarix.ssdk.Md5Util;
import com.welvarix.ssdk.ParamsClient;
import com.welvarix.ssdk.SdkConfig;
import com.welvarix.ssdk.NetworkData;
import com.welvarix.ssdk.StartupCheck;
import com.welvarix.ssdk.SystemInfoProvider;
import com.welvarix.ssdk.WorkerThread;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfoReporter extends Thread {
  private static volatile DeviceInfoReporter instance;
  private static boolean infoCollected;
  private static Map extras;
  private int bizType;
  private String authToken;
  private String clientId;
  private String userId;
  private int productId;
  public boolean debug = false;
  public Context context = null;
  private String appKey = "";
  private boolean started = false;

  public static boolean uploadEnabled;

  static {
    infoCollected = false;
    extras = null;
    instance = null;
  }

  private DeviceInfoReporter(Context context, String appKey) {
    this.authToken = null;
    this.userId = null;
    this.clientId = null;
    setName(codec.StringDecoder.decode("", ""));
    this.context = context;
    this.appKey = appKey;
  }

  public static boolean echo(boolean value) {
    return value;
  }

  public static String getAppKey() {
    return (instance != null) ? instance.appKey : null;
  }

  public static DeviceInfoReporter getInstance() {
    return instance;
  }

  public static String getAuthToken() {
    return (instance != null) ? instance.authToken : null;
  }

  public static DeviceInfoReporter initialize(
      Context context, String appKey, int mode, int productId, int bizType) {
    if (instance == null) {
      synchronized (DeviceInfoReporter.class) {
        if (instance == null) {
          if (context == null) {
            // Without a context, look the application up by reflection.
            Application application = null;
            Class<?> holder = null;
            try {
              holder = Class.forName(codec.StringDecoder.decode("", ""));
            } catch (Throwable e) {
            }
            if (holder != null) {
              String methodName = codec.StringDecoder.decode("", "");
              try {
                application = (Application) holder.getMethod(methodName).invoke(null, new Object[0]);
              } catch (Throwable e) {
              }
            }
            if (application != null) context = application.getApplicationContext();
          }
          if (context == null) return null;
          SdkConfig.mode = mode;
          if (!StartupCheck.check(context, codec.StringDecoder.decode("", ""))) return null;
          instance = new DeviceInfoReporter(context, appKey);
          instance.productId = productId;
          instance.bizType = bizType;
          instance.collectDeviceInfo(context);
          // An identifier is generated and stored on the first run.
          String key = codec.StringDecoder.decode("", "");
          String deviceId = "";
          SharedPreferences preferences = context.getSharedPreferences(codec.StringDecoder.decode("", ""), 0);
          if (preferences != null) deviceId = preferences.getString(key, "");
          if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            String storeKey = codec.StringDecoder.decode("", "");
            SharedPreferences storePreferences = context.getSharedPreferences(codec.StringDecoder.decode("", ""), 0);
            if (storePreferences != null) storePreferences.edit().putString(storeKey, deviceId).commit();
          }
          if (!TextUtils.isEmpty(deviceId)) {
            ReportFields.meta(104, null, deviceId);
          }
        }
      }
    }
    return instance;
  }

  private void collectDeviceInfo(Context context) {
    if ((context == null) || (infoCollected)) {
      return;
    }
    try {
      ReportFields.meta(101, null, codec.StringDecoder.decode("", ""));
      ReportFields.meta(102, null, this.appKey);
      ReportFields.meta(114, null, Integer.valueOf(this.productId));

      ReportFields.meta(105, null, "" + com.welvarix.ssdk.SdkUtils.describe(context));
      String packageName = null;
      try {
        packageName = context.getPackageName();
      } catch (Throwable e) {
      }
      ReportFields.meta(106, null, "" + (packageName == null ? "" : packageName.trim()));
      String filesDir = null;
      try {
        filesDir = context.getFilesDir().getAbsolutePath();
      } catch (Throwable e) {
      }
      ReportFields.meta(107, null, "" + (filesDir == null ? "" : filesDir.trim()));
      String sourceDir = null;
      try {
        sourceDir = context.getApplicationInfo().sourceDir;
      } catch (Throwable e) {
      }
      ReportFields.meta(108, null, "" + (sourceDir == null ? "" : sourceDir.trim()));
      String externalDir = null;
      try {
        externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      } catch (Throwable e) {
      }
      ReportFields.meta(109, null, "" + (externalDir == null ? "" : externalDir.trim()));
      String dataDir = null;
      try {
        dataDir = Environment.getDataDirectory().getPath();
      } catch (Throwable e) {
      }
      ReportFields.meta(110, null, "" + (dataDir != null ? dataDir.trim() : ""));
      infoCollected = true;
    } catch (Throwable e) {
    }
  }

  public void configureAndStart(String extra, String authToken, String userId, String clientId) {
    this.authToken = authToken;
    this.userId = userId;
    ReportFields.meta(113, null, extra);
    ReportFields.meta(112, null, userId);
    ReportFields.meta(103, null, authToken);
    ReportFields.meta(111, null, clientId);
    if ((!isAlive()) || (!this.started)) {
      try {
        start();
        return;
      } catch (Throwable e) {}
    }
  }

  // Answers a query identified by a numeric code; unknown codes yield null.
  public Object handleCommand(int command, Object arg) {
    Object result = "";
    if (command == 123) {
      result = NetworkData.query(this.context);
    } else if (command == 121) {
      Locale locale;
      if (Build.VERSION.SDK_INT >= 24) {
        locale = LocaleList.getDefault().get(0);
      } else {
        locale = Locale.getDefault();
      }
      result = locale.getLanguage();
    } else if (command == 122) {
      String timeZone = null;
      try {
        timeZone = TimeZone.getDefault().getDisplayName(false, 0);
      } catch (Throwable e) {
      }
      if (timeZone != null) result = timeZone.trim();
    } else if (command == 126) {
      result = com.welvarix.ssdk.ContextData.read(this.context);
    } else if (command != 128) {
      if (command == 120) {
        result = com.welvarix.ssdk.DeviceData.read();
      } else if (command == 124) {
        result = codec.StringDecoder.decode("", "");
      } else {
        if (command != 130) {
          if (command == 145) {
            Context appContext = this.context;
            WifiManager wifiManager = (WifiManager) appContext.getApplicationContext()
                .getSystemService(codec.StringDecoder.decode("", ""));
            String state;
            if (wifiManager != null) {
              state = android.support.v4.media.f_2.j("")
                  .append(wifiManager.isWifiEnabled()
                      ? codec.StringDecoder.decode("", "")
                      : codec.StringDecoder.decode("", "")).toString();
            } else {
              state = android.support.v4.media.e_2.e("", "",
                  android.support.v4.media.f_2.j(""));
            }
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(
                codec.StringDecoder.decode("", ""));
            return telephonyManager != null
                ? android.support.v4.media.f_2.j(state)
                    .append(telephonyManager.getSimState() == 5
                        ? codec.StringDecoder.decode("", "")
                        : codec.StringDecoder.decode("", "")).toString()
                : android.support.v4.media.e_2.e("", "",
                    android.support.v4.media.f_2.j(state));
          }
          if (command == 125) {
            return result;
          }
          if (command == 129) {
            return com.welvarix.ssdk.PackageData.read(this.context);
          }
          if (command == 141) {
            Context appContext = this.context;
            int setting = -1;
            if (appContext != null) {
              try {
                setting = Settings.System.getInt(appContext.getContentResolver(),
                    codec.StringDecoder.decode("", ""), -1);
              } catch (Throwable e) {
              }
            }
            return String.valueOf(setting);
          }
          if (command == 131) {
            return ParamsClient.getParams();
          }
          if (command == 132) {
            submitData((String) arg);
          }
          if (command == 134) {
            return SystemInfoProvider.getInstance(this.context).getResult();
          }
          if (command == 140) {
            return Md5Util.getInstance(this.context).getState();
          }
          if (command == 144) {
            return Md5Util.getInstance(this.context).getResult();
          }
          if (command == 133) {
            String json = null;
            try {
              JSONObject object = new JSONObject();
              for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                if (entry.getValue() == null) {
                  object.put((String) entry.getKey(), "");
                  continue;
                }
                object.put((String) entry.getKey(), entry.getValue());
              }
              json = object.toString();
            } catch (Throwable e) {
            }
            return json == null ? codec.StringDecoder.decode("", "") : json.trim();
          }
          try {
            if (command == 135) {
              byte[] signature = this.context.getPackageManager()
                  .getPackageInfo(this.context.getPackageName(), 64).signatures[0].toByteArray();
              MessageDigest digest = MessageDigest.getInstance(codec.StringDecoder.decode("", ""));
              if (digest != null) {
                byte[] hash = digest.digest(signature);
                StringBuilder builder = new StringBuilder();
                for (byte value : hash) {
                  builder.append(Integer.toHexString(value & 0xFF | 0x100).substring(1, 3).toUpperCase());
                  builder.append(codec.StringDecoder.decode("", ""));
                }
                return builder.substring(0, builder.length() - 1);
              }
              return null;
            }
            if (command == 136) {
              return this.context.getPackageManager()
                  .getPackageInfo(this.context.getPackageName(), 64).signatures[0].toByteArray();
            }
          } catch (Throwable e) {
            e.printStackTrace();
            return null;
          }
          if (command == 201) {
            Context appContext = this.context;
            String secureValue = null;
            try {
              secureValue = Settings.Secure.getString(appContext.getContentResolver(),
                  codec.StringDecoder.decode("", ""));
            } catch (Throwable e) {
            }
            if (secureValue == null) return result;
            return secureValue.trim();
          }
          if (command == 202) {
            return result;
          }
          if (command == 236) {
            Class<?> target = null;
            try {
              target = Class.forName(codec.StringDecoder.decode("", ""));
            } catch (Throwable e) {
            }
            if (target != null) {
              String methodName = codec.StringDecoder.decode("", "");
              try {
                return target.getDeclaredMethod(methodName, String.class).invoke(null, arg);
              } catch (Throwable e) {
              }
            }
          } else {
            if (command == 142) {
              Context appContext = this.context;
              String resourcePath = null;
              try {
                resourcePath = appContext.getPackageResourcePath();
              } catch (Throwable e) {
              }
              if (resourcePath == null) return result;
              return resourcePath.trim();
            }
            if (command == 143) {
              return NetworkData.queryExtra(this.context);
            }
          }
        }
        result = null;
      }
    }
    return result;
  }

  @Override
  public void run() {
    this.started = true;
    Bootstrap.prepare();
    com.welvarix.ssdk.SdkUtils.sleep(10000L);
    ParamsClient.request(this.context, this.appKey, new ParamsCallback(this));
    com.welvarix.ssdk.SdkUtils.sleep(10000L);
    submitData(codec.StringDecoder.decode("", ""));
    // Refreshes the collected data every three minutes.
    for (; ; ) {

      int i = 0;
      do {
        SystemInfoProvider.getInstance(this.context).refresh();
        Md5Util.getInstance(this.context).refresh();
        i += 1;
        ReportFields.meta(1213, null, Thread.currentThread().getName() + codec.StringDecoder.decode("", "") + i);
        com.welvarix.ssdk.SdkUtils.sleep(180000L);
      } while (i <= 10L);
    }
  }

  public void setExtras(HashMap map) {
    if (map == null) return;
    extras = map;
  }

  public void submitData(String data) {
    try {
      Handler handler = WorkerThread.getInstance().getHandler();
      if (handler == null) return;
      handler.post(new SendTask(this, data));
    } catch (Throwable exception) {
      exception.printStackTrace();
    }
  }

  public synchronized void setAuthToken(String authToken) {
    if (!TextUtils.isEmpty(authToken) && !authToken.equals(this.authToken)) {
      ReportFields.meta(103, null, authToken);
      ParamsClient.reset();
      this.authToken = authToken;
    }
  }

  public synchronized void setClientId(String clientId) {
    if (!TextUtils.isEmpty(clientId) && !clientId.equals(this.clientId)) {
      ReportFields.meta(111, null, clientId);
      this.clientId = clientId;
      ParamsClient.reset();
    }
  }

  public synchronized void setUserId(String userId) {
    if (!TextUtils.isEmpty(userId) && !userId.equals(this.userId)) {
      ReportFields.meta(112, null, userId);
      this.userId = userId;
      ParamsClient.reset();
    }
  }
}
