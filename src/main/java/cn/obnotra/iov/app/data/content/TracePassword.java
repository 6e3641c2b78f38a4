package cn.obnotra.iov.app.data.content;

/** The single row of table trace_password: the track-replay pattern and its status ("2" = cleared). */
public class TracePassword extends TableContent {

    @Column("trace_password_data") public byte[] tracePasswordData;
    @Column("trace_password_status") public String tracePasswordStatus;

    @Override
    public String getTableName() {
        return "trace_password";
    }

    public boolean isPasswordSetted() {
        return tracePasswordData != null && tracePasswordData.length > 0 && !"2".equals(tracePasswordStatus);
    }
}
