/*
 * Maps integer codes to video sources, and fromValue returns Unknown (-1) for any other code,
 * including 0.
 */
package plus.spar.si.api.landing;

public enum VideoType {
    Unknown(-1),
    YouTube(1),
    DAM(2);

    private int value;

    VideoType(int value) {
        this.value = value;
    }

    public static VideoType fromValue(int value) {
        for (VideoType videoType : VideoType.values()) {
            if (videoType.getValue() == value)
                return videoType;
        }

        return Unknown;
    }

    public int getValue() {
        return value;
    }
}
