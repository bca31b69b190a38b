/*
 * A TimerTask that, when it fires, passes the command's f to a.b(), then calls c.b() and finally
 * runs its b, in that order.
 */
package ads.mediation;

import com.ironsource.w8_2;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final w8_2 timerCommand;

    public CountdownTask(w8_2 timerCommand) {
        this.timerCommand = timerCommand;
    }

    @Override
    public void run() {
        w8_2 timer = this.timerCommand;
        timer.a.b(timer.f);
        this.timerCommand.c.b();
        this.timerCommand.b.run();
    }
}
