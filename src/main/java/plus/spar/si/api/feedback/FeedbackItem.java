/*
 * Holds one feedback message tied to a receipt, with a name, a serial number and a flag telling
 * whether the user wrote it. It is the request body PostFeedbackTask sends and the element type of
 * FeedbackResponse lists.
 */
package plus.spar.si.api.feedback;

import java.util.Date;

public class FeedbackItem {
    private String name;
    private String serialNumber;
    private String message;
    private boolean isUserMessage;
    private Date created;
    private String receiptId;

    public FeedbackItem(String name,String serialNumber, String message, boolean isUserMessage, String receiptId) {
        this.name = name;
        this.serialNumber = serialNumber;
        this.message = message;
        this.isUserMessage = isUserMessage;
        // The creation time comes from the device clock when the object is built, not from a
        // caller.
        this.created = new Date();
        this.receiptId = receiptId;
    }

    public Date getCreated() {
        return created;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isUserMessage() {
        return isUserMessage;
    }

    /**
     * Shorthand constructor that marks the item as written by the user.
     */
    public FeedbackItem(String name, String serialNumber, String message, String receiptId) {
        this(name, serialNumber, message, true, receiptId);
    }
}
