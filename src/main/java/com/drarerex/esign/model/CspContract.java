/*
 * Pairs a contract id with an integer status code that ContractStatus.getContractStatus can look
 * up.
 */
package com.drarerex.esign.model;

/**
 * 合同的签署状态.
 */
public class CspContract {
    public String contractId;
    public int statusCode;

    public String getContractId() {
        return contractId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
