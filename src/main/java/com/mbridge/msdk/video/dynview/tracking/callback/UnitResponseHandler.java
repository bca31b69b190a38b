/*
 * Base handler for unit requests that turns a JSON response into a CampaignUnit and reports
 * through two abstract callbacks. onSuccess reads a code field. When the code is 1, it parses the
 * data object with the V5 or regular parser, chosen by a version field, and calls onUnitLoaded
 * with the response headers if at least one ad came back; otherwise it calls onRequestFailed.
 * Network errors from onError also reach onRequestFailed. setUnitId should run before a response
 * arrives, because parsing uses the stored unit id.
 */
package com.mbridge.msdk.video.dynview.tracking.callback;

import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;

import java.util.List;

import org.json.JSONObject;

public abstract class UnitResponseHandler extends BaseRequest<JSONObject> {
  private int status;
  private String unitId;

  public UnitResponseHandler() {
  }

  public abstract void onRequestFailed(int code, String message);

  public abstract void onUnitLoaded(List<StringPair> headers, CampaignUnit campaignUnit);

  @Override
  public void setUnitId(String unitId) {
    super.setUnitId(unitId);
    // A local copy is kept for the CampaignUnit parsers as well as passing it to the base class.
    this.unitId = unitId;
  }

  @Override
  public void onError(RequestError error) {
    String message = NetErrorMessages.getErrorMessage(error);
    // The error type doubles as the failure code.
    this.onRequestFailed(error.errorType, message);
  }

  @Override
  public void onSuccess(Response<JSONObject> response) {
    super.onSuccess(response);
    if (response != null) {
      NetworkResponse networkResponse = response.networkResponse;
      if (networkResponse != null) {
        if (this.status == 0) {
          List<StringPair> headers = networkResponse.headers;
          JSONObject data = response.data;
          int code = data.optInt(StringDecoder.decode("", ""));
          if (1 == code) {
            // The request time is recorded only for code-1 responses, before parsing.
            this.calcRequestTime(System.currentTimeMillis());
            String version = data.optString(StringDecoder.decode("", ""));
            CampaignUnit campaignUnit;
            if (StringDecoder.decode("", "").equals(version)) {
              campaignUnit = CampaignUnit.parseV5CampaignUnit(
                  data.optJSONObject(StringDecoder.decode("", "")), this.unitId);
            } else {
              campaignUnit = CampaignUnit.parseCampaignUnit(
                  data.optJSONObject(StringDecoder.decode("", "")), this.unitId);
            }

            // A unit counts as loaded only with a non-empty ad list; saveRequestTime receives the
            // ad count after the callback returns.
            if (campaignUnit != null && campaignUnit.getAds() != null && campaignUnit.getAds().size() > 0) {
              this.onUnitLoaded(headers, campaignUnit);
              this.saveRequestTime(campaignUnit.getAds().size());
            } else {
              // The failure message is the unit's own msg first, else a message field from the
              // JSON. For example, a parsed unit with zero ads and an empty msg gives the JSON
              // text, with code 1 as the failure code.
              String message = null;
              if (campaignUnit != null) {
                message = campaignUnit.getMsg();
              }

              if (TextUtils.isEmpty(message)) {
                message = data.optString(StringDecoder.decode("", ""));
              }

              this.onRequestFailed(code, message);
            }
          } else {
            // Any code other than 1 passes the server's code and message straight to
            // onRequestFailed.
            String message = data.optString(StringDecoder.decode("", ""));
            this.onRequestFailed(code, message);
          }

        }
      }
    }
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }
}
