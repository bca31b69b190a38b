package t7;

import java.io.File;
import java.util.List;

import sdk.Request;
import sdk.Response;

/** The app's lambda group (case 1): the error reports were sent; on success their files go. */
public final class v implements Request.Callback {
    public final Object t;
    public final int n;

    public v(Object t, int n) {
        this.t = t;
        this.n = n;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.error != null) {
            return;
        }
        File directory = j8.f_2.b();
        for (Object report : (List<?>) t) {
            if (directory != null) {
                new File(directory, ((n8.a_2) report).a).delete();
            }
        }
    }
}
