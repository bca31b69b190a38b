// Stand-in for androidx.activity.result.ActivityResultLauncher (androidx.activity): starts the contract's
// request from its host activity, which hands the parsed result to the callback.
package androidx.activity.result;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.function.Supplier;

public class ActivityResultLauncher<I> {
    final Supplier<? extends ComponentActivity> host;
    final ActivityResultContract<I, ?> contract;
    final ActivityResultCallback callback;

    public ActivityResultLauncher(Supplier<? extends ComponentActivity> host, ActivityResultContract<I, ?> contract,
            ActivityResultCallback<?> callback) {
        this.host = host;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(I input) {
        host.get().launch(this, input);
    }

    public ActivityResultContract<I, ?> getContract() {
        return contract;
    }

    /** Hands a raw result to the callback through the contract. */
    public void deliver(int resultCode, android.content.Intent data) {
        callback.onActivityResult(contract.parseResult(resultCode, data));
    }
}
