package reports;

import reportmodel.CrashReport;
import transport.SystemInfoProvider;

/** Sends crash reports through a transport. */
public final class ReportSender {
    public final SystemInfoProvider<CrashReport> transport;

    public ReportSender(SystemInfoProvider<CrashReport> transport) {
        this.transport = transport;
    }
}
