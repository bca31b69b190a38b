package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.download.center.goodtool.R;

/** The view binding of a plain list screen (layout h_list). */
public final class Md5Util {
    public final View root;
    public final ListView listView;

    private Md5Util(View root) {
        this.root = root;
        this.listView = root.findViewById(R.id.listView);
    }

    public static Md5Util inflate(LayoutInflater inflater, ViewGroup parent) {
        return new Md5Util(inflater.inflate(R.layout.h_list, parent, false));
    }
}
