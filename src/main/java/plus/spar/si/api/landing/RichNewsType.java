package plus.spar.si.api.landing;

/**
 * Maps integer codes to kinds of rich news content, such as title, text, image, video, spacing
 * sizes and buttons. fromValue checks every constant and returns Unknown (-1) for any code without
 * a match; for example, 11 gives Unknown.
 */
public enum RichNewsType {
    Unknown(-1),
    Title(0),
    Subtitle(1),
    Text(2),
    Image(3),
    Video(4),
    Date(5),
    SmallSpacing(6),
    MediumSpacing(7),
    BigSpacing(8),
    ImageSlider(9),
    Button(10);

    private int value;

    RichNewsType(int value) {
        this.value = value;
    }

    public static RichNewsType fromValue(int value) {
        for (RichNewsType richNewsType : RichNewsType.values()) {
            if (richNewsType.getValue() == value)
                return richNewsType;
        }

        return Unknown;
    }

    public int getValue() {
        return value;
    }
}
