/*
 * Completes one asynchronous file command started by FileCommandHandler. The success method wraps
 * the file's a() data with wrapResponse and sends it through r8_2.b. The failure method puts the
 * error text from i6.b into request.e() and sends it through r8_2.a.
 */
package sdk.controller.support;

import com.ironsource.fa_2;
import com.ironsource.i6;
import com.ironsource.q6;
import com.ironsource.q8_2;
import com.ironsource.r8_2;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Forwards the result of an asynchronous file command to the controller response.
 * @see fa_2
 */
public final class ResultCallback implements fa_2 {
	public final FileCommandHandler storage;
	public final r8_2 response;
	public final q8_2 request;

	public ResultCallback(FileCommandHandler storage,
				   r8_2 controllerResponse,
				   q8_2 controllerResponder) {
		this.storage = storage;
		response = controllerResponse;
		request = controllerResponder;
	}

	@Override
	public void a(q6 downloadFile) {
		try {
			response.b(request, FileCommandHandler.wrapResponse(request, downloadFile.a()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(q6 downloadFile, i6 error) {
		try {
			String message = error.b();
			JSONObject errorInJson;
			try {
				errorInJson = request.e().put(StringDecoder.decode("lqSohama", ""), message);
			} catch (Exception e) {
				e.printStackTrace();
				errorInJson = new JSONObject();
			}
			response.a(request, errorInJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
