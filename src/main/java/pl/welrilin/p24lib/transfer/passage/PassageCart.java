package pl.welrilin.p24lib.transfer.passage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of a passage (split) payment, in the order added.
 */
public class PassageCart implements Serializable {
    private final List<PassageItem> items = new ArrayList<>();

    public PassageCart addItem(PassageItem item) {
        items.add(item);
        return this;
    }

    public List<PassageItem> getItems() {
        return items;
    }

    /**
     * The total of price times quantity over the items.
     */
    public int getSummaryPrice() {
        int sum = 0;
        for (PassageItem item : items) {
            sum += item.getPrice() * item.getQuantity();
        }
        return sum;
    }
}
