package com.dravitro.digitization.loyalty.tokens;

import java.io.Serializable;

public class LoyaltyToken implements Serializable {

    private String customerFirstName;
    private String customerLastName;
    private String customerEmail;
    private String loyaltyNumber;
    private boolean hceDefault;

    public LoyaltyToken(String customerFirstName, String customerLastName, String customerEmail, String loyaltyNumber, boolean hceDefault) {
        this.customerFirstName = customerFirstName;
        this.customerLastName = customerLastName;
        this.customerEmail = customerEmail;
        this.loyaltyNumber = loyaltyNumber;
        this.hceDefault = hceDefault;
    }

    /**
     * @return customerEmail
     */
    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * @return customerFirstName
     */
    public String getCustomerFirstName() {
        return customerFirstName;
    }

    /**
     * @return customerLastName
     */
    public String getCustomerLastName() {
        return customerLastName;
    }

    /**
     * @return loyaltyNumber
     */
    public String getLoyaltyNumber() {
        return loyaltyNumber;
    }

    /**
     * Set customer email of loyalty token
     * @param customerEmail String
     */
    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    /**
     * Set customer first name for loyalty token
     * @param customerFirstName String
     */
    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    /**
     * Set customer last name for loyalty token
     * @param customerLastName String
     */
    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    /**
     * Set loyalty number for loyalty token
     * @param loyaltyNumber String
     */
    public void setLoyaltyNumber(String loyaltyNumber) {
        this.loyaltyNumber = loyaltyNumber;
    }

    /**
     * Boolean to indicate if hce default is set
     * @return boolean
     */
    public boolean isHceDefault() {
        return hceDefault;
    }

    @Override
    public String toString() {
        return "LoyaltyToken{" +
                "customerFirstName='" + customerFirstName + '\'' +
                ", customerLastName='" + customerLastName + '\'' +
                ", customerEmail='" + customerEmail + '\'' +
                ", loyaltyNumber='" + loyaltyNumber + '\'' +
                ", hceDefault=" + hceDefault +
                '}';
    }
}
