/*
 * Carries the outcome of a barcode article lookup between Android components as a Parcelable: an
 * error flag, an optional article, and a title and message built from a throwable. The constructor
 * turns a Throwable into display text with ErrorMessages and marks an API error whose code is
 * "PreconditionFailed". writeToParcel and the Parcel constructor must use the same field order.
 */
package plus.spar.si.ui.barcodescanner;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import app.core.ErrorMessages;

import plus.spar.si.SparApplication;
import plus.spar.si.api.ApiRequestException;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;

public class BarCodeArticleResult implements Parcelable {

    private boolean error;
    private ShoppingListArticleItem article;

    private String message;
    private String title;
    private boolean preconditionFailed;

    /**
     * The error flag and the throwable are independent, so error can be true while e is null; then
     * title, message and preconditionFailed keep their defaults of null, null and false.
     */
    public BarCodeArticleResult(boolean error, Throwable e, ShoppingListArticleItem article){
        this.error = error;
        if(e != null){
            // The flag is set only for an ApiRequestException whose response error code is
            // "PreconditionFailed"; calling equals on the literal means a null error code just
            // gives false.
            if(e instanceof ApiRequestException && "PreconditionFailed".equals(((ApiRequestException)e).getResponse().getErrorCode())) {
                preconditionFailed = true;
            }
            Pair<String, String> errorPair = ErrorMessages.getErrorPair(SparApplication.getInstance(), e);
            this.title = errorPair.first;
            this.message = errorPair.second;
        }
        this.article = article;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public ShoppingListArticleItem getArticle() {
        return article;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isPreconditionFailed() {
        return preconditionFailed;
    }

    public boolean isError() {
        return error;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0; the reading constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.error ? (byte) 1 : (byte) 0);
        dest.writeByte(this.preconditionFailed ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeParcelable(this.article, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: error, preconditionFailed, title,
     * message, article. Changing the order on one side only would misread every later field.
     */
    protected BarCodeArticleResult(Parcel in) {
        this.error = in.readByte() != 0;
        this.preconditionFailed = in.readByte() != 0;
        this.title = in.readString();
        this.message = in.readString();
        // The class loader of ShoppingListArticleItem is passed so the parcel can find that type's
        // Creator when it rebuilds the article.
        this.article = in.readParcelable(ShoppingListArticleItem.class.getClassLoader());
    }

    public static final Creator<BarCodeArticleResult> CREATOR = new Creator<BarCodeArticleResult>() {
        @Override
        public BarCodeArticleResult createFromParcel(Parcel source) {
            return new BarCodeArticleResult(source);
        }

        @Override
        public BarCodeArticleResult[] newArray(int size) {
            return new BarCodeArticleResult[size];
        }
    };
}
