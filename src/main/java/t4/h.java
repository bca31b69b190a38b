package t4;

import base.BaseScreen;

/** Leave anyway: the closing check goes on. */
public final class h implements n5.c_2 {
    private final e_2 host;

    public h(e_2 host) {
        this.host = host;
    }

    @Override
    public void dispatch() {
        ((l) ((BaseScreen) host).viewModel).t.postValue(new u4.a_2(true, null));
    }
}
