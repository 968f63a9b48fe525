/*
 * Holds a public, mutable list of process check log entries.
 */
package com.ixneren.readerapi.beans.entity;

import com.cysanor.common.report.ProcessCheckLog;

import java.util.List;

public class ProcessCheckBody {
    public List<ProcessCheckLog> logs;
}
