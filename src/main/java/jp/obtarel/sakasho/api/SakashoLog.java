/*
 * Sends log entries through LogUploader2. Both sendLog overloads lead into sendLogArray, which
 * copies each label and JSON string into a new LogEntry. It then uploads the batch with a flag
 * telling whether the caller supplied an array. A null list is answered instead with an
 * ILLEGAL_ARGUMENT error through the same adapter, and nothing is uploaded.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.LogEntry;
import unnamed.LogUploader2;

public class SakashoLog {

	private SakashoLog() {}

	public static SakashoAPICallContext
	sendLog(SakashoLogData[] dataList, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		return sendLogArray(dataList, true, callback, errback);
	}

	public static SakashoAPICallContext
	sendLog(String label, String jsonData, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		SakashoLogData log = new SakashoLogData();
		log.setLabel(label);
		log.setJsonData(jsonData);
		// Wraps the single entry in a one-element array, but passes false for the array flag,
		// where the array overload passes true.
		return sendLogArray(new SakashoLogData[] {log}, false, callback, errback);
	}

	private static SakashoAPICallContext
	sendLogArray(SakashoLogData[] dataList, boolean dataIsArray, SakashoSystem.OnSuccess callback, SakashoSystem.OnError errback) {
		final int seq = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(seq);
		CallbackAdapter cb = new CallbackAdapter(callback, errback, seq);
		if (dataList == null) {
			ErrorResponses.sendError(cb, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return ctx;
		}
		LogEntry[] logs = new LogEntry[dataList.length];
		for (int i = 0; i < dataList.length; i++) {
			LogEntry le = new LogEntry();
			le.label = dataList[i].getLabel();
			le.jsonData = dataList[i].getJsonData();
			logs[i] = le;
		}
		LogUploader2.sendLogs(logs, dataIsArray, cb);
		return ctx;
	}
}
