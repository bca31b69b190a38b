// Stand-in for a class of a library the app carries (known only under this renamed name): a result that is
// set once and waited for.
package futures;

import java.util.concurrent.CompletableFuture;

public class ResultFuture extends CompletableFuture<Object> {
}
