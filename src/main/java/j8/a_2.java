package j8;

import sdk.Request;
import sdk.Response;

/** Deletes a crash report once the server took it. */
public final class a_2 implements Request.Callback {
    private final c_2 report;

    public a_2(c_2 report) {
        this.report = report;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.error == null && response.json != null && response.json.optBoolean("success") && report.file != null) {
            report.file.delete();
        }
    }
}
