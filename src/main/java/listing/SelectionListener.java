package listing;

/** Joined to a list's selection; the list hands it the selection's changes. */
public interface SelectionListener {
}
