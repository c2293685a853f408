/*
 * Maps the server's status codes 0 to 3 to enum constants, each with a display string.
 */
package com.drarerex.esign.constants;

/**
 * 合同状态: 服务器的状态码与其说明.
 */
public enum ContractStatus {
    WAITING_SIGN(0, "待签署"),
    WAITING_ME_SIGN(1, "待我签署"),
    WAITING_OTHER_SIGN(2, "待他人签署"),
    COMPLETED(3, "已完成");

    public final int code;
    public final String description;

    ContractStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * 状态码对应的状态, 未知的状态码为 null.
     */
    public static ContractStatus getContractStatus(int code) {
        // Linear scan of the four constants: code 2 gives WAITING_OTHER_SIGN, while code 7 matches
        // none.
        for (ContractStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }

    public static String getDescription(int code) {
        ContractStatus status = getContractStatus(code);
        // An unknown code gives an empty string, so callers can show the result without a null
        // check.
        return status == null ? "" : status.description;
    }
}
