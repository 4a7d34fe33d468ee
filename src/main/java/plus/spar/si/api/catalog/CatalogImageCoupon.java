package plus.spar.si.api.catalog;

import java.util.Date;

/**
 * View used for coupons shown as a picture, with up to three brand logos and free texts.
 */
public interface CatalogImageCoupon extends CatalogCouponBase {

    String getBrandLogo1();

    String getBrandLogo2();

    String getBrandLogo3();

    BarcodeType getBarcodeType();

    String getCouponBarcode();

    String getFreeText1();

    String getFreeText2();

    String getFreeText3();

    Date getLastUsage();

    String getPromoPicture();

    String getPromoPictureLarge();

    boolean isSuperShopItem();
}
