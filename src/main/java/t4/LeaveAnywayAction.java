/*
 * Posts a true outcome to the host screen's exit-check view model, and the screen's observer then
 * finishes it.
 */
package t4;

import base.BaseScreen;

/** Leave anyway: the closing check goes on. */
public final class LeaveAnywayAction implements n5.c_2 {
    private final ExitCheckScreen host;

    public LeaveAnywayAction(ExitCheckScreen host) {
        this.host = host;
    }

    @Override
    public void dispatch() {
        ((ExitCheckViewModel) ((BaseScreen) host).viewModel).t.postValue(new u4.a_2(true, null));
    }
}
