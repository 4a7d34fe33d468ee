/*
 * Parcelable tag that pairs a nullable raw type code with a title. It resolves the code through
 * TagType to a coloured drawable resource.
 */
package plus.spar.si.api.landing

import android.os.Parcelable

import hu.spar.mobile.R

import kotlinx.parcelize.Parcelize

@Parcelize
data class Tag(
    val tagType: Int? = null,
    val tagTitle: String? = null
): Parcelable {
    // Maps the raw tag type value to its enum constant
    val resolvedTagType: TagType
        get() = TagType.fromValue(tagType)

    /**
     * Unknown, which covers null and unmatched codes, shares the red drawable with Red. The when
     * lists every TagType constant, so a new constant needs a branch here.
     */
    val drawable: Int
        get() = when (resolvedTagType) {
            TagType.Unknown, TagType.Red -> R.drawable.tag_red
            TagType.Green -> R.drawable.tag_green
            TagType.Yellow -> R.drawable.tag_yellow
            TagType.Pink -> R.drawable.tag_pink
            TagType.Black -> R.drawable.tag_black
            TagType.Blue -> R.drawable.tag_blue
        }
}
