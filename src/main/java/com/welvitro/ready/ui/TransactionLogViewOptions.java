package com.welvitro.ready.ui;

public class TransactionLogViewOptions {
    private final boolean comparisonLog;
    private final boolean showToolbar;

    // comparisonLog: the log shows comparison messages (Compare tab); showToolbar: a Clear button above it
    public TransactionLogViewOptions(boolean comparisonLog, boolean showToolbar) {
        this.comparisonLog = comparisonLog;
        this.showToolbar = showToolbar;
    }

    public boolean isComparisonLog() {
        return comparisonLog;
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }
}
