package b6;

import android.widget.Toast;

import com.download.center.goodtool.R;

import java.io.File;

import loading.LoadingFragment;

/** Renames files of a list; the list loads again afterwards. */
public final class d_2 {
    private final LoadingFragment owner;

    public d_2(LoadingFragment owner) {
        this.owner = owner;
    }

    /** Renames the item's file (in its folder); a blank name or a taken one is refused. */
    public void l(f6.a_2 item, String name) {
        String clean = name == null ? "" : name.trim();
        File target = new File(item.file.getParentFile(), clean);
        boolean renamed = !clean.isEmpty() && !clean.contains(File.separator) && !target.exists()
                && item.file.renameTo(target);
        if (!renamed && owner.getContext() != null) {
            Toast.makeText(owner.getContext(), R.string.cx, Toast.LENGTH_SHORT).show();
        }
        owner.reload();
    }
}
