package notice;

/** Shows an error notice and closes the dialog it came from. */
public interface NoticeCallback {
    void showErrorAndDismiss();
}
