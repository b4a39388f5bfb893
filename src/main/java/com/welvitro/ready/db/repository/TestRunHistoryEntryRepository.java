package com.welvitro.ready.db.repository;

// One project's in-memory history store, held by WsdlProjectPro; filled by the history job.
public class TestRunHistoryEntryRepository {
    public TestRunHistoryEntryRepository() {
    }
}
