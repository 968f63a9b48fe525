// The bundled process-check list (assets app_cfg/check_process_data.json): {"logs":[{signId,logContent,...}]}.
package com.ixneren.readerapi.beans.entity;

import com.cysanor.common.report.ProcessCheckLog;

import java.util.List;

public class ProcessCheckBody {
    public List<ProcessCheckLog> logs;
}
