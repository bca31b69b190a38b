// Stand-in for androidx.fragment.app.FragmentManager (androidx.fragment): adds, replaces and removes the
// fragments of an activity (or of a parent fragment) at once, driving their callbacks.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final FragmentActivity host;
    final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    public Fragment findFragmentByTag(String tag) {
        // Returns the first match in add order; androidx searches the added fragments from the
        // most recently added back.
        for (Fragment fragment : fragments) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    /** Adds the fragment; its view goes into the container with that id (none: no view is placed). */
    public void add(int containerId, Fragment fragment, String tag) {
        // Runs at once in this stub; androidx applies add, replace and remove through a
        // FragmentTransaction that commits asynchronously.
        attach(fragment, containerId, tag);
        ViewGroup container = containerId == 0 ? null : findContainer(containerId);
        fragment.view = fragment.onCreateView(LayoutInflater.from(host), container, null);
        if (fragment.view != null && container != null) {
            container.addView(fragment.view);
        }
        if (fragment.view != null) {
            fragment.onViewCreated(fragment.view, null);
        }
        follow(fragment);
    }

    /** Removes every fragment in the container, then adds this one there. */
    public void replace(int containerId, Fragment fragment, String tag) {
        for (Fragment old : getFragments()) {
            if (old.containerId == containerId) {
                remove(old);
            }
        }
        add(containerId, fragment, tag);
    }

    public void remove(Fragment fragment) {
        if (!fragments.remove(fragment)) {
            return;
        }
        if (fragment.childManager != null) {
            for (Fragment child : fragment.childManager.getFragments()) {
                fragment.childManager.remove(child);
            }
        }
        if (fragment.view != null) {
            fragment.onDestroyView();
            if (fragment.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
            fragment.view = null;
        }
        fragment.lifecycle.moveTo(Lifecycle.State.DESTROYED);
        fragment.onDestroy();
        fragment.host = null;
        fragment.manager = null;
    }

    void attach(Fragment fragment, int containerId, String tag) {
        if (fragment.manager != null) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        fragment.lifecycle = new Lifecycle();
        fragment.generation++;
        fragment.host = host;
        fragment.parent = parent;
        fragment.manager = this;
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragments.add(fragment);
        fragment.onAttach(host);
        fragment.lifecycle.moveTo(Lifecycle.State.CREATED);
        fragment.onCreate(null);
    }

    /** The fragment follows its host's (or parent's) lifecycle from now on. */
    void follow(Fragment fragment) {
        Lifecycle owner = parent != null ? parent.getLifecycle() : host.getLifecycle();
        int generation = fragment.generation;
        owner.addObserver(state -> {
            if (fragment.manager != this || fragment.generation != generation) {
                return;
            }
            if (state == Lifecycle.State.DESTROYED) {
                remove(fragment);
                return;
            }
            Lifecycle.State before = fragment.lifecycle.getCurrentState();
            fragment.lifecycle.moveTo(state == Lifecycle.State.INITIALIZED ? Lifecycle.State.CREATED : state);
            // Only onResume is called here as the state changes; androidx also calls onStart,
            // onPause and onStop.
            if (state == Lifecycle.State.RESUMED && before != Lifecycle.State.RESUMED) {
                fragment.onResume();
            }
        });
    }

    private ViewGroup findContainer(int containerId) {
        View root = parent != null ? parent.getView() : host.getWindow().getDecorView();
        View found = root == null ? null : root.findViewById(containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                    + " for fragment " + parent);
        }
        return (ViewGroup) found;
    }
}
