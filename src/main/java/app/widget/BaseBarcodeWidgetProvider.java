/*
 * Draws the home-screen loyalty card widget. It inflates a layout offscreen, sizes it from the
 * screen, renders a barcode into it and pushes a snapshot bitmap to the widget. A signed-in user
 * with a card gets their card barcode, holder name and formatted number, and anyone else gets a
 * fixed guest QR code with a guest note. When barcode generation finishes asynchronously it calls
 * updateWidgetBitmap, which wraps the snapshot in RemoteViews with a tap intent. If that push
 * throws IllegalArgumentException, the whole update runs once more at 0.8 of the screen width.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.core.CrashReporter;
import app.core.DeviceUtils;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.AppLogger;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.Barcode;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.SuperShopCard;
import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.ui.DeepLinkingActivity;
import plus.spar.si.ui.barcodescanner.BarCodeGenerator;
import plus.spar.si.ui.barcodescanner.BarCodeImageView;
import plus.spar.si.ui.controls.RatioFrameLayout;
import plus.spar.si.ui.utils.FormatUtils;

public class BaseBarcodeWidgetProvider extends AppWidgetProvider {

    /**
     * Subclasses override this and getAspectRatio to choose the layout and proportions, and
     * updateWidget inflates whatever id this returns.
     */
    protected int getLayoutRes() {
        return 0;
    }

    /**
     * Width divided by height: the height is width over this value, so 2.0 makes the widget half
     * as tall as it is wide.
     */
    protected float getAspectRatio() {
        return 1.0f;
    }

    protected void updateWidget(final Context context, final AppWidgetManager manager, final int appWidgetId, float screenWidthRatio, final boolean allowRetry) {

        final ViewGroup widget = (ViewGroup) ViewUtils.inflateLayout(context, getLayoutRes());
        final RatioFrameLayout sscFrame = widget.findViewById(R.id.container_super_card);
        final RatioFrameLayout barcodeFrame = widget.findViewById(R.id.containerBarCode);
        final FrameLayout codeContainer = widget.findViewById(R.id.code_container);
        final View barcodeOverlay = widget.findViewById(R.id.tv_code_overlay);
        final View guestText = widget.findViewById(R.id.tv_ssc_guest);
        final TextView sscName = widget.findViewById(R.id.tv_ssc_name);
        final TextView sscNumber = widget.findViewById(R.id.tv_ssc_number);
        final BarCodeImageView barcodeImageView = widget.findViewById(R.id.iv_qr_code);
        final SparUser user = DataManager.getInstance().getSignedInUser();
        final boolean userWithSSC = DataManager.getInstance().isUserWithSuperShopCard();
        // A signed-in user without a card is treated as a guest.
        final boolean isGuest = user == null || !userWithSSC;
        String barcodeValue = context.getResources().getString(R.string.my_spar_guest_qr_code);
        BarcodeType barcodeType = BarcodeType.QR_CODE;
        ViewUtils.setVisibleOrGone(isGuest, guestText, barcodeOverlay);
        ViewUtils.setVisibleOrGone(!isGuest, sscName, sscNumber);
        if (!isGuest) {
            final SuperShopCard ssc = user.getSuperShopCard();
            final Barcode barcode = ssc.getBarcode();
            barcodeValue = barcode.getValue();
            barcodeType = barcode.getType();
            Resources resources = context.getResources();
            // QR codes and linear barcodes get different frame ratios from dimension resources.
            if (barcodeType == BarcodeType.QR_CODE) {
                barcodeFrame.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration_qr));
            } else {
                barcodeFrame.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration));
            }
            barcodeImageView.setPadding(0, 0, 0, 0);
            sscName.setText(ssc.getCardholder());
            sscNumber.setText(FormatUtils.formatCardNumber(barcode.getValue()));
        }

        Point size = DeviceUtils.getScreenSize();
        // The shorter screen side is used so the size is the same in portrait and landscape.
        int screenWidth = Math.min(size.y, size.x);

        // For example, on a 1080 px screen where dpToPx(16) is 48, a ratio of 1.0 gives 1032 px
        // and the 0.8 retry gives 864 - 48 = 816 px.
        int width = (int) (screenWidth * screenWidthRatio) - ViewUtils.dpToPx(16);
        int height = (int) (width / getAspectRatio());
        AppLogger.logInfo("update widget:" + appWidgetId + " (" + width + "x" + height + ")  screen width: " + screenWidth);

        sscFrame.setMaxWidth(width);
        sscFrame.setMaxHeight(height);

        // An unmeasured view reports 0, so this normally measures and lays out the widget at
        // exactly the computed size, and the barcode request below reads that size back.
        if (widget.getMeasuredWidth() != width || widget.getMeasuredHeight() != height) {
            if (screenWidthRatio != 1.0f) {
                ViewGroup.LayoutParams layoutParams = codeContainer.getLayoutParams();
                // On the smaller retry the code container shrinks by the same ratio, for example
                // from 200 px to 160 px at 0.8.
                layoutParams.width = (int) (layoutParams.width * screenWidthRatio);
                layoutParams.height = (int) (layoutParams.height * screenWidthRatio);
                codeContainer.setLayoutParams(layoutParams);
            }
            widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            widget.layout(0, 0, width, height);
        }
        // The barcode is generated at the image view's measured size, so it must come after the
        // measure pass above.
        new BarCodeGenerator() {
            @Override
            protected void onPostExecute(@Nullable Bitmap bitmap) {
                barcodeImageView.setImageBitmap(bitmap);
                updateWidgetBitmap(context, manager, appWidgetId, widget, allowRetry);
            }
        }.execute(
            new BarCodeGenerator.GenerateRequest(
                barcodeImageView.getMeasuredWidth(),
                barcodeImageView.getMeasuredHeight(),
                barcodeType,
                barcodeValue,
                false,
                ViewUtils.argb(255, 244, 244, 244))
        );
    }

    protected void updateWidgetBitmap(final Context context, final AppWidgetManager manager, final int appWidgetId, final View widget, boolean allowRetry) {
        try {
            // Tapping the widget opens the loyalty card deep link, and the extra marks the launch
            // as coming from the widget.
            final Intent intent = DeepLinkingActivity.createIntent(context, Uri.parse(DeepLinkingActivity.schemePrefix + "navigate/loyaltycard"));
            intent.putExtra("LoyaltyWidgetClicked.action", true);
            // With request code 0 and FLAG_UPDATE_CURRENT, every widget shares one PendingIntent
            // whose extras are refreshed. Recent Android targets require a mutability flag.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The snapshot uses the measured size, so it matches the width and height computed in
            // updateWidget.
            Bitmap bmIcon = ViewUtils.viewToBitmap(widget, widget.getMeasuredWidth(), widget.getMeasuredHeight());
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget);
            view.setImageViewBitmap(R.id.spar_widget_img, bmIcon);
            view.setOnClickPendingIntent(R.id.spar_widget_img, pendingIntent);
            manager.updateAppWidget(appWidgetId, view);
        } catch (IllegalArgumentException ex) {
            // retry once with a smaller widget before giving up
            if (allowRetry) {
                // Rebuilds the whole widget from scratch at 0.8 width. Passing false for
                // allowRetry routes a second failure to logging and crash reporting.
                updateWidget(context, manager, appWidgetId, 0.8f, false);
            } else {
                AppLogger.logErrorWithException("Failed to set widget!!!", ex);
                CrashReporter.instance.recordException(ex);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each widget id is drawn on its own at full width with one retry allowed.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(
                context,
                appWidgetManager,
                appWidgetId,
                1.0f,
                true
            );
        }
    }
}
