package jobs;

import static jobs.Jobs.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import start.LocalServerRule;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogCategory;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.CatalogShopsRequestData;
import plus.spar.si.api.catalog.CatalogShopsResponse;
import plus.spar.si.api.catalog.CatalogsList;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.reminders.ReminderUtils;
import plus.spar.si.api.search.SearchResponse;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;

/** A guest's catalog jobs: the list of catalogs, a catalog's offers, an offer's reminder, where an offer is, search, article by EAN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.App.class)
public class CatalogJobsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private DataManager dm;

    @Before
    public void setUp() {
        dm = DataManager.getInstance();
    }

    @Test
    public void catalogsListShowsTheCurrentCatalogs() throws Exception {
        CatalogsList list = get(l -> dm.getCatalogsList(l, null));
        assertEquals(List.of("Weekly leaflet", "My favourites", "Coupons"),
                list.getCatalogs().stream().map(Catalog::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void catalogDetailsShowCategoriesOffersAndPrices() throws Exception {
        CatalogResponse catalog = get(l -> dm.getCatalog(101, false, l, null));
        assertEquals("Weekly leaflet", catalog.getTitle());
        assertEquals(List.of("Fruit and vegetables", "Dairy"),
                catalog.getCategories().stream().map(CatalogCategory::getTitle).collect(Collectors.toList()));
        CatalogItem bananas = catalog.getCategories().get(0).getItems().get(0);
        assertEquals("Bananas", bananas.getPromoTitle());
        assertEquals("449", bananas.getPromoPrice().getStringInteger());
    }

    @Test
    public void aPromotionReminderFiresAt14OnItsLastDayAndSaysItEnds() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        CatalogItem bananas = Jobs.<CatalogResponse>get(l -> dm.getCatalog(101, false, l, null)).getCategories().get(0).getItems().get(0);
        ReminderUtils.setReminder(bananas);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar lastDay = Calendar.getInstance();
        lastDay.setTime(bananas.getPromoValidTo());
        assertEquals(lastDay.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT), shown.extras.getString(Notification.EXTRA_TEXT).contains("ends today"));
    }

    @Test
    public void storeAvailabilityNamesTheShopsOfAnOffer() throws Exception {
        CatalogShopsResponse shops = get(l -> dm.getCatalogShopsAvailability(new CatalogShopsRequestData(101, 5102), l, null));
        assertEquals(List.of(1L, 3L, 4L), shops.getShopsIds());
    }

    @Test
    public void generalSearchFindsArticlesAndOffers() throws Exception {
        SearchResponse found = get(l -> dm.generalSearch("milk", l, null));
        assertEquals(List.of("Semi-skimmed milk 1 l", "Whole milk 1 l"),
                found.getItems().stream().map(ShoppingListArticleItem::getTitle).collect(Collectors.toList()));
        assertTrue(found.getPromotions().stream().map(CatalogItem::getPromoTitle).anyMatch("Semi-skimmed milk"::equals));
    }

    @Test
    public void articleByEanIsMarkedAsScanned() throws Exception {
        ShoppingListArticleItem article = get(l -> dm.searchArticleBy("5990000000016", false, l, null));
        assertEquals("Bananas 1 kg", article.getTitle());
        assertTrue(article.isFromEanScan());
    }
}
