/*
 * Single-method callback that receives an InterruptedException to handle.
 */
package ads.mediation;

public interface InterruptListener {
    void onInterrupted(InterruptedException e);
}
