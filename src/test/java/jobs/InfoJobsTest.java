/*
 * Checks the app's information calls against a local server under Robolectric, with Jobs.App as
 * the application. Each test passes one DataManager call to Jobs.get, which hands the call a
 * listener and then idles the main looper until the app answers. It then asserts on the parsed
 * response. The rule runs around each test, and setUp fetches the shared DataManager first.
 */
package jobs;

import static jobs.Jobs.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.LocalServerRule;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.faq.FaqResponse;
import plus.spar.si.api.landing.AktualnoNews;
import plus.spar.si.api.landing.AktualnoResponse;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.News;
import plus.spar.si.api.landing.OrderInterface;
import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.api.location.ShopOpenHours;
import plus.spar.si.api.location.ShopOpenHoursDay;
import plus.spar.si.api.location.ShopOpenHoursDayException;
import plus.spar.si.api.promo.ExposedContent;
import plus.spar.si.api.promo.ExposedContentLocation;
import plus.spar.si.api.promo.ExposedContentResponse;
import plus.spar.si.api.myspar.CompanyDetailsResponse;
import plus.spar.si.api.myspar.GTCResponse;
import plus.spar.si.ui.utils.FilterUtils;

/** A guest's information jobs: the news feed, shops, FAQ, terms and company details, exposed content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.App.class)
public class InfoJobsTest {
    /**
     * As a JUnit rule it wraps every test, so what it sets up is in place while the calls run.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private DataManager dm;

    @Before
    public void setUp() {
        dm = DataManager.getInstance();
    }

    @Test
    public void dashboardShowsPublishedNewsCatalogsAndKeepsTheLoyaltyCoupon() throws Exception {
        // get fails the test if the call reports a failure, or if no answer arrives within 1500
        // rounds of 10 ms looper idling.
        AktualnoResponse dashboard = get(l -> dm.getAktualno(l, null));
        // The list must match in both content and order, so an extra or reordered news item fails.
        assertEquals(List.of("New store opened", "Summer recipes"),
                dashboard.getNews().getNews().stream().map(News::getTitle).collect(Collectors.toList()));
        assertTrue(dashboard.getCatalogs().stream().map(Catalog::getTitle).anyMatch("Weekly leaflet"::equals));
        // This reads the loyalty data manager's shared singleton after the call, not anything in
        // the response.
        assertNotNull(SuperShopDataManager.getInstance().superShopCouponData.getTeaserImage());
    }

    @Test
    public void theHomeFeedListsTheNewsBlockOnceAndThePrizeGame() throws Exception {
        List<OrderInterface> feed = FilterUtils.collectSortedOrders(get(l -> dm.getAktualno(l, null)));
        // Exactly one news block is expected in the sorted feed: zero or two both fail.
        assertEquals(1, feed.stream().filter(AktualnoNews.class::isInstance).count());
        assertTrue(feed.stream().anyMatch(PrizeGame.class::isInstance));
    }

    @Test
    public void shopsComeWithTheirOpeningHoursAndADatedExceptionOverridesTheWeekday() throws Exception {
        // The type witness is needed because the result is chained straight into getShops, so no
        // assignment target lets Java infer T.
        List<Shop> shops = Jobs.<ShopsResponse>get(l -> dm.getShops(l)).getShops();
        assertEquals(List.of("Supermarket Nyugati", "Hypermarket Budaörs", "City Deák tér", "Express Debrecen"),
                shops.stream().map(Shop::getTitle).collect(Collectors.toList()));
        ShopOpenHours hours = shops.get(0).getOpenHours();
        assertEquals("07:00", hours.getMon().getOpen());
        assertEquals("21:00", hours.getMon().getClose());

        // The first dated exception is used, so the fixture must list at least one.
        ShopOpenHoursDayException stocktaking = hours.getExceptions().get(0);
        Calendar day = Calendar.getInstance();
        day.setTime(stocktaking.getDate());
        // For that date getDay must return the exception itself; the cast below throws if it
        // returns a plain weekday.
        ShopOpenHoursDay shown = hours.getDay(day);
        assertEquals("Stocktaking", ((ShopOpenHoursDayException) shown).getReason());
        assertEquals("10:00", shown.getOpen());
        // Adding to DAY_OF_YEAR carries over month and year ends, so the next calendar day is
        // always checked.
        day.add(Calendar.DAY_OF_YEAR, 1);
        // The day after has no exception, so getDay falls back to the weekday hours.
        assertFalse(hours.getDay(day).isException());
    }

    @Test
    public void faqListsItsCategoriesInTheAppLanguage() throws Exception {
        FaqResponse faq = get(l -> dm.getFaq(l, null));
        assertEquals(List.of("Loyalty card", "Shopping list"),
                faq.getCategories().stream().map(c -> c.getName()).collect(Collectors.toList()));
        assertEquals("How do I collect points?", faq.getCategories().get(0).getItems().get(0).getQuestion());
    }

    @Test
    public void termsAndCompanyDetailsShowTheirContent() throws Exception {
        assertTrue(Jobs.<GTCResponse>get(l -> dm.getGTC(l, null)).getContent().contains("General terms and conditions"));
        assertTrue(Jobs.<CompanyDetailsResponse>get(l -> dm.getCompanyDetails(l, null)).getContent().contains("Local Retail Ltd."));
    }

    @Test
    public void exposedContentNamesWhereItShowsAndWhat() throws Exception {
        // A method reference fits here because getExposedContent takes just the listener.
        ExposedContent content = Jobs.<ExposedContentResponse>get(dm::getExposedContent).getExposedContent().get(0);
        // Only the first entry's first location is checked.
        assertEquals(ExposedContentLocation.ASK_US, content.getExposedLocations().get(0).first);
        assertEquals("We answer within a day", content.getModalNews().getTitle());
    }
}
