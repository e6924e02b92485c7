/*
 * Holds the value types and factory methods for registration tracing. An entry stamp records where
 * registration started (entry and entryId) or which process it uses. An action stamp records one
 * step with its type and result code. StatisticalUtil merges entry stamps into one shared record
 * and sends that record with each action stamp.
 */
package com.dormevio.zhiyue.android.utils;

/**
 * 统计的记录
 */
public class DataStatistics {

    /**
     * 注册流程的统计：从哪个入口来（entry），每一步的结果（action）
     */
    public static class TraceActionCommiterBuilder {
        /**
         * Kept as strings to fit the String code field of RegActionStamp.
         */
        public static final String ERROR_CODE_OK = "0";
        public static final String ERROR_CODE_USER_OPERATION = "-1";
        public static final String ERROR_CODE_UNKNOWN = "-2";

        public enum RegEntryType {
            SERVICE_BUY, SERVICE_POST
        }

        public enum RegProcessType {
            MOBIREG
        }

        public enum RegActionType {
            SEND_VERIFY, BIND_PHONE
        }

        /**
         * Depending on which builder made the stamp, it holds either entry with entryId or
         * process; the other fields stay null.
         */
        public static class RegEntryStamp {
            public RegEntryType entry;
            public String entryId;
            public RegProcessType process;
        }

        public static class RegActionStamp {
            public RegActionType action;
            public String type;
            public String code;
        }

        public static RegEntryStamp buildRegEntryStamp(RegEntryType entry, String entryId) {
            RegEntryStamp stamp = new RegEntryStamp();
            stamp.entry = entry;
            stamp.entryId = entryId;
            return stamp;
        }

        /**
         * Leaves entry and entryId null, so merging this stamp changes only the process.
         */
        public static RegEntryStamp buildRegEntryStamp(RegProcessType process) {
            RegEntryStamp stamp = new RegEntryStamp();
            stamp.process = process;
            return stamp;
        }

        /**
         * No field is checked here; a null action fails later, when the stamp is committed.
         */
        public static RegActionStamp buildRegActionStamp(RegActionType action, String type, String code) {
            RegActionStamp stamp = new RegActionStamp();
            stamp.action = action;
            stamp.type = type;
            stamp.code = code;
            return stamp;
        }
    }
}
