/*
 * Describes one form field sent by the server, with its label, type, limits, value and error text.
 * It is a Gson model that can also travel between Android components as a Parcelable. CREATOR and
 * the protected constructor build an instance from a Parcel, readFromParcel refills an existing
 * instance, and writeToParcel flattens one. All three walk the same fourteen string fields in the
 * same order, which is needed because a Parcel is read back by position. Every attribute,
 * including numeric and flag-like ones such as max, min and checked, is held as a string.
 */
package plus.spar.si.api.supershop;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SSForm implements Parcelable {
	/**
	 * Android calls this creator to rebuild single instances and arrays when reading parcels.
	 */
	public static final Parcelable.Creator<SSForm> CREATOR = new Parcelable.Creator<SSForm>() {
		public SSForm createFromParcel(Parcel in) {
			return new SSForm(in);
		}

		public SSForm[] newArray(int size) {
			return new SSForm[size];
		}
	};
	private String label;
	private String maxlength;
	private String name;
	private String required;

	/**
	 * The suffixed keys prefix_txt and suffix_txt map to prefix and suffix, and error_msg below
	 * maps to errorMessage.
	 */
	@SerializedName("prefix_txt")
	private String prefix;

	@SerializedName("suffix_txt")
	private String suffix;

	private String type;
	private String valid;
	private String value;
	private String max;
	private String min;
	private String checked;

	@SerializedName("error_msg")
	private String errorMessage;

	private String readonly;

	/**
	 * No-argument constructor that Gson can use before filling the fields reflectively.
	 */
	public SSForm() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
	 * the same position here, in readFromParcel and in writeToParcel, or every later value shifts
	 * into the wrong field.
	 */
	protected SSForm(Parcel in) {
		label = in.readString();
		maxlength = in.readString();
		name = in.readString();
		required = in.readString();
		prefix = in.readString();
		suffix = in.readString();
		type = in.readString();
		valid = in.readString();
		value = in.readString();
		max = in.readString();
		min = in.readString();
		checked = in.readString();
		errorMessage = in.readString();
		readonly = in.readString();
	}

	/**
	 * Returns zero because the parcel holds only strings and no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public String getChecked() {
		return checked;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getLabel() {
		return label;
	}

	public String getMax() {
		return max;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public String getMin() {
		return min;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getReadonly() {
		return readonly;
	}

	public String getRequired() {
		return required;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getType() {
		return type;
	}

	public String getValid() {
		return valid;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Overwrites every field of an existing instance, using the same order as the Parcel
	 * constructor.
	 */
	public void readFromParcel(Parcel in) {
		label = in.readString();
		maxlength = in.readString();
		name = in.readString();
		required = in.readString();
		prefix = in.readString();
		suffix = in.readString();
		type = in.readString();
		valid = in.readString();
		value = in.readString();
		max = in.readString();
		min = in.readString();
		checked = in.readString();
		errorMessage = in.readString();
		readonly = in.readString();
	}

	/**
	 * This order defines the parcel layout that both readers depend on. The flags argument is not
	 * used.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeString(maxlength);
		dest.writeString(name);
		dest.writeString(required);
		dest.writeString(prefix);
		dest.writeString(suffix);
		dest.writeString(type);
		dest.writeString(valid);
		dest.writeString(value);
		dest.writeString(max);
		dest.writeString(min);
		dest.writeString(checked);
		dest.writeString(errorMessage);
		dest.writeString(readonly);
	}
}
