/*
 * Supplies a fixed modal news article as a JSON string, choosing the Hungarian or English text
 * from the app language reported by LocaleUtils; both variants share the same id, date and image
 * and differ only in the translated fields.
 */
package app.core;

import plus.spar.si.SparApplication;

public class ModalNewsJson {

    /* bundled modal news article, in Hungarian or English depending on the app language */
    public static String getLocalizedJson() {
        // Any language other than "hu", including a null result, falls back to English; putting
        // the constant first in the equals call keeps a null language from throwing.
        return "hu".equals(LocaleUtils.getAppLanguage(SparApplication.getInstance()))
                ? hungarianJson() : englishJson();
    }

    private static String englishJson() {
        return "{\n" +
                "    \"modalNews\": {\n" +
                "        \"content\": \"\u2022\t Renewed and more transparent menu structure<br>\u2022\t Redesigned coupons<br>\",\n" +
                "        \"date\": \"2019-08-20T22:00:00Z\",\n" +
                "        \"description\": \"What's new?\",\n" +
                "        \"id\": 2723,\n" +
                "        \"image\": \"https://www.shop.example/content/dam/website/app/whats-new.jpg\",\n" +
                "        \"title\": \"What's new in mobile app MyShop?\"\n" +
                "    }\n" +
                "}";
    }

    private static String hungarianJson() {
        // Unlike the English variant, this string ends with a trailing newline, which a JSON
        // parser reads as whitespace.
        return "{\n" +
                "    \"modalNews\": {\n" +
                "        \"content\": \"\u2022\t Megújult és jobban átlátható menürendszer<br>\u2022\t Megújult kuponok<br>\",\n" +
                "        \"date\": \"2019-08-20T22:00:00Z\",\n" +
                "        \"description\": \"Újdonságok\",\n" +
                "        \"id\": 2723,\n" +
                "        \"image\": \"https://www.shop.example/content/dam/website/app/whats-new.jpg\",\n" +
                "        \"title\": \"Újdonságok a MyShop mobilalkalmazásban\"\n" +
                "    }\n" +
                "}\n";
    }
}
