/*
 * Runs file commands described by JSON against a p4 file store, under a base path. handleCommand
 * parses the command with q8_2 and builds a q6 file reference from its data. It checks the path
 * with ensurePathSafety, then dispatches on the command name. Most commands answer at once through
 * r8_2.b, one passes a ResultCallback so its answer arrives later, and any exception is answered
 * through r8_2.a with the exception's message.
 */
package sdk.controller.support;

import com.ironsource.p4;
import com.ironsource.q6;
import com.ironsource.q8_2;
import com.ironsource.r8_2;
import com.ironsource.sdk.controller.t_2;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Handles file commands sent by the controller.
 */
public final class FileCommandHandler {
  public final String basePath;
  public final p4 fileStore;

  public FileCommandHandler(String pathPrefix, p4 fileActions) {
    basePath = pathPrefix;
    fileStore = fileActions;
  }

  /**
   * Puts js under a fixed key in the object from cmd.e(). If that throws, the empty JSONObject
   * created first is returned, so callers always get a non-null object.
   */
  public static JSONObject wrapResponse(q8_2 cmd, JSONObject js) {
    JSONObject result = new JSONObject();
    try {
      result = cmd.e().put(StringDecoder.decode("", ""), js);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Both required keys must be present, or an Exception is thrown, which handleCommand turns into
   * an error response. The directory is resolved in the cache under basePath.
   */
  public static q6 buildFileRequest(
      String basePath,
      JSONObject jsonObject) throws Exception {

    if (!jsonObject.has(StringDecoder.decode("", "")) || !jsonObject.has(StringDecoder.decode("", ""))) {
      throw new Exception(StringDecoder.decode("", ""));
    }

    String path = jsonObject.getString(StringDecoder.decode("", ""));
    String fileName = jsonObject.getString(StringDecoder.decode("", ""));

    return new q6(
        IronSourceStorageUtils.buildAbsolutePathToDirInCache(basePath, path),
        fileName);
  }

  public final void handleCommand(JSONObject params, t_2.u.e0 outer) {
    JSONObject result;
    q8_2 cmd = new q8_2(params);
    r8_2 result1 = new r8_2(outer);

    try {
      String name = cmd.b();
      JSONObject data = cmd.c();
      q6 file = buildFileRequest(basePath, data);

      // If this check throws, the catch below answers with an error and no file store call is
      // made.
      IronSourceStorageUtils.ensurePathSafety(file, basePath);
      // Commands are matched by the hash of their name, then by the name itself.
      switch (name.hashCode()) {
        case 1764172231: {
          if (name.equals(StringDecoder.decode("", ""))) {
            fileStore.a(file);
            result = wrapResponse(cmd, file.a());
            result1.b(cmd, result);
          }
          break;
        }
        case -2073025383: {
          if (name.equals(StringDecoder.decode("", ""))) {
            String readData = data.optString(StringDecoder.decode("", ""));
            int size = data.optInt(StringDecoder.decode("", ""));
            int length = data.optInt(StringDecoder.decode("", ""));
            // This command answers asynchronously: ResultCallback later sends either success or
            // failure, so no response is sent here.
            ResultCallback callback = new ResultCallback(this, result1, cmd);
            fileStore.a(file, readData, size, length, callback);
          }
          break;
        }
        case -1137024519: {
          if (name.equals(StringDecoder.decode("", ""))) {
            fileStore.b(file);
            result = wrapResponse(cmd, file.a());
            result1.b(cmd, result);
          }
          break;
        }
        case 1953259713: {
          if (name.equals(StringDecoder.decode("", ""))) {
            result = wrapResponse(cmd, fileStore.c(file));
            result1.b(cmd, result);
          }
          break;
        }
        case 537556755: {
          if (name.equals(StringDecoder.decode("", ""))) {
            JSONObject jsonObject = data.optJSONObject(StringDecoder.decode("", ""));
            fileStore.a(file, jsonObject);
            result = wrapResponse(cmd, file.a());
            result1.b(cmd, result);
          }
          break;
        }
        case -318115535: {
          if (name.equals(StringDecoder.decode("", ""))) {
            // The long returned by d is put under its own key on cmd.e() rather than wrapped
            // through wrapResponse.
            long l = fileStore.d(file);
            try {
              result = cmd.e().put(StringDecoder.decode("", ""), l);
            } catch (Exception e1) {
              e1.printStackTrace();
              result = new JSONObject();
            }
            result1.b(cmd, result);
          }
          break;
        }
        // An unknown name gets no response at all. So does a name whose hash matches a case but
        // whose text does not.
        default:
          break;
      }
    } catch (Exception e) {
      String msg = e.getMessage();
      try {
        result = cmd.e().put(StringDecoder.decode("", ""), msg);
      } catch (Exception e1) {
        e1.printStackTrace();
        result = new JSONObject();
      }
      result1.a(cmd, result);
    }
  }

}
