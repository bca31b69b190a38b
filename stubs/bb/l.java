// Stand-in for Material Components' drop-down end-icon delegate (renamed bb.l): the text field {@code h}
// and its end icon {@code d}.
package bb;

import android.view.View;
import android.widget.TextView;

public class l {
    public TextView h;
    public View d;

    public l(TextView field, View endIcon) {
        this.h = field;
        this.d = endIcon;
    }
}
