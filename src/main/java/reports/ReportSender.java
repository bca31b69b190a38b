package reports;

import reportmodel.CrashReport;
import transport.Transport;

/** Sends crash reports through a transport. */
public final class ReportSender {
    public final Transport<CrashReport> transport;

    public ReportSender(Transport<CrashReport> transport) {
        this.transport = transport;
    }
}
