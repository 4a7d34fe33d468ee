/*
 * POSTs the favourites selection to Catalog/My5. The body is built inside getBodyObject from the
 * manager singleton's catalog id and selected numbers, so onApplicationCreate must have run first.
 * Numbers from every category are flattened into one items list in HashMap iteration order, and
 * the category ids are dropped.
 */
package plus.spar.si.api.catalog;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.api.BasePostTask;

public class MyFavouritesSelectionTask extends BasePostTask<Void> {
    public MyFavouritesSelectionTask() {
        super(Void.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Catalog/My5");
    }

    @Override
    protected Object getBodyObject() {
        return new Request();
    }

    private static class MySelection {
        private String promoNumber;

        public MySelection(String promoNumber) {
            this.promoNumber = promoNumber;
        }
    }

    private static class Request {
        private int catalogId;
        private List<MySelection> items;

        public Request() {
            // Read at the moment the body is built, so selections changed after that point are not
            // included.
            catalogId = MyFavouritesSelectionManager.getInstance().getCatalogId();

            items = new ArrayList<>();
            for (List<String> categoryNumbers: MyFavouritesSelectionManager.getInstance()
                .getSelectedPromoNumbers().values()) {
                for (String selectedNumber : categoryNumbers) {
                    items.add(new MySelection(selectedNumber));
                }
            }
        }
    }
}
