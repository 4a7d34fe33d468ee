package plus.spar.si.api.supershop;

/**
 * Status block of every SuperShop response: a numeric status and its message.
 */
public class Meta {
    private int status;
    private String msg;

    public Meta(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Meta{status=" + status + ", msg='" + msg + "'}";
    }
}
